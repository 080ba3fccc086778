/*
 * Holds the byte values this package writes and matches. Mode.parseSubMode picks a sub-mode by the
 * mic, scenes and new DIY bytes, while MicController and SubModeMic put the mic values second in
 * their packets.
 */
package com.lanronia.bulblightv2.ble;

public interface BleProtocol {
    byte sub_mode_mic = 0x05;
    byte sub_mode_new_diy = 0x0A;
    byte value_multiple_ble_diy = 2;
    byte SINGLE_LIMIT = 14;
    byte sub_mode_color = 13;
    byte value_sub_mode_mic_send_rhythm_point = 0;
    byte value_sub_mode_mic_set_mode = 1;
    byte sub_mode_scenes= 0x04;

    byte value_sub_mode_scenes_romantic=0x07;//浪漫
    byte value_sub_mode_scenes_breath=0x0A;//呼吸
    byte value_sub_mode_scenes_cl=0x09;//潮流
    byte value_sub_mode_scenes_reading=0x0D;//阅读
    byte value_sub_mode_scenes_blinking=0x19;//闪烁
    byte value_sub_mode_scenes_energetic=0x10;//精力
    byte value_sub_mode_scenes_fade=0x11;//渐变
    byte value_sub_mode_scenes_heartbeat=0x14;//心跳
}
