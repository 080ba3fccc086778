/*
 * List model holding one product type string; it passes 0 to the AbsAdapterModel constructor.
 */
package com.lanronia.home.main.cs;

import com.solritor.base2app.adapter.AbsAdapterModel;

public class ProductType extends AbsAdapterModel {
    public String type;
    public ProductType(String type) {
        super(0);
        this.type = type;
    }
}
