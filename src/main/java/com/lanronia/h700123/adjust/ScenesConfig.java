/*
 * Holds stored per-scene presets (color grid plus count) keyed by scene type, with built-in
 * defaults. read returns the stored instance or writes a new default one. update and remove change
 * the map and persist at once. getPreset returns the stored preset, filling an empty grid with
 * defaults, or the default when nothing is stored.
 */
package com.lanronia.h700123.adjust;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;
import java.util.Map;

public class ScenesConfig extends AbsConfig {

    private Map<SubModeScenes.ScenesType, SubModeScenes.ScenesExt> presetMap = new HashMap<>();

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Snow defaults to one white row; every other type gets four rows: red, blue, yellow and
     * green.
     */
    private int[][] getDefaultColor(SubModeScenes.ScenesType type) {
        if (SubModeScenes.ScenesType.snow.equals(type)) {
            return new int[][]{
                    {0xff, 0xff, 0xff}
            };
        } else {
            return new int[][]{
                    {0xff, 0x00, 0x00},
                    {0x00, 0x00, 0xff},
                    {0xff, 0xff, 0x00},
                    {0x00, 0xff, 0x00}
            };
        }
    }

    public static ScenesConfig read() {
        ScenesConfig config = StorageInfra.get(ScenesConfig.class);
        if (config == null) {
            config = new ScenesConfig();
            config.writeDef();
        }
        return config;
    }

    public SubModeScenes.ScenesExt getDefault(SubModeScenes.ScenesType type) {
        int[][] rgbs = getDefaultColor(type);
        // Default count is 50.
        return new SubModeScenes.ScenesExt(rgbs, 50);
    }

    public SubModeScenes.ScenesExt getPreset(SubModeScenes.ScenesType type) {
        // Illumination has no preset; ScenesFragment hides the color panel for it.
        if (type == SubModeScenes.ScenesType.illumination) {
            return null;
        }
        if (presetMap.containsKey(type)) {
            SubModeScenes.ScenesExt ext = presetMap.get(type);
            // A key mapped to null still yields the default.
            if (ext == null) {
                ext = getDefault(type);
            } else {
                if (ext.grid == null || ext.grid.length == 0) {
                    // The repaired grid is set on the stored object but is only written out by the
                    // next update or remove.
                    ext.grid = getDefaultColor(type);
                }
            }
            return ext;
        }
        return getDefault(type);
    }

    public void remove(SubModeScenes.ScenesType type) {
        presetMap.remove(type);
        writeDef();
    }

    public void update(SubModeScenes.ScenesType type, SubModeScenes.ScenesExt ext) {
        presetMap.put(type, ext);
        writeDef();
    }
}
