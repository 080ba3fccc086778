/*
 * Collects the message-type bytes, sub-mode codes and music effect values that the controllers,
 * notification parsers and Mode use to build and recognise packets.
 */
package com.lanronia.straightfloorlamp.ble;

public interface BleProtocol {


    byte MSG_TYPE_READ_GRADUAL = (byte) 0x05;

    byte MSG_TYPE_READ_BULB_COLOR = (byte) 0xA2;//灯串颜色

    byte SINGLE_GRADUAL_CHANGE_4_WIFI_BLE = (byte) 0xA3;

    byte REMOTE_CONTROL_PAIR = (byte) 0xA4;//进入配对模式


    byte sub_mode_color = 20;
    byte sub_mode_color_v2 = 21;
    byte sub_mode_music = 15;
    byte sub_mode_scenes = 4;
    byte sub_mode_new_diy = 10;

    /**
     * Energy and soft rhythm share 0x00, so the value alone cannot tell those two effects apart.
     */
    byte value_sub_mode_music_energy = 0x00; // 能量
    byte value_sub_mode_music_rhythm_soft = 0x00; //柔美
    byte value_sub_mode_music_rhythm_dynamic = 0x01; //动感
    byte value_sub_mode_music_joy = 0x02;// 欢动
    byte value_sub_mode_music_rhythm = 0x04; //节奏
    byte value_sub_mode_music_impact = 0x06;//撞击
    byte value_sub_mode_music_jet = 0x07;//喷气
    byte value_sub_mode_music_jump = 0x08;//跳跃

    byte notify_brightness = 0x20;
    byte value_multiple_ble_diy_v1 = (byte) 0x04;
}
