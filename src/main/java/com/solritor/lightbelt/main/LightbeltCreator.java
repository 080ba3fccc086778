/*
 * Gives the host the creators for every light sku this module supports, plus G000Creator. The
 * constructor fills one list with 35 creator instances in a fixed order. getSupportCreator returns
 * that same list object, so any change a caller makes to it is seen by later callers.
 */
package com.solritor.lightbelt.main;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.ICreator;
import com.solritor.lightbelt.sku.group.G000Creator;
import com.solritor.lightbelt.sku.h6001.H6001Creator;
import com.solritor.lightbelt.sku.h6085.H6085Creator;
import com.solritor.lightbelt.sku.h6101.H6101Creator;
import com.solritor.lightbelt.sku.h6102.H6102Creator;
import com.solritor.lightbelt.sku.h6104.H6104Creator;
import com.solritor.lightbelt.sku.h6105.H6105Creator;
import com.solritor.lightbelt.sku.h6107.H6107Creator;
import com.solritor.lightbelt.sku.h6109.H6109Creator;
import com.solritor.lightbelt.sku.h6110.H6110Creator;
import com.solritor.lightbelt.sku.h6113.H6113Creator;
import com.solritor.lightbelt.sku.h6116.H6116Creator;
import com.solritor.lightbelt.sku.h6117.H6117Creator;
import com.solritor.lightbelt.sku.h6127.H6127Creator;
import com.solritor.lightbelt.sku.h6129.H6129Creator;
import com.solritor.lightbelt.sku.h6159.H6159Creator;
import com.solritor.lightbelt.sku.h6160.H6160Creator;
import com.solritor.lightbelt.sku.h6161.H6161Creator;
import com.solritor.lightbelt.sku.h6163.H6163Creator;
import com.solritor.lightbelt.sku.h6165.H6165Creator;
import com.solritor.lightbelt.sku.h6166.H6166Creator;
import com.solritor.lightbelt.sku.h6181.H6181Creator;
import com.solritor.lightbelt.sku.h7001.H7001Creator;
import com.solritor.lightbelt.sku.h7004.H7004Creator;
import com.solritor.lightbelt.sku.h7014.H7014Creator;
import com.solritor.lightbelt.sku.h7017.H7017Creator;
import com.solritor.lightbelt.sku.h7023.H7023Creator;
import com.solritor.lightbelt.sku.h7308.H7308Creator;
import com.solritor.lightbelt.sku.h7309.H7309Creator;
import com.solritor.lightbelt.sku.h7310.H7310Creator;
import com.solritor.lightbelt.sku.h7311.H7311Creator;
import com.solritor.lightbelt.sku.h7312.H7312Creator;
import com.solritor.lightbelt.sku.h7313.H7313Creator;
import com.solritor.lightbelt.sku.h7315.H7315Creator;
import com.solritor.lightbelt.sku.h7316.H7316Creator;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪光灯产品生成器。
 *
 */
public final class LightbeltCreator implements ICreator {
    /**
     * Built once per LightbeltCreator instance, holding each creator exactly once and in the order
     * it was added.
     */
    private List<AbsCreator<?>> creators = new ArrayList<>();

    /**
     * Adding a sku means importing its creator and adding it here; a creator left out of this list
     * is never returned by getSupportCreator.
     */
    public LightbeltCreator() {
        creators.add(new H6001Creator());
        creators.add(new H6101Creator());
        creators.add(new H6102Creator());
        creators.add(new H6105Creator());
        creators.add(new H6107Creator());
        creators.add(new H6113Creator());
        creators.add(new H6127Creator());
        creators.add(new H6129Creator());
        creators.add(new H6160Creator());
        creators.add(new H6161Creator());
        creators.add(new H6163Creator());
        creators.add(new H7001Creator());
        creators.add(new H7004Creator());
        creators.add(new H7014Creator());
        creators.add(new G000Creator());
        creators.add(new H6165Creator());
        creators.add(new H6166Creator());
        creators.add(new H7308Creator());
        creators.add(new H7309Creator());
        creators.add(new H7311Creator());
        creators.add(new H7313Creator());
        creators.add(new H7310Creator());
        creators.add(new H6085Creator());
        creators.add(new H6104Creator());
        creators.add(new H7312Creator());
        creators.add(new H6181Creator());
        creators.add(new H7315Creator());
        creators.add(new H7316Creator());
        creators.add(new H7017Creator());
        creators.add(new H6109Creator());
        creators.add(new H6110Creator());
        creators.add(new H6116Creator());
        creators.add(new H6117Creator());
        creators.add(new H6159Creator());
        creators.add(new H7023Creator());
    }

    @Override
    public List<AbsCreator<?>> getSupportCreator() {
        return creators;
    }
}
