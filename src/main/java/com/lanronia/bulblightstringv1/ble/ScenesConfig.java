/*
 * Keeps per-scene speed and color settings in a map persisted through StorageInfra. read loads the
 * stored config, or creates and writes a new empty one. getLocalExt looks up a scene code and
 * falls back to built-in defaults when nothing valid is stored. updateScenesExt replaces one
 * scene's entry and writes the whole config back.
 */
package com.lanronia.bulblightstringv1.ble;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class ScenesConfig extends AbsConfig {
    private HashMap<Integer, ScenesExt> scenesMap = new HashMap<>();

    /**
     * Code 6 (snow in BleProtocol) defaults to white alone; every other code gets red, blue,
     * yellow and green. Speed is 50 in both cases.
     */
    public static ScenesExt getDefExt(int sceneCode) {
        int[] colors = null;
        if (sceneCode == 6) {
            colors = new int[]{UtilColor.rgbToArgb(255, 255, 255)};
        } else {
            colors = new int[]{UtilColor.rgbToArgb(255, 0, 0), UtilColor.rgbToArgb(0, 0, 255),
                    UtilColor.rgbToArgb(255, 255, 0), UtilColor.rgbToArgb(0, 255, 0),};
        }
        ScenesExt scenesExt = new ScenesExt();
        scenesExt.speed = 50;
        scenesExt.color = colors;
        return scenesExt;
    }

    public static ScenesExt getLocalExt(int sceneCode) {
        // Illumination has no settings: it always yields null without touching storage.
        if (sceneCode == BleProtocol.value_sub_mode_scenes_illumination) return null;
        ScenesConfig scenesConfig = read();
        ScenesExt scenesExt = scenesConfig.getExt(sceneCode);
        // A stored entry whose color array is null counts as missing.
        if (scenesExt == null || !scenesExt.isValid()) {
            scenesExt = ScenesConfig.getDefExt(sceneCode);
        }
        return scenesExt;
    }

    public static ScenesConfig read() {
        ScenesConfig rec = StorageInfra.get(ScenesConfig.class);
        if (rec == null) {
            rec = new ScenesConfig();
            rec.writeDef();
        }
        return rec;
    }

    public ScenesExt getExt(int code) {
        return scenesMap.get(code);
    }

    /**
     * The key is the scene code that getExt looks up. A repeated key overwrites the earlier entry.
     */
    public void updateScenesExt(int mode, ScenesExt ext) {
        scenesMap.put(mode, ext);
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }

    @Keep
    public static class ScenesExt {
        public int[] color;
        public int speed;

        public ScenesExt copy() {
            ScenesExt scenesExt = new ScenesExt();
            // The color array is shared rather than cloned, so editing the copy's array also
            // changes the original.
            scenesExt.color = this.color;
            scenesExt.speed = this.speed;
            return scenesExt;
        }

        public boolean isValid() {
            if (color != null) {
                return true;
            }
            return false;
        }
    }
}
