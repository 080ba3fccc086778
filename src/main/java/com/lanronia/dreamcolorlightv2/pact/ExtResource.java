/*
 * Holder for four public string fields; @Keep stops the shrinker from removing or renaming them.
 */
package com.lanronia.dreamcolorlightv2.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String headOnImg;
    public String headOffImg;
    public String ext;
    public String skuUrl;
}
