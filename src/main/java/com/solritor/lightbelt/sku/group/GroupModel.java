package com.solritor.lightbelt.sku.group;

import com.lanronia.base2home.main.AbsMainModel;

public class GroupModel extends AbsMainModel {
    private String name;

    public GroupModel(String device, String sku, String name) {
        super(device, sku, null);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
