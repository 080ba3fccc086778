/*
 * Reports a combined temperature, probe-state and warning reading on the default EventBus. post
 * sends an event with no values. postWithValue fills the reading and maps its two booleans onto
 * the ProbeState and WarningType enums.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.pact_bbqv1.type.ProbeState;
import com.lanronia.pact_bbqv1.type.WarningType;

import org.greenrobot.eventbus.EventBus;

public class EventTempBatProbeWarn extends AbsControllerEvent {

    public float temperature;
    public ProbeState probeState;
    public WarningType warningType;

    /**
     * The last base flag is !write, so it mirrors the caller's success passed in the write slot.
     */
    protected EventTempBatProbeWarn(boolean success, boolean write, byte type,
                                    byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * Passes the caller's success as write and fixes the success slot to false.
     */
    public static void post(boolean success, byte type,
                            byte pro) {
        EventBus.getDefault().post(new EventTempBatProbeWarn(false, success, type, pro));
    }

    public static void postWithValue(boolean success, byte type,
                                     byte pro,
                                     float temperature,
                                     int battery,
                                     boolean inited,
                                     boolean warningState) {
        // The success slot is always true here, and the caller's success fills the write slot.
        EventTempBatProbeWarn event = new EventTempBatProbeWarn(true, success, type, pro);
        event.temperature = temperature;
        // inited true gives Insert and false gives Out; warningState true gives Yes and false
        // gives No.
        event.probeState = inited ? ProbeState.Insert : ProbeState.Out;
        event.warningType = warningState ? WarningType.Yes : WarningType.No;
        EventBus.getDefault().post(event);
    }
}
