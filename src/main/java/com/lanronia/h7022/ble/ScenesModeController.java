/*
 * Writes one multi-scene entry built from a MultiSceneModel. The outcome is reported as an
 * EventMultiScenes event tagged with the scene code: a write result on completion, or a query-type
 * event on failure.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.h7022.adjust.mode.MultiSceneModel;

public class ScenesModeController extends AbsMultipleController {

    private MultiSceneModel sceneModel;

    public ScenesModeController(MultiSceneModel sceneModel) {
        super(true);
        this.sceneModel = sceneModel;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x01;
    }

    @Override
    protected byte[] getWriteBytes() {
        byte[] writeArrays = null;
        byte color[] = sceneModel.colors;
        int colorLen = 0;
        if (color != null && color.length > 0) {
            colorLen = color.length;
        }
        // The layout is code, effect type, sub-effect type, speed, color byte count, then the
        // color bytes. Example: 6 color bytes give an 11-byte array with 6 at index 4, and null or
        // empty colors give 5 bytes ending in 0.
        writeArrays = new byte[colorLen + 5];
        int position = 0;
        writeArrays[position++] = (byte) sceneModel.code;
        writeArrays[position++] = (byte) sceneModel.effectType;
        writeArrays[position++] = (byte) sceneModel.subEffectType;
        writeArrays[position++] = (byte) sceneModel.speed;
        writeArrays[position++] = (byte) colorLen;
        if (color != null && color.length > 0) {
            System.arraycopy(color, 0, writeArrays, position, colorLen);
        }
        return writeArrays;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Replies are not inspected, so every reply counts as parsed.
        return true;
    }

    @Override
    protected boolean onWriteResult(boolean suc) {
        // The scene code is sent along so listeners can tell which scene the result belongs to.
        EventMultiScenes.postWrite(suc, getCommandType(), getProType(), sceneModel.code);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultiScenes.postQuery(this.isWrite(), this.getCommandType(), this.getProType(), sceneModel.code);
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy shares the same sceneModel object rather than cloning it.
        AbsMultipleController controller = new ScenesModeController(sceneModel);
        controller.setName(name);
        return controller;
    }
}
