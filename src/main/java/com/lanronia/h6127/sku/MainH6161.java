/*
 * Home-list card for H6161 lights, built on AbsBleMain. It registers the shared effect operator on
 * bind and uses this module's BLE dialog and AdjustAc. On click, firmware that OldDreamColorUtil
 * accepts for this SKU is sent to that utility's adjust screen with the card's BLE and version
 * data, and BLE is unregistered. All other firmware uses the base click.
 */
package com.lanronia.h6127.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6127.adjust.AdjustAc;
import com.solritor.base2app.infra.LogInfra;

public class MainH6161 extends AbsBleMain {

    public MainH6161(Context context) {
        super(context);
    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // Repeated on every bind, each time with the one EffectOp4Ble instance.
        DiyM.instance.registerOp(EffectOp4Ble.instance);
    }

    @Override
    protected void switchBle(BluetoothDevice device,
                             String address,
                             boolean isAdded) {
        BleCommDialog.create(getContext(), device, address, getSku(), isAdded).show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public int getDefIcon() {
        return Sku.getListIcon(getSku());
    }

    @Override
    public void onItemClick() {
        String mainSku = getSku();
        String version = model.getSoftVersion();
        // The same OldDreamColorUtil check decides, in AbsEffectOp4Ble.support, that the shared
        // effect operator does not serve this device.
        boolean checkSupportNewDreamColorFuc = OldDreamColorUtil.isMainSkuVersionSupported(mainSku, version);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onItemClick() checkSupportNewDreamColorFuc = " + checkSupportNewDreamColorFuc);
        }
        if (checkSupportNewDreamColorFuc) {
            // The BLE address and name come from this card, and the chip setting and versions from
            // the bound model.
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
            // Only the jump path gives up the BLE registration, and only after the jump is
            // started.
            unregisterBle();
        } else {
            // Otherwise the default AbsBleMain click handling runs.
            super.onItemClick();
        }

    }

    @Override
    public String getSku() {
        return Sku.H6161;
    }

}
