package com.lanronia.base2home;

import android.view.View;

class AbsWebJsActivity$1 implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
