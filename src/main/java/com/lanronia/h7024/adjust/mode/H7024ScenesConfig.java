/*
 * Saved per-sku scene settings: the last scene code chosen for each sku and, for each sku and
 * code, the stored scene extras. getPreset falls back to a default extra built from the default
 * colors and the value 50. update and updateLastCode save the whole config after each change. Code
 * 0 is never stored and has no preset.
 */
package com.lanronia.h7024.adjust.mode;

import android.annotation.SuppressLint;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class H7024ScenesConfig extends AbsConfig {
    /**
     * Last scene code per sku; getPresetCode returns 1 when the sku is absent or mapped to null.
     */
    private Map<String, Integer> codeMap = new HashMap<>();
    /**
     * Maps each sku to a map from scene code to its saved extras.
     */
    private Map<String, Map<Integer, SubModeScenes.ScenesExt>> presetMap = new HashMap<>();

    public static H7024ScenesConfig read() {
        H7024ScenesConfig config = StorageInfra.get(H7024ScenesConfig.class);
        if (config == null) {
            config = new H7024ScenesConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public SubModeScenes.ScenesExt getDefault(int code) {
        int[][] colors = getDefaultColor(code);
        // A fresh default extra: the default colors for the code, with 50 as the second value.
        return new SubModeScenes.ScenesExt(colors, 50);
    }


    private int[][] getDefaultColor(int code) {
        // Code 6 defaults to a single white entry; every other code defaults to four entries: red,
        // blue, yellow and green.
        if (code == 6) {
            return new int[][]{
                    {0xff, 0xff, 0xff},
            };
        }
        return new int[][]{
                {0xff, 0x00, 0x00},
                {0x00, 0x00, 0xff},
                {0xff, 0xff, 0x00},
                {0x00, 0xff, 0x00},
        };
    }

    public SubModeScenes.ScenesExt getPreset(String sku, int code) {
        if (code == 0) {
            return null;
        }
        if (presetMap.containsKey(sku)) {
            Map<Integer, SubModeScenes.ScenesExt> map = presetMap.get(sku);
            // An unknown code, an empty map or a null map for the sku all give a fresh default.
            if (map == null || map.size() == 0 || map.get(code) == null) {
                return getDefault(code);
            }
            SubModeScenes.ScenesExt ext = presetMap.get(sku).get(code);
            if (ext == null) {
                getDefault(code);
            } else if (ext.colors == null || ext.colors.length == 0) {
                ext.colors = getDefaultColor(code);
            }
            return ext;
        }
        return getDefault(code);
    }

    public int getPresetCode(String sku) {
        if (codeMap.containsKey(sku)) {
            Integer code = codeMap.get(sku);
            return code == null ? 1 : code;
        }
        return 1;
    }

    @SuppressLint("UseSparseArrays")
    void update(String sku, int code, SubModeScenes.ScenesExt ext) {
        if (code == 0) {
            return;
        }
        Map<Integer, SubModeScenes.ScenesExt> map = presetMap.get(sku);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(code, ext);
        presetMap.put(sku, map);
        writeDef();
    }

    void updateLastCode(String sku, int code) {
        codeMap.put(sku, code);
        writeDef();
    }
}
