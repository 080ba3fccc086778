/*
 * A data-free event that signals a failed scan registration; only sendScanRegisterFail can create
 * and post one.
 */
package com.lanronia.ble.event;

import org.greenrobot.eventbus.EventBus;

public class ScanRegisterFailEvent {

    private ScanRegisterFailEvent() {
    }

    /**
     * 发送扫描注册失败事件
     */
    public static void sendScanRegisterFail() {
        EventBus.getDefault().post(new ScanRegisterFailEvent());
    }
}
