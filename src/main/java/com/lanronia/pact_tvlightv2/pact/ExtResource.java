/*
 * Remote image resources parsed from a device's extension data.
 */
package com.lanronia.pact_tvlightv2.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
