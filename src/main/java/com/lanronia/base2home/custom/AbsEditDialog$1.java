package com.lanronia.base2home.custom;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * dialog must be set before the first text change, or onTextChanged throws NullPointerException.
 */
class AbsEditDialog$1 implements TextWatcher {
    AbsEditDialog dialog;

    // the done button is only enabled while there is input
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.done.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
