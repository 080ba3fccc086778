/*
 * Pre-calibration screen that reads device identifiers and Wi-Fi settings from its launch Intent,
 * shows old or new instructions by hardware version, and passes the same data on. start packs the
 * extras that onCreate unpacks under identical keys. onClickDone repacks them, adding the Wi-Fi
 * input limits and ip, for CalibrationWifiActivity. onClickSkip hands the device fields to
 * AdjustAc through finishOtherAndStartNewAc with the configured main activity class. A
 * wifiSettingType of 100 shows the skip button and makes back call finishOther with the main
 * activity class instead of plain finish.
 */
package com.lanronia.h6104.add.calibration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.h6104.R;
import com.lanronia.h6104.R2;
import com.lanronia.h6104.adjust.AdjustAc;
import com.lanronia.h6104.sku.Sku;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

public class CalibrationPreAc extends AbsNetActivity {
  @BindView(R2.id.ll_version_old)
  View llVersionOld;
  @BindView(R2.id.ll_version_new)
  View llVersionNew;
  @BindView(R2.id.skip)
  TextView skip;
  private SupManager supManager;

  private String sku;
  private String deviceName;
  private String deviceUuid;
  private String ip;
  private String bluetoothAddress;
  private String bleName;
  private String deviceTopic;
  private String deviceVersion;
  private String versionHard;
  /**
   * Both limits default to 31 when the Intent lacks the extras; start never puts them or ip, so
   * launching through start leaves 31, 31 and a null ip.
   */
  private int wifiInputLimitSsid = 31;
  private int wifiInputLimitPassword = 31;
  /**
   * Stays -1 unless the launcher supplies a value; only 100 is ever tested.
   */
  private int wifiSettingType = -1;

  private boolean isSettingType100() {
    return wifiSettingType == 100;
  }

  /**
   * deviceBluetoothAddress goes under the bluetooth-address key, which onCreate reads into
   * bluetoothAddress.
   */
  public static void start(Activity activity, String sku, String deviceUuid
      , String deviceName, String bleName, String deviceBluetoothAddress, String deviceTopic, int wifiSettingType, String deviceVersion, String versionHard) {
    Bundle bundle = new Bundle();
    bundle.putString("intent_ac_key_sku", sku);
    bundle.putString("intent_ac_key_device_uuid", deviceUuid);
    bundle.putString("intent_ac_key_device_name", deviceName);
    bundle.putString("intent_ac_key_ble_name", bleName);
    bundle.putString("intent_ac_key_device_bluetooth_address", deviceBluetoothAddress);
    bundle.putString("intent_ac_key_device_topic", deviceTopic);
    bundle.putInt("intent_ac_key_h6104_wifi_setting_type", wifiSettingType);
    bundle.putString("intent_ac_key_device_version", deviceVersion);
    bundle.putString("intent_ac_key_version_hard", versionHard);
    JumpUtil.jumpWithBundle(activity, CalibrationPreAc.class, bundle);
  }

  private void backOrFinish() {
    if (isSettingType100()) {
      finishToMain();
    } else {
      finish();
    }
  }

  /**
   * Posts the default-tab event before handing the main activity class to finishOther.
   */
  private void finishToMain() {
    EventTabDefault.sendEventTabDefault();
    Class mainAcClas = Base2homeConfig.getConfig().getMainAcClass();
    BaseApplication.getBaseApplication().finishOther(mainAcClas);
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.h6104_activity_calibration_prepare;
  }

  @OnClick(R2.id.back)
  public void onClickBack(View view) {
    // Disabled first so further taps are ignored while the screen closes.
    view.setEnabled(false);
    backOrFinish();
  }

  private void updateVersionView(String versionHard) {
    // Exactly one of the two instruction blocks is visible, chosen from the sku and hardware
    // version.
    boolean supportNewFeature = Sku.isSupportNewFeature(sku, versionHard);
    llVersionOld.setVisibility(supportNewFeature ? View.GONE : View.VISIBLE);
    llVersionNew.setVisibility(supportNewFeature ? View.VISIBLE : View.GONE);
    skip.setVisibility(isSettingType100() ? View.VISIBLE : View.GONE);
  }

