/*
 * Holds server image URLs that BleMainItem records with the theme.
 */
package com.lanronia.bulblightstringv2.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
