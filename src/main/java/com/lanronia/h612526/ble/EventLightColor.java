/*
 * Carries light colors as a two-dimensional byte array on the EventBus, either as a bare request
 * or with the colors attached.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLightColor extends AbsControllerEvent {

  private byte[][] colors;

  private EventLightColor(boolean withData, boolean isWrite, byte commandType, byte proType) {
    super(withData, isWrite, commandType, proType, !isWrite);
  }

  static void postRequest(boolean isWrite, byte commandType, byte proType) {
    EventBus.getDefault().post(new EventLightColor(false, isWrite, commandType, proType));
  }

  static void postColors(boolean isWrite, byte commandType, byte proType, byte[][] colors) {
    EventLightColor event = new EventLightColor(true, isWrite, commandType, proType);
    // The array reference is stored as given, and getColors returns that same reference.
    event.colors = colors;
    EventBus.getDefault().post(event);
  }

  public byte[][] getColors() {
    return colors;
  }
}
