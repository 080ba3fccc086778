/*
 * Device settings screen that adds goods type, BLE name and topic to the shared Wi-Fi/BLE settings
 * page. startSettings puts these into the launch bundle next to the base arguments, and onCreate
 * reads them back. The Wi-Fi setting path and the calibration button each build an AddInfo from
 * these values and the base class's fields to open the next screen.
 */
package com.lanronia.pact_tvlightv2.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.R2;
import com.lanronia.pact_tvlightv2.add.AddInfo;
import com.lanronia.pact_tvlightv2.add.CalibrationPreAc;
import com.lanronia.pact_tvlightv2.add.CheckCameraAc;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    private int goodsType;
    private String bleName;
    private String topic;

    public static void startSettings(Context context, int goodsType, String sku, String device,
                                     String deviceName, int deviceNameInputLimit, String wifiMac, String bleAddress, String bleName,
                                     String topic, String versionHard) {
        // The color temperature range comes from the goods type; its first two elements are passed
        // to buildArguments in that order.
        int[] colorRange = Support.getTemperatureRange(goodsType);
        Bundle bundle = AbsWifiBleSettingAcV1.buildArguments(sku, device, deviceName, deviceNameInputLimit, wifiMac,
                bleAddress, colorRange[0], colorRange[1], versionHard);
        // When buildArguments returns null, no screen is opened.
        if (bundle == null) return;
        // These keys must match the ones onCreate reads, or the values arrive as defaults.
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        bundle.putString("intent_ac_key_device_topic", topic);
        bundle.putString("intent_ac_adjust_bleName", bleName);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Goods type falls back to 0 when the extra is missing.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        topic = intent.getStringExtra("intent_ac_key_device_topic");

    }

    @Override
    protected void goToWifiSetting() {
        // sku, deviceId, deviceName, bleAddress and hardVersion come from the base class; the
        // three fields of this class fill the rest.
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.device = deviceId;
        addInfo.deviceName = deviceName;
        addInfo.bleAddress = bleAddress;
        addInfo.bleName = bleName;
        addInfo.goodsType = goodsType;
        addInfo.topic = topic;
        addInfo.versionHard = hardVersion;
        // Request code 101 identifies the result from the camera check; jump2Calibration uses 102
        // so the two results stay apart.
        CheckCameraAc.launch(this, addInfo, 101);
    }

    @OnClick(R2.id.calibration_controller)
    public void jump2Calibration() {
        // A rapid repeat tap is ignored, so the calibration screen is not opened twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.device = deviceId;
        addInfo.deviceName = deviceName;
        addInfo.bleAddress = bleAddress;
        addInfo.bleName = bleName;
        addInfo.goodsType = goodsType;
        addInfo.topic = topic;
        addInfo.versionHard = hardVersion;
        CalibrationPreAc.start(this, addInfo, 102);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv2_ac_settings;
    }
}
