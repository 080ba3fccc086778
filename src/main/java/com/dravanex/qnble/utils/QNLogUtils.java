package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * The SDK's log: each call joins its parts into one line, prints it to the system log while
 * logging is enabled, and hands the lines of logAndWrite and error to the external log listener
 * (QNBleApi.setLogListener).
 */
public class QNLogUtils {
    private static final String TAG = "QNBleSdk";
    private static boolean logEnable = true;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void log(Object... parts) {
        if (logEnable) {
            Log.i(TAG, join(parts));
        }
    }

    public static void companyLog(Object... parts) {
        log(parts);
    }

    public static void error(Object... parts) {
        String line = join(parts);
        if (logEnable) {
            Log.e(TAG, line);
        }
        QNExternalLogManager.getInstance().write(line);
    }

    public static void logAndWrite(Object... parts) {
        String line = join(parts);
        if (logEnable) {
            Log.i(TAG, line);
        }
        QNExternalLogManager.getInstance().write(line);
    }

    /** The bytes as upper-case hex pairs separated by spaces, "" for null. */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(i == 1 ? ": " : " ");
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
