/*
 * Static lookups for the model's title icons and for how many bulbs one unit holds.
 */
package com.lanronia.h7024;

public class H7024Constant
{



    public static int[] getTitleIcons() {
        return new int[]{R.mipmap.new_light_title_7002_on,R.mipmap.new_light_title_7002_off,R.mipmap.new_light_title_7002_off};
    }

    /**
     * Gives 6 for any sku, null included; callers multiply it by a unit count.
     */
    public static int getBulbNumPerUnit(String sku) {
        if ("H7024".equals(sku)) {
            return 6;
        } else {
            return 6;
        }
    }
}
