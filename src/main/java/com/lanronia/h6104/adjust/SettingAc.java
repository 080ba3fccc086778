/*
 * Device settings screen that adds a direction switch, calibration and Wi-Fi setup to the shared
 * Wi-Fi/BLE settings. launch packs the extras that onCreate reads back. The direction switch posts
 * a request and waits behind a loading dialog until a DirectionResultEvent supplies the new value,
 * which then redraws the switch. The direction row and its divider appear only when the SKU and
 * device version support feature 10140.
 */
package com.lanronia.h6104.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.h6104.R;
import com.lanronia.h6104.add.WifiChooseAc;
import com.lanronia.h6104.add.calibration.CalibrationPreAc;
import com.lanronia.h6104.sku.Sku;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsWifiBleSettingAcV1 {
    private int direction;
    @BindView(5712)
    View directionController;
    @BindView(6168)
    ImageView ivSwitch;
    private String deviceTopic;
    private String deviceVersion;
    private String bleName;
    @BindView(6261)
    View lineDirection;

    public static void launch(Context context, String sku, String device, String deviceName, int hardwareVersion, String wifiMac, int deviceNameLimit, int passwordLimit, String bleAddress, String deviceTopic, String bleName, String deviceVersion, String softwareVersion, int direction) {
        Bundle bundle = AbsWifiBleSettingAcV1.buildArguments(sku, device, deviceName, hardwareVersion, bleAddress, wifiMac, deviceNameLimit, passwordLimit, softwareVersion);
        // When the base class returns no bundle, the screen is not opened at all.
        if (bundle==null){
            return;
        }
        // These keys must match the ones read in onCreate.
        bundle.putString("intent_ac_key_device_topic",deviceTopic);
        bundle.putString("intent_ac_key_ble_name",bleName);
        bundle.putString("intent_ac_key_device_version", deviceVersion);
        bundle.putInt("intent_ac_key_h6104_direction", direction);
        JumpUtil.jump(context, SettingAc.class, bundle);
    }

    private void doDirectionController() {
        directionController.setVisibility(Sku.isSupportFeature10140(sku,deviceVersion) ? View.VISIBLE : View.GONE);
        lineDirection.setVisibility(Sku.isSupportFeature10140(sku,deviceVersion) ? View.VISIBLE : View.GONE);
        // Only direction 0 shows the off image; 1 or any other value shows on.
        ivSwitch.setImageResource(direction == 0 ? R.mipmap.new_public_btn_switch_off : R.mipmap.new_public_btn_switch_on);
    }

    @Override
    protected void goToWifiSetting() {
        WifiChooseAc.launchType101(this, sku, deviceId, bleName, bleAddress, deviceName, wifiInputLimitSsid, wifiInputLimitPassword, hardVersion, deviceVersion, deviceTopic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h6104_activity_setting;
    }

    @OnClick(5475)
    public void onClickCalibration(View view) {
        CalibrationPreAc.start(this, sku, deviceId, deviceName, bleName, bleAddress, deviceTopic, 101, deviceVersion, hardVersion);
    }

    @OnClick(6092)
    public void onClickDirectionHint(View view) {
        view.setEnabled(false);
        // The dialog width is 85.6% of screen width, e.g. 1080 * 0.856 = 924.48, cast down to 924
        // px.
        DefScrollHintDialog.showDialog(this, ResUtil.getString(R.string.h6104_direction_hint), ResUtil.getString(R.string.h6104_direction_des), ResUtil.getString(R.string.hint_done_got_it),
                (int) (AppUtil.getScreenWidth() * 0.856f), true, null);
        view.setEnabled(true);
    }

    @OnClick(6168)
    public void onClickDirectionSwitch(View view) {
        view.setEnabled(false);
        showLoadingDialog();
        // Sends the opposite state: 1 when direction is currently 0, and 0 otherwise. direction
        // itself is not changed here but in onDirectionResult.
        DirectionEvent.sendDirectionEvent(direction == 0 ? 0X01 : 0);
        view.setEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceTopic = getIntent().getStringExtra("intent_ac_key_device_topic");
        String deviceVersionExtra = intent.getStringExtra("intent_ac_key_device_version");
        // An empty or missing version becomes "", so the feature check never receives null.
        deviceVersion = TextUtils.isEmpty(deviceVersionExtra)? "":deviceVersionExtra;
        // Defaults to 0, so the switch shows off when the extra is absent.
        direction = intent.getIntExtra("intent_ac_key_h6104_direction", 0x00);
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        // Runs after the extras are read because it needs deviceVersion and direction.
        doDirectionController();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectionResult(DirectionResultEvent event) {
        LogInfra.Log.w(tag, "light.direction:" + event.getResult());
        // The result closes the loading dialog opened by onClickDirectionSwitch and becomes the
        // new direction.
        dismissLoadingDialog();
        direction = event.getResult();
        doDirectionController();
    }
}
