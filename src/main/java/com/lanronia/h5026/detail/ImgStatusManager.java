/*
 * Process-wide poller for image status. Callers register a tag and add pending download ids and
 * upload ids to retry. Handler message 100 then sends a status query with a fresh transaction and
 * reschedules itself every 10 seconds while any id remains. Responses arrive over EventBus, are
 * matched to this manager's transactions, sorted into failed and downloadable images, and posted
 * as one ImgStatusEvent. When the last tag unregisters, the ids, transactions, polling and bus
 * registration are all cleared.
 */
package com.lanronia.h5026.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.LongSparseArray;

import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImgStatusManager {
    /**
     * Holder-class singleton: the instance is created when Builder is first loaded.
     */
    public static ImgStatusManager instance = Builder.instance;

    private Transactions transactions = new Transactions();
    /**
     * Tags of current callers; the manager stays on the event bus while this set is non-empty.
     */
    private HashSet<String> owners = new HashSet<>();
    private HashSet<Long> pendingIds = new HashSet<>();
    private HashSet<Long> retryIds = new HashSet<>();
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            ImgStatusManager.this.dispatchMessage(what);
        }
    };

    private void dispatchMessage(int what) {
        if (what == 100) {
            queryStatus();
        }
    }

    private ImgStatusManager() {
    }

    private static class Builder {
        private static ImgStatusManager instance = new ImgStatusManager();
    }

    /**
     * Returns a new set, so callers can test it without touching the live sets.
     */
    private HashSet<Long> collectPendingIds() {
        HashSet<Long> temp = new HashSet<>();
        temp.addAll(pendingIds);
        temp.addAll(retryIds);
        return temp;
    }

    private void sendDelayedMessage(int what, long delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    private void register(String tag) {
        owners.add(tag);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops polling when no id is left. Otherwise it sends the query and schedules the next one 10
     * seconds later without waiting for the answer.
     */
    private void queryStatus() {
        HashSet<Long> temp = collectPendingIds();
        if (temp.isEmpty()) {
            handler.removeMessages(100);
            return;
        }
        String transaction = transactions.createTransaction();
        RequestImgStatus request = new RequestImgStatus(transaction);
        Cache.get(IDetailNet.class).queryImgStatus(temp).enqueue(new Network.IHCallBack<>(request));
        sendDelayedMessage(100, 10000);
    }

    private void unregister(String tag) {
        owners.remove(tag);
        if (owners.isEmpty()) {
            transactions.clear();
            pendingIds.clear();
            retryIds.clear();
            handler.removeMessages(100);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * clearLast drops ids from earlier calls; otherwise the new ids are merged in and duplicates
     * collapse in the sets. A zero delay queues an immediate query on the main looper and replaces
     * any scheduled one.
     */
    public void requestStatus(String tag, boolean clearLast, List<Long> downloadIds, List<Long> uploadIds) {
        register(tag);
        if (clearLast) {
            pendingIds.clear();
            retryIds.clear();
        }
        pendingIds.addAll(downloadIds);
        retryIds.addAll(uploadIds);
        HashSet<Long> temp = collectPendingIds();
        if (temp.isEmpty()) {
            handler.removeMessages(100);
            return;
        }
        sendDelayedMessage(100, 0);
    }

    /**
     * Clears the shared id sets and the scheduled poll, then removes the tag; bus registration
     * ends only once no tag remains.
     */
    public void cancel(String tag) {
        pendingIds.clear();
        retryIds.clear();
        handler.removeMessages(100);
        unregister(tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseImgStatus(ResponseImgStatus response) {
        // Responses to queries not sent through this manager's transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        List<Img> imgList = response.getData();
        if (null == imgList || imgList.isEmpty()) {
            HashSet<Long> temp = collectPendingIds();
            if (temp.isEmpty()) {
                handler.removeMessages(100);
            }
            return;
        }
        LongSparseArray<Img> failedImgs = new LongSparseArray<>();
        LongSparseArray<Img> downloadableImgs = new LongSparseArray<>();
        // An upload id still uploading waits for the next poll; otherwise it leaves the retry set
        // only when it is downloadable or failed. A pending id that is not uploading always leaves
        // the pending set: downloadable ones are reported, and all others are reported as failed
        // and moved to the retry set. Example: pending id 7 comes back not downloadable, so it is
        // posted as failed and then polled again as a retry.
        for (Img item : imgList) {
            long imgId = item.getImgId();
            if (retryIds.contains(imgId)) {
                if (item.isUploading()) {
                    continue;
                }
                if (item.isCanDownload()) {
                    retryIds.remove(imgId);
                    downloadableImgs.put(imgId, item);
                } else if (item.isUploadFail()) {
                    retryIds.remove(imgId);
                    failedImgs.put(imgId, item);
                }
            }
            if (pendingIds.contains(imgId)) {
                if (item.isUploading()) {
                    continue;
                }
                pendingIds.remove(imgId);
                if (item.isCanDownload()) {
                    downloadableImgs.put(imgId, item);
                } else {
                    retryIds.add(imgId);
                    failedImgs.put(imgId, item);
                }
            }
        }
        HashSet<Long> temp = collectPendingIds();
        if (temp.isEmpty()) {
            handler.removeMessages(100);
        }
        // No event is posted when no image changed state.
        int size = failedImgs.size() + downloadableImgs.size();
        if (size > 0) {
            ImgStatusEvent.post(failedImgs, downloadableImgs);
        }
    }
}
