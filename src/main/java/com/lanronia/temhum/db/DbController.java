/*
 * Keeps one ObjectBox store per device in a singleton map, keyed by the SKU name, an underscore
 * and the device name. openDb or loadAllDbs must fill the map first: every static helper looks the
 * store up and, when it is absent, does nothing or returns an empty list, null or -1. Records use
 * their millisecond time as id, so writing a record for a time already stored replaces it. Invalid
 * markers are records whose from is FROM_TYPE_INVALID.
 */
package com.lanronia.temhum.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.WaitingReadConfig;
import com.lanronia.temhum.util.TimeUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class DbController {

    /**
     * Filled only by openDb and loadAllDbs; no code here removes entries.
     */
    private HashMap<String, BoxStore> stores = new HashMap<>();
    private static final String TAG = DbController.class.getSimpleName();

    private DbController() {

    }

    public static DbController getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Removes every record, invalid markers included.
     */
    public static void clearData(Sku sku, String device) {
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        box.removeAll();
    }

    public static void removeHumsBefore(Sku sku, String device, long time) {
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // The bound is strict, so a record whose time equals the argument is kept.
        long[] ids = temHumBox.query().less(TemHum_.time, time).build().findIds();
        if (ids.length == 0) {
            return;
        }
        temHumBox.remove(ids);
    }

    public static void putHums(Sku sku, String device, List<TemHum> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        // Clamping changes the caller's own objects before they are saved.
        for (TemHum hum : list) {
            hum.caliHum();
        }
        // Because time is the assigned id, a record whose time is already stored overwrites the
        // old row instead of adding one.
        box.put(list);
    }

    public static void putHumData(Sku sku, String device, List<TemHum> humDataList) {
        if (null == humDataList || humDataList.isEmpty()) {
            return;
        }
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }
        Box<TemHum> box = store.boxFor(TemHum.class);
        for (TemHum hum : humDataList) {
            hum.caliHum();
        }
        box.put(humDataList);
    }

    public static List<TemHum> getValidHums(Sku sku, String device) {
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return new ArrayList<>();
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // Leaves out invalid markers and sorts oldest first.
        return temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).order(TemHum_.time).build().find();
    }

    public static long countValidHums(Sku sku, String device) {
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            // Returning -1 tells an unopened store apart from an open store with no valid rows.
            return -1L;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        return temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).build().count();
    }

    public static TemHum getLatestHum(@NonNull Sku sku, String deviceName) {
        BoxStore store = DbController.getInstance().getStore(sku, deviceName);
        if (null == store) {
            return null;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // Unlike the other reads, this includes invalid markers; it returns null both for an empty
        // store and for an unopened one.
        return temHumBox.query().orderDesc(TemHum_.time).build().findFirst();
    }

    public static long getLatestValidTime(Sku sku, String device) {
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return -1;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        TemHum first = temHumBox.query().notEqual(TemHum_.from, TemHum.FROM_TYPE_INVALID).orderDesc(TemHum_.time).build().findFirst();
        if (null == first) {
            return -1;
        }
        return first.getTime();
    }

    public static WaitingReadConfig getWaitingRead(Sku sku, String device, long latestValidTime) {
        WaitingReadConfig config = new WaitingReadConfig();
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return config;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // The lower bound is the later of latestValidTime and now minus 28800 minutes (20 days).
        // With latestValidTime of -1, only the last 20 days are read. The query takes times
        // strictly after that bound, newest first.
        long time = Math.max(latestValidTime, System.currentTimeMillis() - TimeUtil.minutesToMillis(28800));
        List<TemHum> data = temHumBox.query().greater(TemHum_.time, time).orderDesc(TemHum_.time).build().find();
        config.initWaitingReads(data, latestValidTime);
        return config;
    }

    public static List<TemHum> getDeviceHums(Sku sku, String device) {
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return new ArrayList<>();
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        // Only records read from the device itself, oldest first.
        return temHumBox.query().equal(TemHum_.from, TemHum.FROM_TYPE_DEVICE).order(TemHum_.time).build().find();
    }

    public static void markInvalidTimes(Sku sku, String device, List<Integer> invalidTimeStampList) {
        if (null == invalidTimeStampList || invalidTimeStampList.isEmpty()) {
            return;
        }
        LogInfra.Log.i(TAG, "invalidTimeStampList.size = " + invalidTimeStampList.size());
        BoxStore store = DbController.getInstance().getStore(sku, device);
        if (null == store) {
            return;
        }
        Box<TemHum> temHumBox = store.boxFor(TemHum.class);
        List<Long> newInvalidTimeStampList=new ArrayList<>();
        // The input values are minutes and become millisecond times, so each marker's id lines up
        // with the times of stored records.
        for(Integer time:invalidTimeStampList){
            newInvalidTimeStampList.add(TimeUtil.minutesToMillis(time));
        }
        List<TemHum> invalidTimes = new ArrayList<>();
        // Each marker overwrites any real record at the same time, because time is the id.
        for (long timeStamp : newInvalidTimeStampList) {
            invalidTimes.add(TemHum.getInvalidTime(timeStamp));
        }
        temHumBox.put(invalidTimes);
    }

    private BoxStore getStore(Sku sku, String deviceName) {
        String dbName = buildDbName(sku, deviceName);
        return stores.get(dbName);
    }

    public void openDb(Sku sku, String deviceName) {
        String dbName = buildDbName(sku, deviceName);
        // An empty name comes from a null sku or an empty device name, and such calls open
        // nothing.
        if (TextUtils.isEmpty(dbName)) {
            return;
        }
        // A store is built once per name; later calls for a name that is already open do nothing.
        if (!stores.containsKey(dbName)) {
            BoxStore store = null;
            try {
                store = MyObjectBox.newStoreBuilder()
                        .name(dbName).androidContext(BaseApplication.getContext()).build();
            } catch (Exception e) {
                // A failed build is only printed, so the store stays absent and later helpers for
                // that device do nothing.
                e.printStackTrace();
            }
            if (null != store) {
                stores.put(dbName, store);
            }
            // The name is saved so that loadAllDbs can reopen this store at the next start.
            DbConfig.read().addTable(dbName);
        }
    }

    /**
     * Reopens each name saved through DbConfig with the given context; a store that fails to build
     * is left out of the map.
     */
    public void loadAllDbs(Context context) {
        HashSet<String> dbNameList = DbConfig.read().getDbNameList();
        for(String dbName:dbNameList){
            BoxStore store = null;
            try {
                store =  MyObjectBox.newStoreBuilder()
                        .name(dbName).androidContext(context).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != store) {
                stores.put(dbName, store);
            }
        }
    }

    private static String buildDbName(Sku sku, String deviceName) {
        if (null == sku || TextUtils.isEmpty(deviceName)) {
            return "";
        }
        // A null sku or an empty device name yields an empty name, which openDb refuses.
        return sku.name() + "_" + deviceName;
    }

    private static class Builder {
        /**
         * Created on the first getInstance call, and JVM class initialization guarantees a single
         * instance.
         */
        private static DbController INSTANCE = new DbController();
    }
}
