/*
 * Process-wide registry that maps sku strings to goods types and goods types to lists of accepted
 * Protocols. The singleton is built through the nested Builder holder. The sku map starts as the
 * map returned by PactConfig.read() and grows through addGoodsTypes, which then saves a copy back
 * through PactConfig on a pool thread. matchProtocol checks a type and sub code pair against the
 * protocols registered with addProtocols.
 */
package com.lanronia.base2home.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Pact {
    /**
     * Keyed by goods type. Lists may contain duplicates, because addProtocols appends without
     * checking.
     */
    private SparseArray<List<Protocol>> map = new SparseArray();

    private HashMap<String, Integer> skuGoodsType;

    /**
     * Reading Builder.instance here initializes Builder, which constructs the single Pact and
     * loads PactConfig at that moment.
     */
    public static Pact instance = Builder.instance;

    private Pact() {
        skuGoodsType = PactConfig.read().getSupportSkuGoodsTypeMap();
    }

    /**
     * Appends to the existing list for the goods type, or starts a new mutable list. A call with
     * no protocols does nothing.
     */
    public void addProtocols(int goodsType, @NonNull Protocol... protocols) {
        if (protocols.length == 0) {
            return;
        }

        List<Protocol> protocolList = map.get(goodsType);
        if (protocolList == null) {
            protocolList = new ArrayList<>(Arrays.asList(protocols));
            map.put(goodsType, protocolList);
        } else {
            protocolList.addAll(Arrays.asList(protocols));
        }
    }

    /**
     * Returns 0 for null, empty or unregistered skus. The read takes the map's lock because
     * addGoodsTypes writes to the map under that lock.
     */
    public int getGoodsType(String sku) {
        if (!TextUtils.isEmpty(sku)) {
            Integer goodsType;
            synchronized (skuGoodsType) {
                goodsType = skuGoodsType.get(sku);
            }
            if (goodsType != null) {
                return goodsType;
            }
        }
        return 0;
    }

    public boolean matchProtocol(int goodsType, int typeCode, int subCode) {
        List<Protocol> protocolList = map.get(goodsType);
        if (protocolList != null && protocolList.size() > 0) {
            for (Protocol protocol : protocolList) {
                if (protocol.matches(typeCode, subCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Merges the new entries, with new values replacing old ones for the same sku. It then
     * snapshots the whole map under its lock on a pool thread and hands the snapshot to
     * PactConfig, so saving never runs on the caller's thread. A null argument still triggers a
     * save.
     */
    public void addGoodsTypes(HashMap<String, Integer> skuGoodsType) {
        if (skuGoodsType != null) {
            synchronized (this.skuGoodsType) {
                this.skuGoodsType.putAll(skuGoodsType);
            }
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // Locking the Pact instance keeps two queued saves from running at the same time.
                synchronized (Pact.this) {
                    HashMap<String, Integer> snapshot;
                    synchronized (Pact.this.skuGoodsType) {
                        snapshot = new HashMap<>(Pact.this.skuGoodsType);
                    }
                    PactConfig.read().addGoodsType4Sku(snapshot);
                }
            }
        });

    }

    private static class Builder {
        private static Pact instance = new Pact();
    }
}
