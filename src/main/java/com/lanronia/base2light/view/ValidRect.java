/*
 * Holds a rectangle in view pixels together with the view size, and rescales the rectangle's
 * centre to another resolution.
 */
package com.lanronia.base2light.view;

import android.graphics.Rect;
import android.util.Log;

public class ValidRect {
    private Rect rect;
    private int viewWidth;
    private int viewHeight;

    public ValidRect(Rect rect, int viewWidth, int viewHeight) {
        this.rect = rect;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public int[] toScaledCenter(int dstW, int dstH) {
        Log.i("ValidRect", "uiW = " + viewWidth + " ; uiH = " + viewHeight
                + " ; dstW = " + dstW + " ; dstH = " + dstH);
        // Each axis scales on its own. For example, centre (540,960) in a 1080x1920 view maps to
        // (360,640) for 720x1280.
        float kx = (dstW * 1f) / viewWidth;
        float ky = (dstH * 1f) / viewHeight;
        int cx = (int) (kx * rect.centerX());
        int cy = (int) (ky * rect.centerY());
        return new int[]{cx, cy};
    }

    public int getWidth() {
        return rect.right - rect.left;
    }

    public int getHeight() {
        return rect.bottom - rect.top;
    }
}
