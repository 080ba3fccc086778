/*
 * Pairs a DIY value with whether its effectId is in the in-mode set; taps flip selected in place.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.v2.DiyValue;

class Model4DiyEdit2ModeShowing {
    DiyValue diyValue;
    boolean selected;

    Model4DiyEdit2ModeShowing(@NonNull DiyValue diyValue, boolean selected) {
        this.diyValue = diyValue;
        this.selected = selected;
    }
}
