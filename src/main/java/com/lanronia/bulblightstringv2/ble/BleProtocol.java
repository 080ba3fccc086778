/*
 * Byte constants for the scene sub-mode; sub_mode_scenes tags written scene commands.
 */
package com.lanronia.bulblightstringv2.ble;

public interface BleProtocol {

    byte MULTI_SCENE = 1;
    byte SCENES_WITHOUT_SPEED = -1;
    byte sub_mode_scenes = 0x04;
}
