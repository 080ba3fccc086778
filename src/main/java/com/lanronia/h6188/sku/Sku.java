/*
 * Static lookup tables for H6188: the scene set for each scene version, the on/off title icons,
 * and the default list icon.
 */
package com.lanronia.h6188.sku;

import android.util.SparseArray;

import com.lanronia.base2light.light.IScenes;
import com.lanronia.h6188.R;
import com.lanronia.h6188.adjust.ScenesV0;

public final class Sku {
    /**
     * 所有支持的sku
     */
    public static final String[] SKUS = {"H6188"};

    /**
     * Filled lazily, keyed by scene version.
     */
    private static final SparseArray<IScenes> scenes = new SparseArray<>();

    private Sku() {
    }

    private static synchronized void initScenes() {
        // Filling only when empty means repeated calls add version 0 just once.
        if (scenes.size() == 0) {
            scenes.append(0, new ScenesV0());
        }
    }

    public static IScenes getScenes(int version) {
        initScenes();
        IScenes iScenes = scenes.get(version);
        if (iScenes != null) {
            return iScenes;
        }
        // An unknown version falls back to version 0; for example, getScenes(3) returns the
        // ScenesV0 instance.
        return scenes.get(0);
    }

    /**
     * sku 对应的 icon 变量
     */
    public static int[] getSkuIcons(String sku) {
        if ("H6188".equals(sku)) {
            // Returns three ids for H6188, the on image followed by the off image twice; any other
            // SKU gets null.
            return new int[]{R.mipmap.new_light_title_6160_on, R.mipmap.new_light_title_6160_off, R.mipmap.new_light_title_6160_off};
        }
        return null;
    }

    /**
     * 默认显示的icon
     */
    public static int getDefaultIcon(String sku) {
        if ("H6188".equals(sku)) {
            return R.mipmap.add_list_type_device_6188;
        }
        // Any SKU other than H6188 gets the generic placeholder icon.
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

}
