package com.dravanex.scale.decoder;

/** Whether the phone's advertisement to a broadcast scale started. */
public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}
