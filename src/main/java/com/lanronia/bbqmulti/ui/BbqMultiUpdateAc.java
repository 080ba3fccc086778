/*
 * Firmware update screen for this device, built on OtaUpdateAcV3. Before the update, prepareOta
 * starts a stop-send controller through ThBle. Its EventHeartStopSend reply arrives on a
 * background thread; the result goes to OtaOpV3 as the preparation outcome, and the event is then
 * handed back to ThBle's controller handling.
 */
package com.lanronia.bbqmulti.ui;

import android.content.Context;

import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ble.ota.v3.OtaOpV3;
import com.lanronia.bbqmulti.ble.ThBle;
import com.lanronia.bbqmulti.ble.controller.ControllerStopSend;
import com.lanronia.bbqmulti.ble.event.EventHeartStopSend;

import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BbqMultiUpdateAc extends OtaUpdateAcV3 {
    /** Opens this screen with OtaUpdateAcV3's arguments. */
    public static void launch(Context context, String device, String address, String skuVersion, int background, CheckVersion checkVersion) {
        // The second argument to buildArguments is passed as an empty string; the other values are
        // passed through unchanged.
        JumpUtil.jumpWithBundle(context, BbqMultiUpdateAc.class, buildArguments(device, "", address, skuVersion, background, checkVersion));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventStopHeart(EventHeartStopSend event) {
        // The OTA preparation step receives the stop result before ThBle processes the same event.
        OtaOpV3.getInstance().onOtaPrepare(event.getResult());
        ThBle.getInstance().controllerEvent(event);
    }

    @Override
    protected void prepareOta() {
        ThBle.getInstance().startControllers(new ControllerStopSend());
    }
}
