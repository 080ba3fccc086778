/*
 * Keeps one store per device, keyed by name, and reads and writes jump records in it. openStore or
 * openAllStores must run for a device first, because every other method looks the store up in
 * storeMap and returns early, with nothing or null, when it is missing. A record becomes a new row
 * only when no stored row has the same time. Rows whose skipId is -1 are read out by listSkipData
 * and given ids later by updateSkipIds, which matches them by time.
 */
package com.lanronia.skipv1.db;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.util.TimeUtils;
import com.lanronia.skipv1.adjust.history.SkipData;
import com.lanronia.skipv1.adjust.statistic.SkipOne4Statistic;
import com.solritor.base2app.BaseApplication;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DbM {
    /**
     * Maps each store name built by storeName to its open store; this class adds entries but never
     * removes them.
     */
    private HashMap<String, BoxStore> storeMap = new HashMap<>();
    /**
     * The nested holder creates the single instance the first time Builder is touched.
     */
    public static DbM instance = Builder.INSTANCE;
    private DbM() {
    }

    private BoxStore getStore(int deviceId) {
        String dbName = storeName(deviceId);
        return storeMap.get(dbName);
    }

    private static String storeName(int deviceId) {
        // A negative id gives an empty name, which openStore refuses, so no store is ever opened
        // under it.
        if(deviceId < 0){
            return "";
        }
        // For example, device 7 maps to "skip_7".
        return "skip_" + deviceId;
    }

    public void saveSkips(int deviceId, List<SkipData> skips) {
        if (null == skips || skips.isEmpty()) {
            return;
        }
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        //去重
        List<Skip> skipList = new ArrayList<>();
        for (SkipData skipData : skips) {
            // A stored row with the same time counts as a duplicate, so sending the same record
            // again adds nothing.
            Skip old = skipBox.query().equal(Skip_.time, skipData.time).build().findFirst();
            if (null != old) {
                continue;
            }
            Skip skip = new Skip();
            skip.time = skipData.time;
            skip.skipType = skipData.skipType;
            skip.skipNum = skipData.skipNum;
            skip.spendTime = skipData.spendTime;
            skip.calories = skipData.calories;
            skip.skipId = skipData.skipId;
            skip.tripRope = skipData.tripRope;
            skip.averageFrequency = skipData.averageFrequency;
            skip.fastestFrequency = skipData.fastestFrequency;
            skip.maxJumps = skipData.maxJumps;
            // Each rip-rope entry becomes a RipRope added to the skip's ripRopes relation, so it
            // is stored along with its Skip by the put below.
            List<SkipData.SkipRipRope> ripRopes = skipData.ripRopes;
            if (null != ripRopes && !ripRopes.isEmpty()) {
                for (SkipData.SkipRipRope skipRope : ripRopes) {
                    RipRope ripRope = new RipRope();
                    ripRope.num = skipRope.num;
                    ripRope.spendTime = skipRope.spendTime;
                    skip.ripRopes.add(ripRope);
                }
            }
            skipList.add(skip);
        }
        // A single put stores every new row; when all records were duplicates, the list is empty.
        skipBox.put(skipList);
    }

    /**
     * Follows the same steps as saveSkips but returns the rows that were stored, which excludes
     * duplicates and may be empty. It returns null for empty input or when no store is open.
     */
    public List<Skip> saveSkipsAndReturn(int deviceId, List<SkipData> skips) {
        if (null == skips || skips.isEmpty()) {
            return null;
        }
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return null;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        //去重
        List<Skip> skipList = new ArrayList<>();
        for (SkipData skipData : skips) {
            Skip old = skipBox.query().equal(Skip_.time, skipData.time).build().findFirst();
            if (null != old) {
                continue;
            }
            Skip skip = new Skip();
            skip.time = skipData.time;
            skip.skipType = skipData.skipType;
            skip.skipNum = skipData.skipNum;
            skip.spendTime = skipData.spendTime;
            skip.calories = skipData.calories;
            skip.skipId = skipData.skipId;
            skip.tripRope = skipData.tripRope;
            skip.averageFrequency = skipData.averageFrequency;
            skip.fastestFrequency = skipData.fastestFrequency;
            skip.maxJumps = skipData.maxJumps;
            List<SkipData.SkipRipRope> ripRopes = skipData.ripRopes;
            if (null != ripRopes && !ripRopes.isEmpty()) {
                for (SkipData.SkipRipRope skipRope : ripRopes) {
                    RipRope ripRope = new RipRope();
                    ripRope.num = skipRope.num;
                    ripRope.spendTime = skipRope.spendTime;
                    skip.ripRopes.add(ripRope);
                }
            }
            skipList.add(skip);
        }

        skipBox.put(skipList);
        return skipList;
    }

    public void openStore(int deviceId) {
        String storeName = storeName(deviceId);
        if(TextUtils.isEmpty(storeName)){
            return;
        }
        if (storeMap.containsKey(storeName)) {
            return;
        }
        // The store is opened with the application context, and its name is recorded in DbConfig
        // only after the build succeeds.
        BoxStore store = MyObjectBox.createBoxStoreBuilder().name(storeName).androidContext(BaseApplication.getContext()).build();
        storeMap.put(storeName, store);
        DbConfig.read().addTable(storeName);
    }

    /**
     * Removes the rows whose skipId field is in skipIds: the store's own row ids are looked up
     * first and then removed in one call.
     */
    public void deleteSkips(int deviceId, int... skipIds) {
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        Query<Skip> query = skipBox.query().in(Skip_.skipId, skipIds).build();
        long[] ids = query.findIds();
        skipBox.remove(ids);
    }

    /**
     * Works like deleteSkips but returns early on a null or empty array.
     */
    public void deleteSkipsByIds(int deviceId, int[] ids) {
        if(null == ids || ids.length == 0){
            return;
        }
        BoxStore store = getStore(deviceId);
        if (null == store) {
            return;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        Query<Skip> query = skipBox.query().in(Skip_.skipId, ids).build();
        long[] localIds = query.findIds();
        skipBox.remove(localIds);
    }

    public void clearSkips(int deviceId) {
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        skipBox.removeAll();
    }

    /**
     * Reopens every name that DbConfig recorded. A store that fails to open is logged and left out
     * of storeMap, so later calls for that device return early.
     */
    public void openAllStores(Context context) {
        HashSet<String> dbList = DbConfig.read().getDbNameList();
        for(String storeName: dbList){
            BoxStore store = null;
            try {
                store = MyObjectBox.createBoxStoreBuilder().name(storeName).androidContext(context).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(null != store){
                storeMap.put(storeName,store);
            }

        }
    }

    public List<Skip> queryLatestDaySkips(int deviceId) {
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return null;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        Skip skip = skipBox.query().orderDesc(Skip_.time).build().findFirst();
        if (null == skip) {
            return null;
        }
        // Takes the newest row's time and fetches the rows inside that day's bounds, newest first.
        // greater and less are strict, so a row exactly on either bound is not returned.
        long[] range = TimeUtils.getDayBounds(skip.time);
        Query<Skip> query = skipBox.query().orderDesc(Skip_.time).greater(Skip_.time, range[0]).less(Skip_.time, range[1]).build();
        List<Skip> skips = query.find();
        return skips;
    }

    public int[] getSkipIdRange(int storeId) {
        BoxStore store = getStore(storeId);
        if (null == store) {
            return null;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        // Rows with skipId -1 are left out of both ends. For example, skipIds -1, 4 and 9 give {4,
        // 9}, and null means no row has any other id.
        Skip maxSkip = skipBox.query().orderDesc(Skip_.skipId).notEqual(Skip_.skipId, -1).build().findFirst();
        Skip minSkip = skipBox.query().order(Skip_.skipId).notEqual(Skip_.skipId, -1).build().findFirst();
        if (null != maxSkip && null != minSkip) {
            return new int[]{minSkip.skipId, maxSkip.skipId};
        }
        return null;
    }

    /**
     * Returns an empty list when the store has no rows, but null when the store isn't open.
     */
    public List<SkipOne4Statistic> getStatistics(int deviceId) {
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return null;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        Query<Skip> query = skipBox.query().orderDesc(Skip_.time).build();
        List<Skip> skips = query.find();
        List<SkipOne4Statistic> statisticList = new ArrayList<>();
        if (!skips.isEmpty()) {
            for (Skip skip : skips) {
                SkipOne4Statistic statistic = new SkipOne4Statistic();
                statistic.time = skip.time;
                statistic.skipNum = skip.skipNum;
                statistic.calories = skip.calories;
                statistic.spendTime = skip.spendTime;
                statisticList.add(statistic);
            }
        }

        return statisticList;
    }

    public List<Skip> listSkips(int deviceId){
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return null;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        Query<Skip> query = skipBox.query().orderDesc(Skip_.time).build();
        List<Skip> skips = query.find();
        return skips;
    }

    public List<SkipData> listSkipData(int deviceId){
        BoxStore store = DbM.instance.getStore(deviceId);
        if (null == store) {
            return null;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        // Only rows whose skipId is still -1 are returned, and the result is null rather than
        // empty when there are none.
        Query<Skip> query = skipBox.query().equal(Skip_.skipId,-1).build();
        List<Skip> skips = query.find();
        List<SkipData> datas = null;
        if(!skips.isEmpty()){
            datas = new ArrayList<>();
            for(Skip skip: skips){
                datas.add(SkipData.make4Skip(skip));
            }
        }
        return datas;
    }

    /**
     * skipIds maps a record time to its new id. For example, {1000→12} gives the -1 row with time
     * 1000 the id 12, while a missing time or a mapped -1 leaves the row as it is. Rows are
     * written back only if at least one changed.
     */
    public void updateSkipIds(int deviceId,HashMap<Long,Integer> skipIds){
        if(null == skipIds || skipIds.isEmpty()){
            return;
        }
        BoxStore store = DbM.instance.getStore(deviceId);
        if(null == store){
            return;
        }
        Box<Skip> skipBox = store.boxFor(Skip.class);
        Query<Skip> query = skipBox.query().equal(Skip_.skipId,-1).build();
        List<Skip> skips = query.find();
        boolean hadUpdate = false;
        if(!skips.isEmpty()){
            for(Skip skip: skips){
                Integer skipId = skipIds.get(skip.time);
                if(null != skipId && skipId != -1){
                    skip.skipId = skipId;
                    hadUpdate = true;
                }
            }
        }
        if(hadUpdate){
            skipBox.put(skips);
        }
    }

    private static class Builder {
        private static DbM INSTANCE = new DbM();
    }
}
