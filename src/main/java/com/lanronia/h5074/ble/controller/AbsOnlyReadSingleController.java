/*
 * Read-only single-packet base: it fixes write to false, sends no write payload and stubs the
 * write-result hook as successful.
 */
package com.lanronia.h5074.ble.controller;

public abstract class AbsOnlyReadSingleController extends AbsSingleController {
    public AbsOnlyReadSingleController() {
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    protected boolean onWriteResult(boolean write) {
        return true;
    }

}
