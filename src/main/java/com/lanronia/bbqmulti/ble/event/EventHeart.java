/*
 * Carries a periodic status report of probe readings, states, warnings, thresholds, counts and
 * indexes as a controller event on the default EventBus. There is no request method, so this class
 * only builds events through report. Each of those events has the reply flag true and false as the
 * base class's last argument, whatever isSet is.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {
    protected EventHeart(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, false);
    }

    public ProbeId[] probeIds;
    public float[] temperatures;
    public TemperatureUnitType unit;
    public ProbeState[] probeStates;
    public WarningType[] warnings;
    public float[] thresholds;
    public int[] counts;
    public int[] indexes;

    public static void report(boolean isSet, byte type, byte subType, ProbeId[] probeIds, float[] temperatures, int unit, TemperatureUnitType unitType,
                              ProbeState[] probeStates, WarningType[] warnings, float[] thresholds, int[] counts, int[] indexes) {
        // The reply flag is fixed to true here, so subscribers see every heart event as an
        // incoming reply.
        EventHeart event = new EventHeart(true, isSet, type, subType);
        // The arrays are stored by reference, not copied, so a caller that reuses or edits them
        // after posting changes what later subscribers read.
        event.probeIds = probeIds;
        event.temperatures = temperatures;
        event.unit = unitType;
        event.probeStates = probeStates;
        event.warnings = warnings;
        event.thresholds = thresholds;
        event.counts = counts;
        event.indexes = indexes;
        EventBus.getDefault().post(event);
    }

}
