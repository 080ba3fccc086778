/*
 * Single-packet controller for command 0x05 whose payload lives in an AbsMode: passing a mode
 * makes it a writer, while the no-argument form makes it a reader that builds its own mode.
 */
package com.lanronia.base2light.ble.controller;

public abstract class AbsModeController extends AbsSingleController {
    private AbsMode mode;

    public AbsModeController(AbsMode mode) {
        super(true);
        this.mode = mode;
    }

    public AbsModeController() {
        super(false);
        // createMode runs inside the constructor, before the subclass's own field initializers, so
        // it must not depend on them.
        this.mode = createMode();
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{1};
    }

    @Override
    public byte getCommandType() {
        return 0x05;
    }

    @Override
    protected void onResultFailed() {
        EventMode.postRead(isWrite(), getCommandType(), getProType());
    }

    protected abstract AbsMode createMode();

    @Override
    protected byte[] getWriteData() {
        return mode.getWriteBytes();
    }

    @Override
    protected boolean postEvent(boolean result) {
        EventMode.postNotify(result, getCommandType(), getProType(), mode);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // createMode may return null; the reply is then ignored but still reported as handled.
        if (mode != null) {
            mode.parse(data);
            EventMode.postWrite(isWrite(), getCommandType(), getProType(), mode);
        }
        return true;
    }
}
