/*
 * Base screen that asks the user to join a device's Wi-Fi hotspot and hands control to a subclass
 * once the phone is on it. onCreate reads the intent, fills the guide text from the subclass's
 * hotspot name prefix, and shows a SupManager for one permission. On resume, and on each network
 * change event while the app is in the foreground, it checks whether the current SSID starts with
 * that prefix. If so, it posts a delayed message whose handling calls onWifiConnected. All of this
 * runs through one main-looper Handler whose pending messages are cleared on each reschedule and
 * on destroy.
 */
package com.lanronia.ap.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.ap.R;
import com.lanronia.ap.R2;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.WifiUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsPrepareAc extends AbsEventActivity {

  @BindView(R2.id.connect_wifi_des)
  TextView connectWifiDes;
  @BindView(R2.id.connect_wifi_hint)
  TextView connectWifiHint;
  private SupManager supManager;
  /**
   * Bound to the main looper, so onWifiConnected runs on the UI thread; messages that arrive after
   * finish or destroy are dropped.
   */
  private Handler uiHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (isFinishedOrDestroyed()) {
        return;
      }
      onWifiCheckMessage(msg.what);
    }
  };

  /**
   * Clearing before posting merges a burst of calls into one callback 1000 ms after the last one;
   * when the SSID does not match, nothing is cleared or posted.
   */
  private final synchronized void scheduleWifiCheck() {
    if (isConnectedToDevice()) {
      uiHandler.removeCallbacksAndMessages(null);
      uiHandler.sendEmptyMessageDelayed(101, 1000L);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    scheduleWifiCheck();
  }

  private void onWifiCheckMessage(int what) {
    if (what == 101) {
      uiHandler.removeCallbacksAndMessages(null);
      onWifiConnected();
    }
  }

  private boolean isConnectedToDevice() {
    String ssid = WifiUtil.getCurrentSsid();
    if (LogInfra.openLog()) LogInfra.Log.i(tag, "curConnectWifiName = " + ssid);
    // A null SSID counts as not connected.
    return (ssid != null && ssid.startsWith(getApSsidPrefix()));
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.ap_activity_prepare;
  }

  @OnClick(R2.id.back)
  public void onClickBack(View view) {
    // Disabling the view stops a second tap from calling goBack again.
    view.setEnabled(false);
    goBack();
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  @OnClick(R2.id.connect_wifi_done)
  public void onClick2SystemWifi(View view) {
    if (isTooQuick(view.getId())) return;
    WifiUtil.openWifiSettings();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before getApSsidPrefix is first called below.
    parseIntent(getIntent());

    // With a prefix of Dev this yields Dev_xxxx, which is shown as the sample network name.
    final String ssidDemo = getApSsidPrefix() + "_xxxx";
    String des = ResUtil.getStringFormat(R.string.guide_ap_des_4_choose_hot_spot, getApSsidPrefix(), ResUtil.getString(R.string.connect_wifi_done), ssidDemo);
    connectWifiDes.setText(des);
    connectWifiDes.setMovementMethod(ScrollingMovementMethod.getInstance());
    connectWifiHint.setText(ssidDemo);

    supManager = new SupManager(this, UiConfig.createDefault(), new String[]{getRequiredPermission()});
    supManager.show();

    // The margin is 61/750 of the screen width, for example 1500 * 61 / 750 = 122 px on a 1500 px
    // wide screen.
    adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
  }

  protected abstract void parseIntent(Intent intent);

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing pending messages here keeps onWifiConnected from firing after destroy.
    uiHandler.removeCallbacksAndMessages(null);
    if (supManager != null) {
      supManager.onDestroy();
    }
  }

  protected abstract void onWifiConnected();

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetChange(NetChangeEvent event) {
    if (!BaseApplication.getBaseApplication().isInBackground()) {
      scheduleWifiCheck();
    }
  }

  protected abstract void goBack();

  protected abstract String getRequiredPermission();

  protected abstract String getApSsidPrefix();
}
