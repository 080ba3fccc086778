/*
 * Base result event for a device command: it holds whether the command succeeded, whether it was a
 * write, an optional error code and a set-value flag, and it can post itself on the default
 * EventBus.
 */
package com.solritor.lightbelt.light.event;

import org.greenrobot.eventbus.EventBus;

public class CtrEvent {
    public ErrorCode errorCode;
    public boolean result;
    public boolean isSetValue = false;
    private boolean isWrite;

    public CtrEvent(boolean result, boolean isWrite) {
        this.result = result;
        this.isWrite = isWrite;
    }

    public boolean isWrite() {
        return isWrite;
    }

    public void post(){
        EventBus.getDefault().post(this);
    }

    public enum ErrorCode{
        sendFail, //发送失败
        noResponse,//发送成功，没有收到返回
        setFail, // 发送成功，设备返回设置失败
        devInit,
        other
    }
}
