/*
 * Holds one scene value and converts it between forms. parse reads it from a device reply,
 * getWriteBytes packs it as a two-byte command, loadLocal and saveLocal persist it through
 * StorageInfra, and sceneName labels it for analytics. The constructor sets the steady-on default,
 * so an instance has a valid value before parse or loadLocal runs.
 */
package com.lanronia.h7308.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {
    private int sceneValue;

    public SubModeScenes() {
        this.sceneValue = BleUtil.unsignedByte(BleProtocol.value_sub_mode_scenes_steady_on);
    }

    public int getSceneValue() {
        return sceneValue;
    }

    /**
     * True for every value except slow glow (23) and slow fade (25), so unknown values also count
     * as fast.
     */
    public boolean isFastScene() {
        return BleProtocol.value_sub_mode_scenes_slow_glow != sceneValue && BleProtocol.value_sub_mode_scenes_slow_fade != sceneValue;
    }

    public void setSceneValue(int sceneValue) {
        this.sceneValue = sceneValue;
    }
    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes",sceneName(sceneValue));
    }
    /**
     * Unknown values map to an empty name, which is passed to appendOptional as is.
     */
    private String sceneName(int value){
        switch (value){
            case BleProtocol.value_sub_mode_scenes_combination:
                return "Combination";
            case BleProtocol.value_sub_mode_scenes_in_waves:
                return "In waves";
            case BleProtocol.value_sub_mode_scenes_sequential:
                return "Sequential";
            case BleProtocol.value_sub_mode_scenes_slow_glow:
                return "Slow Glow";
            case BleProtocol.value_sub_mode_scenes_chasing:
                return "Chasing";
            case BleProtocol.value_sub_mode_scenes_slow_fade:
                return "Slow Fade";
            case BleProtocol.value_sub_mode_scenes_twinkle:
                return "Twinkle";
            case BleProtocol.value_sub_mode_scenes_steady_on:
                return "Steady on";
            default:
                return "";
        }
    }
    @Override
    public byte[] getWriteBytes() {
        // Two bytes: the 0xA1 type, then the low 8 bits of the value; for example, 26 gives {0xA1,
        // 0x1A}.
        return new byte[]{subModeCommandType(), (byte) sceneValue};
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current value stays, so a new instance keeps steady on.
        SubModeScenes sceneMode = StorageInfra.get(SubModeScenes.class);
        if (null == sceneMode) {
            return;
        }
        this.sceneValue = sceneMode.sceneValue;
    }

    @Override
    public void parse(byte[] modeConf) {
        // Reads only the first byte, as unsigned, so 0xFF gives 255 rather than -1; an empty array
        // throws ArrayIndexOutOfBoundsException.
        sceneValue = BleUtil.unsignedByte(modeConf[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }
}
