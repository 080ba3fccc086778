/*
 * Related-device entry from JSON, with image URL, SKU and name; GwM stores lists of these per SKU.
 */
package com.lanronia.base2home.main.gw;

import androidx.annotation.Keep;

@Keep
public class Relation {

    public String imgUrl;
    public String sku;
    public String name;
}
