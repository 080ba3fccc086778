/*
 * Manages one ObjectBox store of TemHum readings per SKU and address pair, held in a name-to-store
 * map inside a lazily created singleton. openStore or loadStores must fill that map first. Every
 * static operation looks the store up by name and, when it is absent, does nothing or returns an
 * empty list, null or -1. Names are also recorded in DbConfig, so stores opened once can be
 * reopened by loadStores on a later start. Reads skip placeholder rows, except getDeviceList,
 * which takes device rows only, and getWaitingConfig, which filters by time alone.
 */
package com.lanronia.h5072.chart.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.h5072.chart.Sku;
import com.lanronia.h5072.chart.TimeUtil;
import com.lanronia.h5072.chart.WaitingReadConfig;
import com.solritor.base2app.BaseApplication;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class DbController {
    private HashMap<String, BoxStore> stores = new HashMap<>();

    private DbController() {
    }

    // ------------ 对外的操作接口 -----------------------
    public static void clearData(Sku sku, String address) {
        // Removes every record from this store; the store itself stays open and registered.
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return;
        Box<TemHum> box = boxStore.boxFor(TemHum.class);
        box.removeAll();
    }

    public static void deleteBefore(Sku sku, String address, long timeMillis) {
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return;
        Box<TemHum> box = boxStore.boxFor(TemHum.class);
        // Matches only records strictly earlier than timeMillis, so a record exactly at that time
        // is kept.
        final Query<TemHum> query = box.query().less(TemHum_.time, timeMillis).build();
        final long[] ids = query.findIds();
        if (ids.length == 0) {
            return;
        }
        box.remove(ids);
    }

    private BoxStore getStore(Sku sku, String address) {
        String name = buildStoreName(sku, address);
        return stores.get(name);
    }

    /**
     * Example: an enum constant X with address 11 gives X_11. A null SKU or empty address gives
     * "", which matches no store.
     */
    private static String buildStoreName(Sku sku, String address) {
        if (sku == null || TextUtils.isEmpty(address)) {
            return "";
        }
        return sku.name() + "_" + address;
    }

    public static DbController getInstance() {
        return Builder.instance;
    }

    /**
     * Humidity is clamped on each item before the put. Because time is the id, a record with an
     * existing time overwrites the stored one.
     */
    public static void insertTemHum(Sku sku, String address, List<TemHum> list) {
        if (list == null || list.isEmpty()) return;
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return;
        Box<TemHum> box = boxStore.boxFor(TemHum.class);
        for (TemHum temHum : list) {
            temHum.caliHum();
        }
        box.put(list);
    }

    /**
     * Does the same as insertTemHum: clamps each item, then puts the list, overwriting by time.
     */
    public static void updateTemHum(Sku sku, String address, List<TemHum> list) {
        if (list == null || list.isEmpty()) return;
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return;
        Box<TemHum> box = boxStore.boxFor(TemHum.class);
        for (TemHum temHum : list) {
            temHum.caliHum();
        }
        box.put(list);
    }

    public static List<TemHum> getValidList(Sku sku, String address) {
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return new ArrayList<>();
        // Oldest first, with placeholder rows skipped.
        Query<TemHum> query = boxStore.boxFor(TemHum.class).query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).order(TemHum_.time).build();
        return query.find();
    }


    /**
     * Returns the newest non-placeholder record, or null when the store holds none.
     */
    public static TemHum getLatest(@NonNull Sku sku, String address) {
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return null;
        Query<TemHum> query = boxStore.boxFor(TemHum.class).query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).orderDesc(TemHum_.time).build();
        return query.findFirst();
    }

    /**
     * Returns -1 both when the store is missing and when it has no real record.
     */
    public static long getLatestTime(Sku sku, String address) {
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return -1;
        Query<TemHum> query = boxStore.boxFor(TemHum.class).query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).orderDesc(TemHum_.time).build();
        TemHum temHum = query.findFirst();
        if (temHum == null) return -1;
        return temHum.getTime();
    }

    public static List<TemHum> getDeviceList(Sku sku, String address) {
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return new ArrayList<>();
        Query<TemHum> query = boxStore.boxFor(TemHum.class).query().equal(TemHum_.from, TemHum.FROM_TYPE_DEVICE).order(TemHum_.time).build();
        return query.find();
    }


    /**
     * -1 marks a missing store, which is distinct from 0 for an open but empty one.
     */
    public static long countValid(Sku sku, String address) {
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return -1;
        Query<TemHum> query = boxStore.boxFor(TemHum.class).query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).build();
        return query.count();
    }

    public static WaitingReadConfig getWaitingConfig(Sku sku, String address, long deviceStart) {
        WaitingReadConfig rst = new WaitingReadConfig();
        BoxStore boxStore = getInstance().getStore(sku, address);
        if (boxStore == null) return rst;
        Box<TemHum> box = boxStore.boxFor(TemHum.class);
        // Uses the same window start that rebuild computes: the later of deviceStart and 28800
        // minutes ago.
        long tmpMax = System.currentTimeMillis() - TimeUtil.minutesToMillis(28800);
        long max = Math.max(deviceStart, tmpMax);
        // Newest first, as rebuild expects. Rows of every source, placeholders included, count as
        // already covered.
        Query<TemHum> query = box.query().greater(TemHum_.time, max).orderDesc(TemHum_.time).build();
        List<TemHum> list = query.find();
        rst.rebuild(list, deviceStart);
        return rst;
    }

    // ------------ 对外的操作接口 -----------------------

    // ------------ 对内的操作接口 -----------------------
    public void openStore(Sku sku, String address) {
        // Opens at most one store per name, using the application context, then records the name
        // in DbConfig. An empty name opens nothing.
        String name = buildStoreName(sku, address);
        if (TextUtils.isEmpty(name)) return;
        if (!stores.containsKey(name)) {
            BoxStore boxStore = MyObjectBox.createBuilder().name(name).androidContext(BaseApplication.getContext()).build();
            stores.put(name, boxStore);
            DbConfig dbConfig = DbConfig.read();
            dbConfig.addTable(name);
        }

    }

    public void loadStores(Context context) {
        DbConfig dbConfig = DbConfig.read();
        HashSet<String> names = dbConfig.getDbNameList();
        BoxStore boxStore;
        // A store that fails to open is logged and skipped, so the other names still load.
        for (String name : names) {
            boxStore = null;
            try {
                boxStore = MyObjectBox.createBuilder().name(name).androidContext(context).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (boxStore != null) {
                stores.put(name, boxStore);
            }
        }
    }
    // ------------ 对内的操作接口 -----------------------

    private static class Builder {
        /**
         * Holder class: the instance is created when getInstance first touches Builder, and JVM
         * class initialization makes that happen once.
         */
        private static DbController instance = new DbController();
    }

}
