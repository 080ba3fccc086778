/*
 * Multi-scene controller: built without a model it reads the device's current scene, and built
 * with a MultiSceneModel it writes one. Results go out through EventMultiScenes, which
 * BleReadManager turns into the stored mode.
 */
package com.lanronia.h700123.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.h700123.adjust.MultiSceneModel;

public class ScenesModeController extends AbsMultipleController {
    private MultiSceneModel model;

    public ScenesModeController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventMultiScenes.postReadEvent(isWrite(), getCommandType(), getProType(), model == null ? 0 : model.code);
    }

    public ScenesModeController(MultiSceneModel iotModel) {
        super(true);
        this.model = iotModel;
    }

    @Override

    protected byte[] getWriteBytes() {
        // The write layout is code, effect type, sub-effect type, speed, color byte count, then
        // the colors; e.g. six color bytes give an 11-byte packet with byte 4 set to 6. A null or
        // empty color array gives a 5-byte packet with a count of 0.
        byte[] colorBytes = model.colors;
        int colorLength = 0;
        if (colorBytes != null && colorBytes.length > 0) {
            colorLength = colorBytes.length;
        }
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
    public AbsMultipleController copyWithName(String name) {
        // The copy shares the same model object.
        AbsMultipleController controller = new ScenesModeController(model);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventMultiScenes.postResultEvent(success, getCommandType(), getProType(), model.effectType);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Byte 1 of the reply, read unsigned, is the scene code.
        int code = BleUtil.unsignedByte(data[1]);
        EventMultiScenes.postWriteEvent(isWrite(), getCommandType(), getProType(), code);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MULTI_SCENE;
    }
}
