/*
 * Keeps a rectangle measured in a UI of size uiWidth × uiHeight and maps its centre onto an image
 * of another size by scaling each axis separately. For example, a UI of 1080×1920, a centre at
 * (540, 960) and a target of 1920×1080 give scales 1.78 and 0.5625, so the result is {960, 540}.
 * Results are truncated to ints.
 */
package com.solritor.lightbelt.adjust.view;

import android.graphics.Rect;
import android.util.Log;

public class ValidRect {

    private Rect rect;
    private int uiWidth;
    private int uiHeight;

    public ValidRect(Rect rect, int uiWidth, int uiHeight) {
        this.rect = rect;
        this.uiWidth = uiWidth;
        this.uiHeight = uiHeight;
    }

    public int getWidth() {
        return rect.right - rect.left;
    }

    public int getHeight() {
        return rect.bottom - rect.top;
    }

    /**
     * @param dstWidth  目标图片宽度
     * @param dstHeight 目标图片高度
     * @return 映射到目标图片上的中心点坐标 {x, y}
     */
    public int[] mapCenter(int dstWidth, int dstHeight) {
        Log.i("ValidRect", "uiW = " + uiWidth + " ; uiH = " + uiHeight + " ; dstW = " + dstWidth + " ; dstH = " + dstHeight);
        float xScale = 1.f * dstWidth / uiWidth;
        float yScale = 1.f * dstHeight / uiHeight;
        return new int[]{(int) (rect.centerX() * xScale), (int) (rect.centerY() * yScale)};
    }
}
