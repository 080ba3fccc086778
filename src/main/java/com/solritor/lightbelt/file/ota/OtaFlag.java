/*
 * Process-wide switch that forwards OTA results to one registered callback, only while enabled;
 * disabling also drops the callback, so each new enable must be paired with a new setCallback
 * before results reach anyone.
 */
package com.solritor.lightbelt.file.ota;

public final class OtaFlag {
    private static class Builder {
        private static OtaFlag instance = new OtaFlag();
    }

    public static OtaFlag getInstance() {
        return Builder.instance;
    }

    private boolean enabled;
    private CommResultCallback callback;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            setCallback(null);
        }
    }

    public void setCallback(CommResultCallback callback) {
        this.callback = callback;
    }
    public void notifyResult(boolean result) {
        if (isEnabled()) {
            // Read into a local so a concurrent setCallback(null) between the null check and the
            // call cannot cause a NullPointerException.
            CommResultCallback callback = this.callback;
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public interface CommResultCallback {
        void onResult(boolean result);
    }

}
