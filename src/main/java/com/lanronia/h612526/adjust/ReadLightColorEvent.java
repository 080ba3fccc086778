/*
 * An empty marker event asking for the light colors to be read, posted on the default EventBus.
 */
package com.lanronia.h612526.adjust;

import org.greenrobot.eventbus.EventBus;

class ReadLightColorEvent {
  static void post() {
    EventBus.getDefault().post(new ReadLightColorEvent());
  }
}
