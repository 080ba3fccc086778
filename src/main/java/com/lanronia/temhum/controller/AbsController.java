/*
 * Base for controllers whose write and single-package flags are fixed at construction. getValue
 * picks writeValue or readValue by the write flag, and onResult maps a reply to onFail or
 * onSuccess, parsing part of it first when needParse is true.
 */
package com.lanronia.temhum.controller;

public abstract class AbsController implements IController {
    private boolean write;
    private boolean singlePackage;
    public AbsController(boolean write,boolean singlePackage){
        this.write = write;
        this.singlePackage = singlePackage;
    }
    @Override
    public boolean isWrite() {
        return write;
    }

    @Override
    public boolean isSinglePackage() {
        return singlePackage;
    }

    @Override
    public byte[] getValue() {
        if(isWrite()){
            return writeValue();
        }else {
            return readValue();
        }
    }
    protected abstract void onFail();

    protected abstract void onSuccess();


    @Override
    public void onResult(boolean success, byte[] value) {
        if (!success || value == null) {
            onFail();
        } else {
            // Bytes 2 to 18 of the reply go to parse, so a successful reply needs at least 19
            // bytes or arraycopy throws.
            if (needParse()){
                byte[] byteStr = new byte[17];
                System.arraycopy(value, 2, byteStr, 0, 17);
                parse(byteStr);
            }
            onSuccess();
        }
    }

    protected abstract byte[] writeValue();

    protected abstract byte[] readValue();

    @Override
    public boolean checkRetry() {
        return true;
    }

    @Override
    public boolean isHeart() {
        return false;
    }
}
