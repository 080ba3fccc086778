/*
 * Keeps static lookup tables for the H6182: the title icons, the list icon and the scene sets
 * keyed by a supported-scene number. The scene cache fills lazily on the first getScenes call.
 */
package com.lanronia.h6182.sku;

import android.util.SparseArray;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6182.R;
import com.lanronia.h6182.adjust.ScenesV0;

public final class Sku {
    public static final String[] SKUS = new String[]{"H6182"};

    private Sku() {

    }


    /**
     * Returns three icon ids for "H6182" and null for any other sku, so callers must handle null.
     */
    public static int[] getIcons(String sku) {
        if ("H6182".equals(sku)) {
            return new int[]{
                    R.mipmap.new_light_title_6182_alexa_on,
                    R.mipmap.new_light_title_6104_alexa_off,
                    R.mipmap.new_light_title_6104_alexa_off,
            };
        }
        return null;
    }
    private static final SparseArray<IScenes> scenesCache = new SparseArray<>();

    private static synchronized void ensureScenes() {
        // Fills only while empty, so the first caller stores ScenesV0 at key 0 and later calls add
        // nothing.
        if (scenesCache.size() == 0) {
            scenesCache.append(0, new ScenesV0());
        }
    }

    public static IScenes getScenes(int supportScene) {
        ensureScenes();
        IScenes scenes = scenesCache.get(supportScene);
        // An unknown scene number falls back to the version-0 scenes, so with only key 0 cached
        // every request returns ScenesV0.
        if (scenes != null) {
            return scenes;
        }
        return scenesCache.get(0);
    }
    public static int getListIcon(String sku) {
        if ("H6182".equals(sku)) {
            return R.mipmap.add_list_type_device_6182;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }
}
