package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * Mode variant that SubModeColor's split methods put into each per-colour controller. Its type
 * table matches Mode.parseSubMode, and isLast flags the final colour write of a batch.
 */
public class Mode4ColorStrip extends AbsMode {
    /**
     * Set to true only by the split methods, on the controller built last; it stays false
     * otherwise.
     */
    public boolean isLast;

    @Override
    protected void parseSubMode(byte subModeType, byte[] subModeValidBytes) {
        if (subModeType == 17) {
            subMode = new SubModeMusic();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 4) {
            subMode = new SubModeScenes();
            subMode.parse(subModeValidBytes);
        } else if(subModeType == 10){
            subMode = new SubModeNewDiy();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 19) {
            subMode = new SubModeMusicV1();
            subMode.parse(subModeValidBytes);
        } else if (subModeType == 21) {
            subMode = new SubModeColorV2();
            subMode.parse(subModeValidBytes);
        } else {
            subMode = new SubModeColor();
            subMode.parse(subModeValidBytes);
        }
    }
}
