/*
 * Holds one weigh-in record: its time, its weight and two body measures, where a time of zero or
 * below marks the whole record as invalid.
 */
package com.lanronia.base2home.user;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.NumberUtil;

@Keep
public class ScaleRecords {
    public long time;
    /**
     * 上次称体重
     */
    public float weight;

    // 各项指标-start
    public float bmi;
    /**
     * 身体脂肪
     */
    public float bodyFatRate;
    // 各项指标-end

    public boolean isInvalid() {
        return time <= 0;
    }

    /**
     * Zeroing time is what makes isInvalid return true afterwards.
     */
    public void beInvalid() {
        weight = 0;

        bmi = 0;
        bodyFatRate = 0;

        time = 0;
    }

    /**
     * Returns whichever record has the later time; on a null other or an equal time, this record
     * wins.
     */
    public ScaleRecords checkRecords(ScaleRecords other) {
        if (other == null) {
            return this;
        }

        if (other.time > this.time) {
            return other;
        }

        return this;
    }

    /**
     * Returns weight as stored when kg is asked for; otherwise it converts with kgToLb and rounds
     * to two places.
     */
    public float getWeight(boolean kg) {
        if (!kg) {
            return NumberUtil.roundTo2(NumberUtil.kgToLb(weight));
        }

        return weight;
    }
}
