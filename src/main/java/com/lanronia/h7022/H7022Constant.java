/*
 * Holds H7022 constants: getNumPerBulb gives 6 beads per bulb for every sku, null included, and
 * getAlexaIcons returns three icon ids in a fixed order.
 */
package com.lanronia.h7022;

public class H7022Constant {

    /**
     * 每颗灯泡的灯珠数量
     */
    public static int getNumPerBulb(String sku) {
        if ("H7022".equals(sku)) {
            return 6;
        }
        return 6;
    }

    public static int[] getAlexaIcons() {
        return new int[]{
                R.mipmap.new_light_title_7022_alexa_on,
                R.mipmap.new_light_title_7022_alexa_off,
                R.mipmap.new_light_title_7022_alexa_off,
        };
    }
}
