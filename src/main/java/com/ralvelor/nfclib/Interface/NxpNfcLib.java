/*
 * Acts as the library's process-wide singleton. getInstance builds the library manager, key store
 * and a CBC-mode AES object, all held in static fields shared by every caller. registerActivity
 * records the running activity and license key and checks the app's requested permissions. When
 * the check passes, it also gathers device identifiers and the APK size and registers a license
 * checker, and later dialogs use that stored activity. Credentials and a counter are AES-encrypted
 * with the shared IV and a key decoded at run time, then kept as hex text in the static
 * SharedPreferences. Preference keys, log tags and messages are produced at run time by
 * decryptString from the embedded byte table.
 */
package com.ralvelor.nfclib.Interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.ralvelor.nfclib.keystore.common.IKeyStore;
import com.ralvelor.nfclib.keystore.common.KeyStoreFactory;
import com.ralvelor.nfclib.keystore.hardware.HardwareKeyStore;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.utils.NxpLogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * The NxpNfcLib.
 * Holds the library's key store, registers the running activity and keeps credentials
 * and a counter AES-encrypted in shared preferences.
 */
public final class NxpNfcLib  {

	/**
	 * The Constant LIB_VERSION.
	 */
	public static final String LIB_VERSION = "03.00.01.1533";

    /**
     * Source data for decryptString; each call reads a run of consecutive entries, so entries must
     * not be reordered, inserted or removed. Single entries such as encodedTable[72] are also used
     * directly as call arguments.
     */
    private static byte[]   encodedTable = new byte[] {78,-120,112,-58,-47,8,-16,1,4,3,66,-43,3,8,24,-12,6,-17,15,6,1,-30,17,1,
    		5,-18,15,-19,-9,-53,10,-5,6,66,-43,3,8,24,-7,-16,13,-15,80,-68,-25,3,13,67,-69,-14,-1,-10,15,-15,-3,8,-8,-1,76,-28,
    		-35,-7,82,-67,-3,-12,5,67,-86,3,77,-73,0,-17,82,-86,10,1,67,-84,11,-14,-6,14,-16,-3,13,-1,66,-82,9,-15,3,2,-12,-2,8,
    		-8,-1,-7,67,-15,8,-16,1,4,3,3,-12,3,-17,3,41,-53,-24,-19,19,41,24,-14,-8,5,-8,-49,-2,2,1,4,0,-21,9,-8,-1,76,-80,7,-2,
    		-1,-17,81,-67,-4,-19,9,-15,19,-21,9,-8,-1,3,-35,-7,82,-67,-3,-12,5,67,-86,3,77,-67,-4,-2,-4,-16,-2,81,-86,10,1,67,-50,
    		-19,-4,-10,8,-8,0,67,-43,-39,6,-11,63,-28,-22,87,-69,-14,-1,-10,15,-15,-3,-3,9,-8,-1,76,-72,3,-10,-5,-11,1,11,66,-1,-15,
    		8,-16,1,4,3,52,-68,9,-15,3,2,-12,-2,8,-8,-1,62,-21,-4,-2,-4,-16,-2,-14,15,7,-17,-5,6,-5,5,-22,10,-3,17,-21,13,-1,12,23,
    		-13,-53,19,-4,-13,-6,9,-8,-1,50,24,3,34,-74,5,-20,9,70,-69,-7,1,0,-10,73,-81,-1,76,-70,-3,-19,11,4,-4,67,-72,3,-10,-5,5,
    		-1,-5,3,-4,-2,0,-4,-3,1,-5,-6,0,-2,-2,-2,-3,-1,-3,5,-9,4,-8,1,-3,-48,46,-5,-1,-45,-5,49,-5,-7,-42,47,-9,-1,-48,44,-47,
    		0,-4,49,-2,1,-7,15,-20,15,-12,11,-12,0,-6,6,-16,1,-10,8,-11,9,-17,-9,7,-6,13,-1,66,-85,-3,0,7,-7,5,69,-28,-30,5,2,-20,
    		12,67,-46,-37,12,-5,66,-86,10,1,67,-45,-28,-22,87,-53,-35,3,-5,11,-19,-4,-10,8,-8,0,67,-48,-21,-14,6,67,-48,-35,-7,82,
    		-72,-11,-8,5,8,52,-30,2,1,3,-19,11,-16,13,-9,41,-48,-12,6,64,-55,-14,0,3,34,-74,5,-20,9,70,-69,-7,1,0,-10,73,-81,-1,76,
    		-70,-3,-19,11,4,-4,67,-85,-4,16,-2,-4,-16,-2,11,-17,7,-30,5,2,-20,12,67,-71,-11,11,-3,-12,5,67,-72,-11,1,-2,-5,-10,12,-7,
    		5,69,-82,9,-15,3,2,-12,-2,8,-8,-1,-7,81,-75,-7,76,-67,-15,8,-16,1,4,3,66,-79,10,-15,3,1,-1,-16,-3,82,-67,-15,8,66,-84,11,
    		1,-21,10,-5,6,52,12,20,-41,6,7,-67,-15,8,-16,1,4,3,52,-68,9,-15,3,2,-12,-2,8,-8,-1,62,-21,-4,-2,-4,-16,-2,-14,15,7,
    		-17,-5,6,-5,5,-22,10,-3,17,-21,13,35,20,-24,-2,-13,9,-20,7,7,-67,-15,8,-16,1,4,3,52,-68,9,-15,3,2,-12,-2,8,-8,-1,62,
    		-29,-7,-8,13,-15,2,7,-17,-30,5,2,-20,12,67,-75,-7,-4,-7,-1,82,-86,10,1,67,-80,-3,-1,76,-80,-9,7,-2,74,-43,3,34,-53,-35,
    		0,7,-7,5};

