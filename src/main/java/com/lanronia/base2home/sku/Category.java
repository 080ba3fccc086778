/*
 * Data holder for one category: its name, root id and SKU groups.
 */
package com.lanronia.base2home.sku;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Category {
    public String name;
    public int rootId;
    public List<SkuGroup> supportGroups;
}
