/*
 * Carries one device's lullaby status result, keyed by sku and deviceUuid, over the default
 * EventBus. Subscribers such as LullabyAc filter with matches and take different paths depending
 * on isSilent.
 */
package com.lanronia.h721214.lullaby;

import android.text.TextUtils;

import com.lanronia.h721214.communication.ResultLullaby;

import org.greenrobot.eventbus.EventBus;

public class EventLullabyUpdate {
    private String sku;
    private String deviceUuid;
    private ResultLullaby lullaby;
    private boolean silent;

    private EventLullabyUpdate(String sku, String deviceUuid, ResultLullaby lullaby, boolean silent) {
        this.sku = sku;
        this.deviceUuid = deviceUuid;
        this.lullaby = lullaby;
        this.silent = silent;
    }

    public static void post(String sku, String deviceUuid, ResultLullaby lullaby, boolean silent) {
        EventBus.getDefault().post(new EventLullabyUpdate(sku, deviceUuid, lullaby, silent));
    }

    ResultLullaby getLullaby() {
        return lullaby;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * An empty sku or uuid never matches, even when the stored values are empty too.
     */
    public boolean matches(String sku, String deviceUuid) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(deviceUuid) && sku.equals(this.sku) && deviceUuid.equals(this.deviceUuid);
    }
}
