/*
 * Singleton registry of AbsRhythmEffectUi entries. addEffectUi appends an entry, findEffectUi
 * returns the first whose supportFuc accepts the device model (or null), and isSupported reports
 * whether any entry would.
 */
package com.lanronia.base2light.rhythm;

import com.lanronia.base2home.scenes.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 律动效果 UI 的注册表
 */
public class RhythmOpM {
    /**
     * INSTANCE and instance reference the same object, created when the nested Builder class is
     * initialised.
     */
    public static RhythmOpM INSTANCE = RhythmOpM.Builder.INSTANCE;
    public static RhythmOpM instance = INSTANCE;
    private final List<AbsRhythmEffectUi> uis = new ArrayList<>();

    public AbsRhythmEffectUi findEffectUi(DeviceModel deviceModel) {
        for (AbsRhythmEffectUi ui : uis) {
            if (ui.supportFuc(deviceModel)) return ui;
        }
        return null;
    }

    public boolean isSupported(DeviceModel deviceModel) {
        for (AbsRhythmEffectUi ui : uis) {
            if (ui.supportFuc(deviceModel)) return true;
        }
        return false;
    }

    private RhythmOpM() {
    }

    private static class Builder {
        private static final RhythmOpM INSTANCE = new RhythmOpM();
    }

    /**
     * Registration order sets priority in findEffectUi; the same UI can be added more than once.
     */
    public void addEffectUi(AbsRhythmEffectUi ui) {
        uis.add(ui);
    }
}
