/*
 * Settings screen that extends the Alexa settings page with a calibration entry and a
 * device-specific Wi-Fi settings target. onCreate reads the device topic and version from the
 * launching intent. The calibration click forwards them, together with the sku, address and uuid
 * inherited from the parent, to CalibrationWifiActivity.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.wifi.H6104WifiSettingActivity;
import com.solritor.lightbelt.adjust.AlexaSettingActivity;

public class H6104SettingActivity extends AlexaSettingActivity {
    private String deviceTopic;
    private String deviceVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceTopic = intent.getStringExtra("intent_ac_key_device_topic");
        String deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
        // A missing or empty version becomes an empty string, so the calibration bundle never
        // carries null for it; the topic is stored as received and may be null.
        this.deviceVersion = TextUtils.isEmpty(deviceVersion) ? "" : deviceVersion;
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_h6104_setting;
    }

    @OnClick(R.id.calibration_label)
    public void onClickCalibration(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        bundle.putString("intent_ac_key_device_uuid", deviceUuid);
        bundle.putString("intent_ac_key_device_topic", deviceTopic);
        // The calibration type is the same value, 101, that getWifiSettingClass puts in the Wi-Fi
        // setting bundle.
        bundle.putInt("intent_ac_key_wifi_calibration_type", 101);
        bundle.putString("intent_ac_key_device_version", deviceVersion);
        JumpUtil.jumpWithBundle(this, CalibrationWifiActivity.class, bundle);
    }

    @Override
    protected Class getWifiSettingClass(Bundle bundle) {
        // Adds the setting type to the caller's bundle before returning the target class, so the
        // bundle passed in carries it along with the class.
        bundle.putInt("intent_ac_key_h6104_wifi_setting_type", 101);
        return H6104WifiSettingActivity.class;
    }
}
