/*
 * Command and notify type bytes for this device. The connect-status notify and the device-count
 * command share 0x40.
 */
package com.lanronia.pickupbox.ble;

public interface BleProtocol {
    byte value_connect_status_notify = 0x40;
    byte value_device_num = 0x40;
    byte value_device_info = 0x41;
    byte value_clear_device = 0x42;
    byte value_op_device = 0x43;

    byte value_setting_device = 0x30;

    byte sub_mode_music = 0x0f;
    byte value_music_mode_rhythm = 0x04;
    byte value_device_flag_4_ble_address = 0x00;
    byte value_device_flag_4_ble_name = 0x01;
}
