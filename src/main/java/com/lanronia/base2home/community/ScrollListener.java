/*
 * Callback receiving whether a view is currently scrolling.
 */
package com.lanronia.base2home.community;

public interface ScrollListener {
    void scrolling(boolean scrolling);
}
