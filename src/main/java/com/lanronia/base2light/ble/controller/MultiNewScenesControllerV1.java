/*
 * Wraps a scene id and its encoded bytes in the scenes multi-packet base class and tags them with
 * command type 0x01.
 */
package com.lanronia.base2light.ble.controller;

public class MultiNewScenesControllerV1 extends AbsMultipleControllerV14Scenes {
    public MultiNewScenesControllerV1(int sceneId, byte[] scenesCode) {
        super(sceneId, scenesCode);
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String name) {
        // The copy is built from the inherited sceneId and payload and then renamed, so it sends
        // the same command under a new name.
        AbsMultipleControllerV1 controller = new MultiNewScenesControllerV1(sceneId, payload);
        controller.setName(name);
        return controller;
    }

    @Override
    public byte getCommandType() {
        return 0x01;
    }
}
