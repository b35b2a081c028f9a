package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.PlusException;

import java.io.IOException;

/**
 *<code>PlusX</code> This class represents the Plus X instantiation.
 */
public class PlusX extends PlusCard implements IPlusX {

	/**
	 * @param plusModules module level interface to access transceive layer APIs
	 * @param protocolDetails instance to access the tag discovered.
	 */
	public PlusX(CustomModules plusModules, ProtocolDetails protocolDetails) {
		super(plusModules, protocolDetails);
	}

	/**
	 * Identifies Plus X card if present.
	 * @return true if the card is Plus X
	 */
	@Override
	public boolean isCardPlus(){
		byte[] resp = null;
		try {
			resp = modules.getTransceive().apduExchange(new byte[]{});
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(resp != null && resp.length > 2)
		{
			try {
				resetAuth();
			} catch (PlusException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @return String version of the library
	 */
	@Override
	public String getLibraryVersion(){
		// decode the string from the table
		byte[] table = stringTable3;
		int seed = table[8] - 1;
		int scaled = seed * 3;
		int index = 3 - scaled;
		int value = 48 - scaled;
		int length = 14 - seed * 4;
		byte[] decoded = new byte[length];
		int last = length - 1;
		int i = -1;
		while (true) {
			i++;
			index++;
			decoded[i] = (byte) value;
			if (i == last) {
				return new String(decoded, 0).intern();
			}
			value = value - table[index] - 1;
		}
	}

    private static final byte[] stringTable3 = {};
}
