/*
 * Base for BLE controllers: getValue hands out write or read bytes depending on the write flag
 * fixed at construction, and onResult routes a device reply into single- or multi-packet parsing
 * according to the singlePackage flag. Subclasses supply both byte builders, both parsers and the
 * failure hook. isSameController matches a reply by comparing the subclass's protocol and command
 * bytes with the ones given.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

/**
 * 控制器的起始实现，实现了会解析包，
 * 同时将包可以分为多包或者单包；读和写的场景。
 * <p>
 * 子类只用关注包的内容解析，或者是怎么处理结果
 */
public abstract class AbsController implements IController {
    private boolean singlePackage;
    private boolean write;
    /**
     * Simple name of the runtime class, so log lines carry the concrete subclass name rather than
     * this base name.
     */
    protected String tag = getClass().getSimpleName();

    public AbsController(boolean write, boolean singlePackage) {
        this.write = write;
        this.singlePackage = singlePackage;
    }

    @Override
    public byte[] getValue() {
        return isWrite() ? getWriteBytes() : getReadBytes();
    }

    /**
     * 读写是分包的，所以组装方式可能不同
     */
    protected abstract byte[] getReadBytes();

    @Override
    public boolean isSameController(byte protocol, byte command) {
        return getProType() == protocol && getCommandType() == command;
    }

    @Override
    public boolean isSinglePackage() {
        return singlePackage;
    }

    @Override
    public boolean isWrite() {
        return write;
    }

    /**
     * 写是分包的，所以组装方式可能不同
     */
    protected abstract byte[] getWriteBytes();

    @Override
    public boolean onResult(boolean isSuccess, byte[] data) {
        // A failed or null reply goes only to onResultFailed and returns false without reaching
        // either parser.
        if (!isSuccess || data == null) {
            onResultFailed();
            return false;
        }
        if (LogInfra.openLog() && shouldLogHex()) {
            LogInfra.Log.i(tag, "onResult() HexStr = " + BleUtil.bytesToHex(data));
        }
        return isSinglePackage() ? parseSinglePackage(data) : parseMultiPackage(data);
    }

    /**
     * 读写分包数据时的的读写结果不同
     */
    protected abstract boolean parseMultiPackage(byte[] data);

    /**
     * 用于子类解析通用的数据
     */
    protected abstract boolean parseSinglePackage(byte[] data);

    protected abstract void onResultFailed();

    /**
     * A subclass can return false to keep its replies out of the hex log; logging also needs
     * LogInfra.openLog() to be true.
     */
    protected boolean shouldLogHex() {
        return true;
    }
}
