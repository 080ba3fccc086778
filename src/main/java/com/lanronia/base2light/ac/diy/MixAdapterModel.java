/*
 * Holds the effect name and sub-effect name that the mix rows and mix children display, passing 0
 * to the base model when constructed.
 */
package com.lanronia.base2light.ac.diy;

import com.solritor.base2app.adapter.AbsAdapterModel;

class MixAdapterModel extends AbsAdapterModel {
    public String getEffectName() {
        return effectName;
    }

    public String getSubEffectName() {
        return subEffectName;
    }

    private String effectName;
    private String subEffectName;

    protected MixAdapterModel() {
        super(0);
    }
}
