/*
 * Mutable static settings for the doorbell module; bufferSizeLarge is computed once, as 64, when
 * the class initialises.
 */
package com.lanronia.doorbell;

public final class DoorbellConstants {

    private DoorbellConstants() {
    }

    public static String channelId = "doorbell_channel_id";
    public static String typeCode = "22";

    public static int bufferSizeSmall = 32;
    public static int bufferSizeLarge = bufferSizeSmall * 2;
}
