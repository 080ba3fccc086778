/*
 * Lists the sku items this light module supports. LightBleProcessor walks this list and accepts a
 * scanned device only if its sku matches one of these items. Every new LightbeltMaker builds its
 * own set of item objects. getSupportMakers returns that list directly, so callers see the same
 * instance on every call.
 */
package com.solritor.lightbelt.sku;

import com.lanronia.base2home.sku.IMaker;
import com.lanronia.base2home.sku.ISkuItem;
import com.solritor.lightbelt.sku.group.SkuGroup;
import com.solritor.lightbelt.sku.h6001.SkuH6001;
import com.solritor.lightbelt.sku.h6085.SkuH6085;
import com.solritor.lightbelt.sku.h6101.SkuH6101;
import com.solritor.lightbelt.sku.h6102.SkuH6102;
import com.solritor.lightbelt.sku.h6104.SkuH6104;
import com.solritor.lightbelt.sku.h6105.SkuH6105;
import com.solritor.lightbelt.sku.h6107.SkuH6107;
import com.solritor.lightbelt.sku.h6109.SkuH6109;
import com.solritor.lightbelt.sku.h6110.SkuH6110;
import com.solritor.lightbelt.sku.h6113.SkuH6113;
import com.solritor.lightbelt.sku.h6117.SkuH6117;
import com.solritor.lightbelt.sku.h6127.SkuH6127;
import com.solritor.lightbelt.sku.h6129.SkuH6129;
import com.solritor.lightbelt.sku.h6159.SkuH6159;
import com.solritor.lightbelt.sku.h6160.SkuH6160;
import com.solritor.lightbelt.sku.h6161.SkuH6161;
import com.solritor.lightbelt.sku.h6163.SkuH6163;
import com.solritor.lightbelt.sku.h6165.SkuH6165;
import com.solritor.lightbelt.sku.h6166.SkuH6166;
import com.solritor.lightbelt.sku.h6181.SkuH6181;
import com.solritor.lightbelt.sku.h7001.SkuH7001;
import com.solritor.lightbelt.sku.h7004.SkuH7004;
import com.solritor.lightbelt.sku.h7014.SkuH7014;
import com.solritor.lightbelt.sku.h7017.SkuH7017;
import com.solritor.lightbelt.sku.h7023.SkuH7023;
import com.solritor.lightbelt.sku.h7308.SkuH7308;
import com.solritor.lightbelt.sku.h7309.SkuH7309;
import com.solritor.lightbelt.sku.h7310.SkuH7310;
import com.solritor.lightbelt.sku.h7311.SkuH7311;
import com.solritor.lightbelt.sku.h7312.SkuH7312;
import com.solritor.lightbelt.sku.h7313.SkuH7313;
import com.solritor.lightbelt.sku.h7315.SkuH7315;
import com.solritor.lightbelt.sku.h7316.SkuH7316;

import java.util.ArrayList;
import java.util.List;

public final class LightbeltMaker implements IMaker {

    /**
     * Filled once in the constructor, in insertion order.
     */
    private List<ISkuItem> skuItems;


    /**
     * Adds 34 items, starting with the group item, in an order that is not numeric: for example,
     * SkuH6165 follows SkuH7014. Any code that shows or scans the list sees this order, and a scan
     * that stops at the first sku match finds the earliest entry.
     */
    public LightbeltMaker(){
        skuItems = new ArrayList<>();
        // The group entry comes first, ahead of all single-device skus.
        skuItems.add(new SkuGroup());
        skuItems.add(new SkuH6001());
        skuItems.add(new SkuH6101());
        skuItems.add(new SkuH6102());
        skuItems.add(new SkuH6105());
        skuItems.add(new SkuH6107());
        skuItems.add(new SkuH6113());
        skuItems.add(new SkuH6127());
        skuItems.add(new SkuH6129());
        skuItems.add(new SkuH6160());
        skuItems.add(new SkuH6161());
        skuItems.add(new SkuH6163());
        skuItems.add(new SkuH7001());
        skuItems.add(new SkuH7004());
        skuItems.add(new SkuH7014());
        skuItems.add(new SkuH6165());
        skuItems.add(new SkuH6166());
        skuItems.add(new SkuH7308());
        skuItems.add(new SkuH7309());
        skuItems.add(new SkuH7311());
        skuItems.add(new SkuH7313());
        skuItems.add(new SkuH7310());
        skuItems.add(new SkuH6085());
        skuItems.add(new SkuH7312());
        skuItems.add(new SkuH6104());
        skuItems.add(new SkuH6181());
        skuItems.add(new SkuH7315());
        skuItems.add(new SkuH7316());
        skuItems.add(new SkuH7017());
        skuItems.add(new SkuH6109());
        skuItems.add(new SkuH6110());
        skuItems.add(new SkuH6117());
        skuItems.add(new SkuH6159());
        skuItems.add(new SkuH7023());


    }

    @Override
    public List<ISkuItem> getSupportMakers() {
        // Returns the internal list itself, not a copy.
        return skuItems;
    }
}
