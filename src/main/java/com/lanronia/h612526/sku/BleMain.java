/*
 * Main-list item for one device model. Binding a model also registers the shared effect op with
 * DiyM. A click opens either the adjust screen reached through OldDreamColorUtil or the base click
 * handling, chosen by firmware version. switchBle opens a BleCommDialog for the chosen Bluetooth
 * device.
 */
package com.lanronia.h612526.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h612526.adjust.AdjustAc;
import com.solritor.base2app.infra.LogInfra;

public class BleMain extends AbsBleMain {
    private String sku;

    public BleMain(Context context, String sku) {
        super(context);
        this.sku = sku;
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // This runs on every bind, always with the same singleton op instance.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice bluetoothDevice, String bleName, boolean add) {
        BleCommDialog.newInstance(getContext(), bluetoothDevice, bleName, getSku(), add).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDeviceIcon(getSku());
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public void onItemClick() {
        // When the helper accepts this firmware, the item jumps through OldDreamColorUtil with the
        // model's data and Bluetooth address and name, then calls unregisterBle. Otherwise the
        // base click handling runs. This is the reverse of AbsEffectOp4Ble.support, which rejects
        // exactly these devices.
        boolean checkSupportNewDreamColorFuc = OldDreamColorUtil.isMainSkuVersionSupported(getSku(), model.getSoftVersion());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onItemClick() checkSupportNewDreamColorFuc = " + checkSupportNewDreamColorFuc);
        }
        if (checkSupportNewDreamColorFuc) {
            OldDreamColorUtil.jumpToAdjustAc(getContext(), 
                    model.getSku(), 
                    model.getSpec(),
                    model.getDevice(), 
                    model.getDeviceName(), 
                    getBleAddress(), 
                    getBleName(), 
                    false, 
                    model.getBleSetting().ic, 
                    model.getSoftVersion(), 
                    model.getHardVersion());
            unregisterBle();
        } else {
            super.onItemClick();
        }
    }

}
