/*
 * Collects the frames the card sends back for one command into a single data buffer and keeps the
 * last status word. For each frame, addFrame splits off the status and appends the data.
 * getContinuationRequest builds the bytes that ask for the next frame. processResponse passes the
 * whole object to DESFireEV1.checkResponse.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.Interface.CustomModules;

import java.util.Arrays;

/*
 * class DESFireResponse Builds and holds a response from the card to a command.
 */
final class DESFireResponse {
    /**
     * SW1; native replies get 0x91 (-111) here so both command sets store status in ISO form.
     */
    byte statusWord1 = 0;
    byte statusWord2 = 0;
    /**
     * Grows with every addFrame call and is never cleared here.
     */
    byte[] responseData = null;
    int lastFrame = -1;
    boolean complete = true;
    /**
     * Only read in getContinuationRequest, where 0x0a | 0xA0 gives the byte 0xAA.
     */
    private byte lengthCode = (byte)0x0a;
    final DESFireEV1.CommunicationType communicationType;
    private DESFireEV1.CommandSet commandSet;

    public DESFireResponse(DESFireEV1.CommunicationType t, DESFireEV1.CommandSet cs) {
        communicationType = t;
        commandSet = cs;
    }

    /* Construct a continuation command and return it to the caller */
    public final byte[] getContinuationRequest() {
        byte[] command = null;

        switch (commandSet) {
            case Native:
                command = new byte[]{(byte) 0xAF};
                break;
            case ISO:
                // 0x91 0xAF (-111, -81) gives an empty array; any other status gives {0xAA, 0x01}.
                boolean success = (statusWord1 == -111) & (statusWord2 == -81);
                if (success) {
                    command = new byte[]{};
                } else {
                    command = new byte[]{(byte) (lengthCode | 0xA0), 0x01};
                }
                break;
        }
        return command;
    }

    /* Process the response to a command, complete with continuation if needed */
    public final void processResponse() {

        switch (commandSet) {
            case Native:
                DESFireEV1.checkResponse(this);
            case ISO:
                DESFireEV1.checkResponse(this);
        }
    }

    /* Add a frame of data to the response */
    public final void addFrame(byte[] responseFrame) {
        if (responseFrame == null) {
            throw new NullPointerException("DESFireResponse addFrame - frame == null");
        }
        switch (commandSet) {
            case Native:
                statusWord1 = -111;
                // The native status byte comes first, so the frame must hold at least one byte;
                // the rest is data.
                statusWord2 = responseFrame[0];

                responseData = CustomModules.getUtility().append(responseData, Arrays.copyOfRange(responseFrame, 1, responseFrame.length));

                complete = responseFrame[0] == -81 ? true : false;

                break;
            case ISO:
                // ISO frames end with SW1 SW2 and need at least two bytes. Data is everything
                // before them.
                if (responseFrame[(responseFrame.length - 2)] == -111) {
                    statusWord1 = responseFrame[(responseFrame.length - 2)];
                    statusWord2 = responseFrame[(responseFrame.length - 1)];

                    responseData = CustomModules.getUtility().append(responseData, Arrays.copyOfRange(responseFrame, 0, responseFrame.length - 2));
                    // complete is left as it was only for 91 AF; any other status clears it.
                    if (statusWord2 == -81) {
                        break;
                    } else {
                        complete = false;
                        break;
                    }
                }

                statusWord1 = responseFrame[(responseFrame.length - 2)];
                statusWord2 = responseFrame[(responseFrame.length - 1)];

                responseData = CustomModules.getUtility().append(responseData, Arrays.copyOfRange(responseFrame, 0, responseFrame.length - 2));
                complete = false;
        }
    }
}
