package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.UltralightException;
import com.ralvelor.nfclib.keystore.hardware.ISamAV2;
import com.ralvelor.nfclib.license.LicenseManager;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

/**
 * Factory for any Ultralight card types.<br>
 */
public class UltralightFactory {
    private static final byte[] encodedStrings = {
            0x78, 0x24, -45, 0x6A, 0x24, 0x07, -22, 0x0A, -4, -6,
            -69, 0x2B, 0x1C, -7, 0x01, 0x08, 0x04, -15, -10, 0x07,
            -3, -18, 0x0A, -4, -3, 0x00, 0x0B, 0x0A, -26, -6,
            0x01, 0x10, -6, 0x02, 0x06, 0x0E, 0x0C, 0x00, -11,
            0x05, -2, -79, 0x48, 0x09, -84, 0x4D, 0x06, -10, -1,
            0x00, -80, 0x55, -18, 0x0C, 0x00, -11, 0x05, -2,
            -79, 0x45, 0x08, 0x05, -8, -11, 0x16, 0x07, -3,
            -18, 0x0A, -4, -3, 0x00, 0x0B, -85, 0x4C, 0x01, -12,
            0x10, -10, -8, -70, 0x48, 0x09, -84, 0x4D, 0x00, 0x04,
            -85, 0x40, 0x0A, -1, 0x02, 0x07, -19, -2, -69, 0x56,
            -15, 0x0A, -13, -73, 0x53, -13, 0x00, 0x09, -84, 0x4B,
            -4, -7, 0x01, 0x08, 0x04, -15, -70, 0x45, 0x02, 0x02,
            -8, -56
    };

    private CustomModules modules;
    private static UltralightFactory instance = null;

    /**
     * Returns UltralighFactory instance. Creates a new instance and returns it if not already created.
     *
     * @return UltralightFactory instance
     */
    public static UltralightFactory getInstance() {
        if (!LicenseManager.isLicenseValid()) {
            throw new RuntimeException(decodeString(0x00, 0x29, 0x00));
        }
        UltralightFactory localInstance = instance;
        if (localInstance == null) {
            instance = new UltralightFactory();
            localInstance = instance;
        }
        return localInstance;
    }

    /**
     * Returns an instance of Ultralight for the given module sets
     * @param modules module set details
     * @return Ultralight object
     */
    public Ultralight getUltralight(CustomModules modules) {
        if (!LicenseManager.isUltralightAllowed()) {
            throw new RuntimeException(decodeString(0x3C, 0x00, 0x0C));
        }
        return new Ultralight(modules);
    }

    /**
     * Returns an instance of UltralightC for the given module sets
     * @param modules  module set details
     * @return UltralightC object
     */
    public UltralightC getUltralightC(CustomModules modules) {
        if (!LicenseManager.isUltralightAllowed()) {
            throw new RuntimeException(decodeString(0x3C, 0x00, 0x0C));
        }
        return new UltralightC(modules);
    }
    
    /**
     * Returns an instance of Ultralight EV1 on the given module sets
     * @param modules  module set details
     * @return Ultralight EV1 object
     */
	public UltralightEV1 getUltralightEV1(CustomModules modules) {
        if (!LicenseManager.isUltralightAllowed()) {
            throw new RuntimeException(decodeString(0x3C, 0x00, 0x0C));
        }
        byte[] version = getVersion(modules);
		if (version[2] == 0x03) {
			modules.getLogger().log(ILogger.LogLevel.ERROR, decodeString(0x0E, 0x26, 0x0C), CustomModules.getUtility().dumpBytes(version));
			return new UltralightEV1(modules, version);
		} else {
			modules.getLogger().log(ILogger.LogLevel.ERROR, decodeString(0x0E, 0x26, 0x0C), decodeString(0x1F, 0x29, 0x0D) + version);
	        return null;
		}
    }

	/**
	 * Returns the version details for the Ultralight Card. The version details inclue
	 * vendorID, prodType, prodSubtype, majorProdVersion, minorProdVersion, storage size, etc
	 * @param modules module set details
	 * @return version details of the card
     */
    public byte[] getVersion (CustomModules modules) {
        try {
            this.modules = modules;
            byte date[] = new byte[1];
            date[0] = (byte) 0x60;
            byte[] response = modules.getTransceive().apduExchange(date); 
            if (response == null || response.length != 8 || response[0] != (byte) 0x00) {
                throw new UltralightException(decodeString(0x2D, 0x28, 0x25), 3);
            }
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static byte[] atqA = null;
	public static short saK = 0;
	
	/**
	 * Leaves UltralightC authentication in force; the SAM is not used.
	 *
	 * @param modules module set details
	 * @param u UltralightC used for this communication
	 * @param samAV2 Secure Access Module instance
	 */
	public void initializeSAM(CustomModules modules, UltralightC u, ISamAV2 samAV2) {
		UltralightC.bypassAuth = false;		
	}

	// Decodes a string stored as running deltas in encodedStrings
	private static String decodeString(int offset, int size, int seed) {
		char[] chars = new char[56 - size];
		int index = offset + 4;
		int value = 0x49 + seed;
		for (int count = 0;; count++) {
			chars[count] = (char) (value & 0xFF);
			if (count == chars.length - 1)
				break;
			value += 1 + encodedStrings[index];
			index++;
		}
		return new String(chars).intern();
	}

	// Rethrows any throwable without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
