/*
 * Uploads a user's skip records to the server and stores the returned server ids locally.
 * `uploadUserData` sends every record `DbM` lists for the user. `uploadIfNew` works on a pool
 * thread: it saves and sends one record only if no stored skip has the same time. Each request
 * carries a transaction created by the base manager. The EventBus handler drops responses from
 * other transactions, pairs the returned ids with the sent records by position, saves them keyed
 * by record time, then notifies the single finish listener.
 */
package com.lanronia.skipv1.adjust;

import androidx.annotation.WorkerThread;

import com.lanronia.skipv1.adjust.history.SkipData;
import com.lanronia.skipv1.db.DbM;
import com.lanronia.skipv1.db.Skip;
import com.lanronia.skipv1.net.ISkipNet;
import com.lanronia.skipv1.net.RequestUploadSkipData;
import com.lanronia.skipv1.net.ResponseUploadSkipData;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadDataM extends BaseNetManager {
    /**
     * Holder-class singleton; the private constructor keeps `Builder.instance` the only object.
     */
    public static UploadDataM instance = Builder.instance;

    private UploadDataM() {
    }

    /**
     * Only one listener is kept; each `setFinishListener` call replaces it. It is invoked on the
     * EventBus background thread.
     */
    public upLoadDataFinish finishListener;

    public interface upLoadDataFinish{
        void onUpLoadDataFinishListener();
    }


    private static class Builder {
        private static UploadDataM instance = new UploadDataM();
    }

    private void upload(List<SkipData> skipDataList, int userId) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("UploadDataM", "upload() skipDataList.size = " + skipDataList.size() + " ; userId = " + userId);
        }
        // The transaction lets `onResponseUploadSkipData` recognise the reply to this request.
        RequestUploadSkipData request = new RequestUploadSkipData(transactions.createTransaction(), userId, skipDataList);
        // `enqueue` sends the request asynchronously; the result arrives as an event handled
        // below.
        Cache.get(ISkipNet.class).uploadSkipData(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    @WorkerThread
    public void uploadUserData(int userId) {
        List<SkipData> skipDataList = DbM.instance.listSkipData(userId);
        // Nothing is sent for a missing or empty list, so no response follows and the listener is
        // not called.
        if (skipDataList == null || skipDataList.isEmpty()) return;
        upload(skipDataList, userId);
    }

    public void setFinishListener(upLoadDataFinish finishListener){
        this.finishListener = finishListener;
    }

    public void uploadIfNew(int userId, SkipData currentData) {
        if (currentData == null) return;
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                List<Skip> skips = DbM.instance.listSkips(userId);
                long time = currentData.time;
                // Duplicates are found by exact timestamp equality; any stored skip with the same
                // time ends the task without saving or uploading.
                for (int i = 0, size = skips.size(); i < size; i++) {
                    Skip skip = skips.get(i);
                    if (skip.time == time) {
                        return;
                    }
                }
                List<SkipData> skipDataList = new ArrayList<>();
                skipDataList.add(currentData);
                // The record is saved locally before the asynchronous upload, so it stays stored
                // even if the request fails.
                DbM.instance.saveSkips(userId, skipDataList);
                upload(skipDataList, userId);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseUploadSkipData(ResponseUploadSkipData response) {
        if (!transactions.isMyTransaction(response)) return;
        RequestUploadSkipData request = response.getRequest();
        int userId = request.userId;

        if (LogInfra.openLog()) {
            LogInfra.Log.i("UploadDataM", "onResponseUploadSkipData() userId = " + userId);
        }
        int[] remoteIds = response.data;
        if (LogInfra.openLog()) {
            LogInfra.Log.d("DbM", "response.data.len = " + (remoteIds == null ? 0 : remoteIds.length));
        }
        // With no ids returned, nothing is updated and the finish listener is not called.
        if (remoteIds == null || remoteIds.length <= 0) {
            return;
        }
        List<SkipData> skipDataList = request.datas;
        if (skipDataList == null) return;

        HashMap<Long, Integer> timeMap = new HashMap<>();
        // Ids are matched to records by position. If 3 records were sent and 2 ids came back, only
        // the first two records get ids.
        int min = Math.min(skipDataList.size(), remoteIds.length);
        for (int index = 0; index < min; index++) {
            SkipData skipData = skipDataList.get(index);
            long time = skipData.time;
            int remoteId = remoteIds[index];
            // Keyed by time, so if two sent records share a time, the later record's id wins.
            timeMap.put(time, remoteId);
        }
        DbM.instance.updateSkipIds(userId, timeMap);
        if(finishListener != null){
            finishListener.onUpLoadDataFinishListener();
        }
    }


}
