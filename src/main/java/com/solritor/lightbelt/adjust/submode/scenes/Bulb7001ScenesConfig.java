/*
 * Stores a color and speed preset per scene type for the 7001 scene mode, loading through
 * StorageInfra and calling writeDef after every update or remove. read returns the stored
 * instance, or creates and writes an empty one. getPreset returns null for illumination, returns a
 * saved entry when one exists, and otherwise returns a fixed four-color default with duration 50.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.light.controller.mode.submode.Scenes7001Mode.ScenesExt;
import com.solritor.lightbelt.light.controller.mode.submode.Scenes7001Mode.ScenesType;

import java.util.HashMap;
import java.util.Map;

public class Bulb7001ScenesConfig extends AbsConfig {
    private Map<ScenesType, ScenesExt> presetMap = new HashMap<>();

    public static Bulb7001ScenesConfig read() {
        Bulb7001ScenesConfig bulb7001ScenesConfig = StorageInfra.get(Bulb7001ScenesConfig.class);
        if (bulb7001ScenesConfig == null) {
            bulb7001ScenesConfig = new Bulb7001ScenesConfig();
            bulb7001ScenesConfig.writeDef();
        }
        return bulb7001ScenesConfig;
    }

    public ScenesExt getPreset(ScenesType type) {
        // A null result makes the scenes fragment hide its color and speed panel, so illumination
        // never offers an editable preset.
        if (type == ScenesType.illumination) return null;
        if (presetMap.keySet().contains(type)) {
            return presetMap.get(type);
        }
        return getDefault();
    }

    public void update(ScenesType type, ScenesExt scenesExt) {
        this.presetMap.put(type, scenesExt);
        writeDef();
    }

    public ScenesExt getDefault() {
        // The default is rebuilt on every call, so callers may keep or change the returned arrays
        // without affecting later defaults.
        int[][] def = {{255, 0, 0}, {0, 0, 255}, {255, 255, 0}, {0, 255, 0}};
        return new ScenesExt(def, 50);
    }

    public void remove(ScenesType type) {
        this.presetMap.remove(type);
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
