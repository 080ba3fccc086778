/*
 * Group record holding an id, a name and the sku models it supports.
 */
package com.lanronia.base2home.sku;

import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class SkuGroup {
    public int groupId;
    public String groupName;
    public List<SkuModel> supportSkuList;
}
