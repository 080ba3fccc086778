/*
 * Plain holder for one scene's fields, which MultipleScenesController packs into its payload.
 */
package com.lanronia.bulblightstringv1.ble;

public class MultiSceneModel {
    public int sceneId;
    public int subMode;
    public int speed;
    public byte[] data;
}
