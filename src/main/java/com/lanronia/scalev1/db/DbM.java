/*
 * Keeps one ObjectBox store per user, named from the user id, in an in-memory map, and runs every
 * Scale read and write against that user's store. A store must first be opened, by openStore at
 * runtime or by initStores from the names saved in DbConfig. Until then every method does nothing
 * or returns null, -1 or 0. A recordId of -1 marks a row not yet matched to a record id, and
 * several queries filter on that marker.
 */
package com.lanronia.scalev1.db;

import android.content.Context;
import android.text.TextUtils;

import com.solritor.base2app.BaseApplication;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DbM {
    /**
     * Holder-class singleton: INSTANCE is created when Builder is first loaded.
     */
    public static DbM instance = Builder.INSTANCE;
    /**
     * Keyed by storeName. openStore never adds an empty key.
     */
    private HashMap<String, BoxStore> storeMap = new HashMap<>();

    private static class Builder {
        private static DbM INSTANCE = new DbM();
    }
    /**
     * For example, userId 7 gives "scale_7". A negative id gives an empty name, which openStore
     * refuses, so every lookup for it finds no store.
     */
    private static String storeName(int userId) {
        if (userId < 0) {
            return "";
        }
        return "scale_" + userId;
    }
    private BoxStore getStore(int userId) {
        String storeName = storeName(userId);
        return storeMap.get(storeName);
    }
    public void putScale(int userId, Scale scale) {
        if (scale == null) {
            return;
        }
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return;
        }
        Box<Scale> scaleBox = boxStore.boxFor(Scale.class);
        // Skips the insert when a row with the same time already exists, so time acts as a
        // duplicate key here. putScales below does no such check.
        Query<Scale> query = scaleBox.query().equal(Scale_.time, scale.time).build();
        Scale firstScale = query.findFirst();
        if (firstScale == null) {
            scaleBox.put(scale);
        }
    }
    public void putScales(int userId, List<Scale> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return;
        }
        Box<Scale> scaleBox = boxStore.boxFor(Scale.class);
        scaleBox.put(list);
    }

    public void openStore(int userId) {
        String name = storeName(userId);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Builds the store once per name and records the name in DbConfig, so initStores can
        // reopen it later.
        if (!storeMap.containsKey(name)) {
            BoxStore store = MyObjectBox.createBoxStoreBuilder()
                    .name(name)
                    .androidContext(BaseApplication.getContext())
                    .build();
            storeMap.put(name, store);
            DbConfig.read().addTable(name);
        }
    }

    public void clearScales(int userId) {
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return;
        }
        Box<Scale> scaleBox = boxStore.boxFor(Scale.class);
        scaleBox.removeAll();
    }

    public void removeByTimes(int userId, List<Long> times) {
        if (times == null || times.isEmpty()) {
            return;
        }
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return;
        }
        // Unboxes the times into a long[] because the in() condition takes a primitive array.
        long[] array = new long[times.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = times.get(i);
        }
        Box<Scale> scaleBox = boxStore.boxFor(Scale.class);
        // Finds the matching object ids first, then removes them by id. Times with no matching row
        // are ignored.
        Query<Scale> query = scaleBox.query().in(Scale_.time, array).build();
        long[] ids = query.findIds();
        scaleBox.remove(ids);
    }

    public void removeByRecordIds(int userId, int[] recordIds) {
        if (recordIds == null || recordIds.length == 0) {
            return;
        }
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return;
        }
        Box<Scale> scaleBox = boxStore.boxFor(Scale.class);
        Query<Scale> query = scaleBox.query().in(Scale_.recordId, recordIds).build();
        long[] ids = query.findIds();
        scaleBox.remove(ids);
    }

    /**
     * Opens every saved name. A store that throws while building is logged and left out, so the
     * other stores still open and calls for that user become no-ops.
     */
    public void initStores(Context context) {
        HashSet<String> dbNameList = DbConfig.read().getDbNameList();
        Iterator<String> iterator = dbNameList.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            BoxStore store = null;
            try {
                store = MyObjectBox.createBoxStoreBuilder()
                        .name(next)
                        .androidContext(context)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (store != null) {
                storeMap.put(next, store);
            }
        }
    }

    public Scale getLatestScale(int userId) {
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return null;
        }
        return boxStore.boxFor(Scale.class).query().orderDesc(Scale_.time).build().findFirst();
    }

    public int getLatestRecordId(int userId) {
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return -1;
        }
        // Takes the highest recordId among rows that have one, skipping the -1 marker. Returns -1
        // when no such row exists.
        Scale scale = boxStore.boxFor(Scale.class)
                .query()
                .orderDesc(Scale_.recordId)
                .notEqual(Scale_.recordId, -1L)
                .build()
                .findFirst();
        if (scale!=null) {
            return scale.recordId;
        }
        return -1;
    }

    public long getLatestTime(int userId){
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return 0;
        }
        // Newest time, or 0 when the store is missing or holds no row.
        Scale scale = boxStore.boxFor(Scale.class)
                .query()
                .orderDesc(Scale_.time)
                .notEqual(Scale_.time, -1L)
                .build()
                .findFirst();
        return scale!=null?scale.time:0;
    }

    public long[] getTimeRange(int userId){
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return null;
        }
        Box<Scale> box = boxStore.boxFor(Scale.class);
        // Runs two queries, one for the newest time and one for the oldest, and returns {min,
        // max}. For example, rows at 100 and 300 give {100, 300}, a single row gives the same
        // value twice, and no rows gives null.
        Scale maxScale = box.query().orderDesc(Scale_.time).notEqual(Scale_.time, -1L)
                .build()
                .findFirst();
        Scale minScale = box.query().order(Scale_.time).notEqual(Scale_.time, -1L)
                .build()
                .findFirst();
        if (maxScale==null||minScale==null) {
            return null;
        }
        return new long[]{minScale.time,maxScale.time};
    }

    public List<Scale> getScales(int userId) {
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return null;
        }
        // All rows, newest first; null when the store is not open.
        return boxStore.boxFor(Scale.class).query().orderDesc(Scale_.time).build().find();
    }

    public List<Scale> getUnrecordedScales(int userId) {
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return null;
        }
        return boxStore.boxFor(Scale.class).query().equal(Scale_.recordId, -1L).build().find();
    }

    public void updateRecordIds(int userId, HashMap<Long, Integer> timeRecordIdMap) {
        if (timeRecordIdMap == null || timeRecordIdMap.isEmpty()) {
            return;
        }
        BoxStore boxStore = getStore(userId);
        if (boxStore == null) {
            return;
        }
        Box<Scale> scaleBox = boxStore.boxFor(Scale.class);
        // Only unrecorded rows are candidates, and each takes the record id mapped to its exact
        // time. For example, a row at time 1000 with the entry 1000→5 gets recordId 5. A missing
        // entry or a value of -1 leaves the row unchanged.
        List<Scale> unrecordedScales = scaleBox.query().equal(Scale_.recordId, -1L).build().find();
        if (unrecordedScales == null || unrecordedScales.isEmpty()) {
            return;
        }
        boolean needSave = false;
        for (Scale scale : unrecordedScales) {
            Integer recordId = timeRecordIdMap.get(scale.time);
            if (recordId != null && recordId != -1) {
                scale.recordId = recordId;
                needSave = true;
            }
        }
        //存在需要更新的记录，才需要保存到本地数据库
        if (needSave) {
            // Writes back the whole candidate list, changed and unchanged rows alike.
            scaleBox.put(unrecordedScales);
        }
    }
}
