/*
 * Produces a blurred, smaller copy of a Glide image: transform draws the source into a pooled
 * ARGB_8888 bitmap shrunk by sampling, then boxBlur averages its pixels along each row and then
 * each column, in place. equals, hashCode and the disk cache key all use radius and sampling, so
 * each pair is cached apart.
 */
package com.solritor.base2app.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image: it is scaled down by sampling, then box-blurred with the radius (in pixels of
 * the scaled image), horizontally and vertically.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.solritor.base2app.glide.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // At least 1, so the divisions in transform never divide by zero; a sampling of 0 or less
        // acts as 1.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division floored at 1: a 1080x600 image with sampling 4 gives 270x150, and a
        // 3-pixel-wide one still gets width 1. outWidth and outHeight play no part.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    static void boxBlur(int[] pixels, int width, int height, int radius) {
        if (radius < 1) {
            return;
        }
        // One scratch line, long enough for either direction; blurLine writes its averages here
        // first, so no pixel changes before its neighbours have been read.
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, line);
        }
    }

    /**
     * Averages each channel over the 2 * radius + 1 pixels around each pixel of one line.
     */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] out) {
        for (int i = 0; i < length; i++) {
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            // The window is clipped at the line ends, and n counts only what was summed: with
            // radius 2, pixel 0 averages pixels 0 to 2 (n = 3).
            for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                int p = pixels[start + k * step];
                // The unsigned shift keeps alpha in 0 to 255.
                a += p >>> 24;
                r += p >> 16 & 0xff;
                g += p >> 8 & 0xff;
                b += p & 0xff;
                n++;
            }
            // Each average is at most 255, so the repacked channels do not overlap.
            out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "," + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
