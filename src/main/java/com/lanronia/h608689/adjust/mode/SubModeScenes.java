/*
 * Scenes sub-mode state holding a single scene effect code, which defaults to the reading scene
 * value. It is persisted whole through StorageInfra and named for analytics from ModeStr's scene
 * name for that code.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.lanronia.h608689.Constant;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

@KeepNoProguard
public class SubModeScenes implements ISubMode {
    public SubModeScenes() {

    }

    private int code = SubModeType.value_sub_mode_scenes_reading;

    public int getEffect() {
        return code;
    }

    /**
     * Package-private, so only classes in this package, such as the scenes page, can set the
     * effect.
     */
    void setEffect(int code) {
        this.code = code;
    }

    @Override
    public byte subModeCommandType() {
        return SubModeType.sub_mode_scenes;
    }

    @Override
    public void loadLocal() {
        SubModeScenes subMode = StorageInfra.get(SubModeScenes.class);
        if (subMode == null) {
            return;
        }
        // A stored effect is restored only through Constant.validateRunMode, not copied directly.
        code = Constant.validateRunMode(subMode.getEffect());
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(code));
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[0];
    }

    @Override
    public void parse(byte[] bytes) {

    }


}