  @OnClick(R2.id.done)
  public void onClickDone(View view) {
    // Every value read in onCreate is forwarded, so the next screen gets the same device context
    // plus the current limits and ip.
    Bundle bundle = new Bundle();
    bundle.putString("intent_ac_key_sku", sku);
    bundle.putString("intent_ac_key_device_uuid", deviceUuid);
    bundle.putString("intent_ac_key_device_name", deviceName);
    bundle.putString("intent_ac_key_version_hard", versionHard);
    bundle.putString("intent_ac_key_ble_name", bleName);
    bundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
    bundle.putInt("intent_ac_key_h6104_wifi_setting_type", wifiSettingType);
    bundle.putString("intent_ac_key_device_topic", deviceTopic);
    bundle.putString("intent_ac_key_device_version", deviceVersion);
    bundle.putInt("intent_ac_key_wifi_input_limit_ssid", wifiInputLimitSsid);
    bundle.putInt("intent_ac_key_wifi_input_limit_password", wifiInputLimitPassword);
    bundle.putString("intent_ac_key_ip", ip);
    JumpUtil.jumpWithBundle(this, CalibrationWifiActivity.class, true, bundle);
  }

  @OnClick(R2.id.skip)
  public void onClickSkip(View view) {
    // Posts the default-tab event first, as finishToMain does.
    EventTabDefault.sendEventTabDefault();
    Bundle adBundle = new Bundle();
    adBundle.putString("intent_ac_key_sku", sku);
    adBundle.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
    adBundle.putString("intent_ac_key_device_uuid", deviceUuid);
    adBundle.putString("intent_ac_key_device_name", deviceName);
    adBundle.putString("intent_ac_key_ble_name", bleName);
    adBundle.putString("intent_ac_key_device_topic", deviceTopic);
    Class homeAcClas = Base2homeConfig.getConfig().getMainAcClass();
    BaseApplication.getBaseApplication().finishOtherAndStartNewAc(homeAcClas, AdjustAc.class, adBundle);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    sku = intent.getStringExtra("intent_ac_key_sku");
    deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
    deviceName = intent.getStringExtra("intent_ac_key_device_name");
    bleName = intent.getStringExtra("intent_ac_key_ble_name");
    bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
    deviceTopic = intent.getStringExtra("intent_ac_key_device_topic");
    // Passing the field as default keeps -1 when the extra is absent.
    wifiSettingType = intent.getIntExtra("intent_ac_key_h6104_wifi_setting_type", wifiSettingType);
    deviceVersion = intent.getStringExtra("intent_ac_key_device_version");
    versionHard = intent.getStringExtra("intent_ac_key_version_hard");
    LogInfra.Log.w(TAG, "versionHard:" + versionHard);
    ip = intent.getStringExtra("intent_ac_key_ip");
    // Absent limit extras fall back to the initial 31.
    wifiInputLimitSsid = intent.getIntExtra("intent_ac_key_wifi_input_limit_ssid", wifiInputLimitSsid);
    wifiInputLimitPassword = intent.getIntExtra("intent_ac_key_wifi_input_limit_password", wifiInputLimitPassword);
    // Built for this one sku and shown immediately; released in onDestroy.
    supManager = new SupManager(CalibrationPreAc.this, UiConfig.createDefault(), new String[]{sku});
    supManager.show();
    updateVersionView(versionHard);
    // scale the top flag from the 750px design width to the screen width
    int width = AppUtil.getScreenWidth();
    // Integer math, e.g. a 1080 px screen gives 1080 * 61 / 750 = 87 px.
    int height = width * 61 / 750;
    adjustViewHeight(R.id.top_flag, height);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Guards against onDestroy running before supManager was assigned.
    if (supManager != null) {
      supManager.onDestroy();
    }
  }
}
