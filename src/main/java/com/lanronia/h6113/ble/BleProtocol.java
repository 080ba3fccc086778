/*
 * Type bytes for the multiple DIY command and for each sub-mode payload.
 */
package com.lanronia.h6113.ble;

public interface BleProtocol {
    byte value_multiple_ble_diy = 0x02;
    byte sub_mode_color = 0x02;
    byte sub_mode_music = 0x03;

    byte sub_mode_new_diy = 0x0a;
}
