/*
 * Static SKU table for H6138 and H6139, holding the SKU strings, per-SKU icons and a software
 * version gate. It also keeps a lazily built map of scene hints keyed by scene code.
 */
package com.lanronia.h613839.sku;

import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.util.UtilSku;
import com.lanronia.h613839.R;

import java.util.HashMap;

public class Sku {

    public final static String[] SKUS = new String[]{"H6138", "H6139"};
    private static final HashMap<Integer, ScenesHint> HINTS = new HashMap<>();

    private Sku() {

    }

    /**
     * Synchronized and guarded by isEmpty, so the three hints are added only once even when first
     * calls overlap.
     */
    private synchronized static void initHints() {
        if (HINTS.isEmpty()) {

            ScenesHint gm = ScenesHint.createGm(0);
            HINTS.put(gm.sceneCode, gm);

            ScenesHint sunset = ScenesHint.createSunset(1);
            HINTS.put(sunset.sceneCode, sunset);

            // Each hint is stored under its own sceneCode, so two hints with the same code would
            // keep only the later one.
            ScenesHint alarm = ScenesHint.createAlarm(108, 1);
            HINTS.put(alarm.sceneCode, alarm);
        }
    }

    public static ScenesHint getHint(int sceneCode) {
        initHints();
        // Unknown scene codes return null.
        return HINTS.get(sceneCode);
    }

    public static int[] getIcons(String sku) {
        if (SKUS[0].equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        }
        if (SKUS[1].equals(sku)) {
            return new int[]{R.mipmap.new_light_title_home_on, R.mipmap.new_light_title_home_off, R.mipmap.new_light_title_home_off};
        }
        // Both SKUs share the same three icons; any other SKU gets null, which callers must
        // handle.
        return null;
    }

    public static int getIcon(String sku) {

        if (SKUS[0].equals(sku)) {
            return R.mipmap.add_list_type_device_6138;
        }
        if (SKUS[1].equals(sku)) {
            return R.mipmap.add_list_type_device_6139;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    public static boolean isVersionSupported(String versionSoft) {
        // Both sides are converted by UtilSku.versionToInt before comparing, so version 1.03.00
        // itself counts as supported.
        return UtilSku.versionToInt(versionSoft) >= UtilSku.versionToInt("1.03.00");
    }
}