    /**
     * Mixed into decryptString arguments through seed & 0xE8 and seed >>> 1, so changing it
     * changes which text those calls produce.
     */
    private static int seed = 55;
    
    private Tag             tag                 =   null;
    private ProtocolDetails protocolDetails     =   null;
    private Handler         handler             =   null;

    /** The activity. */
    private static Activity 			activity 		= null;

    /** The instance. */
    private static NxpNfcLib           	instance 		= null;

    /**
     * Set by getInstance from CustomModules and replaceable through loadKeyStore; getKeyStore and
     * getKeyStoreType both read it.
     */
    private static IKeyStore 			keyStore = null;
    /**
     * Must be non-null before any credential or counter method runs, since each calls prefs.edit()
     * or prefs.getString() on it directly.
     */
    static SharedPreferences prefs           			= null;
    static String 				licenseKey 		= null;
    static String 				defaultKey 		= decryptString(encodedTable[135], 306, 116);
    private static LibraryManager  				libraryManager		= null;
    /**
     * Filled only when registerActivity finds the checked permission: index 0 holds a secure
     * settings value, index 1 holds Build.SERIAL.
     */
    static String[]     		deviceIds       = null;

    static {
		decryptString(encodedTable[227] - 1, 196, 131);
    }
    /**
     * Byte length of the installed APK as decimal text, set by registerActivity through
     * computeApkSize.
     */
    static String 				apkSize 		= null;

    /**
     * Shared by every encrypt and decrypt call, so a value stored by saveCounter or
     * storeCredentials only decrypts with this same IV.
     */
    private static byte[] iv = new byte[] {0x03, 0x01, 0x03, 0x03, 0x03, 0x01, 0x03, 0x03, 0x03, 0x01, 0x03, 0x03, 0x03, 0x01, 0x03, 0x03};
    /**
     * Overwritten with table-decoded bytes at the start of each credential and counter method,
     * before aesCrypto uses it.
     */
    private static byte[] key = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Created once in getInstance; the credential and counter methods dereference it, so
     * getInstance must run before them.
     */
    private static ICryptoGram aesCrypto = null;

    /**
     * Created and registered only on the permission-found path of registerActivity.
     */
    private static LicenseChecker tamperChecker = null;

    /**
     * Instantiates a new NxpNfcLib lib.
     */
    private NxpNfcLib() {
		// Do nothing.
    }

