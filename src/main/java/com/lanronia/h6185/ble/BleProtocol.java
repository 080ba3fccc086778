/*
 * Byte codes placed in command packets: sub-mode identifiers that lead each mode payload, and the
 * value bytes that follow them.
 */
package com.lanronia.h6185.ble;

public interface BleProtocol {
    /**
     * Sub-mode ids. Mode.parseSubMode compares a reply's command type against these to choose a
     * parser, and any unmatched id falls back to color.
     */
    byte sub_mode_color = (byte) 0x0002;
    byte sub_mode_scenes = (byte) 0x0004;
    byte sub_mode_mic = (byte) 0x0005;
    byte sub_mode_new_diy = (byte) 0x0A;

    //===============sub_mode_mic==================
    /**
     * 模式 设置模式
     */
    byte value_sub_mode_mic_set_mode = (byte) 0x01;
    /**
     * 发送节奏点
     */
    byte value_sub_mode_mic_send_rhythm_point = (byte) 0x03;

    /**
     * Scene numbers, sent as the second byte of SubModeScenes.getWriteBytes.
     */
    byte value_sub_mode_scenes_date = (byte) 0x05;
    byte value_sub_mode_scenes_film = (byte) 0x04;
    byte value_sub_mode_scenes_blinking = (byte) 0x08;
    byte value_sub_mode_scenes_romantic = (byte) 0x07;
    byte value_sub_mode_scenes_cl = (byte) 0x09;
    byte value_sub_mode_scenes_breath = (byte) 0x0a;
    byte value_sub_mode_scenes_dynamic = (byte) 0x10;

    //=============DIY===========================
    byte value_multiple_ble_diy = (byte) 0x02;
}
