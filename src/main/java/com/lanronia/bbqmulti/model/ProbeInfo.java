/*
 * Per-probe state for display and alarms: id, presence state, unit, alarm type, current reading,
 * chosen food and target temperature. Readings use -1 to mean none, and both reading getters
 * return -1 whenever the state is Out. isWarning compares the reading with the target and falls
 * back to a fixed limit of 300 when no target is set.
 */
package com.lanronia.bbqmulti.model;

import androidx.annotation.NonNull;

import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.bbqmulti.type.PresetFoodType;
import com.lanronia.bbqmulti.type.ProbeState;
import com.lanronia.bbqmulti.type.WarningType;

import java.io.Serializable;

/**
 * 探针的各种状态,描述
 */
public class ProbeInfo implements Serializable {
    /**
     * 探针id
     */
    public  ProbeId probeId;
    /**
     * 探针状态
     */
    public ProbeState state=ProbeState.Out;
    /**
     * 摄氏度或者华氏度
     */
    public TemperatureUnitType unitType = TemperatureUnitType.Fahrenheit;
    /**
     * 探针的报警状态
     */
    public WarningType warningType = WarningType.No;
    /**
     * 记录一份上次的报警
     */
    public WarningType warningOldType = warningType;
    /**
     * Latest raw reading; -1 means none.
     */
    public float currentTem = -1f;
    /**
     * 食物味道
     */
    public PresetFoodType foodType;
    public int cookType;
    /**
     * 温度, 无为-1
     */
    public float highTem = -1f;
    /**
     * 是否是广播数据
     */
    public boolean isBroadcast;

    /**
     * Returns -1 when the probe is Out or has no reading, otherwise the reading unchanged.
     */
    public float getCaliedCurTem() {
        float tem = currentTem;
        if (state != ProbeState.Out && tem != -1) {
            return tem;
        }
        return -1f;
    }

    /**
     * Hides the stored reading while the probe is Out; otherwise returns it as is, including -1.
     */
    public float getCurrentTem() {
        if (state == ProbeState.Out) {
            return -1;
        }
        return currentTem;
    }

    public ProbeInfo() {
    }

    public ProbeInfo(ProbeId probeId) {
        this.probeId = probeId;
    }

    /**
     * 是否报警
     */
    public boolean isWarning() {
        // With a target set, the reading is rounded to the nearest integer before the comparison,
        // so 64.5 against a target of 65 rounds to 65 and warns, while 64.4 does not.
        if (highTem >= 0 && -1 != currentTem) {
            return Math.round(currentTem) >= highTem;
        } else if (highTem < 0 && currentTem >= 300) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProbeInfo{" +
                "probeId=" + probeId +
                ", state=" + state +
                ", unitType=" + unitType +
                ", warningType=" + warningType +
                ", currentTem=" + currentTem +
                ", foodType=" + foodType +
                ", cookType=" + cookType +
                ", highTem=" + highTem +
                '}';
    }
}
