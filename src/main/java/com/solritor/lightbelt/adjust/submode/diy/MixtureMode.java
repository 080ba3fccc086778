/*
 * Holds one step of a mix, made of an effect type and a sub-type, plus an isAdd flag that marks
 * the adapter's add placeholder.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class MixtureMode {
    public DiyInfo.EffectType effectType;
    public DiyInfo.SubEffectType subEffectType;
    public boolean isAdd;

    /**
     * isAdd is ignored, so two entries are equal by effect and sub-type alone; DiyInfo.equals
     * relies on this through List.equals.
     */
    @Override
    public boolean equals(Object obj) {
        MixtureMode other = (MixtureMode) obj;
        return this.effectType == other.effectType && this.subEffectType == other.subEffectType;
    }

    @Override
    public int hashCode() {
        int result = effectType == null ? 0 : effectType.hashCode();
        result = 31 * result + (subEffectType == null ? 0 : subEffectType.hashCode());
        return result;
    }

    /**
     * isAdd is copied too, so copying a placeholder gives a placeholder.
     */
    public MixtureMode copy() {
        MixtureMode mode = new MixtureMode();
        mode.effectType = this.effectType;
        mode.subEffectType = this.subEffectType;
        mode.isAdd = this.isAdd;
        return mode;
    }

}
