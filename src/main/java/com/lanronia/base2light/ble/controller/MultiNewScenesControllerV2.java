/*
 * Passes an id and its code bytes to the scenes multi-packet base class, tags them with command
 * type 0x02, and replaces the base interval with 100 ms.
 */
package com.lanronia.base2light.ble.controller;

public class MultiNewScenesControllerV2 extends AbsMultipleControllerV14Scenes {
    public MultiNewScenesControllerV2(int diyId, byte[] diyCode) {
        super(diyId, diyCode);
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String name) {
        // Rebuilds from the inherited sceneId and payload, which hold the id and code bytes given
        // to the constructor.
        AbsMultipleControllerV1 controller = new MultiNewScenesControllerV2(sceneId, payload);
        controller.setName(name);
        return controller;
    }

    @Override
    public byte getCommandType() { return 0x02; }

    @Override
    public long getIntervalMs() { return 100; }
}
