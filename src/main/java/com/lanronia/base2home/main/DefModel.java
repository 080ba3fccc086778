/*
 * Main-list model that adds one string value to the sku, sn and name held by AbsMainModel.
 */
package com.lanronia.base2home.main;

public class DefModel extends AbsMainModel {
    private String value;

    DefModel(String sku, String sn, String name, String value) {
        super(sku, sn, name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
