/*
 * Mode parser for which every sub-mode is read as a scene.
 */
package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {

    @Override
    protected void parseSubMode(byte typeOfSubMode, byte[] subBytes) {
        // typeOfSubMode is ignored; subMode points at the new object before parse fills it.
        SubModeScenes scenes = new SubModeScenes();
        subMode = scenes;
        scenes.parse(subBytes);
    }
}
