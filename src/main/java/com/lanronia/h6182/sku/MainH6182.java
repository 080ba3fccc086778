/*
 * Provides the main-list card for the H6182. Binding a model also registers both effect operators
 * with DiyM. The switch asks the base class to send go to a Wi-Fi or a Bluetooth command dialog,
 * and the adjust screen, icon and online-check command are fixed for this sku.
 */
package com.lanronia.h6182.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h6182.adjust.AdjustAc;

public class MainH6182 extends AbsBleWifiMain {

    public MainH6182(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel mainBleWifiModel) {
        super.bindModel(mainBleWifiModel);
        // Registration runs on every bind, so the operators are registered again each time a model
        // is bound.
        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    @Override
    protected void sendIotSwitch(String topic, String sku, String device, boolean isOn) {
        // Sends the on/off over IoT on the device's topic through a dialog showing progress.
        WifiCommDialog.create(getContext(), topic, sku, device, isOn).show();
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice bleDevice, String sku, boolean isOn) {
        BleCommDialog.create(getContext(), bleDevice, sku, getSku(), isOn).show();
    }


    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        // For "H6182" this is the 6182 list icon; another sku would get the default icon.
        return Sku.getListIcon(getSku());
    }

    @Override
    public String getSku() {
        return "H6182";
    }

    @Override
    protected String getCheckOnlineCmd() {
        return "online";
    }
}
