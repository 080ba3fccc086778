/*
 * Settings screen with a night-mode switch and a hint dialog. FrameV2.toSettingAc opens it through
 * start(), which adds the goods type and night mode to the base bundle. A switch tap posts
 * EventSetNightMode with the inverse state, and UiV2 turns that into a device command. The answer
 * comes back as ResultEventNightMode and redraws the switch. openWifiSetting starts pairing with
 * the goods type's default sizes.
 */
package com.lanronia.plugv1.adjust.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.plugv1.R;
import com.lanronia.plugv1.R2;
import com.lanronia.plugv1.add.AddInfo;
import com.lanronia.plugv1.add.PairAcV1;
import com.lanronia.plugv1.iot.EventSetNightMode;
import com.lanronia.plugv1.iot.ResultEventNightMode;
import com.lanronia.plugv1.pact.Support;
import com.lanronia.ui.ac.AbsWifiSettingAcV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAcV2 extends AbsWifiSettingAcV1 {


  private int goodsType;
  private boolean nightMode;
  /**
   * True only while this screen's own tap waits for an answer. Only that answer produces a toast;
   * unrequested updates, such as status replies, just redraw the switch.
   */
  private boolean waitingResult;


  @BindView(R2.id.iv_switch)
  ImageView ivSwitch;

  public static void start(Activity activity, int goodsType,String sku ,String device, String deviceName, int versionHard, String mac, boolean nightModeUi, String extInfo) {
    Bundle bundle = AbsWifiSettingAcV1.createArguments(sku,device, deviceName, versionHard, mac, extInfo);
    bundle.putInt("intent_ac_goods_type", goodsType);
    bundle.putBoolean("intent_ac_night_mode", nightModeUi);
    JumpUtil.jumpWithBundle(activity, SettingAcV2.class, bundle);
  }

  private void onPresetFailed() {
    toast(R.string.bbq_presettem_failed);
    waitingResult = false;
  }

  /**
   * The image follows the cached nightMode. That value changes only from the intent or a result
   * event, never on the tap itself.
   */
  private void refreshSwitch() {
    dismissLoadingDialog();
    int drawableResId = nightMode ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off;
    ivSwitch.setImageResource(drawableResId);
  }

  @Override
  protected void openWifiSetting() {
    // Reads indexes 0 and 1 of the size array.
    int[] defaultSizes = Support.getDefaultSizes(goodsType);
    PairAcV1.startPairAcV1FromActivity(
        this,
        false,
        AddInfo.createWithExtra(
            goodsType,
            sku,
            defaultSizes[0],
            defaultSizes[1],
            Support.getDeviceName(sku),
                "192.168.1.1",
            7200,
            deviceId));
  }

  @Override
  protected void onIntentParsed(Intent intent) {
    super.onIntentParsed(intent);
    // Missing extras default to goods type 0 and night mode off.
    goodsType = intent.getIntExtra("intent_ac_goods_type", 0);
    nightMode = intent.getBooleanExtra("intent_ac_night_mode", false);
    refreshSwitch();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.plugv1_ac_wifi_setting_5001;
  }

  @OnClick(R2.id.iv_direction_hint)
  public void onClickHint() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    DefScrollHintDialog.create(
            this,
            ResUtil.getString(R.string.plugv1_drak_mode_hint),
            ResUtil.getString(R.string.switch_btn_hint),
            ResUtil.getString(R.string.hint_done_got_it),true
            )
        .show();
  }

  @OnClick(R2.id.iv_switch)
  public void onClickNighMode() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // With no network, no request is posted and no loading dialog appears.
    if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
      toast(R.string.network_anomaly);
      return;
    }
    // If no answer arrives within 10 seconds, onPresetFailed shows the failure toast and stops
    // waiting.
    showLoadingDialogWithTimeout(10000L, () -> onPresetFailed());
    waitingResult = true;
    EventSetNightMode.post(!nightMode);
  }


  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onResultNightMode(ResultEventNightMode eventData) {
    // The flag is cleared before the toast, so only the first answer after a tap toasts.
    if (waitingResult) {
      waitingResult = false;
      if (eventData.getNightMode()) {
        toast(R.string.bbq_presettem_successful);
      } else {
        toast(R.string.bbq_presettem_failed);
      }
    }
    // The switch redraws on every result, including failures. UiV2 posts failures with its cached
    // value, so the switch returns to the device's state.
    nightMode = eventData.getEnabled();
    refreshSwitch();
  }

}
