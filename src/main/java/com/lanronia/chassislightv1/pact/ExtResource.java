/*
 * Icon URLs that BleMainItem records with ThemeM for its sku.
 */
package com.lanronia.chassislightv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
