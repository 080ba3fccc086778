/*
 * Holds the SKU names for which TemHumApplicationImp closes the Bluetooth connection when the app
 * goes to the background.
 */
package com.lanronia.temhum;

import java.util.ArrayList;
import java.util.List;

public final class THBle {
    private THBle(){
    }

    public static List<String> supportedSkus = new ArrayList<>();

    static {
        supportedSkus.add("H5051");
        supportedSkus.add("H5052");
        supportedSkus.add("H5071");
    }
}
