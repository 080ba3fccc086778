/*
 * Extra device resources; AbsItem records skuUrl as the theme icon URL.
 */
package com.lanronia.thblev1.pact;

import androidx.annotation.Keep;

@Keep
public class ExtResource {
    /**
     * icon url
     */
    public String skuUrl;
    /**
     * 扩展资源
     */
    public String ext;
}
