package com.lanronia.temhum.controller.notify;

/**
 * A parser of one kind of notify packet (0xee, type, payload): BleNotifyComm hands it the payload
 * and it posts what it read.
 */
public abstract class AbsNotifyParse {

    void onNotify(byte[] payload) {
        parse(payload);
        notifyEvent();
    }

    protected abstract void parse(byte[] payload);

    protected abstract void notifyEvent();
}
