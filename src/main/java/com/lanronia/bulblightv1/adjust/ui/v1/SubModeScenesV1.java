/*
 * Holds the selected scene id and saves it through StorageInfra. It turns the id into a CmdMode
 * command that carries sub mode type 1 together with the scene id.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.iot.CmdMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenesV1 implements ISubMode {
    /**
     * Stays 0 until it is set or loaded from storage.
     */
    private int sceneId = 0;

    public int getSceneId() {
        return sceneId;
    }
    public AbsCmd buildCmd() {
        // Uses subModeCommandType, which is 1, as the mode byte along with the current scene id.
        return new CmdMode(subModeCommandType(), getSceneId());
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
        SubModeScenesV1 subModeScenesV1 = StorageInfra.get(SubModeScenesV1.class);
        if (subModeScenesV1 == null) {
            return;
        }
        // The stored id passes through ConsV1.normalizeGoodsType before use, so the loaded value
        // may differ from the one that was saved.
        this.sceneId = ConsV1.normalizeGoodsType(subModeScenesV1.getSceneId());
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
