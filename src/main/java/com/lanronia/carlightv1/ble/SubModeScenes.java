/*
 * Scenes sub-mode holding a single scene code. It is written as the type plus two code bytes,
 * decoded from the first two reported bytes and kept in local storage.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.ModeStr;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeScenes implements ISubMode {

    /**
     * Starts from byte 4, the same byte as BleProtocol.value_sub_mode_scenes_film.
     */
    private int sceneCode = BleUtil.unsignedByte((byte) 4);

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_scenes;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("scenes", ModeStr.getBleSceneName(sceneCode));
    }

    @Override
    public byte[] getWriteBytes() {
        // Same layout as SubModeNewDiy. setSceneCode applies no range check, so only the first two
        // bytes intToBytes returns are ever sent.
        byte[] bytes = BleUtil.intToBytes(sceneCode, false);
        return new byte[]{subModeCommandType(), bytes[0], bytes[1]};
    }

    @Override
    public void loadLocal() {
        SubModeScenes store = StorageInfra.get(SubModeScenes.class);
        if (store == null) return;
        sceneCode = store.sceneCode;
    }

    @Override
    public void parse(byte[] bytes) {
        this.sceneCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
