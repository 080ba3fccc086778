/*
 * Write-only single-packet base; parseValidBytes is a stub because, with write set, replies go to
 * postEvent instead.
 */
package com.lanronia.base2light.ble.controller;

/**
 * 单包和写操作，发流程以及结果处理都是完成的，子类只需要实现
 * 要发送什么数据，以及对结果要进行的解析。
 */
public abstract class AbsOnlyWriteSingleController extends AbsSingleController {
    public AbsOnlyWriteSingleController() {
        super(true);
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        return true;
    }
}
