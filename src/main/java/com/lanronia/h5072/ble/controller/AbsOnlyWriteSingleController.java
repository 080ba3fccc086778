/*
 * Write-only single-package base: write is fixed to true, so parseSinglePackage returns at its
 * write branch before reaching parseValidBytes.
 */
package com.lanronia.h5072.ble.controller;

public abstract class AbsOnlyWriteSingleController extends AbsSingleController {

    public AbsOnlyWriteSingleController() {
        super(true);
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        //由于是只写型controller
        //所以该方法也不会被调用
        return true;
    }
}
