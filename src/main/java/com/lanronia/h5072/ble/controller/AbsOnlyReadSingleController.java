/*
 * Read-only single-package base: write is fixed to false, no write payload is sent, and any write
 * result is accepted as handled.
 */
package com.lanronia.h5072.ble.controller;

public abstract class AbsOnlyReadSingleController extends AbsSingleController {

    public AbsOnlyReadSingleController() {
        super(false);
    }

    @Override
    protected byte[] getWritePayload() {
        return null;
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        return true;
    }
}