    /**
     * Gets the single instance, creating it together with the key store and the AES crypto on first use.
     *
     * @return the instance
     */
    public static NxpNfcLib getInstance() {
        // The first caller builds all shared static state in this block, and later calls just
        // return the stored instance.
        if (instance == null) {
            libraryManager = new LibraryManager();
            libraryManager.getSupportModules();
            // The key store comes from CustomModules, not from the library manager; loadKeyStore
            // can replace it later.
            keyStore = CustomModules.getKeyStore();
            instance = new NxpNfcLib();
            aesCrypto = libraryManager.getSupportModules().getCrypto().getAESCrypto(ICrypto.CryptAlgoMode.CBC);
        }
        return instance;
    }
    
    /**
     * Shows a dialog that closes the app when confirmed.
     *
     * @param msg - The warning message
     * @param title - Title of the dialog to be shown
     */
    public static void showFatalDialog(String msg, String title) {
        showDialog(msg, true, title);
    }

    /**
     * Gets the current running activity.<br>
     *
     * @return the activity
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Store credentials.
     *
     * @param curid the curid
     * @param pass the pass
     */
    public static void storeCredentials(String curid, String pass) {
        byte[] id = null;
        byte[] pwd = null;
        if(curid == null || pass == null) {
            throw new NullPointerException(decryptString(seed & 0xE8, encodedTable[72], encodedTable[72] | 113));
        }
        // Both values go through addPadding with 16 before being joined; verifyCredentials
        // rebuilds its input the same way, so the two methods must stay in step.
        id = CustomModules.getUtility().addPadding(curid.getBytes(), 16);
        pwd = CustomModules.getUtility().addPadding(pass.getBytes(), 16);
        byte[] input = CustomModules.getUtility().append(new byte[][] { id, pwd });

        try {
            // The key text and the charset name for getBytes are both decoded from the table; only
            // the charset lookup can raise UnsupportedEncodingException here.
            key = decryptString(encodedTable[10], 275, 132).getBytes(decryptString(-encodedTable[373], 361, 143));
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException(decryptString(seed >>> 1, 423, 123));
        }
        byte[] encrypted = aesCrypto.encrypt(key, iv, input);
        
        String encryptedVal = CustomModules.getUtility().byteToHexString(encrypted);

        // The stored value is the hex text without its first two characters; verifyCredentials
        // later hands the stored text to hexStringToByte as it is.
        encryptedVal = encryptedVal.substring(2, encryptedVal.length());
        SharedPreferences.Editor editor = prefs.edit();
        NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(-encodedTable[29], 260, 130));
        // verifyCredentials reads back under the same decoded preference key.
        editor.putString(decryptString(-encodedTable[44], 459, 146), encryptedVal);
        editor.apply();
    }

    /**
     * Verify credentials.
     *
     * @param curid the curid
     * @param pass the pass
     * @return true, if successful
     */
    public static boolean verifyCredentials(String curid, String pass) {
        byte[] id = null;
        byte[] pwd = null;
        if(curid == null || pass == null) {
            throw new NullPointerException(decryptString(seed & 0xE8, encodedTable[72], ((encodedTable[72]) | 0x71)));
        }
        id = CustomModules.getUtility().addPadding(curid.getBytes(), 16);
        pwd = CustomModules.getUtility().addPadding(pass.getBytes(), 16);
        byte[] input = CustomModules.getUtility().append(new byte[][] { id, pwd });

        // Null when nothing was stored, which makes this method return false below.
        String readVal = prefs.getString(decryptString(-encodedTable[44], 459, 146), null);
        try {
            // On a charset failure this method returns false instead of throwing, unlike
            // storeCredentials and the counter methods.
            key = decryptString(encodedTable[10], 275, 132).getBytes(decryptString(-encodedTable[373], 361, 143));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return false;
        }
        if (readVal != null) {
            byte[] decrypted = null;
            try {
                decrypted = CustomModules.getUtility().hexStringToByte(readVal);
                NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(encodedTable[320], encodedTable[320] | 0x20A, 125));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // The stored ciphertext is decrypted and compared as hex text with the freshly padded
            // input, so both id and pass must match exactly.
            decrypted = aesCrypto.decrypt(key, iv, decrypted);
            String decVal = "";
            decVal = CustomModules.getUtility().byteToHexString(input);
            String Val = CustomModules.getUtility().byteToHexString(decrypted);
            if (Val.equals(decVal)) {
                NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(-encodedTable[44], 180, 114));
                return true;
            } else {
                NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(-encodedTable[44], -encodedTable[44] | 0x142, 118));
                SharedPreferences.Editor editor = prefs.edit();
                // A mismatch clears the whole preference file, removing the stored credentials and
                // the saved counter too, so the next loadCounter starts again from 0.
                editor.clear();
                editor.apply();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * This function retrieves the KeyStore.<br>
     *
     * @return the KeyStore.
     */
    public final IKeyStore getKeyStore() {
        if(keyStore == null) {
            // Thrown when no key store is set, for example after loadKeyStore(null).
            throw new NullPointerException(decryptString(seed & 0xE8, (seed & 0xE8) | 0xD3, 123));
        }
        return keyStore;
    }

    /**
     * Register activity.<br>
     * If the app requests the checked permission, device identifiers and the APK size are collected
     * and the activity is registered with the tamper checker; otherwise a fatal dialog is shown.
     *
     * @param act the activity
     * @param key the license key
     */
    public final void registerActivity(Activity act, String key) {
        // Stored before any check, so getActivity and the dialogs work even when this method
        // returns early below.
        NxpNfcLib.activity 			= act;
        NxpNfcLib.licenseKey 	= key;

        boolean permissionFlag = false;
        try {
            PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An early return here or below leaves deviceIds, apkSize and the license checker
            // unset.
            if(info == null ) {
                NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(-encodedTable[21], 458, encodedTable[2]));
                return ;
            } else {
                if(info.requestedPermissions == null ) {
                    NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(-encodedTable[21], 549, 106));
                    return ;
                } else {
                    // Linear search for one permission name decoded from the table; the first
                    // match ends the loop.
                    for (int i = 0; i < info.requestedPermissions.length; i++) {
                        if(info.requestedPermissions[i].equals(decryptString(encodedTable[320], 399, 109))) {
                            permissionFlag = true;
                            break;
                        }
                    }
                    if(!permissionFlag) {
                        // The fatal dialog only ends the process when its button is tapped; this
                        // method carries on meanwhile, with permissionFlag still false, so the
                        // block below is skipped.
                        showDialog(decryptString(encodedTable[22], 486, -encodedTable[1]), true, decryptString(seed & 0xE8, 147, encodedTable[72]));
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; permissionFlag stays false, so nothing else is
            // collected.
            NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(seed & 0xE8, 219, 125));
        }

        if(permissionFlag) {
        	// Reads through the static activity assigned at the top of this method.
        	deviceIds = new String[] {Settings.Secure.getString(activity.getContentResolver(), decryptString(encodedTable[320], 508, 138)), Build.SERIAL};
        	NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(encodedTable[22], encodedTable[22] | 0x24C, 136) + deviceIds[0]);
        	NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(-encodedTable[25], 580, 138) +deviceIds[1]);
        	apkSize = computeApkSize(NxpNfcLib.activity);
        	NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(encodedTable[22], encodedTable[22] | 0x1E2, 138) + apkSize);
        	tamperChecker = new LicenseChecker();
        	tamperChecker.register(NxpNfcLib.activity);
        }
    }

    /**
     * Builds on the static activity, so registerActivity must have run first; setCancelable(false)
     * keeps back presses and outside taps from dismissing it.
     */
    private static void showDialog(String msg, final boolean state, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setMessage(msg).setTitle(title);
        builder1.setCancelable(false);
        builder1.setPositiveButton(decryptString(31, 197, 146), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                // Only fatal dialogs act on the button: finish the activity, kill the process, and
                // call System.exit as a further stop. Warning dialogs just close.
                if(state) {
                    NxpNfcLib.getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });
        AlertDialog dialog = builder1.create();
        dialog.show();
    }

    public static void showWarningDialog(String msg, String title) {
        showDialog(msg, false, title);
    }

    /**
     * If the package is not found, filesize stays 0 and "0" is returned; File.length also gives 0
     * when the path does not exist.
     */
    private static String computeApkSize(Activity act) {
        long filesize = 0;
        try {
            PackageManager manager = act.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(act.getPackageName(), 0);
            String apk = info.publicSourceDir;
            File file = new File(apk);
            filesize = file.length();
        } catch (PackageManager.NameNotFoundException e) {
            NxpLogUtils.d(decryptString(-encodedTable[21], 594, 133), decryptString(seed & 0xE8, 219, 125));
        }

        return String.valueOf(filesize);
    }

    /**
     * Save counter.
     *
     * @param curatc the current atc
     */
    public static void saveCounter(int curatc) {
        byte[] input = null;
        byte[] decrypted = null;
        // The counter becomes 4 bytes through intToBytes, then goes through addPadding with 16 to
        // form the AES plaintext.
        input = CustomModules.getUtility().addPadding(CustomModules.getUtility().intToBytes(curatc, 4), 16);

        try {
            key = decryptString(encodedTable[10], 275, 132).getBytes(decryptString(-encodedTable[373], 361, 143));
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException(decryptString(seed >>> 1, 423, 123));
        }
        decrypted = aesCrypto.encrypt(key, iv, input);
        
        // dumpHex with empty separators gives plain hex text, which loadCounter parses back with
        // hexStringToByte.
        String decVal = CustomModules.getUtility().dumpHex(decrypted, "", "");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(decryptString(encodedTable[116], 490, 143), decVal);
        editor.apply();
    }

    /**
     * Load counter. Stores and returns 0 if no counter was saved yet.
     *
     * @return the int
     */
    public static int loadCounter() {
        byte[] decrypted = null;
        String encVal = prefs.getString(decryptString(encodedTable[116], 490, 143), null);
        try {
            key = decryptString(encodedTable[10], 275, 132).getBytes(decryptString(-encodedTable[373], 361, 143));
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException(decryptString(seed >>> 1, 423, 123));
        }
        // With no saved value, 0 is stored and returned, so the first load on a fresh preference
        // file yields 0.
        if (encVal != null) {
            try {
                byte[] encBytes = CustomModules.getUtility().hexStringToByte(encVal);
                decrypted = aesCrypto.decrypt(key, iv, encBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return CustomModules.getUtility().bytesToInt(decrypted);
        } else {
            saveCounter(0);
            return 0;
        }
    }

    /**
     * Returns HARDWARE if the key store is a hardware key store, otherwise SOFTWARE.
     *
     * @return KeyStorType HARDWARE or SOFTWARE
     */
    public final KeyStoreFactory.KeyStoreType getKeyStoreType(){
        // Any other store, including a null keyStore, reports SOFTWARE, because instanceof is
        // false for null.
        if(keyStore instanceof HardwareKeyStore){
            return KeyStoreFactory.KeyStoreType.HARDWARE;
        }

        return KeyStoreFactory.KeyStoreType.SOFTWARE;
    }

    /**
     * Decodes a string from the encoded table: each character is the previous one
     * minus the next table entry minus 2.
     */
    private static String decryptString(int sLen, int eTPos, int dTPos) {
		// Output length is 148 - dTPos; for example, dTPos 133 gives 15 bytes. dTPos above 147
		// makes the first write or the allocation throw.
		byte[] decodedA = new byte[148 - dTPos];
		// Table reading starts at index 609 - eTPos; for example, eTPos 594 starts at entry 15.
		// The run must end inside the table.
		int currentEncodedEntry = 609 - eTPos;
		// The first byte needs no table entry, so an n-byte result reads n - 1 consecutive
		// entries.
		int newCurrentChar = (sLen + 48);
		int decodedIndex = 0;
		while (true) {
			decodedA[decodedIndex++] = (byte) newCurrentChar;
			if (decodedIndex == decodedA.length) {
				// The high-byte String constructor with high byte 0 turns each byte into one char,
				// and intern makes repeated calls share one instance.
				return new String(decodedA, 0).intern();
			}
			newCurrentChar = newCurrentChar + (-encodedTable[currentEncodedEntry++]) - 2;
		}
    }

    public final boolean isActivityRegistered() {
		return true;
    }

    /**
     * Replaces the store for every caller at once, since keyStore is static; getKeyStoreType
     * reflects the new store immediately.
     */
    public final void loadKeyStore(IKeyStore instance){
        keyStore = instance;
    }
}
