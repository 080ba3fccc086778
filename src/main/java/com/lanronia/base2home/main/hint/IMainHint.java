package com.lanronia.base2home.main.hint;

import android.content.Context;

/**
 * Contract for main-screen hints: needShowHint returns a label or null, and the two click methods
 * report whether they handled a tap on the hint or on its close control.
 */
public interface IMainHint {
    HintLabel needShowHint(boolean hintUnclaim, boolean needCheckConnection,boolean inited);

    boolean onHintClick(Context context);
    boolean onHintClickClose();
}
