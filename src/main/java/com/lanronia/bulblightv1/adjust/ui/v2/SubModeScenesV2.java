/*
 * Holds the selected v2 scene id, saves it through StorageInfra and normalizes it on load. It
 * builds a CmdMode command from sub mode type 1 and the scene id.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.iot.CmdMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenesV2 implements ISubMode {
    private int sceneId = 0;

    int getSceneId() {
        return sceneId;
    }
    AbsCmd buildCmd() {
        // Sends mode byte 1 from subModeCommandType together with the current scene id.
        return new CmdMode(subModeCommandType(), getSceneId());
    }
    public boolean isSceneAdjustable() {
        // Only scene id 9 gives false; every other id, including the default 0, gives true.
        return sceneId != 9;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public byte subModeCommandType() {
        return 1;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getSceneName(sceneId));
    }

    @Override
    public void loadLocal() {
        SubModeScenesV2 subModeScenes = StorageInfra.get(SubModeScenesV2.class);
        if (subModeScenes == null) {
            return;
        }
        // The stored id passes through ConsV1.normalizeType, so the loaded value may differ from
        // the saved one. When nothing is stored, the id stays as it was.
        this.sceneId = ConsV1.normalizeType(subModeScenes.getSceneId());
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[0];
    }

    @Override
    public void parse(byte[] bytes) {

    }
}
