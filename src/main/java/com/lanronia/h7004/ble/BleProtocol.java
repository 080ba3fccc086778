package com.lanronia.h7004.ble;

/**
 * RED_BLUE_PROPORTION (0xD) is the command byte RedBlueController uses. Bytes 1 to 3 identify the
 * sub-modes used by the mode, sub-mode and fragment classes.
 */
public interface BleProtocol {
    byte RED_BLUE_PROPORTION = 0xD;

    byte red_blue_4_1 = 1;
    byte red_blue_6_1 = 2;
    byte red_blue_8_1 = 3;
}
