/*
 * Bundles a device id, a file name and its Messages record into one event and posts it on the
 * default EventBus.
 */
package com.lanronia.doorbell.device.event;

import com.lanronia.doorbell.device.Messages;

import org.greenrobot.eventbus.EventBus;

/**
 * 重新触发下载历史语音的事件
 */
public class ReDownloadEvent {
    private String fileName;
    private Messages messages;
    private String deviceId;//下载完的文件，关联在哪个设备下

    private ReDownloadEvent(String deviceId, String fileName, Messages messages) {
        this.deviceId = deviceId;
        this.fileName = fileName;
        this.messages = messages;
    }

    /**
     * Arguments go deviceId, fileName, messages, matching the private constructor, which only this
     * method calls.
     */
    static public void post(String deviceId, String fileName, Messages messages) {
        EventBus.getDefault().post(new ReDownloadEvent(deviceId, fileName, messages));
    }

    public String getFileName() {
        return fileName;
    }

    public Messages getMessages() {
        return messages;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
