/*
 * Runs access-point pairing for one SKU on top of AbsLightApActivity, which calls these overrides
 * for its layout, titles, socket port, device address, access-point prefix and requests. Two
 * fields carry the pairing state. handleIntent stores apInfo from the intent in connect-wifi mode,
 * and checkDeviceInfo stores deviceInfo parsed from the device's JSON. createApInfo, the
 * check-wifi request, the bind request and the naming-screen extras all read both fields, and
 * onSetupReset clears them. A site check started in onCreate comes back as an event that may open
 * a purchase popup.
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
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.add.name.WifiDeviceNameActivity;
import com.solritor.lightbelt.sku.Sku;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H6085PairActivity extends AbsLightApActivity {

  @BindView(R.id.guide_des)
  TextView guideDes;
  @BindView(R.id.guide_hint)
  TextView guideHint;
  /**
   * Set only when the intent asks for connect-wifi mode; in guide mode it stays null until then.
   */
  private AbsApInfo apInfo;
  /**
   * Filled by a successful checkDeviceInfo parse; both fields are nulled by onSetupReset.
   */
  private AbsDeviceInfo deviceInfo;

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    String des = ResUtil.getString(R.string.lightbelt_guide_des_6085);
    guideDes.setText(des);
    // The hint string is formatted with the number 5 as its single argument.
    String hint = ResUtil.getStringFormat(R.string.lightbelt_guide_hint_6085, String.valueOf(5));
    guideHint.setText(hint);
    // Its result arrives as the CheckSiteResultEvent handled in onCheckSiteResultEvent.
    SiteCheckManager.getInstance().checkSite(Sku.H6085.name());
  }

  @Override
  protected int getLayout() {
    return R.layout.lightbelt_activity_ap_pair_6085;
  }

  @Override
  protected int getTitleRes(UIType type) {
    // Only guide gets its own title; connect_wifi and every other type share the connect-wifi
    // title.
    if (UIType.guide.equals(type)) {
      return R.string.lightbelt_guide_title_6085;
    } else if (UIType.connect_wifi.equals(type)) {
      return R.string.lightbelt_connect_wifi_title_6085;
    } else {
      return R.string.lightbelt_connect_wifi_title_6085;
    }
  }

  /**
   * Delivered on the main thread, so the popup can be shown directly; events for other SKUs are
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckSiteResultEvent(CheckSiteResultEvent event) {
    if (!event.containsSku(Sku.H6085.name())) {
      return;
    }
    BuyCarPopupWindow.newInstance(this, Sku.H6085.name(), event.listings).show();
  }

  /**
   * Posts the popup's hide event when the screen is destroyed, pairing with the show in
   * onCheckSiteResultEvent.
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

  @Override
  protected AbsApInfo createApInfo(int timeStamp) {
    // Reuses the stored apInfo rather than building one, so the timestamp set here is the one
    // createCheckWifiRequest later sends.
    apInfo.setTimeStamp(timeStamp);
    return apInfo;
  }

  @Override
  protected void onSetupFinished() {
    Bundle bundle = new Bundle();
    bundle.putString("intent_ac_key_sku", getSku());
    bundle.putString("intent_ac_key_device_uuid", deviceInfo.getDevice());
    // The device name is built from the MAC by buildApSsid, the same value createBindRequest
    // sends, so the naming screen opens with the bound name.
    bundle.putString("intent_ac_key_device_name", buildApSsid(deviceInfo.getMac()));
    bundle.putString("intent_ac_key_wifi_name", apInfo.getSsid());
    JumpUtil.jumpWithBundle(this, WifiDeviceNameActivity.class, true, bundle);
  }

  @Override
  protected void onSetupReset() {
    // After this, createCheckWifiRequest returns null until both fields are filled again.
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
    // Returns null rather than a request when either piece of state is missing, such as after
    // onSetupReset.
    if (null == deviceInfo || null == apInfo) {
      return null;
    }
    return new CheckDeviceWifiRequest(transactions.createTransaction(), deviceInfo.getDevice(), getSku(), apInfo.getTimeStamp());
  }

  @Override
  protected boolean checkDeviceInfo(String jsonStr) {
    LogInfra.Log.i(TAG, "jsonStr = " + jsonStr);
    // A null parse result returns false and leaves any earlier deviceInfo in place.
    AbsDeviceInfo deviceInfo = JsonUtil.fromJson(jsonStr, AbsDeviceInfo.class);
    if (null == deviceInfo) {
      return false;
    }
    this.deviceInfo = deviceInfo;
    return true;
  }

  @Override
  protected void handleIntent(Intent intent) {
    // A missing flag defaults to false, which shows the guide; true shows connect_wifi and also
    // loads apInfo from the intent.
    boolean isConnectWifi = intent.getBooleanExtra("intent_ac_key_ap_pair_connect_wifi_type", false);
    showUiType(isConnectWifi ? UIType.connect_wifi : UIType.guide);
    if (isConnectWifi) {
      apInfo = (AbsApInfo) intent.getSerializableExtra("intent_ac_key_ap_info");
    }
  }

  @Override
  protected String getApPrefix() {
    return "Lanronia_bulb";
  }

  @Override
  protected String getSku() {
    return Sku.H6085.name();
  }

  @Override
  protected DeviceBindRequest createBindRequest() {
    // Mixes both stored fields: identity and firmware versions from deviceInfo, and the SSID from
    // apInfo as the last Wi-Fi used.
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
