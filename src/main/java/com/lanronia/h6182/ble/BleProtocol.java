/*
 * Byte codes shared by the BLE layer. The sub_mode_* values are the mode types that Mode
 * dispatches on, the value_sub_mode_scenes_* values are the scene ids that ScenesV0 sends, and
 * value_multiple_ble_diy is a separate multi-packet code.
 */
package com.lanronia.h6182.ble;

public interface BleProtocol {
    /**
     * Mode.parseSubMode does not check this value; any byte other than the music, scene and
     * new-diy codes is parsed as a colour sub mode.
     */
    byte sub_mode_color=0x02;
    byte sub_mode_new_diy=0x0a;
    byte sub_mode_music=0x03;
    byte sub_mode_scenes=0x04;
    byte value_sub_mode_scenes_gm=0;
    byte value_sub_mode_scenes_sunset=1;
    byte value_sub_mode_scenes_film=4;
    byte value_sub_mode_scenes_dating=5;
    byte value_sub_mode_scenes_cl=9;
    byte value_sub_mode_scenes_romantic=7;
    byte value_sub_mode_scenes_breath=10;
    byte value_sub_mode_scenes_blinking=8;
    byte value_sub_mode_scenes_energetic=16;
    byte value_multiple_ble_diy=2;
}
