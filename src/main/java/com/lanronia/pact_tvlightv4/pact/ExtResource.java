/*
 * Holds the sku and head on/off image URLs that BleIotMainItem records with the theme manager.
 */
package com.lanronia.pact_tvlightv4.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String ext;
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
}
