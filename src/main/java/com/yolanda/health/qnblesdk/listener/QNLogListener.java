package com.yolanda.health.qnblesdk.listener;

/** Receives each line the SDK logs. */
public interface QNLogListener {
    void onLog(String log);
}
