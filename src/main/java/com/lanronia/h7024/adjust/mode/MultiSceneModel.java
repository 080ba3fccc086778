/*
 * Plain data holder for one scene command: device code, effect type, speed and packed color bytes.
 */
package com.lanronia.h7024.adjust.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class MultiSceneModel {
    public int code;
    public int effectType;
    public int subEffectType;
    public int speed;
    public byte[] colors;
}
