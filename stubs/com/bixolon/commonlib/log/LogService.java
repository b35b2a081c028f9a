// Stand-in for the Bixolon common library's LogService (com.bixolon.commonlib.log, not served by any registry): only the members the app calls; writes to Android's log.
package com.bixolon.commonlib.log;

import android.util.Log;

public class LogService {
    public static void LogV(int level, String tag, String message) { Log.v(tag, message); }
    public static void LogD(int level, String tag, String message) { Log.d(tag, message); }
    public static void LogI(int level, String tag, String message) { Log.i(tag, message); }
    public static void LogW(int level, String tag, String message) { Log.w(tag, message); }
    public static void LogE(int level, String tag, String message) { Log.e(tag, message); }

    public static void DumpRx(String tag, byte[] data, int length) { Log.v("BXL", tag + " " + length + " bytes"); }
    public static void DumpTx(String tag, byte[] data, int length) { Log.v("BXL", tag + " " + length + " bytes"); }
}
