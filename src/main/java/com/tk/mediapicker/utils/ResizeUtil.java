/*
 * Finds the largest width-by-height region inside a source size that has the target's aspect
 * ratio, which is the size of a crop that fills the target.
 */
package com.tk.mediapicker.utils;

/**
 * 缩放工具类
 */
public class ResizeUtil {

    /**
     * A nonpositive target returns the source size unchanged. Example: a 400x300 source with a
     * 100x100 target keeps height 300 and gives width 300*100/100 = 300, so the result is 300x300.
     */
    public static int[] computeFitSize(int width, int height, int targetWidth, int targetHeight) {

        if (targetWidth <= 0 || targetHeight <= 0) {
            return new int[]{width, height};
        }
        int[] result = new int[2];
        final float scale_width = (float) targetWidth / width * 1.0f;
        final float scale_height = (float) targetHeight / height * 1.0f;
        final float scale = Math.max(scale_width, scale_height);
        if (scale > 1.0f) {
            if (scale_width > scale_height) {
                result[0] = width;
                result[1] = (int) (width * 1.0f * targetHeight / targetWidth);
            } else if (scale_width < scale_height) {
                result[1] = height;
                result[0] = (int) (height * 1.0f * targetWidth / targetHeight);
            } else {
                result[0] = width;
                result[1] = height;
            }
        } else {
            if (scale_width > scale_height) {
                result[0] = width;
                result[1] = (int) (width * 1.0f * targetHeight / targetWidth);
            } else if (scale_height > scale_width) {
                result[1] = height;
                result[0] = (int) (height * 1.0f * targetWidth / targetHeight);
            } else {
                result[0] = width;
                result[1] = height;
            }
        }
        return result;
    }
}
