/*
 * Connects the H6110 device card to the shared BLE/Wi-Fi card behaviour and supplies this model's
 * SKU, icon, adjust screen, online-check command and power dialogs. bindModel does the base
 * binding and then registers three effect operations with DiyM. A power toggle opens BleCommDialog
 * over Bluetooth or WifiCommDialog over IoT. A tap on a device that OldRgbBkUtil reports as
 * supported goes to that utility's own adjust screen; any other tap is handled by the base class.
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

public class MainH6110 extends AbsBleWifiMain {
    public MainH6110(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleWifiModel m) {
        super.bindModel(m);
        // The three operations are registered again on every bind, after super.bindModel has run.
        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
        DiyM.instance.registerOp(EffectOp4BleOld.INSTANCE);
        DiyM.instance.registerOp(EffectOp4BleIot.INSTANCE);
    }

    @Override
    protected void sendBleSwitch(BluetoothDevice bluetoothDevice, String device, boolean openOrClose) {
        // The SKU comes from this class's getSku(), not from the caller.
        BleCommDialog.create(getContext(), bluetoothDevice, device, getSku(), openOrClose).show();
    }

    @Override
    protected void sendIotSwitch(String sku, String device, String topic, boolean openOrClose) {
        // On the IoT path the caller supplies the SKU, unlike the Bluetooth path above.
        WifiCommDialog.create(getContext(), sku, device, topic, openOrClose).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }


    @Override
    public int getDefIcon() {
        return R.mipmap.add_list_type_device_6110;
    }


    @Override
    public void onItemClick() {
        // Reads the inherited model, so a model must be bound before the card can handle a click.
        if (OldRgbBkUtil.isBkSupported(getSku(), model.getPactType(), model.getPactCode())) {
            OldRgbBkUtil.jumpToAdjustAcV4(getContext(), getSku(), model.getDevice(), model.getDeviceName(),
                    model.getBleWifiSetting().getAddress(), model.getBleWifiSetting().getBleName(),
                    model.getSoftVersion(), model.getHardVersion(), model.getBleWifiSetting().getWifiMac(),
                    model.getBleWifiSetting().getWifiSoftVersion(), model.getBleWifiSetting().getWifiHardVersion(), model.getBleWifiSetting().getTopic());
            // Bluetooth is released once control passes to the other screen; the return that
            // follows keeps super.onItemClick from also opening the default adjust screen.
            unregisterBle();
            return;
        }
        super.onItemClick();
    }


    @Override
    protected String getCheckOnlineCmd() {
        // The same "status" string is the reply that WifiCommDialog expects.
        return "status";
    }


    @Override
    public String getSku() {
        // Index 1 of Sku.skus is "H6110". The index must stay in step with the order of that
        // array.
        return Sku.skus[1];
    }
}
