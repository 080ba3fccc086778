package com.lanronia.base2home;

import android.view.ViewTreeObserver;

class KeyBoardListener$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    KeyBoardListener keyBoardListener;

    @Override
    public void onGlobalLayout() {
        keyBoardListener.adjustContentHeight();
    }
}
