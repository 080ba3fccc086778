package com.dravanex.scale.config;

/** Holds the resistance correction that ScaleMeasuredBean.generate applies, if any. */
public class ResistanceAdjustManager {
    private static final ResistanceAdjustManager INSTANCE = new ResistanceAdjustManager();
    private ResistanceAdjust adjustAdapter;

    public static ResistanceAdjustManager getInstance() {
        return INSTANCE;
    }

    public ResistanceAdjust getAdjustAdapter() {
        return adjustAdapter;
    }

    public void setResistanceAdapter(ResistanceAdjust adapter) {
        this.adjustAdapter = adapter;
    }
}
