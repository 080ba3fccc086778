/*
 * Data for one scene command; ScenesFragment.applyScene fills effectType, speed and colors before
 * wrapping it in a ScenesModeController.
 */
package com.lanronia.h700123.adjust;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class MultiSceneModel {
    public int subEffectType;
    public int effectType;
    public int code;
    public int speed;
    public byte[] colors;
}
