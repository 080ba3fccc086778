/*
 * Carries readings for several probes at once: arrays of states, warnings and temperatures, plus
 * one unit type for the whole event, on top of CtrEvent's flags. The arrays are kept as passed,
 * not copied.
 */
package com.lanronia.tool.barbecue.event;

import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.type.WarningType;

public class EventProbeState extends CtrEvent {
    public ProbeState[] probeStates ;
    public WarningType[] warningTypes;
    public TemperatureUnitType unitType;
    public int[] temperatures;

    public EventProbeState(boolean ok, boolean ready,ProbeState[] probeStates , WarningType[] warningTypes, TemperatureUnitType unitType,int[] temperatures) {
        super(ok, ready);
        this.probeStates = probeStates;
        this.warningTypes = warningTypes;
        this.unitType = unitType;
        this.temperatures = temperatures;
    }
}
