/*
 * Wraps a native logging library behind static methods. init loads the library and configures it
 * once, log formats a message and hands its bytes to native code, and shutdown tears the logger
 * down so init can run again.
 */
package com.galvilio.logger;

import java.util.HashMap;
import java.util.Map;

public class ICLogger {

    private static Boolean initialized = false;

    private static Map<String, String> prepared_path_map = new HashMap<>();

    public static void init(String logPath,
                            String fileName,
                            String tag,
                            ICLogLevel printLogLevel,
                            Integer maxSaveDays,
                            boolean printLogInPhone) {
        // The class-level lock and the initialized flag make repeated or concurrent init calls
        // no-ops after the first one; shutdown clears the flag under the same lock.
        synchronized (ICLogger.class) {
            if (ICLogger.initialized) {
                return;
            }
            ICLogger.initialized = true;
            System.loadLibrary("ICLogger");
            // Log levels cross into native code as ordinal positions, so reordering the enum
            // constants changes the levels native code receives.
            ICLogger.init_native_ex(logPath, fileName,  tag, printLogLevel.ordinal(), maxSaveDays, printLogInPhone);
        }
    }

    public static void shutdown() {
        synchronized (ICLogger.class) {
            if (!ICLogger.initialized) {
                return;
            }
            ICLogger.destory();
            ICLogger.initialized = false;
        }
    }

    public static void log(String logPath, String fileName, String tag, ICLogLevel logType, String function, String path, Integer line, String format, Object... args) {
        // The message is built with String.format, so the format and args must match or an
        // exception is thrown before anything is logged.
        String temp_content = String.format(format,args);
        // The text is encoded with the platform default charset, and its byte count, not its
        // character count, is passed as the length.
        byte[] utf8 = temp_content.getBytes();
        ICLogger.log_data_native(logPath, fileName, logType.ordinal(), function, path, line, tag, 0, utf8, utf8.length);
    }

    private static native void init_native_ex(String logPath, String fileName, String tag, int log_level_mcu, int maxsavedays,boolean printLogInPhone);

    private static native void destory();

    private static native void log_data_native(String logPath, String fileName,int log_type, String function,   String path,int line, String tag, int data_type, byte[] data, int length);

}
