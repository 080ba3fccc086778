/*
 * Read-only single-packet base; its write-side hooks are stubs because a read controller never
 * reaches them.
 */
package com.lanronia.base2light.ble.controller;

/**
 * 单包和读操作，发流程以及结果处理都是完成的，子类只需要实现
 * 要发送什么数据，以及对结果要进行的解析。
 */
public abstract class AbsOnlyReadSingleController extends AbsSingleController {
    public AbsOnlyReadSingleController() {
        super(false);
    }

    @Override
    protected byte[] getWriteData() {
        return null;
    }

    @Override
    protected boolean postEvent(boolean result) {
        return true;
    }
}
