/*
 * Package-internal event for the light count: postRequest carries no data and postNum attaches the
 * number.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

class EventLightNum extends AbsControllerEvent {

  private int num;

  private EventLightNum(boolean withData, boolean isWrite, byte commandType, byte proType) {
    // The final superclass argument is !isWrite, as in the other controller events here.
    super(withData, isWrite, commandType, proType, !isWrite);
  }

  static void postRequest(boolean isWrite, byte commandType, byte proType) {
    EventBus.getDefault().post(new EventLightNum(false, isWrite, commandType, proType));
  }

  static void postNum(boolean isWrite, byte commandType, byte proType, int num) {
    EventLightNum event = new EventLightNum(true, isWrite, commandType, proType);
    event.num = num;
    EventBus.getDefault().post(event);
  }

  int getNum() {
    return num;
  }
}
