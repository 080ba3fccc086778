/*
 * Maps numeric ids to fixed English names. getSceneName covers scene ids 0 to 11 and getModeName
 * covers mode ids 0 to 7, and both give the same names for 100 to 110. Any other id yields
 * "unknown". getBleSceneName does not use these tables and asks ScenesStr instead.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2light.ble.scenes.ScenesStr;

public final class ModeStr {
    private ModeStr() {

    }

    /**
     * Example: getSceneName(9) returns "NightLight", while getSceneName(12) matches no case, falls
     * out of the switch and returns "unknown".
     */
    public static String getSceneName(int id) {
        switch (id) {
            case 0:
                return "Read";
            case 1:
                return "Candlelight";
            case 2:
                return "Romantic";
            case 3:
                return "Breathe";
            case 4:
                return "Fade";
            case 5:
                return "Heartbeat";
            case 6:
                return "Energetic";
            case 7:
                return "Blinking";
            case 8:
                return "Illumination";
            case 9:
                return "NightLight";
            case 10:
                return "Bright";
            case 11:
                return "Sweet";
            // Ids 100 to 110 match getModeName's entries one for one.
            case 100:
                return "forest";
            case 101:
                return "starFlash";
            case 102:
                return "ocean";
            case 103:
                return "lightning";
            case 104:
                return "aurora";
            case 105:
                return "fire";
            case 106:
                return "starrySky";
            case 107:
                // Id 107 returns lowercase "sweet", a different string from id 11's "Sweet", so
                // any case-sensitive comparison treats them apart.
                return "sweet";
            case 108:
                return "alarm";
            case 109:
                return "christmas";
            case 110:
                return "halloween";
        }
        return "unknown";
    }

    /**
     * The same number names different things in the two methods: 0 is "Illumination" here but
     * "Read" in getSceneName, and 1 is "Fade" here but "Candlelight" there.
     */
    public static String getModeName(int id) {
        switch (id) {
            case 0:
                return "Illumination";
            case 1:
                return "Fade";
            case 2:
                return "Raindrop";
            case 3:
                return "Colorful";
            case 4:
                return "Marquee";
            case 5:
                return "Blinking";
            case 6:
                return "Snow";
            case 7:
                // Only this name uses a hyphen; id 106 returns "starrySky" in camel case.
                return "Starry-sky";
            case 100:
                return "forest";
            case 101:
                return "starFlash";
            case 102:
                return "ocean";
            case 103:
                return "lightning";
            case 104:
                return "aurora";
            case 105:
                return "fire";
            case 106:
                return "starrySky";
            case 107:
                return "sweet";
            case 108:
                return "alarm";
            case 109:
                return "christmas";
            case 110:
                return "halloween";
        }
        return "unknown";
    }

    /**
     * Bypasses both switches; the name comes from the shared ScenesStr.instance.
     */
    public static String getBleSceneName(int sceneId) {
        return ScenesStr.instance.getSceneName(sceneId);
    }
}
