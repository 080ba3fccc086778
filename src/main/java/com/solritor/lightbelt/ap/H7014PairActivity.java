/*
 * Runs access-point pairing for one more SKU through the same AbsLightApActivity overrides. Like
 * the other pair screen, it stores apInfo from the intent and deviceInfo from the device's JSON,
 * and builds its requests and naming-screen extras from both. onSetupReset clears both fields.
 * This screen differs in its guide text, its layout and titles, its access-point prefix and its
 * SKU, and its checkDeviceInfo does not log the JSON.
 */
package com.solritor.lightbelt.ap;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.ap.AbsApInfo;
import com.lanronia.base2home.ap.AbsDeviceInfo;
import com.lanronia.base2home.custom.BuyCarPopupWindow;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.shopping.CheckSiteResultEvent;
import com.lanronia.base2home.shopping.SiteCheckManager;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.name.WifiDeviceNameActivity;
import com.solritor.lightbelt.sku.Sku;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7014PairActivity extends AbsLightApActivity {
  @BindView(R.id.guide_des)
  TextView guideDes;
  @BindView(R.id.guide_hint)
  TextView guideHint;
  /**
   * Loaded only in connect-wifi mode by handleIntent; createApInfo stamps it and returns the same
   * object.
   */
  private AbsApInfo apInfo;
  /**
   * Set by checkDeviceInfo when the JSON parses.
   */
  private AbsDeviceInfo deviceInfo;

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Here the number 5 goes into the description, and the hint is set to the fixed text "5s".
    String des = ResUtil.getStringFormat(R.string.lightbelt_guide_des_7014, String.valueOf(5));
    guideDes.setText(des);
    guideHint.setText("5s");
    // Its answer comes back through onCheckSiteResultEvent.
    SiteCheckManager.getInstance().checkSite(Sku.H7014.name());
  }

  @Override
  protected int getLayout() {
    return R.layout.lightbelt_activity_ap_pair_7014;
  }

  @Override
  protected int getTitleRes(UIType type) {
    // Any type other than guide falls back to the connect-wifi title.
    if (UIType.guide.equals(type)) {
      return R.string.lightbelt_guide_title_7014;
    } else if (UIType.connect_wifi.equals(type)) {
      return R.string.lightbelt_connect_wifi_title_7014;
    } else {
      return R.string.lightbelt_connect_wifi_title_7014;
    }
  }

  /**
   * Filters out site-check results for other SKUs before showing the purchase popup.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckSiteResultEvent(CheckSiteResultEvent event) {
    if (!event.containsSku(Sku.H7014.name())) {
      return;
    }
    BuyCarPopupWindow.newInstance(this, Sku.H7014.name(), event.listings).show();
  }

  /**
   * Hides the popup through its posted event once the screen is destroyed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    BuyCarPopupWindow.postHideEvent();
  }

  @Override
  protected int getSocketPort() {
    return 7200;
  }

  /**
   * The timestamp set here is later sent by createCheckWifiRequest, because the same object is
   * kept in apInfo.
   */
  @Override
  protected AbsApInfo createApInfo(int timeStamp) {
    apInfo.setTimeStamp(timeStamp);
    return apInfo;
  }

  /**
   * Passes the SKU, device id, MAC-based name and Wi-Fi SSID to the naming screen.
   */
  @Override
  protected void onSetupFinished() {
    Bundle bundle = new Bundle();
    bundle.putString("intent_ac_key_sku", getSku());
    bundle.putString("intent_ac_key_device_uuid", deviceInfo.getDevice());
    bundle.putString("intent_ac_key_device_name", buildApSsid(deviceInfo.getMac()));
    bundle.putString("intent_ac_key_wifi_name", apInfo.getSsid());
    JumpUtil.jumpWithBundle(this, WifiDeviceNameActivity.class, true, bundle);
  }

  /**
   * Clears both fields so the next attempt must load them again.
   */
  @Override
  protected void onSetupReset() {
    apInfo = null;
    deviceInfo = null;
  }

  @Override
  protected void onWifiSetupSuccess() {
    WifiChangeEvent.sendWifiChangeEvent(apInfo.getSsid());
  }

  /**
   * The light's address on its own access point; the setting ap.device.ip (as ApInfo's) lets a
   * run point it at this machine.
   */
  @Override
  protected String getNetAddress() {
    return System.getProperty("ap.device.ip", "192.168.1.1");
  }

  @Override
  protected CheckDeviceWifiRequest createCheckWifiRequest() {
    // With either field null, no request is built and null is returned.
    if (null == deviceInfo || null == apInfo) {
      return null;
    }
    return new CheckDeviceWifiRequest(transactions.createTransaction(), deviceInfo.getDevice(), getSku(), apInfo.getTimeStamp());
  }

  @Override
  protected boolean checkDeviceInfo(String jsonStr) {
    // On a null parse result, returns false and keeps the previous deviceInfo.
    AbsDeviceInfo deviceInfo = JsonUtil.fromJson(jsonStr, AbsDeviceInfo.class);
    if (null == deviceInfo) {
      return false;
    }
    this.deviceInfo = deviceInfo;
    return true;
  }

  @Override
  protected void handleIntent(Intent intent) {
    // A false or missing flag selects the guide; only true loads apInfo from the intent.
    boolean isConnectWifi = intent.getBooleanExtra("intent_ac_key_ap_pair_connect_wifi_type", false);
    showUiType(isConnectWifi ? UIType.connect_wifi : UIType.guide);
    if (isConnectWifi) {
      apInfo = (AbsApInfo) intent.getSerializableExtra("intent_ac_key_ap_info");
    }
  }

  @Override
  protected String getApPrefix() {
    return "Lanronia_plug";
  }

  @Override
  protected String getSku() {
    return Sku.H7014.name();
  }

  @Override
  protected DeviceBindRequest createBindRequest() {
    // The device name from buildApSsid matches the one passed to the naming screen in
    // onSetupFinished.
    String uuid = deviceInfo.getDevice();
    String sku = getSku();
    String hard = deviceInfo.getVersionHard();
    String soft = deviceInfo.getVersionSoft();
    String deviceName = buildApSsid(deviceInfo.getMac());

    String lastTimeWifi = apInfo.getSsid();
    AbsDeviceExtInfo ext = new AbsDeviceExtInfo(deviceInfo.getMac(), deviceName, lastTimeWifi);
    return new DeviceBindRequest(transactions.createTransaction(), uuid, sku, hard, soft, ext);
  }
}
