/*
 * Reads or writes a text key through the controller base. A write sends the key's bytes and posts
 * the write result together with that key. A read reply is a presence flag byte followed by the
 * key bytes, and it is posted either as a value or as a failure.
 */
package com.lanronia.h5072.ble.controller;

import android.text.TextUtils;

import com.lanronia.h5072.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public class SecretKeyController extends AbsSingleController{
    private String secretKey;

    /**
     * Passes false to the base, unlike the key-taking constructor used for writes, so secretKey
     * stays null in instances built here.
     */
    public SecretKeyController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventSecretKey.postFailure(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected byte[] getWritePayload() {
        // A null or empty key becomes a zero-length payload; getBytes uses the platform default
        // charset.
        if(TextUtils.isEmpty(secretKey)){
            secretKey="";
        }
        return secretKey.getBytes();
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventSecretKey.postAck(result,getCommandType(),getProType(),secretKey);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] valuesBytes) {
        if(LogInfra.openLog()){
            LogInfra.Log.i("SecretKeyController","bytes length = "+ valuesBytes.length);
        }
        // A byte 0 of 0x01 means a key is present: for example {0x01, b1, b2} copies the two bytes
        // after the flag into value. Any other byte 0 posts a failure and returns false.
        boolean exist = valuesBytes[0] == 0x01;
        if(exist){
            byte[] value=new byte[valuesBytes.length-1];
            System.arraycopy(valuesBytes,1,value,0,value.length);
            String key=BleUtil.bytesToString(value);
            EventSecretKey.postValue(isWrite(),getCommandType(),getProType(),key);
            return true;
        }else{
            EventSecretKey.postFailure(isWrite(),getCommandType(),getProType());
            return false;
        }
    }

    // ========================================== 以上是读写流程 =====================================

    /**
     * 写时使用的构造函数
     */
    public SecretKeyController(String key) {
        super(true);
        secretKey = TextUtils.isEmpty(key)?"":key;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xfe;
    }
}
