/*
 * Settings screen whose calibration entry opens CalibrationAc only while the BLE controller
 * reports a connection and shows a hint toast otherwise. launch packs its arguments through the
 * base class with a fixed true flag.
 */
package com.lanronia.h6101.adjust;

import android.app.Activity;

import com.lanronia.ble.BleController;
import com.lanronia.h6101.R;
import com.lanronia.ui.ac.AbsCalibrationSettingAc;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsCalibrationSettingAc {

    @Override
    protected void startCalibration() {
        if (BleController.getInstance().isConnected()) {
            JumpUtil.jump(this, CalibrationAc.class);
        } else {
            showToast(R.string.calibration_unable_hint);
        }
    }

    public static void launch(Activity context, String sku, String device, String espVersion, int maxLength, String groupName, String groupId) {
        JumpUtil.jumpWithBundle(context, SettingAc.class,
                AbsCalibrationSettingAc.createArguments(sku, device, espVersion, maxLength, true, groupName, groupId)
        );
    }

}
