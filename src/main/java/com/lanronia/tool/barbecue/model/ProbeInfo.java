/*
 * Current state of one probe. Temperatures are stored as raw values with -1 meaning unset, and the
 * getters convert them through TemUtil.toFahrenheit when unitType is Fahrenheit. getCurrentTem
 * also reports -1 while the probe is Out; the low and high getters pass -1 through without
 * converting it.
 */
package com.lanronia.tool.barbecue.model;

import androidx.annotation.NonNull;

import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.type.ProbeState;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.type.WarningType;
import com.lanronia.tool.barbecue.util.TemUtil;

import java.io.Serializable;

public class ProbeInfo implements Serializable {
    public ProbeId probeId;
    /**
     * Starts Out, so getCurrentTem reports -1 until the state changes.
     */
    public ProbeState state = ProbeState.Out;
    public TemperatureUnitType unitType = TemperatureUnitType.Celsius;
    public WarningType warningType = WarningType.No;
    public WarningType warningOldType = WarningType.No;
    public int currentTem=-1;
    public PresetFoodType foodType;
    public int cookType;
    public int lowTem=-1;
    public int highTem=-1;


    public ProbeInfo(ProbeId probeId) {
        this.probeId = probeId;
    }

    public int getCurrentTem() {
        // An Out probe reports -1 whatever currentTem holds; any other state returns currentTem,
        // converted when unitType is Fahrenheit.
        if(state == ProbeState.Out){
            return -1;
        }else{
            return TemperatureUnitType.Fahrenheit == unitType ? TemUtil.toFahrenheit(currentTem) : currentTem;
        }
    }

    public int getHighTem() {
        // Like getCurrentTem, the -1 unset marker is returned without conversion.
        return TemperatureUnitType.Fahrenheit == unitType && highTem != -1 ? TemUtil.toFahrenheit(highTem) : highTem;
    }

    public int getLowTem() {
        // Same rule as getHighTem: -1 is passed through, other values are converted for
        // Fahrenheit.
        return TemperatureUnitType.Fahrenheit == unitType && lowTem != -1 ? TemUtil.toFahrenheit(lowTem) : lowTem;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw stored values rather than the converted ones, and omits warningOldType.
        return "ProbeInfo{" +
                "probeId=" + probeId +
                ", state=" + state +
                ", unitType=" + unitType +
                ", warningType=" + warningType +
                ", currentTem=" + currentTem +
                ", foodType=" + foodType +
                ", cookType=" + cookType +
                ", lowTem=" + lowTem +
                ", highTem=" + highTem +
                '}';
    }

}
