/*
 * Result of a timer operation, posted on the default EventBus through one of two factories.
 * postSuccess sets success and carries an enabled flag plus four NewTimerV1 values. postFailure
 * clears success and carries only failureFlag. Subscribers should check isSuccess first, because
 * on a failure event every timer getter returns null and isEnabled returns false.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ble.controller.NewTimerV1;

import org.greenrobot.eventbus.EventBus;

public class TimerResultEvent {

    private boolean success;
    /**
     * Set only by postFailure; it stays false on success events.
     */
    private boolean failureFlag;
    private boolean enabled;

    private NewTimerV1 firstTimer;
    private NewTimerV1 secondTimer;
    private NewTimerV1 thirdTimer;
    private NewTimerV1 fourthTimer;

    private TimerResultEvent(){
    }

    /**
     * Timers are stored as given, so any of the four is null if the caller passes null.
     */
    public static void postSuccess(boolean enabled ,NewTimerV1 firstTimer, NewTimerV1 secondTimer, NewTimerV1 thirdTimer, NewTimerV1 fourthTimer) {
        TimerResultEvent event = new TimerResultEvent();
        event.success = true;
        event.enabled = enabled;
        event.firstTimer = firstTimer;
        event.secondTimer = secondTimer;
        event.thirdTimer = thirdTimer;
        event.fourthTimer = fourthTimer;
        EventBus.getDefault().post(event);
    }

    /**
     * Leaves all four timers null and enabled false.
     */
    public static void postFailure(boolean failureFlag) {
        TimerResultEvent event = new TimerResultEvent();
        event.success = false;
        event.failureFlag = failureFlag;
        EventBus.getDefault().post(event);
    }

    public NewTimerV1 getFirstTimer() {
        return firstTimer;
    }

    public NewTimerV1 getSecondTimer() {
        return secondTimer;
    }

    public NewTimerV1 getThirdTimer() {
        return thirdTimer;
    }

    public NewTimerV1 getFourthTimer() {
        return fourthTimer;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailureFlag() {
        return failureFlag;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
