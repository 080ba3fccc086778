/*
 * Type bytes that begin sub-mode and notify payloads, plus the two mic sub-command values.
 */
package com.lanronia.bulblightv3.ble;

public interface BleProtocol {
    byte sub_mode_color = 0x0D;
    byte sub_mode_new_diy = 0x0A;
    byte notify_brightness = 0x20;
    /**
     * 音乐
     */
    byte sub_mode_mic = 0x05;
    byte value_sub_mode_mic_send_rhythm_point = 0x00;//下发节奏点
    byte value_sub_mode_mic_set_mode = 0x01;//设置模式

    /**
     * ScenesFragmentV2.getMode and ScenesUiModeV2.getSubModeType also return this as the literal
     * 4.
     */
    byte sub_mode_scenes = 0x04;

}
