/*
 * Base settings screen for a bulb with Wi-Fi. It shows a Wi-Fi MAC row, a link to Wi-Fi settings,
 * a smart home guide list and a delete button. onReadIntent reads the goods type, MAC and
 * Bluetooth address and name. onCreate registers a layout listener on the content, shows the MAC
 * and loads cached guides. Later events reload the guides without the cache or replace the MAC.
 * The layout listener moves the delete button between the scroll content and a fixed spot outside
 * it, and onReleased removes the listener.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.device.EventSmartHomeResult;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.device.SmartHomeGuideM;
import com.lanronia.base2home.event.MacEvent;
import com.lanronia.base2home.event.WifiInputLimitEvent;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ui.component.GuideView;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleWifiBulbSettingAc extends AbsBulbSettingAc {
  /**
   * One delete button sits inside the scrolling content and the other outside it; only one of the
   * two is active at a time.
   */
  @BindView(R.id.btn_delete_1) TextView btnDeleteTv;
  @BindView(R.id.btn_delete_2) TextView btnDeleteOutterTv;
  @BindView(R.id.scroll_container) NestedScrollView scrollContainer;
  private View.OnLayoutChangeListener layoutChangeListener;
  @BindView(R.id.sub_content_container) View subContentContainer;
  @BindView(R.id.macSettingContainer) View macSettingContainer;
  @BindView(R.id.lineMacAddress) View lineMacAddress;
  @BindView(R.id.tv_mac_showing) TextView macShowingTv;
  @BindView(R.id.guide_view) GuideView guideView;

  /**
   * Starts at 0, so the first nonzero content height always gets evaluated.
   */
  private int lastContainerHeight;
  protected String wifiMac;
  protected String bleAddress;
  protected String bleName;
  protected int goodsType;

  protected abstract void jumpToWifiSetting();

  private final static String EXTRA_WIFI_LIMIT_SSID = "intent_ac_key_wifi_input_limit_ssid";
  private final static String EXTRA_WIFI_LIMIT_PASSWORD = "intent_ac_key_wifi_input_limit_password";
  private final static String EXTRA_WIFI_MAC = "intent_ac_device_wifi_mac";
  private final static String EXTRA_BLE_ADDRESS = "intent_ac_key_ble_address";
  private final static String EXTRA_BLE_NAME = "intent_ac_key_ble_name";
  private final static String EXTRA_GOODS_TYPE = "intent_ac_key_goodsType";

  private void updateDeleteButton(int curHeight){
    if (isInvalidState()) {
      return;
    }
    if (lastContainerHeight == curHeight) {
      //层高没有变化，直接return
      return;
    }
    int scrollContainerHeight = scrollContainer.getHeight();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag,
          "dynamicBtnDelete() scrollContainerHeight = " + scrollContainerHeight + " ; curHeight = "
              + curHeight);
    }
    // While the scroll container is 100 px tall or less, nothing changes and lastContainerHeight
    // is left as it was, so the next layout pass tries again.
    if (scrollContainerHeight > 100) {
      //内容未占满滑动层可见高度时，显示外部删除按钮
      boolean showOutBtnDelete = scrollContainerHeight > curHeight;
      // INVISIBLE keeps the inner button's space in the content, and disabling it blocks taps
      // while it is hidden.
      btnDeleteTv.setVisibility(showOutBtnDelete ? View.INVISIBLE : View.VISIBLE);
      btnDeleteTv.setEnabled(!showOutBtnDelete);
      btnDeleteOutterTv.setVisibility(showOutBtnDelete ? View.VISIBLE : View.GONE);
      lastContainerHeight = curHeight;
    }
  }

  private void onContentLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    if (isInvalidState()) {
      return;
    }
    // The new content height is bottom minus top; the abs guards against a negative value.
    updateDeleteButton(Math.abs(bottom - top));
  }

  protected static Bundle buildBundle(int goodsType, String sku, String deviceName,
      String deviceVersionHard, int deviceNameLimit, boolean hasBulb, int bulbStringMaxNum,
      int oneStringNum, int selectedBulbNum, String bluThirdVersionCode, int wifiInputLimitSsid,
      int wifiInputLimitPassword, String bleAddress, String bleName, String bleSoftVersion) {
    // Starts from the base class arguments and adds the extras read back in onReadIntent.
    Bundle argument =
        createArguments(sku, deviceName, deviceVersionHard, deviceNameLimit, hasBulb,
            bulbStringMaxNum, oneStringNum, selectedBulbNum, bleSoftVersion);
    argument.putInt(EXTRA_GOODS_TYPE, goodsType);
    // The value passed as bluThirdVersionCode is stored under the MAC key, and onReadIntent reads
    // it into wifiMac.
    argument.putString(EXTRA_WIFI_MAC, bluThirdVersionCode);
    argument.putString(EXTRA_BLE_ADDRESS, bleAddress);
    argument.putString(EXTRA_BLE_NAME, bleName);
    /**
     * wifi需要知道限制
     */
    argument.putInt(EXTRA_WIFI_LIMIT_SSID, wifiInputLimitSsid);
    argument.putInt(EXTRA_WIFI_LIMIT_PASSWORD, wifiInputLimitPassword);
    return argument;
  }

  private void loadSmartHomeGuide(boolean useCache) {
    if (isInvalidState()) {
      return;
    }
    // useCache is true on create and false after a smart home result event.
    List<Guide> guideList = SmartHomeGuideM.instance.getCachedGuides(useCache, sku);
    guideView.setGuides(sku, guideList);
  }

  private void updateMacAddress() {
    if (isInvalidState()) {
      return;
    }
    // An empty or null MAC hides both the row and its divider line.
    if (TextUtils.isEmpty(wifiMac)) {
      macSettingContainer.setVisibility(View.GONE);
      lineMacAddress.setVisibility(View.GONE);
    } else {
      macSettingContainer.setVisibility(View.VISIBLE);
      lineMacAddress.setVisibility(View.VISIBLE);
      macShowingTv.setText(wifiMac);
    }
  }


  @Override
  protected void onReleased() {
    super.onReleased();
    // The null check covers a release that happens before the views were bound.
    if (null != subContentContainer) {
      subContentContainer.removeOnLayoutChangeListener(layoutChangeListener);
    }
  }

  @Override
  protected void onReadIntent(Intent intent) {
    super.onReadIntent(intent);
    // goodsType falls back to 0 when the extra is absent.
    goodsType = intent.getIntExtra(EXTRA_GOODS_TYPE, 0);
    wifiMac = intent.getStringExtra(EXTRA_WIFI_MAC);
    bleAddress = intent.getStringExtra(EXTRA_BLE_ADDRESS);
    bleName = intent.getStringExtra(EXTRA_BLE_NAME);
    intent.getIntExtra(EXTRA_WIFI_LIMIT_PASSWORD, 31);
    intent.getIntExtra(EXTRA_WIFI_LIMIT_SSID, 31);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.compoent_ac_bulb_setting_v2;
  }

  @OnClick(R.id.btn_2_wifi_setting_ac)
  public void onClick2WifiSettingAc() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    jumpToWifiSetting();
  }

  @OnClick({ R.id.btn_delete_1, R.id.btn_delete_2 })
  public void onClickBtnDelete() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    showUnbindDialog();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layoutChangeListener =
        (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onContentLayoutChange(
            v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    // The listener is added here and removed in onReleased.
    subContentContainer.addOnLayoutChangeListener(layoutChangeListener);
    updateMacAddress();
    loadSmartHomeGuide(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventSmartHomeResult(EventSmartHomeResult result) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onEventSmartHomeResult()");
    }
    loadSmartHomeGuide(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMacEvent(MacEvent macEvent) {
    String sku = macEvent.getMac();
    String device = macEvent.getSku();
    // The event is ignored unless both values are non-empty and equal this screen's sku and device
    // fields.
    if (
        TextUtils.isEmpty(sku)
            || TextUtils.isEmpty(device)
            || !sku.equals(this.sku)
            || !device.equals(this.device)
    ) {
      return;
    }
    String macTemp = macEvent.getDeviceName();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onMacEvent() sku = " + sku + " ; device = " + device + " ; mac = " + macTemp);
    }
    // An empty value from the event leaves the current MAC as it is.
    if (TextUtils.isEmpty(macTemp)) {
      return;
    }
    this.wifiMac = macTemp;
    updateMacAddress();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWifiInputLimitEvent(WifiInputLimitEvent wifiEvent){
    int wifiInputLimitSsidTemp = wifiEvent.getMinLength();
    int wifiInputLimitPasswordTemp = wifiEvent.getMaxLength();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onWifiInputLimitEvent() wifiInputLimitSsid = " + wifiInputLimitSsidTemp + " ; wifiInputLimitPassword = " + wifiInputLimitPasswordTemp);
    }
  }
}
