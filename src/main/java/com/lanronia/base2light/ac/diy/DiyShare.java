/*
 * Carries colors and a name for sharing, with type set to 101 or 102 by whichever factory built
 * it; the private constructor leaves those factories as the only way to create one.
 */
package com.lanronia.base2light.ac.diy;

public class DiyShare {
    public int type;
    public int[] colors;
    public String name;

    private DiyShare(int[] colors, String name) {
        this.colors = colors;
        this.name = name;
    }

    public static DiyShare create101(int[] colors, String name) {
        DiyShare diyShare = new DiyShare(colors, name);
        diyShare.type = 101;
        return diyShare;
    }

    public static DiyShare create102(int[] colors, String name) {
        DiyShare diyShare = new DiyShare(colors, name);
        diyShare.type = 102;
        return diyShare;
    }
}
