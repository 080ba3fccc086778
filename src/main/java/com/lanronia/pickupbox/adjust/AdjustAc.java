/*
 * Adapts the shared BLE adjust screen to the pickup box by building the device descriptor from the
 * launching Intent's extras and supplying FrameV1 and the pickup box ConnectUI. It also subscribes
 * to ConnectUI's click events and opens RemoveSubAc with the current sku and device. The inherited
 * bleInfo field provides the sku and device for that screen and the goodsType that selects the
 * header images. Firmware update is turned on and the device state view is turned off.
 */
package com.lanronia.pickupbox.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.pickupbox.adjust.ui.ConnectUI;
import com.lanronia.pickupbox.adjust.ui.RemoveSubAc;
import com.lanronia.pickupbox.adjust.v1.FrameV1;
import com.lanronia.pickupbox.pact.Support;
import com.lanronia.ui.component.ConnectUIV1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsPactAdjustAc4Ble {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        // FrameV1 is the only frame built here, from the result callback and the parsed BleInfo.
        return new FrameV1(iFrameResult, bleInfo);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // A missing string extra comes back as null and a missing goodsType as 0, so the BleInfo
        // may hold nulls if the caller left extras out.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        // The constructor takes bleName before bleAddress, the reverse of the order the extras are
        // read above.
        return new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
    }

    /**
     * EventBus delivers this on the main thread. Only type 1, which ConnectUI posts when its
     * delete hint is clicked, leads anywhere; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClickConnectUI(ConnectUI.EventClickConnectUI event) {
        switch (event.type) {
            case 1:
                RemoveSubAc.start(this, bleInfo.sku, bleInfo.device);
                break;
        }
    }

    @Override
    public ConnectUIV1 createConnectUi(CharSequence connectingText, CharSequence operationText, CharSequence operationLoadingHint, boolean isRunning, CharSequence failLeftText) {
        // Returning the pickup box subclass is what puts the delete hint and its click event on
        // this screen.
        return new ConnectUI(this, connectingText, operationText, operationLoadingHint, isRunning, failLeftText);
    }

    @Override
    protected int[] getHeaderResIds() {
        // Header images are chosen per goodsType by Support.getSwitchPics.
        return Support.getSwitchPics(bleInfo.goodsType);
    }

    @Override
    protected boolean isUpdateEnabled() {
        return true;
    }

    @Override
    protected boolean isDeviceStateVisible() {
        return false;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }
}
