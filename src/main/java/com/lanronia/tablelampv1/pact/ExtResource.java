/*
 * Holds a device's theme image URLs; BleIotMainItem records skuUrl and the head on/off images with
 * the theme manager.
 */
package com.lanronia.tablelampv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
