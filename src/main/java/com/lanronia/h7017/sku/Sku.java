/*
 * Static holder of title icons with three entries: the first is the "on" image and the last two
 * are the same "off" image.
 */
package com.lanronia.h7017.sku;

import com.lanronia.h7017.R;

public class Sku {
    public static int[] getIcons() {
        return new int[]{
                R.mipmap.new_light_title_7004_on,
                R.mipmap.new_light_title_7004_off,
                R.mipmap.new_light_title_7004_off,
        };
    }

    private Sku() {
    }
}
