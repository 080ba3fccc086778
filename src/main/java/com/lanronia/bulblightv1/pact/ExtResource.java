/*
 * Fields of a SKU's image resources; @Keep stops code shrinking from renaming them.
 */
package com.lanronia.bulblightv1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {

    public String skuUrl;
    public String headOnImg;
    public String headOffImg;
    public String ext;
}
