/*
 * Singleton that takes raw notification events on the main thread, strips the frame's first byte
 * and picks a parser by the next byte. register must be called before any notification can arrive
 * here. Only one type is mapped today, and it ends in a Wi-Fi connection event.
 */
package com.solritor.lightbelt.light.notify;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.event.EventNotifyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BleNotifyComm {

    private static final String TAG = "BleNotifyComm";

    private BleNotifyComm() {

    }

    private static class Builder {
        /**
         * Holder class: the instance is built on the first getInstance call, and class
         * initialization makes that happen once even across threads.
         */
        private static BleNotifyComm INSTANCE = new BleNotifyComm();
    }

    public static BleNotifyComm getInstance() {
        return Builder.INSTANCE;
    }

    public void register() {
        // The check keeps repeated calls from registering twice, which EventBus would reject with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyResult(EventNotifyResult result) {
        LogInfra.Log.i(TAG, "onEventNotifyResult()");
        byte[] value = result.value;
        if (null == value || value.length == 0) {
            return;
        }
        // Needs at least 19 bytes: byte 0 is skipped and bytes 1 to 18 are copied, so a shorter
        // non-empty array makes arraycopy throw.
        int len_dispatch = 18;

        byte[] data = new byte[len_dispatch];
        System.arraycopy(value, 1, data, 0, len_dispatch);  //skip frame type

        dispatch(data);
    }

    private void dispatch(byte[] data) {
        AbsNotifyParse absData = null;

        // The type byte is the original value[1]; only 0x11 has a parser, and any other type is
        // dropped silently. Traced through both skips, WifiConnectNotify reads value[2] as its
        // first byte.
        byte type = data[0];
        int data_type = 0x11;
        if (data_type == type) {
            absData = new WifiConnectNotify();
        }
        if (null != absData) {
            absData.parseNotify(data);
        }
    }
}
