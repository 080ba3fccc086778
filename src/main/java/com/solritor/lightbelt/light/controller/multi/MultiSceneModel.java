package com.solritor.lightbelt.light.controller.multi;

/**
 * Holder for one scene entry. Null or empty colorBytes send a color length of 0.
 */
public class MultiSceneModel {
    public int type;
    public int brightness;
    public int index;
    public int speed;
    public byte[] colorBytes;
}
