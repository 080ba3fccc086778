/*
 * Settings page for the TV light, adding four things to the base Wi-Fi/BLE settings screen: a
 * direction hint, a light-direction swap, a calibration entry and its own Wi-Fi setting path. The
 * starter stores goods type, topic and BLE name as extras that onCreate reads back. Together with
 * inherited device fields, these fill the AddInfoV1 handed to the calibration and camera-check
 * pages. A swap request is tracked by a pending flag that either its result event or a 10-second
 * loading timeout clears.
 */
package com.lanronia.pact_tvlightv4.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.pact_tvlightv4.add.AddInfoV1;
import com.lanronia.pact_tvlightv4.add.CalibrationPreAc;
import com.lanronia.pact_tvlightv4.add.CheckCameraAc;
import com.lanronia.pact_tvlightv4.ble.SwapLightEvent;
import com.lanronia.pact_tvlightv4.ble.SwapLightResult;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.lanronia.ui.ac.AbsWifiBleSettingAcV1;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsWifiBleSettingAcV1 {

    /**
     * Nothing is launched if the base builder returns null. The extras added here use the same
     * keys that onCreate reads.
     */
    public static void startSettingAc(Context context, int goodsType, String sku, String deviceId, String modelName, int modelLocType,
                                      String mac, String bleAddress, String bleName, String topic, String hardVersion) {
        int[] range = Support.getSegmentRange(goodsType);
        Bundle arguments = AbsWifiBleSettingAcV1.buildArguments(sku, deviceId, modelName, modelLocType, mac, bleAddress, range[0], range[1], hardVersion);
        if (arguments == null) {
            return;
        }
        arguments.putInt("intent_ac_adjust_goodsType", goodsType);
        arguments.putString("intent_ac_key_device_topic", topic);
        arguments.putString("intent_ac_adjust_bleName", bleName);
        JumpUtil.jump(context, SettingAc.class, arguments);
    }

    /**
     * True only between a swap request and its result or timeout, so a result arriving with no
     * pending request shows no toast.
     */
    private boolean swapPending = false;
    private int goodsType;
    private String bleName;
    private String topic;

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv4_ac_settings;
    }

    /**
     * Shows a one-button hint dialog; rapid repeated taps are ignored.
     */
    @OnClick(R2.id.iv_direction_hint)
    public void onClickDirectionHint() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        HintDialog1.create(this, ResUtil.getString(R.string.tvlv3_light_pos_dialog_hint),
                ResUtil.getString(R.string.hint_done_got_it)).show();
    }

    /**
     * The loading dialog calls showSwapLightFail after 10 000 ms if no result closes it first. The
     * flag is set before the event is posted, so a result delivered afterwards is matched.
     */
    @OnClick(R2.id.direction_controller)
    public void onClickDirection() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        LoadingDialog.createWithDelayAndListener(this, 10_000L, this::showSwapLightFail)
                .setEventKey("AbsWifiBleSettingAcV1")
                .show();
        swapPending = true;
        SwapLightEvent.post();
    }

    /**
     * Builds the device info from the inherited fields and these extras, then opens calibration
     * with mode 102.
     */
    @OnClick( R2.id.calibration_controller)
    public void jump2Calibration() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        AddInfoV1 addInfoV1=new AddInfoV1();
        addInfoV1.sku=sku;
        addInfoV1.device=deviceId;
        addInfoV1.deviceName=deviceName;
        addInfoV1.bleAddress=bleAddress;
        addInfoV1.bleName=bleName;
        addInfoV1.goodsType=goodsType;
        addInfoV1.topic=topic;
        addInfoV1.versionHard=hardVersion;
        CalibrationPreAc.start(this,addInfoV1, 102);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        topic = intent.getStringExtra("intent_ac_key_device_topic");
    }

    /**
     * Runs on the main thread in posting order. The loading dialog is dismissed on any result. A
     * toast appears only when a swap is pending and the second flag is set, with the first flag
     * choosing success or failure text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSwapLightResult(SwapLightResult event) {
        dismissLoadingDialog();
        if (swapPending) {
            swapPending = false;
            if (event.getSecondFlag()) {
                showToast(event.getFirstFlag() ? R.string.tvlv3_swap_light_suc : R.string.tvlv3_swap_light_fail);
            }
        }
    }

    /**
     * Timeout path: clearing the flag means a late result only dismisses the dialog and shows
     * nothing.
     */
    private void showSwapLightFail() {
        swapPending = false;
        showToast(R.string.tvlv3_swap_light_fail);
    }

    /**
     * Wi-Fi setting goes through the camera-check page with mode 101, using the same device info
     * as calibration.
     */
    @Override
    protected void goToWifiSetting() {
        AddInfoV1 addInfoV1=new AddInfoV1();
        addInfoV1.sku=sku;
        addInfoV1.device=deviceId;
        addInfoV1.deviceName=deviceName;
        addInfoV1.bleAddress=bleAddress;
        addInfoV1.bleName=bleName;
        addInfoV1.goodsType=goodsType;
        addInfoV1.topic=topic;
        addInfoV1.versionHard=hardVersion;

        CheckCameraAc.start(this,addInfoV1,101);
    }
}
