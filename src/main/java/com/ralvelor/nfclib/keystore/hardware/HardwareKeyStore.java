package com.ralvelor.nfclib.keystore.hardware;

import com.ralvelor.nfclib.Interface.LibraryManager;
import com.ralvelor.nfclib.Interface.NxpNfcLib;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.keystore.common.IKeyConstants;
import com.ralvelor.nfclib.keystore.common.IKeyStore;
import com.ralvelor.nfclib.keystore.common.KeyInfo;

public class HardwareKeyStore implements IKeyStore {

	private SamAV2 samHardware = null;
	private IKeyStore softwareKeyStore = null;
	private boolean loaded = false;
	
	@Override
	public void setKey(int keyNo, byte keyVer, IKeyConstants.KeyType keyType, byte[] pKey) {
	}

	@Override
	public byte[] getKey(int keyNo, byte keyVer) {
		return null;
	}

	@Override
	public KeyInfo getKeyEntry(int keyId) throws SmartCardException {
		throw new SmartCardException(decodeString(keyTable[4] + 1, keyTable[4] + 1, keyTable[4] + 1).intern(), 1);
	}

	@Override
	public void formatKeyEntry(int keyNo, IKeyConstants.KeyType keyType) {

	}

	public HardwareKeyStore(SamHardwareBase sam) {
		samHardware = (SamAV2)sam;
		softwareKeyStore = LibraryManager.getKeyStore();
		NxpNfcLib.getInstance().loadKeyStore(this);
	}

	public SamAV2 getSamHardware() {
		return samHardware;
	}

	/* Used for obfuscation. Do not edit */
	private static final byte[] keyTable = new byte[] {
		(byte)7,(byte)49,(byte)97,(byte)40,(byte)255,(byte)238,(byte)38,(byte)227,(byte)233,(byte)49,(byte)212,(byte)247,(byte)255,(byte)246,
		(byte)86,(byte)180,(byte)243,(byte)80,(byte)175,(byte)252,(byte)248,(byte)81,(byte)170,(byte)251,(byte)2,(byte)253,(byte)254,(byte)
		250,(byte)251,(byte)12,(byte)254,(byte)65,(byte)213,(byte)228,(byte)236,(byte)11,(byte)234,(byte)19,(byte)236,(byte)10,(byte)66,(
				byte)210,(byte)227,(byte)233,(byte)86,(byte)202,(byte)220,(byte)2,(byte)250,(byte)10,(byte)52
    };

    private static String decodeString(int value1, int value2, int value3) {
		int length = 48 + (value1 * 4);
		byte[] decoded = new byte[length];
		int i = (value3 * 4) + 4;
		int current = 103 - (value2 * 2);
		int index = -1;
		while (true) {
			index++;
			decoded[index] = (byte) current;
			if (index == (length - 1)) {
				return new String(decoded, (int) 0);
			}
			current = current - keyTable[i] - 3;
			i++;
		}
    }


}
