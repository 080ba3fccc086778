/*
 * Shows the step before calibration. It reads AddInfo and wifiSettingType from the intent and,
 * when AddInfo has no topic, asks the server for one. The EventBus handler stores the returned
 * topic in addInfo, so a later adjust bundle carries it. The user can continue to camera settings,
 * skip straight to the adjust screen (the skip button is visible only for type 100), or go back.
 * Back leads to the main screen for type 100 and finishes otherwise.
 */
package com.lanronia.pact_tvlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.pact_tvlightv2.ConsV1;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.R2;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationPreAc extends AbsNetActivity {
  private AddInfo addInfo;
  /**
   * The -1 is always replaced in onCreate, where a missing extra becomes 100.
   */
  private int wifiSettingType = -1;
  private SupManager loadingManager;

  @BindView(R2.id.skip)
  TextView skip;

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.tvlv2_ac_calibration_prepare;
  }

  public static void start(Context context, @NonNull AddInfo addInfo, int wifiSettingType) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("intent_ac_key_addInfo", addInfo);
    bundle.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);

    JumpUtil.jump(context, CalibrationPreAc.class, bundle);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    // A missing extra is read as 100 here, which shows the skip button and routes back to the main
    // screen.
    wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", 100);
    loadingManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
    loadingManager.show();
    skip.setVisibility(100 == wifiSettingType ? View.VISIBLE : View.GONE);
    fetchDeviceTopic();
  }

  @OnClick(R2.id.back)
  public void onBack() {
    // Rapid repeat clicks are ignored.
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    handleBackAction();
  }

  private void fetchDeviceTopic() {
    // The request is sent only when a topic is missing; its transaction lets onDeviceTopicResponse
    // ignore replies to other requests.
    if (addInfo != null && TextUtils.isEmpty(addInfo.topic)) {
      DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), addInfo.sku, addInfo.device);
      Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }
  }

  private boolean isWifiSettingType100() {
    return 100 == wifiSettingType;
  }

  @OnClick(R2.id.skip)
  public void onClickSkip() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    openAdjust();
  }

  @OnClick(R2.id.done)
  public void onClickDone() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    openCameraSettings();
  }

  @Override
  public void onBackPressed() {
    handleBackAction();
  }

  private void openAdjust() {
    // When the app is in the background, nothing happens and the screen stays.
    if (BaseApplication.getBaseApplication().isInBackground()) {
      return;
    }
    BleController.getInstance().closeBt();
    EventTabDefault.sendEventTabDefault();
    Class<?> targetActivity = Base2homeConfig.getConfig().getMainAcClass();
    Bundle bundle = ConsV1.createAdjustBundle(addInfo.sku,
        addInfo.device,
        "",
        addInfo.goodsType,
        addInfo.deviceName,
        addInfo.bleName,
        addInfo.bleAddress,
        addInfo.wifiMac,
        addInfo.topic,
        addInfo.versionHard, addInfo.versionSoft);
    BaseApplication.getBaseApplication().finishOtherAndStartNewAc(targetActivity, AdjustAcV1.class, bundle);
  }

  private void exitToMainScreen() {
    BleController.getInstance().closeBt();
    EventTabDefault.sendEventTabDefault();
    Class<?> targetActivity = Base2homeConfig.getConfig().getMainAcClass();
    BaseApplication.getBaseApplication().finishOther(targetActivity);
  }

  private void openCameraSettings() {
    // Opens camera settings with request code 1001 and closes this screen.
    CameraSettingsAc.startSettings(this, addInfo, wifiSettingType, REQUEST_CODE_CONFIGURATION);
    finish();
  }

  private static final int REQUEST_CODE_CONFIGURATION = 1001;

  private void handleBackAction() {
    if (isWifiSettingType100()) {
      exitToMainScreen();
    } else {
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeviceTopicResponse(DeviceTopicResponse response) {
    // Responses that arrive after the screen is finishing or destroyed are dropped.
    if (isFinishedOrDestroyed() || isFinishing()) {
      return;
    }
    // Only responses to the transaction created in fetchDeviceTopic are applied.
    if (!transactions.isMyTransaction(response)) {
      return;
    }
    String topic = response.getTopic();
    LogInfra.Log.i(tag, "onDeviceTopicResponse() topic = " + topic);
    // The topic is stored on the shared addInfo, so openAdjust and CameraSettingsAc receive it.
    addInfo.topic = topic;
  }

  @Override
  protected void onDestroy() {
    if (loadingManager != null) {
      loadingManager.onDestroy();
    }
    super.onDestroy();
  }

}
