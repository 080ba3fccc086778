/*
 * Keeps process-wide log settings set by init and gates each call of the nested Log class: a
 * message reaches android.util.Log only while debug is on and its priority is at least logLevel,
 * under a tag prefixed by appTag. Until init runs, debug is false and nothing is written.
 */
package com.solritor.base2app.infra;

/**
 * The app's log: a tag prefix, a debug switch (openLog) and the lowest android.util.Log priority
 * that is written, all set once by BaseApplication from Config.
 */
public class LogInfra {

    private static String appTag = "";
    private static boolean debug;
    private static int logLevel = android.util.Log.VERBOSE;

    private LogInfra() {
    }

    public static void init(String tag, boolean debug, int logLevel) {
        // A null tag is stored as empty, so tag() needs no null check.
        LogInfra.appTag = tag == null ? "" : tag;
        LogInfra.debug = debug;
        LogInfra.logLevel = logLevel;
    }

    /**
     * Callers build their log text only when this is true.
     */
    public static boolean openLog() {
        return debug;
    }

    public static class Log {

        private Log() {
        }

        private static boolean loggable(int priority) {
            // Uses android.util.Log's priority order (DEBUG < INFO < WARN < ERROR): with logLevel
            // WARN, d and i are dropped while w and e pass.
            return debug && priority >= logLevel;
        }

        private static String tag(String tag) {
            // With appTag "App", tag "Net" becomes "App-Net".
            return appTag.isEmpty() ? tag : appTag + "-" + tag;
        }

        public static void d(String tag, String msg) {
            // String.valueOf hands a null msg on as the text "null".
            if (loggable(android.util.Log.DEBUG)) android.util.Log.d(tag(tag), String.valueOf(msg));
        }

        public static void d(String tag, String msg, Throwable tr) {
            if (loggable(android.util.Log.DEBUG)) android.util.Log.d(tag(tag), String.valueOf(msg), tr);
        }

        public static void i(String tag, String msg) {
            if (loggable(android.util.Log.INFO)) android.util.Log.i(tag(tag), String.valueOf(msg));
        }

        public static void w(String tag, String msg) {
            if (loggable(android.util.Log.WARN)) android.util.Log.w(tag(tag), String.valueOf(msg));
        }

        public static void w(String tag, String msg, Throwable tr) {
            if (loggable(android.util.Log.WARN)) android.util.Log.w(tag(tag), String.valueOf(msg), tr);
        }

        public static void e(String tag, String msg) {
            if (loggable(android.util.Log.ERROR)) android.util.Log.e(tag(tag), String.valueOf(msg));
        }

        public static void e(String tag, String msg, Throwable tr) {
            if (loggable(android.util.Log.ERROR)) android.util.Log.e(tag(tag), String.valueOf(msg), tr);
        }
    }
}
