/*
 * Keeps one ObjectBox store per sku and device pair, named sku.name() plus "_" plus device, in a
 * map on a lazily created singleton. Static helpers save, query, count and delete TemHum readings
 * in that store. A store must first be opened with openStore, or restored by openAllStores from
 * the names DbConfig recorded. Until then every helper finds no store and returns an empty list,
 * null, -1 or nothing. Read queries skip placeholder records marked FROM_TYPE_INVALID, except
 * buildWaitingReadConfig, which counts them as present.
 */
package com.lanronia.h5074.chart.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.h5074.chart.Sku;
import com.lanronia.h5074.chart.TimeUtil;
import com.lanronia.h5074.chart.WaitingReadConfig;
import com.solritor.base2app.BaseApplication;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class DbController {


    /**
     * Holder class: the JVM creates instance only when getInstance first touches Builder, and
     * class initialization makes that creation happen once.
     */
    private static class Builder {
        private static DbController instance = new DbController();
    }

    /**
     * Map of open stores by key; nothing here closes or removes a store.
     */
    private HashMap<String, BoxStore> stores = new HashMap<>();

    public static void deleteAll(Sku sku, String device) {
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }

        Box<TemHum> box = store.boxFor(TemHum.class);
        box.removeAll();
    }

    /**
     * Removes every record with time strictly below the given time; a record exactly at time
     * stays.
     */
    public static void deleteBefore(Sku sku, String device, long time) {
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        QueryBuilder<TemHum> builder = box.query();
        Query<TemHum> query = builder.less(TemHum_.time, time).build();
        long[] ids = query.findIds();
        if (ids.length == 0) {
            return;
        }
        box.remove(ids);
    }

    private BoxStore getStore(Sku sku, String device) {
        String key = buildKey(sku, device);
        return stores.get(key);
    }

    /**
     * Returns an empty key for a null sku or empty device; getStore then finds nothing and
     * openStore does nothing.
     */
    private static String buildKey(Sku sku, String device) {
        if (null == sku || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku.name() + "_" + device;
    }

    public static DbController getInstance() {
        return Builder.instance;
    }

    /**
     * Caps humidity on the caller's own objects, then puts them. Time is the assignable id, so a
     * record with an existing time replaces the stored one instead of adding a row.
     */
    public static void saveTemHums(Sku sku, String device, List<TemHum> temHumList) {
        if (null == temHumList || temHumList.isEmpty()) {
            return;
        }

        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }

        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // 校准
        for (TemHum temHum : temHumList) {
            temHum.caliHum();
        }
        temHumBox.put(temHumList);
    }

    /**
     * Runs the same steps as saveTemHums, including the caliHum cap before the put.
     */
    public static void saveCalibratedTemHums(Sku sku, String device, List<TemHum> temHumList) {
        if (null == temHumList || temHumList.isEmpty()) {
            return;
        }

        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }

        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // 校准
        for (TemHum temHum : temHumList) {
            temHum.caliHum();
        }
        temHumBox.put(temHumList);
    }

    public static List<TemHum> queryAllTemHums(Sku sku, String device) {
        BoxStore store = getInstance().getStore(sku, device);

        if (null == store) {
            return new ArrayList<>();
        }

        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // Returns all non-placeholder records, oldest first.
        return temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).order(TemHum_.time).build().find();
    }

    public static TemHum queryLatestTemHum(@NonNull Sku sku, String device) {
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return null;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        return temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).orderDesc(TemHum_.time).build().findFirst();
    }

    /**
     * Returns -1 both when no store is open and when the store holds no valid record, so callers
     * cannot tell these apart.
     */
    public static long getLatestTime(Sku sku, String device) {
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return -1;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        Query<TemHum> query = temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).orderDesc(TemHum_.time).build();
        TemHum temHum = query.findFirst();
        if (null == temHum) {
            return -1;
        }
        return temHum.getTime();
    }

    /**
     * Returns only records read from the device itself, oldest first; cloud and placeholder
     * records are left out.
     */
    public static List<TemHum> queryDeviceTemHums(Sku sku, String device) {
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return new ArrayList<>();
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        return temHumBox.query().equal(TemHum_.from, TemHum.FROM_TYPE_DEVICE).order(TemHum_.time).build().find();
    }

    /**
     * -1 means no open store, distinct from 0 for an open store with no valid records.
     */
    public static long countTemHums(Sku sku, String device) {
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return -1L;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        return temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).build().count();
    }

    /**
     * With no open store the returned config is empty, so pollWaitingRead gives null and
     * getWaitingCount gives 0.
     */
    public static WaitingReadConfig buildWaitingReadConfig(Sku sku, String device, long currentMinTime) {
        WaitingReadConfig waitingReadConfig = new WaitingReadConfig();
        BoxStore store = getInstance().getStore(sku, device);
        if (null == store) {
            return waitingReadConfig;
        }

        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        /* 从历史数据中，计算上一次包缺失数据 */
        long minTimeStamp = Math.max(currentMinTime, System.currentTimeMillis() - TimeUtil.minutesToMillis(28800));
        QueryBuilder<TemHum> builder = temHumBox.query();
        Property<TemHum> time = TemHum_.time;
        // Sorted newest first, as WaitingReadConfig.buildWaitingReads requires. There is no from
        // filter, so placeholder records also close gaps.
        Query<TemHum> temHumQuery = builder.greater(time, minTimeStamp).orderDesc(time).build();
        List<TemHum> temHumList = temHumQuery.find();
        // currentMinTime, not minTimeStamp, is passed; buildWaitingReads applies the 28800-minute
        // limit again itself.
        waitingReadConfig.buildWaitingReads(temHumList, currentMinTime);

        return waitingReadConfig;
    }

    /**
     * Does nothing if the key is empty or a store with that key is already open. A new store uses
     * the application context and is recorded in DbConfig so openAllStores reopens it later.
     */
    public void openStore(Sku sku, String device) {
        String key = buildKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        boolean containsKey = stores.containsKey(key);
        if (!containsKey) {
            BoxStore store = MyObjectBox.createBoxStoreBuilder().name(key).androidContext(BaseApplication.getContext()).build();
            stores.put(key, store);
            DbConfig.read().addTable(key);
        }
    }

    /**
     * Opens a store for every recorded name. A name whose build throws is printed and skipped, and
     * the helpers then treat that pair as not opened.
     */
    public void openAllStores(Context context) {
        HashSet<String> dbNameList = DbConfig.read().getDbNameList();
        for (String name : dbNameList) {
            BoxStore store = null;
            try {
                store = MyObjectBox.createBoxStoreBuilder().name(name).androidContext(context).build();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (null != store) {
                stores.put(name, store);
            }
        }
    }

    private DbController() {

    }
}
