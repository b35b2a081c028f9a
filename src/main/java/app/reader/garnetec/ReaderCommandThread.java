/*
 * Runs the reader's request queue on its own thread. run takes one ReaderRequest at a time, and
 * process turns it into a frame and sends it over the link with a timeout and the request's
 * callback. The loop then blocks on a latch until that callback or handleError releases it, and
 * only then makes a fresh latch and takes the next request. Errors thrown while taking, sending or
 * waiting are reported as GENERAL_ERROR and the loop carries on; it ends only once finished has
 * been set.
 */
package app.reader.garnetec;

import app.printer.result.ByteUtils;

import bt.BtUtils;

import app.garnetec.UnprotectedCommand;
import app.cardreader.CardReaderError;
import app.cardreader.CommandWithTimeout;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.NoWhenBranchMatchedException;

import mapping.CommandCodeMapper;

import request.ApduRequest;
import request.ChunkRequest;
import request.CommandRequest;
import request.FlaggedRequest;
import request.RawRequest;
import request.ReaderRequest;
import request.SendDataRequest;

import reader.transport.CommandSender;
import reader.transport.ResponseCallback;

public final class ReaderCommandThread extends ListenerThread
{
    /**
     * Set by disconnect. It also silences the error reports from run and from LoadFileCallback.
     */
    public boolean finished;
    public final CommandSender link;
    public final GarneTecReader reader;
    /**
     * Unbounded queue, filled by GarneTecReader.enqueue and emptied by handleError.
     */
    public final LinkedBlockingQueue<ReaderRequest> commands = new LinkedBlockingQueue<>();
    /**
     * Has a count of one per request and is replaced after each await, so a release that came
     * before the await still lets it return at once.
     */
    public CountDownLatch latch;

    public ReaderCommandThread(GarneTecReader reader, CommandSender link, CardReader.CardReaderListener listener)
    {
        super(listener);
        this.reader = reader;
        this.link = link;
        latch = new CountDownLatch(1);
    }

    /**
     * Called by the response callbacks and by handleError.
     */
    public void releaseLatch()
    {
        latch.countDown();
    }

    @Override
    public void run()
    {
        final GarneTecReader reader = this.reader;
        final CardReader.CardReaderListener listener = this.listener;
        if (listener != null)
            listener.onStarted(reader);

        // If the link is not connected when the thread starts, it reports TRANSPORT_ERROR and
        // stops without taking any request.
        if (reader.isConnected())
        {
            if (listener != null)
                listener.onReady(reader);

            while (true)
            {
                try
                {
                    // finished is read only before taking the next request, and take itself blocks
                    // until one arrives.
                    if (finished)
                        ByteUtils.logDebug("this reader thread has finished");
                    if (finished)
                        break;
                    process(commands.take());

                    // Wait until the response callback has released the latch
                    latch.await();
                    // A fresh latch is needed because a CountDownLatch cannot be reset once it
                    // reaches zero.
                    latch = new CountDownLatch(1);
                }
                catch (Exception ex)
                {
                    // Also covers unknown command codes and requests of the wrong class thrown
                    // from process. The failed request is dropped, and its latch is not awaited.
                    ex.printStackTrace();

                    if (finished)
                        ByteUtils.logDebug("this reader thread has finished");
                    if (!finished && listener != null)
                        listener.onError(reader, null, CardReaderError.GENERAL_ERROR);
                }
            }
        }
        else
        {
            if (finished)
                ByteUtils.logDebug("this reader thread has finished");
            if (!finished && listener != null)
                listener.onError(reader, null, CardReaderError.TRANSPORT_ERROR);
        }

        if (listener != null)
            listener.onStopped(reader);
    }

    private void process(ReaderRequest request)
    {
        // The request code is mapped to a switch index. The handled indexes are 0, 1, 3, 5, 7 to
        // 12 and 15 to 17; any other index throws.
        final int requestCode = request.command;
        androidx.activity.m_2.o(requestCode);
        final int commandIndex = CommandCodeMapper.ordinal(requestCode);

        final CommandSender link = this.link;
        final ResponseCallback callback = request.callback;
        switch (commandIndex)
        {
            // Indexes 0, 3, 5, 7 and 15 each send a built unprotected command, using the link's
            // timeout for that type and the request's callback.
            case 0:
            {
                final UnprotectedCommand.Type type = UnprotectedCommand.Type.EnterProtectedSession;
                final byte[] bytes = link.buildCommand(type);
                link.send(link.getTimeout(type), callback, bytes);
                break;
            }
            case 1:
            {
                // The request carries its own command bytes, timeout and callback.
                CommandRequest req = (CommandRequest) request;
                final CommandWithTimeout command = req.command;
                final ResponseCallback elementCallback = req.callback;
                link.send(command.timeout, elementCallback, command.commandBytes);
                break;
            }
            case 3:
            {
                final UnprotectedCommand.Type type = UnprotectedCommand.Type.CardWait;
                final byte[] bytes = link.buildCommand(type);
                link.send(link.getTimeout(type), callback, bytes);
                break;
            }
            case 5:
            {
                final UnprotectedCommand.Type type = UnprotectedCommand.Type.CardStatus;
                final byte[] bytes = link.buildCommand(type);
                link.send(link.getTimeout(type), callback, bytes);
                break;
            }
            case 7:
            {
                final UnprotectedCommand.Type type = UnprotectedCommand.Type.DisplayPleaseWait;
                final byte[] bytes = link.buildCommand(type);
                link.send(link.getTimeout(type), callback, bytes);
                break;
            }
            case 8:
                // Sends a fixed frame with a fixed timeout of 30000; the request's callback gets
                // the reply.
                link.send(30000, callback, ByteUtils.hexToBytes("0012000101C1C2C3C4C5C6C7C8C9CACBCCCDCECFD0"));
                break;
            case 9:
                // Raw data is sent unchanged with the longest timeout used here, 65000.
                final RawRequest raw = (RawRequest) request;
                link.send(65000, callback, raw.data);
                break;
            case 10:
                SendDataRequest dataRequest = (SendDataRequest) request;
                this.sendData(dataRequest.data, dataRequest.callback);
                break;
            case 11:
                FlaggedRequest flaggedRequest = (FlaggedRequest) request;
                this.sendFlaggedCommand(flaggedRequest.data, flaggedRequest.flag, flaggedRequest.callback);
                break;
            case 12:
                ChunkRequest chunkRequest = (ChunkRequest) request;
                byte[] chunk = chunkRequest.data;
                this.sendLongCommand(chunkRequest.callback, chunk);
                break;
            case 15:
            {
                final UnprotectedCommand.Type type = UnprotectedCommand.Type.InitTransaction;
                final byte[] bytes = link.buildCommand(type);
                link.send(link.getTimeout(type), callback, bytes);
                break;
            }
            case 16:
                // Sends a fixed frame whose length field is built from 2, with timeout 5000.
                link.send(5000, callback, ByteUtils.hexToBytes(ByteUtils.toHex(BtUtils.intToBytes(2)) + "FF0202"));
                break;
            case 17:
                ApduRequest apduRequest = (ApduRequest) request;
                this.sendPrintRequest(apduRequest, apduRequest.callback);
                break;
            default:
                ByteUtils.logError("Unknown reader command received ");
                // Thrown into run, which reports it as GENERAL_ERROR and continues.
                throw new RuntimeException("Unknown reader command received " + androidx.activity.m_2.q(requestCode));
        }
    }

