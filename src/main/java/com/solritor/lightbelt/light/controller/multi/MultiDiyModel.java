package com.solritor.lightbelt.light.controller.multi;

/**
 * Holder for one DIY entry. The point arrays are sent only when both are non-null.
 */
public class MultiDiyModel {
    public int type;
    public int brightness;
    public int index;
    public int speed;
    public byte[] colorBytes;
    public int[] evenPoints;
    public int[] oddPoints;
}
