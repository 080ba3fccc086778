/*
 * Moves chart data between the cloud, the local database and the device. toLoadData either fetches
 * cloud pages of 2880 samples or, for local-storage SKUs and SKUs without a login token, skips the
 * cloud. Each cloud page deletes local data older than the server's clear time, stores the page
 * index and queues its insert. After the last page, prepareBleRead builds the pending read from
 * the database and hands it to the Bluetooth side. syncDeviceDatas then uploads local samples in
 * pages, and each upload response drives uploadNextPart. A single-thread executor keeps the
 * inserts ahead of prepareBleRead.
 */
package com.lanronia.h5072.chart;

import android.os.SystemClock;
import android.util.SparseArray;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.chart.db.TemHum;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H50DataManager implements IH50Data {
    private static final String TAG = H50DataManager.class.getSimpleName();
    private Transactions transactions;
    private Sku sku;
    private String deviceId;
    private IDdBleAc ddBleAc;
    private IBle2Detail bleDetail;
    /**
     * Upload pages keyed 0..n-1 in insertion order, so valueAt(i) is page i; rebuilt on every
     * uploadLocalData.
     */
    private SparseArray<List<Th>> pagedData = new SparseArray<>();
    /**
     * One thread, so tasks run in the order submitted; once destroy shuts it down, further execute
     * calls are rejected.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable loadRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            prepareBleRead();
        }
    };

    /**
     * Clear time from the last cloud response; it stays zero until a response arrives and bounds
     * the pending device read.
     */
    private long dataClearTime;

    H50DataManager(Transactions transactions, Sku sku, String deviceId, IDdBleAc ddBleAc, IBle2Detail bleDetail) {
        this.transactions = transactions;
        this.sku = sku;
        this.deviceId = deviceId;
        this.ddBleAc = ddBleAc;
        this.bleDetail = bleDetail;
    }

    private void prepareBleRead() {
        WaitingReadConfig config = DbController.getWaitingConfig(sku, deviceId, dataClearTime);
        // An empty config means there is nothing to read from the device, so the device data sync
        // is triggered at once with force true.
        if (config.isEmpty()) {
            ddBleAc.toSyncDeviceData(true);
        } else {
            bleDetail.readBleData(config);

            ddBleAc.updateChart();
        }
    }

    private void saveCloudData(List<Th> datas) {
        if (null == datas || datas.isEmpty()) {
            return;
        }

        List<TemHum> list = new ArrayList<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            Th sample = datas.get(i);
            long time = sample.getTime();
            // Samples older than this fixed cutoff are dropped; the list passed to insertTemHum
            // may still end up empty.
            if (time < 1512057600000l) {
                continue;
            }
            list.add(new TemHum(sample.getTem(), sample.getHum(), time, 1));
        }
        DbController.insertTemHum(sku, deviceId, list);
    }

    private void loadCloudData() {
        LogInfra.Log.i(TAG, "toLoadCloudData()");
        THListIndexConfig config = THListIndexConfig.read();
        long index = config.getIndex(deviceId);
        DeviceDataLoadRequest request = new DeviceDataLoadRequest(transactions.createTransaction(), deviceId, 2880, index, sku.name());
        ddBleAc.toLoadData(request);
    }

    private void uploadPart(int part, List<Th> temHumSamples) {
        DeviceDataUploadRequest request = new DeviceDataUploadRequest(transactions.createTransaction(),
                part, deviceId, temHumSamples, -1, 0, sku.name());
        ddBleAc.toUploadData(request);
    }

    private void uploadLocalData() {
        SystemClock.sleep(30);
        ddBleAc.updateFreshType(FreshType.uploading);
        List<TemHum> deviceList = DbController.getDeviceList(sku, deviceId);
        if (deviceList.isEmpty()) {
            ddBleAc.uploadOver(false);
            LogInfra.Log.i(TAG, "无可上传的数据");
            return;
        }
        List<Th> temHumSamples = new ArrayList<>();
        for (TemHum temHum : deviceList) {
            temHumSamples.add(new Th(temHum));
        }
        pagedData.clear();
        int size = temHumSamples.size();
        int part;
        int start;
        int end;
        // Example with 6000 samples: part = 2 + 1 = 3, giving pages [0,2880), [2880,5760) and
        // [5760,6000); with exactly 5760 samples the remainder is 0 and part is 2.
        if (size <= 2880) {
            pagedData.put(0, temHumSamples);
        } else {
            part = size / 2880 + (size % 2880 == 0 ? 0 : 1);

            LogInfra.Log.i(TAG, "part = " + part);

            start = 0;
            end = 2880;
            for (int i = 0; i < part; i++) {
                // subList returns views of temHumSamples, so the pages share its elements rather
                // than copying them.
                List<Th> samples = temHumSamples.subList(start, end);
                pagedData.put(i, samples);
                start = end;
                end = Math.min(end + 2880, size);
            }
        }
        // Only page 0 is sent here; later pages go out one at a time through uploadNextPart.
        uploadPart(0, pagedData.valueAt(0));
    }

    @Override
    public void checkUpload() {
        // Same policy as syncDeviceDatas: no-force-login SKUs upload only with a token,
        // local-storage SKUs never upload, and all others always do.
        if (Sku.isNoForceLoginSku(sku)) {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (hadToken) {
                uploadLocalData();
            }
            return;
        }
        if (Sku.isLocalDeviceDataStorage(sku)) {
            return;
        }
        uploadLocalData();
    }

    @Override
    public void destroy() {
        executor.shutdown();
    }

    @Override
    public synchronized List<TemHum> getDatas() {
        List<TemHum> temHums = DbController.getValidList(sku, deviceId);
        int size = temHums.size();
        LogInfra.Log.i(TAG, "temHums.size() = " + size);
        return temHums;
    }

    @Override
    public void insertCloudData(List<Th> datas) {
        saveCloudData(datas);
    }

    @Override
    public void syncCloudDatasFail() {
        executor.execute(loadRunnable);
    }

    @Override
    public void syncCloudDatasSuc(DeviceDataLoadResponse response) {
        List<Th> datas = response.datas;
        long dataClearTime = response.dataClearTime;
        long index = response.index;
        LogInfra.Log.i(TAG, "dataClearTime = " + dataClearTime + " ; index = " + index);
        // Local rows older than the server clear time are removed before anything new is queued.
        DbController.deleteBefore(sku, deviceId, dataClearTime);
        this.dataClearTime = dataClearTime;
        THListIndexConfig config = THListIndexConfig.read();
        config.updateIndex(deviceId, index);
        int size = 0;
        if (null != datas) {
            size = datas.size();
        }
        LogInfra.Log.i(TAG, "size = " + size);
        // A full page means more may follow. The next request goes out before this page's insert
        // is queued, and prepareBleRead waits until a short page arrives.
        boolean hadNextPage = size >= 2880;
        LogInfra.Log.i(TAG, "hadNextPage = " + hadNextPage);
        if (hadNextPage) {
            loadCloudData();
        }
        // Queued ahead of loadRunnable on the same thread, so the database already holds this page
        // when the pending read is built.
        executor.execute(new InsertCloudDataRunnable(sku, deviceId, datas));
        if (!hadNextPage) {
            executor.execute(loadRunnable);
        }
    }

    @Override
    public void syncDeviceDatas() {
        LogInfra.Log.i(TAG, "通知数据加载和上传逻辑");
        boolean noForceLoginSku = Sku.isNoForceLoginSku(sku);
        if (noForceLoginSku) {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (hadToken) {
                uploadLocalData();
            }
        } else if (!Sku.isLocalDeviceDataStorage(sku)) {
            uploadLocalData();
        }
        ddBleAc.updateChart();
    }

    @Override
    public void toLoadData() {
        ddBleAc.updateFreshType(FreshType.loading);
        boolean noForceLoginSku = Sku.isNoForceLoginSku(sku);
        // Without cloud access the cloud step is skipped, and prepareBleRead runs on the shared
        // pool rather than the executor.
        if (noForceLoginSku && !AccountConfig.read().isHadToken()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    prepareBleRead();
                }
            });
            return;
        }
        if (Sku.isLocalDeviceDataStorage(sku)) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    prepareBleRead();
                }
            });
            return;
        }
        loadCloudData();
    }

    @Override
    public void uploadNextPart(int part) {
        int position = part + 1;
        // Example: with 3 pages, the response for part 2 gives position 3, and 3 <= 3 ends the
        // upload with success.
        if (pagedData.size() <= position) {
            ddBleAc.uploadOver(true);
            return;
        }
        uploadPart(position, pagedData.valueAt(position));
    }
}
