/*
 * Process-wide link between BLE write results and an active firmware transfer: notifyResult
 * forwards an outcome only while updating is set and a callback is registered. Clearing updating
 * also drops the callback, so each new transfer has to register its callback again.
 */
package com.lanronia.base2light.ble.ota;

public final class OtaFlag {
    private boolean updating;
    private CommResultCallback callback;

    public static OtaFlag getInstance() {
        return Builder.instance;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void notifyResult(boolean success) {
        if (!isUpdating()) return;
        if (callback == null) return;
        callback.onResult(success);
    }

    public void setCallback(CommResultCallback callback) {
        this.callback = callback;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
        if (!this.updating) {
            setCallback(null);
        }
    }

    /**
     * The holder class creates the instance the first time getInstance reads it.
     */
    private static class Builder {
        private static OtaFlag instance = new OtaFlag();
    }

    public interface CommResultCallback {
        void onResult(boolean success);
    }
}
