/*
 * Home-list item for H6117 lights reached over Bluetooth and Wi-Fi, built on AbsBleWifiMain.
 * Binding a model also registers EffectOp4Ble with the shared DiyM registry. Power toggles go
 * through BleCommDialog and WifiCommDialog. One firmware check,
 * OldDreamColorUtil.isSecondSkuVersionSupported on the model's soft version, drives two things: it
 * picks command version 1 or 0, and it decides whether a tap opens the V2 adjust screen or falls
 * back to the base class.
 */
package com.lanronia.h6160.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h6160.adjust.AdjustAc;
import com.solritor.base2app.infra.LogInfra;

public class MainH6117 extends AbsBleWifiMain {
    public MainH6117(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel model) {
        super.bindModel(model);
        // Runs after super.bindModel, so the base binding is done first. registerOp is called
        // again on every bind, and how repeats are handled rests with DiyM.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice bleDevice, String address, boolean on) {
        // The switch is not sent from here: a dialog is created with the device, address, SKU and
        // target state, then shown.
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
    protected int getCmdVersion() {
        if (model != null) {
            boolean isSupportNewDreamColorFuc4BleWifi = OldDreamColorUtil.isSecondSkuVersionSupported(getSku(), model.getSoftVersion());
            // Gives 1 when the firmware passes the newer color check and 0 otherwise. With no
            // model bound, the base class's version is kept.
            return isSupportNewDreamColorFuc4BleWifi ? 1 : 0;
        }
        return super.getCmdVersion();
    }

    @Override
    public int getDefIcon() {
        return Sku.getIconRes(getSku());
    }

    @Override
    public void onItemClick() {
        // model is read here without a null check, so a model must be bound before a click
        // arrives.
        boolean isSupportNewDreamColorFuc4BleWifi = OldDreamColorUtil.isSecondSkuVersionSupported(getSku(), model.getSoftVersion());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onItemClick() checkSupportNewDreamColorFuc4BleWifi = " + isSupportNewDreamColorFuc4BleWifi);
        }
        if (isSupportNewDreamColorFuc4BleWifi) {
            // Passes the BLE/Wi-Fi setting's ic field along with the address, name, MAC and topic
            // taken from the base class getters.
            OldDreamColorUtil.jumpToAdjustAcV2(getContext(),
                    model.getSku(), model.getSpec(), model.getDevice(), model.getDeviceName(), getBleAddress(), getBleName(), getWifiMac(),
                    getTopic(), model.getSoftVersion(), model.getHardVersion(), model.getBleWifiSetting().ic);
        } else {
            super.onItemClick();
        }
    }

    @Override
    protected String getCheckOnlineCmd() {
        // Returned to the base class as the online-check command for this SKU.
        return "status";
    }

    @Override
    public String getSku() {
        return Sku.H6117;
    }
}
