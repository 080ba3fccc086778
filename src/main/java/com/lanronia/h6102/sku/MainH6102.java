/*
 * Home list row for one H6102 light. Depending on the soft version, a tap sends the device either
 * to the OldDreamColorUtil adjust screen or to the default AbsBleMain handling. Binding a model
 * registers the shared effect handler, and BLE switching opens a BleCommDialog.
 */
package com.lanronia.h6102.sku;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.light.AbsBleMain;
import com.lanronia.base2light.light.MainBleModel;
import com.lanronia.h6102.adjust.AdjustAc;
import com.solritor.base2app.infra.LogInfra;

public class MainH6102 extends AbsBleMain {

    @Override
    protected void switchBle(BluetoothDevice device, String name, boolean scanOn) {
        // scanOn is passed through as the dialog's on flag.
        BleCommDialog dialog = BleCommDialog.create(getContext(), device, name, getSku(), scanOn);
        dialog.show();
    }

    @Override
    protected Class<?> getAdjustAcClass() {
        return AdjustAc.class;
    }

    @Override
    public String getSku() {
        return Sku.H6102;
    }

    @Override
    public int getDefIcon() {
        return Sku.getDefIcon(getSku());
    }

    public MainH6102(Context context) {
        super(context);
    }

    @Override
    public void onItemClick() {
        boolean isSupportNewDreamColorFuc = OldDreamColorUtil.isMainSkuVersionSupported(getSku(), model.getSoftVersion());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onItemClick() checkSupportNewDreamColorFuc = " + isSupportNewDreamColorFuc);
        }
        if (isSupportNewDreamColorFuc) {
            // The version check passed, so the adjust screen is opened through OldDreamColorUtil
            // rather than AdjustAc, and unregisterBle is called after the jump.
            OldDreamColorUtil.jumpToAdjustAc(getContext(), model.getSku(), model.getSpec(), model.getDevice(), model.getDeviceName(), getBleAddress(), getBleName(), true
                    , model.getBleSetting().ic, model.getSoftVersion(), model.getHardVersion());
            unregisterBle();
        }else {
            super.onItemClick();
        }

    }

    @Override
    public void bindModel(MainBleModel model) {
        super.bindModel(model);
        // This runs on every bind, and each time it registers the same singleton.
        DiyM.instance.registerOp(EffectOp4Ble.INSTANCE);
    }
}
