/*
 * Filters repeated taps with one timestamp shared by all callers through the single instance.
 */
package com.lanronia.base2home.util;

public class ClickUtil {

    public static ClickUtil instance = Builder.instance;

    private long lastClickTime = 0;

    private static class Builder {
        private static ClickUtil instance = new ClickUtil();
    }


    private ClickUtil() {
    }

    public boolean isRapidClick() {
        return isRapidClickWithin(350);
    }

    /**
     * The time is stored only for accepted clicks. Example: accepted at 1000 ms, 1200 is rapid,
     * 1400 passes because 400 ms have gone by since 1000. Math.abs also treats a clock set back by
     * less than within as rapid.
     */
    public boolean isRapidClickWithin(long within) {
        long now = System.currentTimeMillis();
        long duration = Math.abs(now - lastClickTime);
        if (duration < within) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
