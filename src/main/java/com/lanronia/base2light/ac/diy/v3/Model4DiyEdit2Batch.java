/*
 * Pairs a DIY value with its batch-selection tick; taps flip the selected flag in place.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.v2.DiyValue;

class Model4DiyEdit2Batch {
    DiyValue diyValue;
    boolean selected;

    Model4DiyEdit2Batch(@NonNull DiyValue diyValue, boolean selected) {
        this.diyValue = diyValue;
        this.selected = selected;
    }
}
