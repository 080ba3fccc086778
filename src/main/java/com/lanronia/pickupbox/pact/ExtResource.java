/*
 * Holds a device's SKU image URL, its on and off head images and one extra string.
 */
package com.lanronia.pickupbox.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
