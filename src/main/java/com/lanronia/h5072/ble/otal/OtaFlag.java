/*
 * Process-wide holder, created once through the nested Builder class, that keeps one IOta listener
 * and an active flag. It forwards transfer results and start requests to that listener. Forwarding
 * does nothing while no listener is set, and both setListener and reset clear the active flag.
 */
package com.lanronia.h5072.ble.otal;

import java.io.File;

public class OtaFlag {
    private IOta listener;
    private boolean active;

    public static OtaFlag getInstance() {
        return OtaFlag.Builder.instance;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public boolean isActive() {
        return active;
    }

    public void notifyCommResult(boolean sucOrFail) {
        if (listener != null) {
            listener.otaCommResult(sucOrFail);
        }
    }

    public void reset() {
        listener = null;
        active = false;
    }

    public void setListener(IOta listener) {
        this.listener = listener;
        active = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void notifyStartOta(File file) {
        if (listener != null) {
            listener.startOta(file);
        }
    }


    private OtaFlag() {
    }

    private static class Builder {
        private static OtaFlag instance = new OtaFlag();
    }
}
