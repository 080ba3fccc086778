/*
 * Packs one heartbeat reading into an event and posts it on the default EventBus. The reading
 * holds probe and ambient temperatures, probe and warning state, and two counters. post is the
 * only factory: it sets the base success flag to true, and the constructor passes false as the
 * last base flag.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.pact_bbqv1.type.ProbeState;
import com.lanronia.pact_bbqv1.type.WarningType;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {

    public float temperature;
    public float ambientTemperature;
    public ProbeState probeState;
    public WarningType warningType;
    public int intValue;
    public int count;

    /**
     * Passes false as the last base flag no matter what write holds.
     */
    protected EventHeart(boolean success, boolean write, byte type,
                         byte pro) {
        super(success, write, type, pro, false);
    }

    public static void post(boolean success, byte type,
                            byte pro,
                            float temperature,
                            int battery,
                            boolean inited,
                            boolean warningState,
                            float ambientTemperature,
                            int intValue,
                            int count) {
        // post's success argument lands in the write slot, and the success slot is always true.
        EventHeart event = new EventHeart(true, success, type, pro);
        event.temperature = temperature;
        // inited true gives Insert and false gives Out; likewise warningState true gives Yes and
        // false gives No.
        event.probeState = inited ? ProbeState.Insert : ProbeState.Out;
        event.warningType = warningState ? WarningType.Yes : WarningType.No;
        event.ambientTemperature = ambientTemperature;
        event.intValue = intValue;
        event.count = count;
        EventBus.getDefault().post(event);
    }
}
