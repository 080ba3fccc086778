package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleMeasuredBean;

/** Corrects a reading's resistances before the body composition is worked out from them. */
public interface ResistanceAdjust {
    ScaleMeasuredBean adjustResistance(ScaleMeasuredBean bean);
}
