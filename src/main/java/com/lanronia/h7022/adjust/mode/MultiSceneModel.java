/*
 * Data holder that H7022ScenesConfig.getBase64List fills for ScenesModeController.
 */
package com.lanronia.h7022.adjust.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class MultiSceneModel {
    public int effectType;
    public int code;
    public int subEffectType;

    public byte[] colors;
    public int speed;
}
