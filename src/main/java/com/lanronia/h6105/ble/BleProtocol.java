/*
 * Byte constants of the device protocol. They cover the sub-mode type bytes that start each
 * sub-mode payload and that Mode checks when parsing, the scene codes, the limit command type and
 * a multi-packet DIY value.
 */
package com.lanronia.h6105.ble;

public interface BleProtocol {


    byte sub_mode_color = 0x02;
    byte sub_mode_music = 0x03;
    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;

    /**
     * Scene codes sent as the single parameter byte of SubModeScenes; its default is the film
     * code.
     */
    byte value_sub_mode_scenes_gm = 0x00;
    byte value_sub_mode_scenes_sunset = 0x01;
    byte value_sub_mode_scenes_film = 0x04;
    byte value_sub_mode_scenes_dating = 0x05;
    byte value_sub_mode_scenes_romantic = 0x07;
    byte value_sub_mode_scenes_blinking = 0x08;
    byte value_sub_mode_scenes_cl = 0x09;
    byte value_sub_mode_scenes_snow = 0x0F;


    byte SINGLE_LIMIT = 0x0E;

    byte value_multiple_ble_diy = 0x02;
}
