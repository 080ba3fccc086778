/*
 * Extra resource URLs from device JSON, used for theme icons.
 */
package com.lanronia.tvlightv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
