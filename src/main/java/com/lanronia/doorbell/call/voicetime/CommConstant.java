/*
 * Two-byte command codes for the call connection; as interface fields they are implicitly public,
 * static and final.
 */
package com.lanronia.doorbell.call.voicetime;

public interface CommConstant {

    // 绑定通话id
    byte[] BIND_CALL_ID = {0, 0x04};
    // 心跳包
    byte[] HEART_BEAT_PACKET = {0, 0x5};
    // 接听设备发起的通话
    byte[] ACCEPT = {0, 0x6};
    // 拒绝通话
    byte[] REJECT = {0, 0x7};
    // 挂断通话
    byte[] HANGUP = {0, 0x8};
    // 语音包
    byte[] VOICE_PACKAGE = {0, 0x9};
    // 通话不在线
    byte[] OFFLINE = {0, (byte) 0xa0};
    // 接听成功
    byte[] ACCEPT_SUCCESS = {0, (byte) 0xb0};

}
