/*
 * Settings screen whose calibration entry opens CalibrationActivity, but only while a Bluetooth
 * device is connected.
 */
package com.solritor.lightbelt.adjust;

import android.view.View;

import butterknife.OnClick;

import com.lanronia.ble.BleController;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.sku.camera.CalibrationActivity;

public class H6101SettingActivity extends AbsSettingActivity {
    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_h6101_setting;
    }

    @OnClick(R2.id.calibration_label)
    public void onClickCalibration(View v) {
        // Rapid repeat clicks on the same view are dropped before the connection check.
        if (isTooQuickClick(v.getId())) {
            return;
        }

        boolean connected = BleController.getInstance().isConnected();
        // Without a connection, a hint toast is shown and no screen opens.
        if (!connected) {
            toast(R.string.lightbelt_calibration_btn_unable_hint);
            return;
        }

        JumpUtil.jump(this, CalibrationActivity.class, false);
    }
}
