/*
 * Carries one probe's reading: its id, state, unit and integer temperature, alongside CtrEvent's
 * flags.
 */
package com.lanronia.tool.barbecue.event;

import androidx.annotation.NonNull;

import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;

public class EventProbeTem extends CtrEvent {
    public ProbeId probeId;
    public ProbeState probeState;
    public TemperatureUnitType unitType;
    public int temperature;

    public EventProbeTem(boolean ok, boolean ready,ProbeId probeId, ProbeState probeState, TemperatureUnitType unitType,int temperature) {
        super(ok, ready);
        this.probeId = probeId;
        this.probeState = probeState;
        this.unitType = unitType;
        this.temperature = temperature;
    }

    /**
     * Prints only the four reading fields, not ok or ready; for example EventProbeTem{probeId=A,
     * probeState=B, unitType=C, temperature=25}, with each enum in its own string form.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("EventProbeTem{");
        stringBuilder.append("probeId="+probeId);
        stringBuilder.append(", probeState="+probeState);
        stringBuilder.append(", unitType="+unitType);
        stringBuilder.append(", temperature="+temperature);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
