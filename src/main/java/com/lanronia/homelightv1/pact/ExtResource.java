/*
 * Per-device theme images that BleIotMainItem records with ThemeM by SKU.
 */
package com.lanronia.homelightv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String ext;
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
}
