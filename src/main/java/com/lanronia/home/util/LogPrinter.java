/*
 * Receives the Looper's per-message log lines and forwards the dispatch-start and finish markers
 * to LogMonitor to time each message.
 */
package com.lanronia.home.util;

import android.util.Printer;

public class LogPrinter implements Printer {
    @Override
    public void println(String x) {
        if (x.startsWith(">>>>> Dispatching")) {
            LogMonitor.getInstance().onDispatchStarted();
        }
        if (x.startsWith("<<<<< Finished")) {
            LogMonitor.getInstance().onDispatchFinished();
        }
    }
}
