/*
 * Keeps scene settings per sku in storage: presetMap holds colours and speed for each scene code,
 * and codeMap holds the last code used. getPreset falls back to default colours with speed 50 when
 * nothing is stored for a code. getBase64List turns a preset into a MultiSceneModel, passes it to
 * ScenesModeController and splits the resulting bytes with BleUtil.splitToPackets. Each update
 * writes the whole config back through writeDef.
 */
package com.lanronia.h7022.adjust.mode;

import android.annotation.SuppressLint;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.h7022.ble.ScenesModeController;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H7022ScenesConfig extends AbsConfig {

    private Map<String, Integer> codeMap = new HashMap<>();
    private Map<String, Map<Integer, SubModeScenes.ScenesExt>> presetMap = new HashMap<>();

    /**
     * Code 0x06 gets a single white; every other code gets four colours: red, blue, yellow and
     * green.
     */
    private int[][] getDefaultColor(int code) {
        if (code == 0x06) {
            return new int[][]{{0xff, 0xff, 0xff}};
        } else {
            //默认颜色
            return new int[][]{{0xff, 0, 0}, {0, 0, 0xff}, {0xff, 0xff, 0}, {0, 0xff, 0}};
        }
    }


    public static H7022ScenesConfig read() {
        H7022ScenesConfig config = StorageInfra.get(H7022ScenesConfig.class);
        if (null == config) {
            config = new H7022ScenesConfig();
            config.writeDef();
        }
        return config;
    }

    /**
     * Returns null for code 0; for any other code getPreset supplies at least the defaults. Colour
     * triples that are all zero are dropped, and each value keeps only its low byte, so {0xff,
     * 0x80, 0} becomes FF 80 00. effectType is the code minus one, so code 1 gives 0. When colors
     * is null, model.colors stays unset.
     */
    public List<String> getBase64List(String sku, int code) {

        SubModeScenes.ScenesExt scenesExt = getPreset(sku, code);
        if (scenesExt != null) {
            MultiSceneModel model;
            model = new MultiSceneModel();
            model.effectType = code - 1;
            model.code = code;
            model.speed = scenesExt.speed;
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            int[][] colors = scenesExt.colors;
            if (colors != null) {
                for (int[] rgb : colors) {
                    if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 0) {
                        continue;
                    }
                    byte[] rgbByte = new byte[rgb.length];
                    for (int i = 0; i < rgbByte.length; i++) {
                        rgbByte[i] = (byte) rgb[i];
                    }
                    bs.write(rgbByte, 0, rgbByte.length);
                }
                model.colors = bs.toByteArray();
            }

            ScenesModeController controller = new ScenesModeController(model);
            return BleUtil.splitToPackets(controller.getValue(), controller.getCommandType());
        }
        return null;
    }

    public SubModeScenes.ScenesExt getDefault(int code) {
        int[][] colors = getDefaultColor(code);
        return new SubModeScenes.ScenesExt(colors, 50);
    }

    @Override
    protected void initDefaultAttrs() {

    }


    @SuppressLint("UseSparseArrays")
    void update(String sku, int code, SubModeScenes.ScenesExt ext) {
        if (code == 0)
            return;
        Map<Integer, SubModeScenes.ScenesExt> map = presetMap.get(sku);
        if (map == null) map = new HashMap<>();
        map.put(code, ext);
        presetMap.put(sku, map);
        writeDef();
    }

    /**
     * Code 0 gives null. A missing sku map, an empty map or a missing entry each give a new
     * default. A stored entry with null or empty colours gets the default colours written into
     * that stored object in memory, without a call to writeDef.
     */
    SubModeScenes.ScenesExt getPreset(String sku, int code) {
        if (code == 0) {
            return null;
        } else if (!presetMap.containsKey(sku) || (presetMap.get(sku) == null) || presetMap.get(sku).size() == 0 || presetMap.get(sku).get(code) == null) {
            return getDefault(code);
        } else {
            SubModeScenes.ScenesExt ext = presetMap.get(sku).get(code);
            if (ext == null) {
                ext = getDefault(code);
            } else if (ext.colors == null || ext.colors.length == 0) {
                ext.colors = getDefaultColor(code);
            }
            return ext;
        }
    }

    void updateLastCode(String sku, int code) {
        codeMap.put(sku, code);
        writeDef();
    }

    /**
     * Returns 1 when the sku has no saved code or the saved value is null.
     */
    public int getPresetCode(String sku) {
        int code = 1;
        if (!codeMap.containsKey(sku)) {
            code = 1;
        } else {
            Integer savedCode = codeMap.get(sku);
            if (null != savedCode) {
                code = savedCode;
            }
        }
        return code;
    }
}
