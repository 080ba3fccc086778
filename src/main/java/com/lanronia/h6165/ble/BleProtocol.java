/*
 * Byte constants that the mode, mic and DIY command builders in this package put into their
 * packets.
 */
package com.lanronia.h6165.ble;

public interface BleProtocol {

    byte SINGLE_LIMIT = 14;

    byte sub_mode_color = 2;
    byte sub_mode_mic = 5;

    byte sub_mode_new_diy = 10;

    byte value_sub_mode_mic_set_mode = 1;
    byte value_sub_mode_mic_send_rhythm_point = 0;

    byte value_multiple_ble_diy = 2;


}
