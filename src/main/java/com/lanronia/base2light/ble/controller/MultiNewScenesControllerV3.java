/*
 * Sends an id and its code bytes through the scenes multi-packet base class as command type 0x07,
 * with the interval set to 100 ms.
 */
package com.lanronia.base2light.ble.controller;

public class MultiNewScenesControllerV3 extends AbsMultipleControllerV14Scenes {
    public MultiNewScenesControllerV3(int diyId, byte[] musicCode) {
        super(diyId, musicCode);
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String name) {
        // The copy is made from the inherited sceneId and payload, then given the new name.
        AbsMultipleControllerV1 controller = new MultiNewScenesControllerV3(sceneId, payload);
        controller.setName(name);
        return controller;
    }

    @Override
    public byte getCommandType() {
        return 0x07;
    }

    @Override
    public long getIntervalMs() { return 100; }
}
