/*
 * Process-wide singleton that forwards each result to the registered callback only while enabled.
 * Disabling it also clears the callback, so each new transfer must register again, as
 * OtaManager.sendStartCommand does.
 */
package com.lanronia.tool.barbecue.file.ota;

public final class OtaFlag {
    private boolean enabled;
    private CommResultCallback callback;

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, during class
     * initialization.
     */
    private static class Builder {
        private static OtaFlag instance = new OtaFlag();
    }

    public static OtaFlag getInstance() {
        return Builder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 通知回调本次结果；仅当OTA正在传输时才会执行此逻辑 */
    public void notifyResult(boolean result) {
        // Results arriving while disabled are dropped, even when a callback is still set.
        if (!isEnabled()) { return; }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void setCallback(CommResultCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            setCallback(null);
        }
    }

    public interface CommResultCallback {
        void onResult(boolean result);
    }
}
