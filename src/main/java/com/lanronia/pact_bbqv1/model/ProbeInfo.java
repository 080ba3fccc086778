/*
 * Holds one probe's state, unit, warning type, raw temperature, calibration offset and warning
 * threshold. -1 marks an absent reading or threshold. The getters return -1 while the state is
 * Out, and isWarning compares the reading plus offset against the threshold.
 */
package com.lanronia.pact_bbqv1.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.pact_bbqv1.type.PresetFoodType;
import com.lanronia.pact_bbqv1.type.ProbeState;
import com.lanronia.pact_bbqv1.type.WarningType;

import java.io.Serializable;

public class ProbeInfo implements Serializable {
    public ProbeState state = ProbeState.Out;
    public TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;
    public WarningType warningType = WarningType.No;
    /**
     * Field initializers run in order, so this starts as WarningType.No.
     */
    public WarningType warningOldType = warningType;
    public float currentTem = -1.0F;
    public PresetFoodType foodType;
    public int cookType;
    public float highTem = -1.0F;
    public float caliTem = 0;
    public boolean isBroadcast;

    /**
     * Returns -1 when the probe is Out or has no reading. Otherwise it adds the calibration
     * offset, scaled by 1.8 in Fahrenheit: a reading of 100 with offset 2 gives 103.6 in
     * Fahrenheit and 102 otherwise.
     */
    public float getCaliedCurTem() {
        float temperatureShow = currentTem + caliTem;
        if(state != ProbeState.Out && currentTem != -1.0F) {
            if(TemperatureUnitType.Fahrenheit == unitType){
                return currentTem + (caliTem*1.8f);
            }
            return temperatureShow;
        }else {
            return -1.0F;
        }
    }

    public float getCurrentTem() {
        if(state == ProbeState.Out) {
            return -1.0F;
        }
        return currentTem;
    }

    public boolean isWarning(){
        // With a threshold set, the rounded reading plus the rounded offset is compared to it:
        // 149.6 and 0.4 give 150 + 0 = 150, which warns at a threshold of 150.
        if(highTem >= 0 && -1.0F != currentTem) {
            if(Math.round(currentTem) + Math.round(caliTem) >= highTem){
                return true;
            }
            return false;
        }
        // With no threshold, a raw reading of 300 or more warns on its own.
        if(highTem < 0 && currentTem >= 300){
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProbeInfo{" +
                ", state=" + state +
                ", unitType=" + unitType +
                ", warningType=" + warningType +
                ", currentTem=" + currentTem +
                ", foodType=" + foodType +
                ", cookType=" + cookType +
                ", highTem=" + highTem +
                ", caliTem=" + caliTem +
                '}';
    }
}
