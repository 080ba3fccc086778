/*
 * Carries a Wi-Fi name on the default EventBus. It can only be created through the static sender,
 * which the pair screens call with apInfo's SSID after Wi-Fi setup succeeds.
 */
package com.solritor.lightbelt.ap;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class WifiChangeEvent {

  public static void sendWifiChangeEvent(String wifi) {
    EventBus.getDefault().post(new WifiChangeEvent(wifi));
  }

  private String wifiName;

  private WifiChangeEvent(String wifiName) {
    this.wifiName = wifiName;
  }

  public String getWifiName() {
    return wifiName;
  }
}
