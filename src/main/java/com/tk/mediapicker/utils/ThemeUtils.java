/*
 * A single mutable static ARGB colour, opaque by default, assignable from anywhere.
 */
package com.tk.mediapicker.utils;

public class ThemeUtils {
    public static int themeColor = 0xFF45C01A;
}
