/*
 * Heartbeat poll under command type 1. The silent flag, false by default, turns off hex logging
 * and the EventHeart post.
 */
package com.lanronia.base2light.ble.controller;

public class HeartController extends AbsOnlyReadSingleController {

    private boolean silent;

    public HeartController(boolean silent) {
        this.silent = silent;
    }

    public HeartController() {
    }

    @Override
    protected boolean shouldLogHex() {
        if (silent) {
            return false;
        }
        return super.shouldLogHex();
    }

    /**
     * A failed result posts nothing.
     */
    @Override
    protected void onResultFailed() {}

    @Override
    public boolean parseValidBytes(byte[] valid) {
        // Any non-zero first byte counts as alive, and the reply is always accepted.
        boolean alive = valid[0] != 0;
        if (!silent) {
            EventHeart.postRead(alive, getCommandType(), getProType());
        }
        return true;
    }

    @Override
    public byte getCommandType() {
        return 1;
    }
}
