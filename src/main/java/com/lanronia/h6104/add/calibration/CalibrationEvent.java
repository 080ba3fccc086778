/*
 * Marker event posted to the default EventBus, created only through postEvent.
 */
package com.lanronia.h6104.add.calibration;

import org.greenrobot.eventbus.EventBus;

public class CalibrationEvent {
  private CalibrationEvent() {
  }

  static void postEvent() {
    EventBus.getDefault().post(new CalibrationEvent());
  }
}
