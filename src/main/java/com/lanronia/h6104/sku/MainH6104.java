/*
 * Home-list card for an H6104 that plugs this SKU's pieces into AbsBleWifiMain. On/off goes
 * through BleCommDialog over Bluetooth or WifiCommDialog over IoT, and the adjust screen is
 * AdjustAc. Online checks use the "status" command. Binding a model also registers both effect ops
 * with DiyM.
 */
package com.lanronia.h6104.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h6104.adjust.AdjustAc;

public class MainH6104 extends AbsBleWifiMain {
    public MainH6104(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel model) {
        super.bindModel(model);
        // Runs on every bind, passing the same two singleton instances each time.
        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice device, String gattAddress, boolean isTurnOn) {
        BleCommDialog.create(getContext(), device, gattAddress, getSku(), isTurnOn).show();
    }

    @Override
    protected void sendIotSwitch(String topic, String device, String sku, boolean isTurnOn) {
        WifiCommDialog.create(getContext(), topic, device, sku, isTurnOn).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefIconRes(getSku());
    }

    @Override
    protected String getCheckOnlineCmd() {
        // The same name that WifiCommDialog.getExpectedCmd gives as its expected reply.
        return "status";
    }

    @Override
    public String getSku() {
        return Sku.skuH6104;
    }
}