    // Frame: length, command bytes "FF0208", data
    public void sendData(byte[] data, ResponseCallback callback)
    {
        // The length field counts the data plus 2, so 10 data bytes give a length of 12.
        final CommandSender link = this.link;
        ByteUtils.bytesToHex(data);
        link.send(30000, callback, ByteUtils.hexToBytes(
                androidx.activity.o_2.o(ByteUtils.bytesToHex(BtUtils.intToBytes(data.length + 2)), "FF0208")
                        .append(ByteUtils.bytesToHex(data)).toString()));
    }

    // Frame: length, command bytes "FF0209", flag, data length, data
    public void sendFlaggedCommand(byte[] data, boolean flag, ResponseCallback callback)
    {
        final CommandSender link = this.link;
        // The first length field counts the data plus 5, and a second field carries the data
        // length, so 10 bytes give 15 and then 10. The flag is written as 01 or 00.
        String flagHex = flag ? "01" : "00";
        link.send(30000, callback, ByteUtils.hexToBytes(ByteUtils.bytesToHex(BtUtils.intToBytes(data.length + 5))
                + "FF0209" + flagHex + ByteUtils.bytesToHex(BtUtils.intToBytes(data.length)) + ByteUtils.bytesToHex(data)));
    }

    // Frame: length, command bytes "FF01FE", fixed header, data
    public void sendLongCommand(ResponseCallback callback, byte[] bytes)
    {
        // The length field counts the data plus 4, so 100 bytes give 104, and the encoded zero
        // follows the command bytes.
        final CommandSender link = this.link;
        link.send(10000, callback, ByteUtils.hexToBytes(
                androidx.activity.o_2.o(ByteUtils.bytesToHex(BtUtils.intToBytes(bytes.length + 4)), "FF01FE")
                        .append(ByteUtils.toHex(ByteUtils.encodeInt(0, 2, 2)))
                        .append(ByteUtils.toHex(bytes)).toString()));
    }

    public void sendPrintRequest(ApduRequest request, ResponseCallback callback)
    {
        final CommandSender link = this.link;
        final ApduRequest.Payload payload = request.payload;
        Objects.toString(payload);
        String apdu;
        // A Simple payload always uses length 2, with the header followed by 01.
        if (payload instanceof ApduRequest.Payload.Simple)
        {
            apdu = ApduRequest.build(2, payload.header + "01");
        }
        else
        {
            if (!(payload instanceof ApduRequest.Payload.WithData))
            {
                throw new NoWhenBranchMatchedException();
            }
            final ApduRequest.Payload.WithData dataPayload = (ApduRequest.Payload.WithData) payload;
            // Length starts at the data size plus 1, then gains 4 with an offset and 1 with the FF
            // terminator. For example, 6 data bytes with both give 12.
            int length = dataPayload.data.length + 1;
            String suffix = "";
            String offsetPart;
            if (dataPayload.hasOffset)
            {
                length += 4;
                String offsetHex = ByteUtils.bytesToHex(BtUtils.intToBytes(dataPayload.offset));
                // The offset part is 01, then the encoded offset type, then the offset bytes,
                // placed between the header and the data.
                offsetPart = androidx.activity.p_2.j("01",
                        androidx.datastore.preferences.protobuf.h_2.e(dataPayload.offsetType), offsetHex);
            }
            else
            {
                offsetPart = "";
            }
            if (dataPayload.terminated)
            {
                length++;
                suffix = "FF";
            }
            String dataHex = ByteUtils.toHex(dataPayload.data);
            apdu = ApduRequest.build(length, dataPayload.header + offsetPart + dataHex + suffix);
        }
        // Every print request uses timeout 20000.
        link.send(20000, callback, ByteUtils.hexToBytes(apdu));
    }
}
