/*
 * Keeps one ObjectBox store per account, SKU and device, keyed as "accountId_sku_device", and
 * reads and writes warnings and their images in it. openStore or restoreStores must fill the map
 * first. Each static data method looks its store up through the shared instance and returns
 * quietly, or with an empty list, when no store is open. Warnings and images sit in separate boxes
 * and are joined by messageId, so saving, loading and deleting work across both boxes.
 */
package com.lanronia.h5026.detail.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.lanronia.h5026.detail.Img;
import com.lanronia.h5026.detail.Warning;
import com.solritor.base2app.BaseApplication;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DbController {
    public static DbController instance;
    /**
     * Maps keys to open stores. Only openStore and restoreStores add entries; the other methods
     * only read it. An empty key is never added, so a lookup with an empty sku or device finds
     * nothing.
     */
    private HashMap<String, BoxStore> storeMap = new HashMap<>();

    /**
     * Empties both boxes of one store, but leaves the store open and its name recorded in
     * DbConfig.
     */
    public static void clearTables(long accountId, String sku, String device) {
        BoxStore store = instance.getStore(accountId, sku, device);
        if (null == store) return;
        Box<DbWarning> boxWarning = store.boxFor(DbWarning.class);
        Box<DbImg> boxImg = store.boxFor(DbImg.class);
        boxWarning.removeAll();
        boxImg.removeAll();
    }

    private BoxStore getStore(long accountId, String sku, String device) {
        String buildKey = buildKey(accountId, sku, device);
        return storeMap.get(buildKey);
    }

    /**
     * Example: 12, "A1", "dev" gives "12_A1_dev". A null or empty sku or device gives "", which
     * openStore rejects.
     */
    private static String buildKey(long accountId, String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) return "";
        return accountId + "_" + sku + "_" + device;
    }

    /**
     * 保存数据库
     */
    public static void saveWarnings(long accountId, String sku, String device, List<Warning> warnings) {
        if (null == warnings || warnings.isEmpty()) return;
        BoxStore store = instance.getStore(accountId, sku, device);
        if (null == store) return;
        List<DbWarning> dbWarningList = new ArrayList<>();
        List<DbImg> dbImgList = new ArrayList<>();
        // Converts every warning into one DbWarning plus its DbImg rows, and collects them all
        // first so that each box gets a single put.
        for (Warning warning : warnings) {
            DbWarning dbWarning = warning.toDbWarning();
            List<DbImg> img = warning.toDbImgList();
            dbWarningList.add(dbWarning);
            dbImgList.addAll(img);
        }
        Box<DbWarning> boxWarning = store.boxFor(DbWarning.class);
        Box<DbImg> boxImg = store.boxFor(DbImg.class);
        // Ids are supplied by the caller, so a warning or image whose id already exists replaces
        // the stored row.
        boxWarning.put(dbWarningList);
        boxImg.put(dbImgList);
    }

    /**
     * 读取本地数据
     */
    public static List<Warning> loadWarnings(long accountId, String sku, String device, int queryMaxDays, long lastNeedLoadTime) {
        BoxStore store = instance.getStore(accountId, sku, device);
        if (null == store) return new ArrayList<>();
        Box<DbWarning> boxWarning = store.boxFor(DbWarning.class);
        // Example: queryMaxDays 7 subtracts 7*86,400,000 = 604,800,000 ms from now. If
        // lastNeedLoadTime is later than that, it becomes the cutoff instead. Only warnings
        // strictly newer than the cutoff are returned, newest first.
        long queryEarliestTime = System.currentTimeMillis() - queryMaxDays * 24 * 60 * 60 * 1000L;
        queryEarliestTime = Math.max(queryEarliestTime, lastNeedLoadTime);
        List<DbWarning> warnings = boxWarning.query().greater(DbWarning_.time, queryEarliestTime).orderDesc(DbWarning_.time).build().find();
        if (warnings.isEmpty()) return new ArrayList<>();

        Box<DbImg> boxImg = store.boxFor(DbImg.class);
        List<Warning> builder = new ArrayList<>();
        for (DbWarning warning : warnings) {
            // Runs one query per warning. Its images come back in ascending imgId order, and the
            // list may be empty.
            List<DbImg> imgList = boxImg.query().equal(DbImg_.messageId, warning.getMessageId()).order(DbImg_.imgId).build().find();
            Warning result = Warning.makeWarning(warning, imgList);
            builder.add(result);
        }
        return builder;
    }

    public static void deleteWarningsBefore(long accountId, String sku, String device, long queryEarliestTime) {
        BoxStore store = instance.getStore(accountId, sku, device);
        if (null == store) return;
        Box<DbWarning> boxWarning = store.boxFor(DbWarning.class);
        // DbWarning's id is messageId, so these ids are also the values stored in DbImg.messageId.
        // A warning whose time equals the cutoff is kept.
        long[] messageIds = boxWarning.query().less(DbWarning_.time, queryEarliestTime).build().findIds();
        if (messageIds.length > 0) {
            boxWarning.remove(messageIds);
            Box<DbImg> boxImg = store.boxFor(DbImg.class);
            // Images are searched only after at least one warning was removed, and they are
            // matched by the removed messageIds.
            long[] imageIds = boxImg.query().in(DbImg_.messageId, messageIds).build().findIds();
            if (imageIds.length > 0) {
                boxImg.remove(imageIds);
            }
        }
    }

    public static void updateImages(long accountId, String sku, String device, LongSparseArray<Img> lsaDelete, LongSparseArray<Img> lsaInsert) {
        // Merges both arrays by image id. Insert entries are put second, so for an id present in
        // both arrays the insert value wins.
        LongSparseArray<Img> images = new LongSparseArray<>();
        if (null != lsaDelete && lsaDelete.size() != 0) {
            for (int old = 0, len = lsaDelete.size(); old < len; old++) {
                long key = lsaDelete.keyAt(old);
                Img value = lsaDelete.valueAt(old);
                images.put(key, value);
            }
        }
        if (null != lsaInsert && lsaInsert.size() != 0) {
            for (int old = 0, len = lsaInsert.size(); old < len; old++) {
                long key = lsaInsert.keyAt(old);
                Img value = lsaInsert.valueAt(old);
                images.put(key, value);
            }
        }
        int size = images.size();
        if (size == 0) return;
        BoxStore store = instance.getStore(accountId, sku, device);
        if (null == store) return;
        Box<DbImg> boxImg = store.boxFor(DbImg.class);
        long[] imageIds = new long[size];
        for (int i = 0; i < size; i++) {
            long key = images.keyAt(i);
            imageIds[i] = key;
        }

        // Only images already in the store are updated: ids with no stored row are ignored, and no
        // rows are created. Example: ids {5, 9} with only 5 stored updates row 5 alone.
        List<DbImg> find = boxImg.query().in(DbImg_.imgId, imageIds).build().find();
        if (find.isEmpty()) return;
        for (DbImg dbImg : find) {
            Img img = images.get(dbImg.getImgId());
            if (null != img) {
                // Copies only status and url; the stored imgId and messageId stay as they were.
                dbImg.setStatus(img.getStatus());
                dbImg.setUrl(img.getUrl());
            }
        }
        boxImg.put(find);
    }

    /**
     * Opens a store at most once per key and records the key in DbConfig so that restoreStores can
     * reopen it. Empty keys are skipped.
     */
    public void openStore(long accountId, String sku, String device) {
        String key = buildKey(accountId, sku, device);
        if (TextUtils.isEmpty(key)) return;
        if (!storeMap.containsKey(key)) {
            Context context = BaseApplication.getContext();
            BoxStore boxStore = MyObjectBox.createBoxStoreBuilder()
                    .name(key)
                    .androidContext(context)
                    .build();
            storeMap.put(key, boxStore);
            DbConfig config = DbConfig.read();
            config.addTable(key);
        }
    }

    /**
     * Reopens every name recorded by openStore. A store that fails to build is logged and skipped,
     * so the map can hold fewer stores than DbConfig lists.
     */
    public void restoreStores(Context context) {
        DbConfig config = DbConfig.read();
        Set<String> dbNameList = config.getDbNameList();
        for (String tableName : dbNameList) {
            BoxStore store = null;
            try {
                BoxStoreBuilder boxStoreBuilder = MyObjectBox.createBoxStoreBuilder();
                store = boxStoreBuilder
                        .name(tableName)
                        .androidContext(context)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == store) continue;
            storeMap.put(tableName, store);
        }
    }

    /**
     * Holder whose static field creates the single DbController. The static block below copies it
     * into instance when DbController is initialised.
     */
    private static final class Builder {
        private static final DbController instance = new DbController();
    }

    private DbController() {
    }

    static {
        instance = Builder.instance;
    }
}
