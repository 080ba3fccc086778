/*
 * Home-list item for H6160 lights, built on AbsBleWifiMain. Binding a model registers three effect
 * ops with the shared DiyM registry, and power toggles go through BleCommDialog and
 * WifiCommDialog. A tap checks OldRgbBkUtil.isBkSupported on the SKU and the model's pact type and
 * code. If that is true, it opens the V4 adjust screen with values read from the model's BLE/Wi-Fi
 * setting and then unregisters BLE; otherwise the base class handles the tap.
 */
package com.lanronia.h6160.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h6160.adjust.AdjustAc;

public class MainH6160 extends AbsBleWifiMain {
    public MainH6160(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel model) {
        super.bindModel(model);
        // All three ops are registered regardless of firmware, whereas the H6163 and H6117 items
        // register only EffectOp4Ble.
        DiyM.instance.registerOp(EffectOp4BleRgb.instance);
        DiyM.instance.registerOp(EffectOp4BleRgbOld.instance);
        DiyM.instance.registerOp(EffectOp4BleIotRgb.instance);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice bleDevice, String address, boolean on) {
        BleCommDialog.create(getContext(), bleDevice, address, getSku(), on).show();
    }

    @Override
    protected void sendIotSwitch(String pactCode, String pactType, String topic, boolean switchOn) {
        WifiCommDialog.create(getContext(), pactCode, pactType, topic, switchOn).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getIconRes(getSku());
    }

    @Override
    public void onItemClick() {
        // model is read without a null check, so a model must be bound before clicks.
        boolean isSupportNewRgbFuc = OldRgbBkUtil.isBkSupported(getSku(), model.getPactType(), model.getPactCode());
        if (isSupportNewRgbFuc) {
            OldRgbBkUtil.jumpToAdjustAcV4(getContext(), getSku(), model.getDevice(),model.getDeviceName(),model.getBleWifiSetting().getAddress()
                    ,model.getBleWifiSetting().getBleName(),model.getHardVersion(),model.getSoftVersion(),model.getBleWifiSetting().getWifiMac(),model.getBleWifiSetting().getWifiSoftVersion(),model.getBleWifiSetting().getWifiHardVersion(),model.getBleWifiSetting().getTopic());
            // Only this branch unregisters BLE; the fallback leaves BLE handling to the base
            // class.
            unregisterBle();
        } else {
            super.onItemClick();
        }
    }

    @Override
    protected String getCheckOnlineCmd() {
        // Returned to the base class as the online-check command.
        return "status";
    }

    @Override
    public String getSku() {
        return Sku.H6160;
    }
}
