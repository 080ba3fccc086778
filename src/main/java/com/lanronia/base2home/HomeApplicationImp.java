/*
 * Hooks this module into the app lifecycle through IApplication. create sets up singletons and
 * registers observers, app2Foreground and app2Background switch BLE broadcasting, the active
 * service and background alarms, onLogout wipes stored credentials and device state, and close
 * tears everything down. The dynamicRegisters list is the only instance state: create fills it,
 * and updateDynamicRegister drives register or unregister across all its entries. Register and
 * unregister calls only reach observers that create has added.
 */
package com.lanronia.base2home;

import android.os.Build;

import com.lanronia.base2home.account.config.ClientConfig;
import com.lanronia.base2home.account.config.RefreshTokenConfig;
import com.lanronia.base2home.active.ActiveManager;
import com.lanronia.base2home.alarm.AlarmManager;
import com.lanronia.base2home.alarm.PriorityManager;
import com.lanronia.base2home.broadcast.GpsObserver;
import com.lanronia.base2home.broadcast.NetStatusBroadcastReceiver;
import com.lanronia.base2home.broadcast.NetworkListener;
import com.lanronia.base2home.broadcast.ScreenStatusBroadcastReceiver;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.lanronia.base2home.community.user.UserInfoM;
import com.lanronia.base2home.community.video.club.VideoCacheM;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.OfflineDevicePointsReportConfig;
import com.lanronia.base2home.invite.InviteManager;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.main.AccountDeviceM;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.about.AgreementM;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.settings.NewConfigManager;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.skin.SkinManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.broadcast.IDynamicRegister;
import com.solritor.base2app.cookie.Header;
import com.kk.taurus.playerbase.config.PlayerLibrary;

import java.util.ArrayList;
import java.util.List;

public class HomeApplicationImp implements IApplication {
  /**
   * Filled only by create and never emptied, so a second create call would add a second set of
   * observers.
   */
  private List<IDynamicRegister> dynamicRegisters = new ArrayList<>();

  /**
   * true calls register on each entry in insertion order and false calls unregister; with an empty
   * list both do nothing.
   */
  private void updateDynamicRegister(boolean register) {
    if (register) {
      for (IDynamicRegister dynamicRegister : dynamicRegisters) {
        dynamicRegister.register();
      }
    } else {
      for (IDynamicRegister dynamicRegister : dynamicRegisters) {
        dynamicRegister.unregister();
      }
    }
  }

  @Override
  public void app2Background() {
    // Observers stay registered while in background; only close unregisters them.
    if(BleBroadcastController.getInstance().app2Background()){
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ActiveManager.getInstance().startActiveService();
      }
    }
  }

  @Override
  public void app2Foreground() {
    // register runs on the same observers at each foreground switch, in addition to the call made
    // by create.
    updateDynamicRegister(true);
    BleBroadcastController.getInstance().app2Foreground();
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActiveManager.getInstance().stopActiveService();
    }
    // Only background alarms are cancelled here; close and onLogout cancel all alarms.
    AlarmManager.instance.cancelAllBackgroundAlarm();
  }

  @Override
  public void close() {
    // Stops BLE and IoT before cancelling alarms and unregistering observers, then releases the
    // remaining singletons; stored tokens are left untouched, unlike in onLogout.
    BleBroadcastController.getInstance().close();
    Iot.INSTANCE.reset();
    AlarmManager.instance.cancelAllAlarm();
    PriorityManager.instance.clear();
    updateDynamicRegister(false);
    NewConfigManager.getInstance().onDestroy();
    InviteManager.getInstance().onDestroy();
    VideoCacheM.getInstance().release();
    AgreementM.getInstance().reset();
  }

  @Override
  public void create() {
    dynamicRegisters.add(new GpsObserver());
    dynamicRegisters.add(new ScreenStatusBroadcastReceiver());
    // Exactly one network watcher is added: NetworkListener on Lollipop and later, the broadcast
    // receiver before that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      dynamicRegisters.add(new NetworkListener());
    } else {
      dynamicRegisters.add(new NetStatusBroadcastReceiver());
    }
    Base2homeConfig.createConfig(new Base2homeConfig(BaseApplication.getContext()));
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActiveManager.getInstance().init(BaseApplication.getContext());
    }
    BleBroadcastController.getInstance().loadConfig();
    Iot.INSTANCE.register();
    AccountDeviceM.INSTANCE.clear();
    // Runs after every observer is in the list, so each gets one register call here.
    updateDynamicRegister(true);
    SkinManager.instance.applyCurrentMode();
    PlayerLibrary.init(BaseApplication.getContext());
    VideoUtils.clearCompressCache();
    TimeFormatM.getInstance().refreshHourClock(true);
  }

  @Override
  public void onDevicesList() {
    // Resets only the BLE broadcast controller; nothing else changes.
    BleBroadcastController.getInstance().reset();
  }

  @Override
  public void onLogout() {
    // Credentials are cleared first (headers, access token, refresh token, client), then cached
    // device lists, then BLE, IoT, alarms and user state; observers stay registered, unlike in
    // close.
    Header.read().clear();
    AccountConfig.read().clearToken();
    RefreshTokenConfig.read().clear();
    ClientConfig.read().clearClient();
    DeviceListConfig.read().clear();
      OfflineDeviceListConfig.read().clear();
    BleBroadcastController.getInstance().reset();
    Iot.INSTANCE.reset();
    AlarmManager.instance.cancelAllAlarm();
    PriorityManager.instance.clear();
    ReplyNetManager.shared.clearUnreadState();
    UserInfoM.instance.clearUserInfo();
    OfflineDevicePointsReportConfig.read().clear();
  }
}
