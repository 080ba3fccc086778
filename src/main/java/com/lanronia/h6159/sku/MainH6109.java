/*
 * Home-list card for the H6109 lamp. Binding a model also registers the three effect operations
 * with the DIY manager. Switch taps open a BLE or IoT dialog that sends the command. A tap on the
 * card opens the V4 adjust page for bk-supported devices and otherwise defers to the base class.
 */
package com.lanronia.h6159.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.base2light.light.MainBleWifiModel;
import com.lanronia.h6159.R;
import com.lanronia.h6159.adjust.AdjustAc;

public class MainH6109 extends AbsBleWifiMain {

    public MainH6109(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel model) {
        super.bindModel(model);
        // Each bind registers all three effect operations, covering device types 0 to 3.
        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
        DiyM.instance.registerOp(EffectOp4BleOld.INSTANCE);
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice bluetoothDevice, String address, boolean open) {
        // Each switch tap opens a dialog that carries the wanted on/off state as its flag.
        BleCommDialog.create(getContext(), bluetoothDevice, address, getSku(), open).show();
    }

    @Override
    protected void sendIotSwitch(String topic, String wifiDevice, String sku, boolean open) {
        WifiCommDialog.create(getContext(), topic, wifiDevice, sku, open).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6109;
    }

    @Override
    public void onItemClick() {
        // The pact type and code that the creator stored in the model decide which path is taken.
        boolean isBkSupported = OldRgbBkUtil.isBkSupported(getSku(), this.model.getPactType(), this.model.getPactCode());
        if (isBkSupported) {
            OldRgbBkUtil.jumpToAdjustAcV4(getContext(), getSku(), model.getDevice(), model.getDeviceName(), model.getBleWifiSetting().getAddress(), model.getBleWifiSetting().getBleName(), model.getSoftVersion(), model.getHardVersion(), model.getBleWifiSetting().getWifiMac(), model.getBleWifiSetting().getWifiSoftVersion(), model.getBleWifiSetting().getWifiHardVersion(), model.getBleWifiSetting().getTopic());
            // unregisterBle is called only on this path, after the jump to the V4 page.
            unregisterBle();
        } else {
            super.onItemClick();
        }
    }

    @Override
    protected String getCheckOnlineCmd() {
        // Command name used when checking whether the device is online.
        return "status";
    }


    @Override
    public String getSku() {
        return "H6109";
    }
}
