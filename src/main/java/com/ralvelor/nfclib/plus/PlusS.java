/*
 * Handles the S variant of a plus card by passing reads and writes to PlusCard with fixed flags.
 * It detects the variant by resetting authentication and sending a one-byte version command.
 */
package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.PlusException;

import java.io.IOException;

public class PlusS extends PlusCard implements IPlusS {

	public PlusS(CustomModules customModules, ProtocolDetails pro) {
		super(customModules, pro);
	}
	
	/**
	 * Reset failures are printed and ignored. The result is true only when the reply's first byte
	 * is 0x0B, and a failed exchange leaves ret null, which gives false.
	 */
	@Override
	public boolean isCardPlusS() {
	    try {
            resetAuth();
        } catch (PlusException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
		byte[] getversion_cmd = { (byte)0xF0 };
		byte[] ret = null;
		try {
			ret = customModules.getTransceive().apduExchange(getversion_cmd);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (ret != null && ret[0] == (byte)0x0B) {
			return true;
		} else {
			return false;
		}
	}
	

	@Override
	public void changeKey(int keyNo, int keyVersion, byte defaultKeyType,
			byte[] currentKey) {
		
	}

    /**
     * Entries 7 and 8 of this table set the result length and the starting index, and later
     * entries are the steps between characters.
     */
    private static final byte[] libraryVersionBytes = { 't', -75, 'u', -3, 
        4, -4, 3, 1, -1, 29, 7, -3, -29, 4, 5, -1, 1 };
	
	@Override
    public String getLibraryVersion(){
	    // Each character is the previous one shifted by an entry of the encoded table
	    byte[] sourceBytes = libraryVersionBytes;
	    int lengthStep = sourceBytes[7] - 1;
	    byte offset = sourceBytes[8];
        int resultLength = 14 - lengthStep * 4;
        int current = lengthStep * 3 + '0';
        int index = offset + 4;
        byte[] resultString = new byte[resultLength];
        
        // Each pass stores the current character and stops after the last one. Otherwise it adds
        // the next table entry minus one, and because index is incremented first, the first step
        // read is at offset + 5.
        for(int i = 0; ; i++) {
            index++;
            resultString[i] = (byte) current;
            
            if(i == resultLength - 1) {
                break;
            }
            current = current + sourceBytes[index] - 1;
        }
        
        // This constructor turns each byte into a char with a zero high byte, and intern returns
        // the pooled copy.
        return new String(resultString, 0).intern();
	}
	
	

	/**
	 * The three leading arguments are fixed for this variant, so callers give only the address and
	 * the length.
	 */
	@Override
	public byte[] multiBlockRead(int address, int length) {
		return super.multiBlockRead(false, true, true, address, length);
	}

	/**
	 * The caller chooses encryption, and the second flag is always true for this variant.
	 */
	@Override
	public void multiBlockWrite(boolean encryption, int address, int length,
			byte[] buff) {
		super.multiBlockWrite(encryption, true, address, length, buff);
		
	}

	@Override
	public byte[] read(int address) {
		return super.read(false, true, true, address);
	}

	@Override
	public void write(boolean encryption, int address, byte[] buff) throws PlusException{
		super.write(encryption, true, address, buff);
	}

}
