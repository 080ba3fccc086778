/*
 * Static tables for goods types 9 and 10: title icons, scene sets and effect codes.
 * registerProtocols records one protocol for each of these types with Pact and puts two SKU icons
 * into the theme.
 */
package com.lanronia.bulblightv1.pact;

import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.bulblightv1.R;
import com.lanronia.bulblightv1.adjust.ui.v1.ScenesV0;

import java.util.ArrayList;
import java.util.List;

public final class Support {
    public static List<Protocol> protocols = new ArrayList<>();
    public static List<Protocol> altProtocols = new ArrayList<>();
    public static final String[] singleGoodsTypes = {String.valueOf(9)};
    public static final String[] allGoodsTypes = {String.valueOf(9), String.valueOf(10)};

    private Support() {
    }

    /**
     * Scene sets keyed by goods type, filled on first use by initScenes.
     */
    private static final SparseArray<IScenes> scenesCache = new SparseArray<>();

    /**
     * Synchronized so that concurrent first calls fill the cache once; only key 0 is ever added.
     */
    private static synchronized void initScenes() {
        SparseArray<IScenes> cache = scenesCache;
        if (cache.size() == 0) {
            cache.append(0, new ScenesV0());
        }
    }

    /**
     * Returns three icons (on, off, off) for types 9 and 10; any other type gets null, so callers
     * must check.
     */
    public static int[] getIconResIds(int goodsType) {
        if (goodsType == 9) {
            return new int[]{R.mipmap.new_light_title_lightball_on_alexa, R.mipmap.new_light_title_lightball_off_alexa, R.mipmap.new_light_title_lightball_off_alexa};
        } else if (goodsType == 10) {
            return new int[]{R.mipmap.new_light_title_lightball_on_alexa, R.mipmap.new_light_title_lightball_off_alexa, R.mipmap.new_light_title_lightball_off_alexa};
        }
        return null;
    }

    /**
     * Falls back to the key-0 scenes when a type has no entry; since only key 0 is filled, every
     * type gets ScenesV0.
     */
    public static IScenes getScenesFor(int goodsType) {
        initScenes();
        SparseArray<IScenes> cache = scenesCache;
        IScenes iScenes = cache.get(goodsType);
        if (null != iScenes) {
            return iScenes;
        }
        return cache.get(0);
    }

    /**
     * Every goods type, known or not, gets a new array {32, 64}, so callers can read indexes 0 and
     * 1.
     */
    public static int[] getEffectCodes(int goodsType) {
        if (goodsType == 9) {
            return new int[]{32, 64};
        } else if (goodsType == 10) {
            return new int[]{32, 64};
        }
        return new int[]{32, 64};
    }

    /**
     * Type 9 gets the protocol kept in protocols and type 10 the one kept in altProtocols; both
     * are built from the codes (1, 1).
     */
    public static void registerProtocols() {
        Protocol protocol = GoodsType.createProtocol(1, 1);
        Protocol altProtocol = GoodsType.createProtocol(1, 1);
        protocols.add(protocol);
        altProtocols.add(altProtocol);

        Pact.instance.addProtocols(9, protocol);
        Pact.instance.addProtocols(10, altProtocol);

        ThemeM.instance.putSkuIcon("H6003", R.mipmap.add_list_type_device_6003);
        ThemeM.instance.putSkuIcon("H6004", R.mipmap.add_list_type_device_6004);
    }
}
