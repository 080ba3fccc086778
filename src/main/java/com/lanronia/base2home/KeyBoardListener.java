/*
 * Shrinks a content view to the visible window height while the soft keyboard covers part of the
 * screen, and restores full height once it closes. GlobalLayoutListener calls adjustContentHeight
 * on every global layout. That method compares the visible frame height with the last one seen and
 * changes the view's layout height only when it differs. The root view's layout params must be
 * FrameLayout.LayoutParams, or the constructor throws ClassCastException.
 */
package com.lanronia.base2home;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyBoardListener {
    private View rootView;

    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * The visible height from the last adjustment; it starts at 0, so the first call always
     * adjusts.
     */
    private int visibleHeight;

    public KeyBoardListener(View rootView) {
        this.rootView = rootView;
        this.contentLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }

    final void adjustContentHeight() {
        int visibleHeight = getVisibleFrameHeight();
        // Skipping unchanged heights also stops the requestLayout below from setting off endless
        // adjustments.
        if (visibleHeight == this.visibleHeight) return;

        int rootHeight = rootView.getRootView().getHeight();
        // Example: root 2000 px, visible 1200 px gives a diff of 800, more than 2000 / 4 = 500, so
        // the height becomes 1200. Visible 1900 px gives a diff of 100, so the height goes back to
        // 2000.
        int heightDiff = rootHeight - visibleHeight;

        // 检查键盘是否显示
        if (heightDiff > rootHeight / 4) {
            // 键盘显示，将内容区域的height设置为可见区域的height
            contentLayoutParams.height = rootHeight - heightDiff;
        } else {
            // 键盘隐藏，设置为全屏幕高度
            contentLayoutParams.height = rootHeight;
        }
        // The params object was changed in place, so requestLayout is needed for the new height to
        // take effect.
        rootView.requestLayout();
        this.visibleHeight = visibleHeight;
    }

    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // The visible display frame excludes the area covered by the keyboard, so its height
        // shrinks while the keyboard is open.
        return r.bottom - r.top;
    }

    static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Must be set before this listener is registered; onGlobalLayout does not check for null.
         */
        KeyBoardListener keyBoardListener;

        @Override
        public void onGlobalLayout() {
            keyBoardListener.adjustContentHeight();
        }
    }
}
