/*
 * A DIY template controller under command type 2 with a fixed 100 ms interval. The constructor
 * passes the scene id, template index and payload to the base class.
 */
package com.lanronia.base2light.ble.controller;

public class MultiDiyTempalteController extends AbsMultipleControllerV14DiyTemplate {

    public MultiDiyTempalteController(int sceneId, int templateIndex, byte[] payload) {
        super(sceneId, templateIndex, payload);
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String command) {
        // Rebuilds a controller from the inherited templateId, templateIndex and payload fields,
        // then names the copy.
        AbsMultipleControllerV1 multipleController = new MultiDiyTempalteController(templateId,
            templateIndex, payload);
        multipleController.setName(command);
        return multipleController;
    }

    @Override
    public byte getCommandType() {
        return 2;
    }

    @Override
    public long getIntervalMs() {
        return 100;
    }
}
