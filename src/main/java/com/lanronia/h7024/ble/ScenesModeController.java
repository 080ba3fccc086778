/*
 * Writes a scene preset from a MultiSceneModel as a single command. The outcome is reported
 * through EventMultiScenes with the model's scene code, on success and on failure alike.
 * copyWithName builds a copy for another device that shares the same model.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.h7024.adjust.mode.MultiSceneModel;

public class ScenesModeController extends AbsMultipleController {
    private MultiSceneModel model;
    public ScenesModeController(MultiSceneModel model) {
        super(true);
        this.model = model;
    }

    @Override
    protected void onResultFailed() {
        EventMultiScenes.post(isWrite(),getCommandType(),getProType(),model.code);
    }

    @Override
    protected byte[] getWriteBytes() {
        byte[] colorBytes = model.colors;
        int colorLength = (colorBytes != null && colorBytes.length > 0) ? (colorBytes.length) : 0;
        // The layout is code, effect type, sub-effect type, speed, colour byte count, then the
        // colour bytes. For example, 6 colour bytes give an 11-byte command with bytes[4] = 6;
        // with no colours it is 5 bytes with a count of 0.
        byte[] bytes = new byte[5 + colorLength];
        bytes[0] = (byte) model.code;
        bytes[1] = (byte) model.effectType;
        bytes[2] = (byte) model.subEffectType;
        bytes[3] = (byte) model.speed;
        bytes[4] = (byte) colorLength;
        if (colorBytes != null && colorBytes.length > 0) {
            System.arraycopy(colorBytes, 0, bytes, 5, colorLength);
        }
        return bytes;
    }

    @Override
    public AbsMultipleController copyWithName(String device) {
        AbsMultipleController controller = new ScenesModeController(model);
        controller.setName(device);
        return controller;
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // Every reply is accepted; onWriteResult reports the outcome.
        return true;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventMultiScenes.postScenes(result, getCommandType(), getProType(), model.code);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 0x01;
    }
}
