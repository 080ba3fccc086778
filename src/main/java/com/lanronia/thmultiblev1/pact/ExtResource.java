/*
 * Extra display resources; AbsItem registers skuUrl with ThemeM.
 */
package com.lanronia.thmultiblev1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    public String skuUrl;
    public String ext;
}
