/*
 * Lets a tab fragment decide an activity touch: defer to super, or return false or true.
 */
package com.lanronia.base2home.main.tab;

import android.view.MotionEvent;

/**
 * 作用：
 * 分发事件
 */
public interface IDispatchEvent {
    int def_super = 0;
    int consumption_false = 1;
    int consumption_true = 2;

    int dispatchTouchEvent(MotionEvent ev);
}
