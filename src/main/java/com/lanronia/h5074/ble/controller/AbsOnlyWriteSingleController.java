/*
 * Write-only single-packet base: it fixes write to true and stubs content parsing as successful.
 */
package com.lanronia.h5074.ble.controller;

public abstract class AbsOnlyWriteSingleController extends AbsSingleController {
    public AbsOnlyWriteSingleController() {
        super(true);
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        return true;
    }

}
