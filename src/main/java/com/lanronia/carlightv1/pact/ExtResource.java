/*
 * Data holder for a SKU link, head-on and head-off image references, and one extra string.
 */
package com.lanronia.carlightv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
