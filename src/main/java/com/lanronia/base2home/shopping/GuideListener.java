/*
 * Callback pair: report a clicked id, and request hiding with integer arguments.
 */
package com.lanronia.base2home.shopping;

public interface GuideListener {
    void toClick(int id);
    void hide(int... args);
}
