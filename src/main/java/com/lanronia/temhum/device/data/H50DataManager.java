/*
 * Keeps one device's temperature and humidity records in step between the local database, a cloud
 * service and the BLE device, and routes every network request and UI update through bleAc.
 * Loading goes cloud first. toLoadData sends a paged request, and syncCloudDatasSuc stores each
 * page and asks for the next until a short page arrives. readFromDevice then hands bleController a
 * read config that DbController builds from clearTime. Uploading splits all local records into
 * pages held in pageMap, sends page 0, and uploadNextPart walks the rest. For Sku.H5052, cloud
 * load and upload run only when the account has a token.
 */
package com.lanronia.temhum.device.data;

import android.os.SystemClock;
import android.util.SparseArray;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.IDdBleAc;
import com.lanronia.temhum.device.IDdBleController;
import com.lanronia.temhum.device.IH50Data;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.Th;
import com.lanronia.temhum.device.WaitingReadConfig;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.device.model.FreshType;
import com.lanronia.temhum.net.DeviceDataLoadRequest;
import com.lanronia.temhum.net.DeviceDataLoadResponse;
import com.lanronia.temhum.net.DeviceDataUploadRequest;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class H50DataManager implements IH50Data {
    private static final String TAG = H50DataManager.class.getSimpleName();
    private Transactions transactions;
    private Sku sku;
    private String deviceId;
    /**
     * Clear time from the last successful cloud load, passed to DbController.getWaitingRead by
     * readFromDevice; it stays 0 until syncCloudDatasSuc sets it.
     */
    private long clearTime;
    private IDdBleAc bleAc;
    private IDdBleController bleController;
    /**
     * Upload pages keyed 0..n-1 in insertion order, so valueAt(i) is page i; each uploadLocalDatas
     * call rebuilds it, and uploadNextPart reads it.
     */
    private SparseArray<List<Th>> pageMap = new SparseArray<>();

    public H50DataManager(Transactions transactions, Sku sku, String deviceId, IDdBleAc bleAc, IDdBleController bleController) {
        this.transactions = transactions;
        this.sku = sku;
        this.deviceId = deviceId;
        this.bleAc = bleAc;
        this.bleController = bleController;
    }

    private void readFromDevice() {
        WaitingReadConfig waitingReadConfig = DbController.getWaitingRead(sku, deviceId, clearTime);
        bleController.toReadDataFromDevice(waitingReadConfig);
        bleAc.updateChart();
    }

    private void saveCloudDatas(List<Th> cloudDatas) {
        // Null or empty pages store nothing. Records timed below the fixed cutoff are dropped, and
        // the rest go to the database in one putHums call.
        if (cloudDatas == null || cloudDatas.isEmpty()) return;
        List<TemHum> temHums = new ArrayList<>();
        int size = cloudDatas.size();
        for (int i = 0; i < size; i++) {
            Th th = cloudDatas.get(i);
            long time = th.getTime();
            if (time < 1512057600000L) continue;
            TemHum temHum = new TemHum(th.getTem(), th.getHum(), time, 1);
            temHums.add(temHum);
        }
        DbController.putHums(sku, deviceId, temHums);
    }

    private void loadCloudData() {
        LogInfra.Log.i(TAG, "toLoadCloudData()");
        // The stored index works as a cursor: syncCloudDatasSuc saves the response's index before
        // calling here again, so each request, of up to 2880 records, continues after the last
        // page received.
        long index = THListIndexConfig.read().getIndex(deviceId);
        String sku = this.sku.name();
        DeviceDataLoadRequest request = new DeviceDataLoadRequest(transactions.createTransaction(), deviceId, 2880, index, sku);
        bleAc.toLoadData(request);
    }

    private void uploadPart(int part, List<Th> upLoadDatas) {
        DeviceDataUploadRequest uploadRequest = new DeviceDataUploadRequest(transactions.createTransaction(), part, deviceId, upLoadDatas, -1, 0, sku.name());
        bleAc.toUploadData(uploadRequest);
    }

    private void uploadLocalDatas() {
        // Blocks the calling thread for 30 ms before switching the fresh state to uploading.
        SystemClock.sleep(30);
        bleAc.updateFreshType(FreshType.uploading);
        List<TemHum> temList = DbController.getDeviceHums(sku, deviceId);
        // With nothing stored the upload ends at once with uploadOver(false); uploadNextPart
        // reports true only after pages were sent.
        if (temList.isEmpty()) {
            bleAc.uploadOver(false);
            LogInfra.Log.i(TAG, "无可上传的数据");
            return;
        }
        List<Th> thList = new ArrayList<>();
        for (TemHum temHum : temList) {
            thList.add(new Th(temHum));
        }
        pageMap.clear();
        int size = thList.size();
        int row = 2880;
        if (size <= row) {
            pageMap.put(0, thList);
        } else {
            int part = 2880;
            // Ceiling division: 6000 records give 6000/2880 = 2, plus 1 for the remainder, so 3
            // pages cover [0,2880), [2880,5760) and [5760,6000). Each page is a subList view over
            // thList.
            int i = size / part + (size % part == 0 ? 0 : 1);
            LogInfra.Log.i(TAG, "part = " + i);
            int start = 0;
            int end = start + part;
            for (int partIndex = 0; partIndex < i; partIndex++) {
                List<Th> list = thList.subList(start, end);
                pageMap.put(partIndex, list);
                start = end;
                end = Math.min(end + part, size);
            }
        }
        List<Th> valueAt = pageMap.valueAt(0);
        uploadPart(0, valueAt);
    }

    @Override
    public void checkUpload() {
        if (Sku.H5052.equals(sku)) {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (hadToken) {
                uploadLocalDatas();
            }
        } else {
            uploadLocalDatas();
        }
    }


    @Override
    public synchronized List<TemHum> getDatas() {
        List<TemHum> temHums = DbController.getValidHums(sku, deviceId);
        int size = temHums.size();
        LogInfra.Log.i(TAG, "temHums.size() = " + size);
        return temHums;
    }

    @Override
    public void syncCloudDatasFail() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                // A failed cloud load still goes on to the device read, on a thread-pool thread.
                readFromDevice();
            }
        });
    }

    @Override
    public void syncCloudDatasSuc(DeviceDataLoadResponse response) {
        List<Th> thList = response.datas;
        long dataClearTime = response.dataClearTime;
        long index = response.index;
        LogInfra.Log.i(TAG, "dataClearTime = " + dataClearTime + " ; index = " + index);
        // Local records before dataClearTime are removed first, and the clear time is kept for the
        // later device read.
        DbController.removeHumsBefore(sku, deviceId, dataClearTime);
        clearTime = dataClearTime;
        THListIndexConfig.read().updateIndex(deviceId, index);
        int size = 0;
        if (thList != null) {
            size = thList.size();
        }
        LogInfra.Log.i(TAG, "size = " + size);
        // A page of 2880 or more means more may follow, so the next page is requested instead of
        // the device read. A shorter page, or a null one counted as size 0, ends the paging.
        boolean hadNextPage = size >= 2880;
        LogInfra.Log.i(TAG, "hadNextPage = " + hadNextPage);
        saveCloudDatas(thList);
        if (hadNextPage) {
            loadCloudData();
            return;
        }
        readFromDevice();
    }

    @Override
    public void syncDeviceDatas() {
        LogInfra.Log.i(TAG, "通知数据加载和上传逻辑");
        if (Sku.H5052.equals(sku)) {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (hadToken) {
                uploadLocalDatas();
            }
        } else {
            uploadLocalDatas();
        }
        bleAc.updateChart();
    }

    @Override
    public void toLoadData() {
        bleAc.updateFreshType(FreshType.loading);
        // H5052 without a token skips the cloud and goes straight to the device read on a pool
        // thread; all other cases start the paged cloud load.
        if (Sku.H5052.equals(sku)) {
            boolean hadToken = AccountConfig.read().isHadToken();
            if (hadToken) {
                loadCloudData();
            } else {
                ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        readFromDevice();
                    }
                });
            }
        } else {
            loadCloudData();
        }

    }

    @Override
    public void uploadNextPart(int part) {
        // part is the index of the page just sent. With 3 pages, part 1 sends page 2, while part 2
        // gives size 3 <= 3 and calls uploadOver(true).
        int newPart = part + 1;
        int size = pageMap.size();
        if (size <= newPart) {
            bleAc.uploadOver(true);
        } else {
            List<Th> list = pageMap.valueAt(newPart);
            uploadPart(newPart, list);
        }
    }

    @Override
    public void destroy() {

    }
}
