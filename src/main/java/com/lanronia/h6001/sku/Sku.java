/*
 * Holds static lookups for the H6001 model: the supported model codes, scene hints keyed by scene
 * code, the status icons for a model, and a hardware version threshold. Hints are built lazily
 * into one shared map on the first lookup.
 */
package com.lanronia.h6001.sku;

import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h6001.R;

import java.util.HashMap;

/**
 * 支持的sku
 */
public final class Sku {
    public static final String[] skus = {
            "H6001"
    };

    private static HashMap<Integer, ScenesHint> hintMap = new HashMap<>();

    /**
     * An empty map means the hints are not built yet. Synchronized so that two first callers
     * cannot both fill it. The keys come from each hint's sceneCode.
     */
    private static synchronized void initHints() {
        if (!hintMap.isEmpty()) {
            return;
        }
        ScenesHint gm = ScenesHint.createGm(0);
        hintMap.put(gm.sceneCode, gm);

        ScenesHint sunset = ScenesHint.createSunset(1);
        hintMap.put(sunset.sceneCode, sunset);
    }

    public static ScenesHint getHint(int sceneCode) {
        initHints();
        // Returns null for any code that has no hint.
        return hintMap.get(sceneCode);
    }

    /**
     * Only "H6001" gets an icon array, with one on icon and two off icons. Any other value,
     * including null, yields null, because equals is called on the literal.
     */
    public static int[] getBallIcons(String sku) {
        if ("H6001".equals(sku)) {
            return new int[]{
                    R.mipmap.new_light_title_lightball_on,
                    R.mipmap.new_light_title_lightball_off,
                    R.mipmap.new_light_title_lightball_off
            };

        }
        return null;
    }

    /**
     * 版本是否低于10120
     */
    public static boolean isLegacyVersion(String versionHard) {
        // For example, a version that parses to 10119 is legacy, while 10120 is not.
        return UtilSku.parseVersion(versionHard) < 10120;
    }

    private Sku() {
    }

}
