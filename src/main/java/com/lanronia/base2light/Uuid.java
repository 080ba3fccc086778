/*
 * Rewrites stored offline device ids after login. When a login response arrives over EventBus, the
 * offline device list is read and reordered by the saved main order when that is available. Each
 * device whose sku is in UuidV1's list gets its device id replaced by a short hash of the account
 * id and BLE name. The list is saved back only if such a device was seen.
 */
package com.lanronia.base2light;

import android.text.TextUtils;

import com.lanronia.base2home.account.net.LoginResponse;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.util.UuidV1;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Uuid {
    private static final String TAG = Uuid.class.getSimpleName();

    private static class Builder {
        /**
         * Built when the holder class initialises, which happens as Uuid's own static INSTANCE
         * field is set.
         */
        private static Uuid instance = new Uuid();
    }

    public static Uuid INSTANCE = Builder.instance;

    private Uuid() {
    }

    private boolean isUuidSku(String sku) {
        return UuidV1.skuList.contains(sku);
    }


    public void registerEvent2() {
        // The check stops repeated calls from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "registerEvent()");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponse response) {
        int accountId = response.client.accountId;
        OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
        List<AbsDevice> devices = offlineDeviceListConfig.getDevices();
        // sort2 may return null, in which case the unsorted list read from the config is kept.
        List<AbsDevice> list = MainDeviceOrderConfig.read().sort2(devices);
        if (list != null) {
            devices = list;
        }
        boolean change = false;
        for (AbsDevice d : devices) {
            if (isUuidSku(d.getSku())) {
                // change is set for every matching sku, even when the hash comes back empty and
                // the id is left as it is.
                change = true;
                String bleName = UuidV1.getBleName(d);
                String md5 = UuidV1.getMd5Short(accountId, bleName);
                if (!TextUtils.isEmpty(md5)) {
                    d.setDevice(md5);
                }
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLoginResponse() change = " + change);
        }
        if (change) {
            offlineDeviceListConfig.updateDevice(devices);
        }

    }


}
