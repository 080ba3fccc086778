/*
 * Pages device history from the cloud into the local database and tells the callback about
 * progress. startCloudLoad reports loading and sends a request that starts from the index stored
 * for the device. Each response prunes older rows, stores the new index, saves its records, and
 * then either asks for the next page or reports completion. The stored index is what carries the
 * position from one page to the next, so it must be updated before the follow-up request is built.
 * loadLocalData reads the stored readings back for the chart.
 */
package com.lanronia.temhum.device.data;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.IDdH5053;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.Th;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.net.DeviceDataLoadRequest;
import com.lanronia.temhum.net.DeviceDataLoadResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class H5053DataManager {
    private static final String TAG = "H5053DataManager";
    private IDdH5053 callback;
    private Transactions transactions;
    private Sku sku;
    private String deviceId;

    public H5053DataManager(Transactions transactions, Sku sku, String deviceId, IDdH5053 callback) {
        this.transactions = transactions;
        this.sku = sku;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public void release() {

    }

    /**
     * Runs the chart update on a pool thread instead of the caller's thread.
     */
    public void refreshChartAsync() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                callback.updateChart();
            }
        });
    }

    public void onLoadResponse(DeviceDataLoadResponse response) {
        List<Th> list = response.datas;
        long clearTime = response.dataClearTime;
        long index = response.index;
        LogInfra.Log.i(TAG, "dataClearTime = " + clearTime + " ; index = " + index);
        // Rows older than the server's clear time are removed before the new page is saved.
        DbController.removeHumsBefore(sku, deviceId, clearTime);

        // Stored before requestCloudData reads it, so the next page starts where this one ended.
        THListIndexConfig.read().updateIndex(deviceId, index);

        int size = list != null ? list.size() : 0;
        LogInfra.Log.i(TAG, "size = " + size);
        // A page of 2880 or more records, the size asked for in each request, is taken to mean
        // more data follows. A missing list counts as size 0 and finishes loading.
        boolean hadNextPage = size >= 2880;
        LogInfra.Log.i(TAG, "hadNextPage = " + hadNextPage);
        saveToDb(list);
        if (hadNextPage) {
            requestCloudData();
        } else {
            notifyLoadFinished();
        }
    }

    public void startCloudLoad() {
        callback.startLoading();
        requestCloudData();
    }

    /**
     * 一次性加载表中数据
     */
    public synchronized List<TemHum> loadLocalData() {
        List<TemHum> temHums = DbController.getValidHums(sku, deviceId);
        int size = temHums.size();
        LogInfra.Log.i(TAG, "temHums.size() = " + size);
        return temHums;
    }

    private void notifyLoadFinished() {
        callback.loadFinish();
        callback.updateChart();
    }

    private void saveToDb(List<Th> datas) {
        List<TemHum> temHums = new ArrayList<>();
        // An empty or missing page writes nothing to the database.
        if (datas != null && !datas.isEmpty()) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                Th th = datas.get(i);
                TemHum temHum = new TemHum(th.getTem(), th.getHum(), th.getTime(), 1);
                temHums.add(temHum);
            }
            DbController.putHums(sku, deviceId, temHums);
        }
    }

    private void requestCloudData() {
        LogInfra.Log.i(TAG, "toLoadCloudData()");
        long lastTimeStamp = THListIndexConfig.read().getIndex(deviceId);
        String model = sku.name();
        // Each request asks for 2880 records after the stored index, for the model named by the
        // sku.
        DeviceDataLoadRequest request = new DeviceDataLoadRequest(transactions.createTransaction(), deviceId, 2880, lastTimeStamp, model);
        callback.toLoadData(request);
    }
}
