/*
 * Carries probe temperatures, a warning level, probe states and warning types as a controller
 * event on the default EventBus. request posts an empty event with the reply flag false. report
 * posts a filled event with the flag true. The base class's last argument is the inverse of isSet.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;

import org.greenrobot.eventbus.EventBus;

public class EventTempBatProbeWarn extends AbsControllerEvent {
    protected EventTempBatProbeWarn(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    public float[] temperatures;
    /**
     * Zero on request events, as are the null arrays.
     */
    public int warnLevel;
    public ProbeState[] probeStates;
    public WarningType[] warnings;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventTempBatProbeWarn(false, isSet, type, subType));
    }

    public static void report(boolean isSet, byte type, byte subType, float[] temperatures, int warnLevel, ProbeState[] probeStates, WarningType[] warnings) {
        EventTempBatProbeWarn event = new EventTempBatProbeWarn(true, isSet, type, subType);
        // The arrays are stored by reference, so a caller that changes them after report changes
        // what later subscribers read.
        event.temperatures = temperatures;
        event.warnLevel = warnLevel;
        event.probeStates = probeStates;
        event.warnings = warnings;
        EventBus.getDefault().post(event);
    }

}
