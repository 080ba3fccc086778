/*
 * Reads or writes the music mode under command 0x05. A read sends the single byte 0x01, and a
 * write sends the 8 bytes of SubModeMusic.toBytes(). Results and failures are posted as
 * EventH1161.SetModeEvent.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class ModeController extends AbsSingleController {
    private SubModeMusic music;

    /**
     * Read form; music stays null.
     */
    public ModeController() {
        super(false);
    }

    /**
     * Write form; the given music is what getWriteData encodes and postEvent reports.
     */
    public ModeController(SubModeMusic music) {
        super(true);
        this.music = music;
    }

    @Override
    protected void onResultFailed() {
        EventH1161.SetModeEvent.requestMode(getCommandType(),getProType());
    }

    @Override
    public byte getCommandType() {
        return 0x05;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{0x01};
    }

    @Override
    protected byte[] getWriteData() {
        return music.toBytes();
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventH1161.SetModeEvent.sendMode(success,getCommandType(),getProType(),music);
        return true;
    }

    /**
     * Parses the reply into a new SubModeMusic and posts that one; the music field is left
     * unchanged.
     */
    @Override
    public boolean parseValidBytes(byte[] bytes) {
        SubModeMusic music = new SubModeMusic();
        music.parse(bytes);
        EventH1161.SetModeEvent.replyMode(isWrite(),getCommandType(),getProType(),music);
        return true;
    }
}
