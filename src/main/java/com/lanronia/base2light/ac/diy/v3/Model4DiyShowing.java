/*
 * Pairs a required DiyValue with two flags, whether it is shown and whether it may be edited, all
 * set once in the constructor.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.v2.DiyValue;

class Model4DiyShowing {
    DiyValue diyValue;
    boolean showing;
    boolean editable;
    Model4DiyShowing(@NonNull DiyValue diyValue, boolean showing, boolean editable) {
        this.diyValue = diyValue;
        this.showing = showing;
        this.editable = editable;
    }
}
