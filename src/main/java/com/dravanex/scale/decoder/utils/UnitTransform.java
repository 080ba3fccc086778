package com.dravanex.scale.decoder.utils;

/** Unit codes between the SDK's config (0 kg, 1 lb, 2 jin, 3 st) and the broadcast scale's (1..4). */
public class UnitTransform {
    public static int bleToBroadcast(int configUnit) {
        return configUnit >= 0 && configUnit <= 3 ? configUnit + 1 : 1;
    }
}
