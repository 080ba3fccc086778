package com.dravanex.qnble.utils;

/** Takes the SDK's written log lines; maxFileSave is how many log files the app keeps. */
public interface QNExternalLogListener {
    void onExternalLog(String log);

    int maxFileSave();
}
