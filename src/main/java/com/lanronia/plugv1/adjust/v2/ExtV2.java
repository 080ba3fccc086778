/*
 * Holds the device state that UiV2 caches: four timer slots, the delay info and the night-mode
 * flag. Each starts as a new default object or false, so reads made before the first status reply
 * see defaults.
 */
package com.lanronia.plugv1.adjust.v2;

import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.controller.NewTimerV1;

class ExtV2 {

  public NewTimerV1 firstTimer;
  public NewTimerV1 secondTimer;
  public NewTimerV1 thirdTimer;
  public NewTimerV1 fourthTimer;
  public DelayInfo delayInfo;
  public boolean nightMode;

  public ExtV2() {
    firstTimer = new NewTimerV1();
    secondTimer = new NewTimerV1();
    thirdTimer = new NewTimerV1();
    fourthTimer = new NewTimerV1();
    delayInfo = new DelayInfo();
    nightMode = false;
  }
}
