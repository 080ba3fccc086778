/*
 * A multi-packet controller under command type 3 that sends a caller-supplied graffiti payload
 * unchanged. It reports the outcome as EventMultiNewDiyGraffiti, tagged with the graffiti id and
 * the controller's name.
 */
package com.lanronia.base2light.ble.controller;

public class MultiDiyGraffitiController extends AbsMultipleControllerV1 {
    private int graffitiId;
    private byte[] payload;

    public MultiDiyGraffitiController(int graffitiId, byte[] payload) {
        this.graffitiId = graffitiId;
        this.payload = payload;
    }

    @Override
    protected void onResultFailed() {
        EventMultiNewDiyGraffiti.postRead(isWrite(), getCommandType(), getProType(), graffitiId,name);
    }

    @Override
    protected byte[] getWriteBytes() {
        // Returns the constructor's array itself, not a copy.
        return payload;
    }

    @Override
    public AbsMultipleControllerV1 copyWithName(String command) {
        // The copy shares the same payload array, so a change to that array shows in both
        // controllers.
        AbsMultipleControllerV1 multipleController = new MultiDiyGraffitiController(graffitiId, payload);
        multipleController.setName(command);
        return multipleController;
    }

    @Override
    public int getVersion() {
        return AbsMultipleControllerV1.version;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventMultiNewDiyGraffiti.postWrite(success, getCommandType(), getProType(), graffitiId,name);
        // Returns true after posting, whether success was true or false.
        return true;
    }

    @Override
    public byte getCommandType() {
        return 3;
    }

    @Override
    public long getIntervalMs() {
        // Returns a fixed 100 ms interval.
        return 100;
    }
}
