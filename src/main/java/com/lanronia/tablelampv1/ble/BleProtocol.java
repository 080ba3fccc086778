/*
 * Holds the type bytes that select a sub mode, plus the values carried inside the music sub mode
 * payload.
 */
package com.lanronia.tablelampv1.ble;

public interface BleProtocol {
    byte sub_mode_color = 0x0D;
    byte sub_mode_music = 0x0F;

    byte sub_mode_scenes = 0x04;
    byte sub_mode_new_diy = 0x0A;

    byte value_sub_mode_music_energy = 0x00;
    byte value_sub_mode_music_spectrum = 0x03;
    byte value_sub_mode_music_jet = 0x07;
    byte value_sub_mode_music_rhythm = 0x04;
    /**
     * Soft and dynamic are rhythm-type values, written only when the music mode is rhythm (0x04).
     * Soft shares 0x00 with the energy mode, but the two live in different payload fields.
     */
    byte value_sub_mode_music_rhythm_soft = 0x00;
    byte value_sub_mode_music_rhythm_dynamic = 0X01;

    byte value_multiple_ble_diy_v1 = 0x04;

    byte notify_brightness = 0x20;
}
