/*
 * Keeps one ObjectBox store per sku and device, keyed "sku_device", and offers static reads and
 * writes of TemHum readings against them. Stores enter the in-memory map through openStore, which
 * also records their name in DbConfig, or through loadStores, which reopens every recorded name.
 * Each static method looks up its store first and returns a fallback (nothing, null, false, -1 or
 * an empty result) when none is open. A store must therefore be opened or loaded before its data
 * can be read. Some queries exclude FROM_TYPE_INVALID markers and others include them.
 */
package com.lanronia.base2newth.db;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2newth.ThUtil;
import com.lanronia.base2newth.chart.TimeUtil;
import com.lanronia.base2newth.data.DataTimeSet;
import com.solritor.base2app.BaseApplication;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DbController {
    /**
     * Holder-class singleton: Builder's field is created when DbController initialises, and the
     * private constructor prevents other instances.
     */
    public static DbController instance = Builder.instance;
    private HashMap<String, BoxStore> storeMap = new HashMap<>();

    public static void clearData(String sku, String device) {
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        box.removeAll();
    }

    private BoxStore getStore(String sku, String device) {
        String storeKey = buildStoreKey(sku, device);
        return storeMap.get(storeKey);
    }

    /**
     * Returns an empty key when sku or device is missing. openStore refuses that key and
     * DbConfig.addTable drops it, so getStore then finds no store.
     */
    private static String buildStoreKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    /**
     * Returns only device-sourced records, at most limit rows from offset 0, or null when no store
     * is open.
     */
    public static List<TemHum> queryDeviceData(String sku, String device, int limit) {
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return null;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        List<TemHum> dataList = box.query()
                .equal(TemHum_.from, TemHum.FROM_TYPE_DEVICE)
                .build()
                .find(0, limit);
        return dataList;
    }

    /**
     * Caps humidity on each record before saving. Since time is the id, a record with an existing
     * time replaces the stored one.
     */
    public static void putTemHumList(String sku, String device, List<TemHum> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        for (TemHum temHum : dataList) {
            temHum.caliHum();
        }
        box.put(dataList);
    }

    public static boolean importParsedData(String sku, String device,
                                           String[] lines, long trustBase) {
        if (lines == null || lines.length == 0) return false;
        BoxStore store = instance.getStore(sku, device);
        if (store == null) return false;
        Box<TemHum> box = store.boxFor(TemHum.class);
        List<TemHum> dataList = new ArrayList<>();
        for (String line : lines) {
            // each line: tem,hum,time
            String[] split = line.split(",");
            if (split.length != 3) continue;
            int tem = ThUtil.parseIntOrFallback(split[0]);
            int hum = ThUtil.parseIntOrNegOne(split[1]);
            long time = ThUtil.parseLongOrNegOne(split[2]);

            if (!ThUtil.isValid(tem, hum, time)) continue;
            if (time < trustBase) continue;
            TemHum temHum = new TemHum(tem, hum, time, TemHum.FROM_TYPE_CLOUD);
            temHum.caliHum();
            dataList.add(temHum);
        }
        if (!dataList.isEmpty()) {
            box.put(dataList);
        }
        // Returns true once the store exists and lines were given, even if every line was skipped.
        return true;
    }

    /**
     * Both bounds are exclusive, results are in ascending time, and invalid markers are excluded.
     * Returns an empty list, not null, when no store is open.
     */
    public static List<TemHum> queryByTimeRange(String sku, String device, long start, long end) {
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return new ArrayList<>();
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        List<TemHum> list = box
                .query()
                .notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID)
                .greater(TemHum_.time, start)
                .less(TemHum_.time, end)
                .order(TemHum_.time)
                .build()
                .find();
        return list;
    }

    public static DataTimeSet queryDataTimeSet(String sku, String device, long minTime, int minutes) {
        DataTimeSet dataTimeSet = new DataTimeSet();
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return dataTimeSet;
        }
        long now = System.currentTimeMillis();
        // Example: if minutesToMillis(60) gives 3,600,000 and now is 10,000,000, the cutoff is
        // 6,400,000. With minTime 7,000,000 the query then starts after 7,000,000.
        long cutoffTime = now - TimeUtil.minutesToMillis(minutes);
        long queryStartTime = Math.max(minTime, cutoffTime);

        Box<TemHum> box = store.boxFor(TemHum.class);
        QueryBuilder<TemHum> queryBuilder = box.query();
        // There is no from filter here, so invalid markers reach buildTimes; results come newest
        // first.
        List<TemHum> list = queryBuilder.greater(TemHum_.time, queryStartTime)
                .orderDesc(TemHum_.time)
                .build()
                .find();
        dataTimeSet.buildTimes(list, minTime, minutes);
        return dataTimeSet;
    }

    public static TemHum queryLatest(String sku, String device) {
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return null;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        QueryBuilder<TemHum> queryBuilder = box.query();
        // Picks the newest record whatever its from value, unlike queryLatestTime, which skips
        // invalid markers.
        TemHum query = queryBuilder.orderDesc(TemHum_.time).build().findFirst();
        return query;
    }

    public static long queryLatestTime(String sku, String device) {
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            // Returns -1 both when no store is open and when the store holds no valid record.
            return -1;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        QueryBuilder<TemHum> queryBuilder = box.query();
        TemHum query = queryBuilder.notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID)
                .orderDesc(TemHum_.time).build().findFirst();
        if (query == null) {
            return -1;
        }
        return query.getTime();
    }

    public static long countData(String sku, String device) {
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            // Returns -1 when no store is open, which keeps it apart from the 0 of an empty store.
            return -1;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        QueryBuilder<TemHum> queryBuilder = box.query();
        return queryBuilder.notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).build().count();
    }

    /**
     * Re-saves the given records with from set to upload. They are matched by their time id, so
     * the stored rows are overwritten in place.
     */
    public static void markUploaded(String sku, String device, List<TemHum> sample) {
        if (sample == null || sample.isEmpty()) {
            return;
        }
        BoxStore store = instance.getStore(sku, device);
        if (store == null) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        for (TemHum th : sample) {
            th.setFrom(TemHum.FROM_TYPE_UPLOAD);
        }
        box.put(sample);
    }

    /**
     * Builds each store only once per key, and records its name in DbConfig so that loadStores
     * reopens it later.
     */
    public void openStore(String sku, String device) {
        String storeKey = buildStoreKey(sku, device);
        if (TextUtils.isEmpty(storeKey)) {
            return;
        }
        if (!storeMap.containsKey(storeKey)) {
            BoxStore boxStore = MyObjectBox.createBuilder().name(storeKey).androidContext(BaseApplication.getContext()).build();
            storeMap.put(storeKey, boxStore);
            // 存数据库表名
            DbConfig.read().addTable(storeKey);
        }
    }

    /**
     * Example: openStores("s", "d", 1, 2) opens the stores keyed s_d, s_d_1 and s_d_2.
     */
    public void openStores(String sku, String device, int... offsets) {
        openStore(sku, device);
        if (offsets != null && offsets.length > 0) {
            for (int offset : offsets) {
                openStore(sku, device + "_" + offset);
            }
        }
    }

    /**
     * A store that fails to build has its error printed and is skipped while the rest still load.
     * A map entry with the same name is replaced.
     */
    public void loadStores(Context context) {
        HashSet<String> dbNameList = DbConfig.read().getDbNameList();
        for (final String storeKey : dbNameList) {
            BoxStore boxStore = null;
            try {
                boxStore = MyObjectBox.createBuilder()
                        .name(storeKey)
                        .androidContext(context)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (boxStore != null) {
                storeMap.put(storeKey, boxStore);
            }
        }
    }

    private static class Builder {
        private static DbController instance = new DbController();
    }

    private DbController() {
    }
}
