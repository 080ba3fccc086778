/*
 * Home-list card for an H6188 device. Binding it registers the shared effect operation with the
 * DIY manager. It sends on/off either over Bluetooth through BleCommDialog or over IoT through
 * WifiCommDialog, opens AdjustAc for detailed control, and checks online status with the "online"
 * command.
 */
package com.lanronia.h6188.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h6188.adjust.AdjustAc;

public class MainH6188 extends AbsBleWifiMain {

    public MainH6188(Context ac) {
        super(ac);
    }

    @Override
    public void bindModel(MainBleWifiModel model) {
        super.bindModel(model);
        // Registration happens on each bind, after the base class has taken the model.
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice device, String address, boolean on) {
        // Switching over Bluetooth is done through a dialog built from the shown device and
        // address.
        BleCommDialog.create(getContext(), device, address, getSku(), on).show();
    }

    @Override
    protected void sendIotSwitch(String topic, String sku, String device, boolean on) {
        WifiCommDialog.create(getContext(), topic, sku, device, on).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        // The icon comes from Sku.getDefaultIcon, which has a specific image for H6188.
        return Sku.getDefaultIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6188";
    }

    @Override
    protected String getCheckOnlineCmd() {
        return "online";
    }
}
