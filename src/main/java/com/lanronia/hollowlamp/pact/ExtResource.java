/*
 * Plain data holder of public string fields, kept intact by @Keep.
 */
package com.lanronia.hollowlamp.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String ext;
    public String headOnImg;
    public String headOffImg;
    public String skuUrl;
}
