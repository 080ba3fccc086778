/*
 * Moves one sensor's temperature and humidity history between the cloud, the local database and
 * the device. toLoadData pulls cloud pages of 2880 records, chaining another request whenever a
 * page comes back full. Each page is inserted on a single-thread executor, and after the last page
 * loadFromDb decides whether a Bluetooth read through IBle2Detail is still needed. Uploads split
 * local records into 2880-record parts kept in pagedData and send them one at a time, and the
 * screen calls uploadNextPart after each. Skus that allow use without login touch the cloud only
 * when an account token exists.
 */
package com.lanronia.h5074.chart;

import android.os.SystemClock;
import android.util.SparseArray;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.chart.db.TemHum;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H50DataManager implements IH50Data {
    private static final String TAG = "H50DataManager";
    private Transactions transactions;
    private Sku sku;
    private String deviceAddress;
    private IDdBleAc bleAc;
    private IBle2Detail ble2Detail;
    /**
     * Clear time from the latest cloud response, passed to buildWaitingReadConfig when the read
     * plan is built.
     */
    private long lastClearTime;

    /**
     * Upload parts keyed 0..n-1 in insertion order, so valueAt(i) returns part i.
     */
    private SparseArray<List<Th>> pagedData = new SparseArray<>();

    /**
     * One worker runs cloud inserts and dbLoadTask in the order they are submitted, so the
     * database load sees every inserted page.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    H50DataManager(Transactions transactions, Sku sku
            , String deviceAddress, IDdBleAc bleAc
            , IBle2Detail ble2Detail) {
        this.transactions = transactions;
        this.sku = sku;
        this.deviceAddress = deviceAddress;
        this.bleAc = bleAc;
        this.ble2Detail = ble2Detail;
    }

    @Override
    public void destroy() {
        // After shutdown, later execute calls from syncCloudDatasSuc or syncCloudDatasFail are
        // rejected by the executor.
        executor.shutdown();
    }

    @Override
    public void uploadNextPart(int part) {
        int next = part + 1;
        // Example: with 3 parts, uploadNextPart(2) gives next 3, and 3 <= 3 reports the upload
        // over with true.
        if (pagedData.size() <= next) {
            bleAc.uploadOver(true);
        } else {
            uploadPart(next, pagedData.valueAt(next));
        }
    }

    @Override
    public void checkUpload() {
        if (Sku.isNoForceLoginSku(sku)) {
            AccountConfig accountConfig = AccountConfig.read();
            if (accountConfig.isHadToken()) uploadLocalData();
        } else {
            uploadLocalData();
        }
    }

    @Override
    public synchronized List<TemHum> getDatas() {
        List<TemHum> temHums = DbController.queryAllTemHums(sku, deviceAddress);
        int size = temHums.size();
        LogInfra.Log.i(TAG, "temHums.size() = " + size);
        return temHums;
    }

    @Override
    public void insertCloudData(List<Th> ths) {
        saveToDb(ths);
    }

    @Override
    public void syncCloudDatasFail() {
        // A failed cloud sync still falls back to loading from the database.
        executor.execute(dbLoadTask);
    }

    @Override
    public void syncCloudDatasSuc(DeviceDataLoadResponse response) {
        List<Th> datas = response.datas;
        long dataClearTime = response.dataClearTime;
        long index = response.index;
        LogInfra.Log.i(TAG, "dataClearTime = " + dataClearTime + " ; index = " + index);
        // Local records older than the server's clear time are deleted before the new ones are
        // stored.
        DbController.deleteBefore(sku, deviceAddress, dataClearTime);
        lastClearTime = dataClearTime;
        THListIndexConfig.read().updateIndex(deviceAddress, index);
        int size = datas == null ? 0 : datas.size();
        LogInfra.Log.i(TAG, "size = " + size);
        // A full page of 2880 means more may follow, so the next page is requested with the index
        // just saved.
        boolean hadNextPage = size >= 2880;
        LogInfra.Log.i(TAG, "hadNextPage = " + hadNextPage);
        if (hadNextPage) {
            loadCloudData();
        }
        executor.execute(new InsertCloudDataRunnable(sku, deviceAddress, datas));
        // The database load is queued only after the last page, behind that page's insert.
        if (!hadNextPage) {
            executor.execute(dbLoadTask);
        }
    }

    @Override
    public void syncDeviceDatas() {
        LogInfra.Log.i(TAG, "通知数据加载和上传逻辑");
        if (Sku.isNoForceLoginSku(sku)) {
            AccountConfig accountConfig = AccountConfig.read();
            if (accountConfig.isHadToken()) uploadLocalData();
        } else {
            uploadLocalData();
        }
        bleAc.updateChart();
    }

    @Override
    public void toLoadData() {
        bleAc.updateFreshType(FreshType.loading);
        if (Sku.isNoForceLoginSku(sku)) {
            AccountConfig accountConfig = AccountConfig.read();
            if (accountConfig.isHadToken()) {
                loadCloudData();
            } else {
                ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        loadFromDb();
                    }
                });
            }
        } else {
            loadCloudData();
        }
    }

    private void loadCloudData() {
        LogInfra.Log.i(TAG, "toLoadCloudData()");
        long index = THListIndexConfig.read().getIndex(deviceAddress);
        String sku_s = sku.name();
        DeviceDataLoadRequest request = new DeviceDataLoadRequest(
                transactions.createTransaction(),
                deviceAddress,
                2880,
                index,
                sku_s
        );
        bleAc.toLoadData(request);
    }

    private void uploadLocalData() {
        // Fixed 30 ms pause on the calling thread before the uploading state is shown.
        SystemClock.sleep(30);
        bleAc.updateFreshType(FreshType.uploading);
        List<TemHum> temHums = DbController.queryDeviceTemHums(sku, deviceAddress);
        if (temHums.isEmpty()) {
            // When there is nothing to upload, uploadOver gets false, unlike the true sent after
            // the last part.
            bleAc.uploadOver(false);
            LogInfra.Log.i(TAG, "无可上传的数据");
            return;
        }
        List<Th> ths = new ArrayList<>();
        for (TemHum temHum : temHums) {
            ths.add(new Th(temHum));
        }
        pagedData.clear();
        int size = ths.size();
        if (size <= 2880) {
            pagedData.put(0, ths);
        } else {
            // Example: 6000 records give mod 240 and part 3, so the loop makes pages [0,2880),
            // [2880,5760) and [5760,6000), with e capped at size for the last page; the pages are
            // subList views of ths.
            int mod = size % 2880;
            int part = size / 2880 + (mod == 0 ? 0 : 1);
            LogInfra.Log.i(TAG, "part = " + part);
            int s, e;
            s = 0;
            e = 2880;
            for (int i = 0; i < part; i++) {
                List<Th> pageData = ths.subList(s, e);
                pagedData.put(i, pageData);
                s = e;
                e = Math.min(e + 2880, size);
            }
        }
        uploadPart(0, pagedData.valueAt(0));
    }

    private void uploadPart(int index, List<Th> datas) {
        DeviceDataUploadRequest request = new DeviceDataUploadRequest(
                transactions.createTransaction(),
                index,
                deviceAddress,
                datas,
                -1,
                0,
                sku.name()
        );
        bleAc.toUploadData(request);
    }

    private void saveToDb(List<Th> datas) {
        if (datas == null || datas.isEmpty()) return;
        List<TemHum> temHums = new ArrayList<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            Th th = datas.get(i);
            long time = th.getTime();
            // Records timed before this fixed cutoff are dropped, and the rest are stored with 1
            // as the last TemHum argument.
            if (time >= 1512057600000L) {
                temHums.add(new TemHum(th.getTem(), th.getHum(), time, 1));
            }
        }
        DbController.saveTemHums(sku, deviceAddress, temHums);
    }

    private void loadFromDb() {
        WaitingReadConfig config = DbController.buildWaitingReadConfig(sku, deviceAddress, lastClearTime);
        // Exhausted means there is nothing new to read, so syncing is reported done; otherwise the
        // Bluetooth read starts with this plan and the chart refreshes.
        if (config.isExhausted()) {
            bleAc.toSyncDeviceData(true);
        } else {
            ble2Detail.readBleData(config);
            bleAc.updateChart();
        }
    }

    private Runnable dbLoadTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            loadFromDb();
        }
    };

}
