/*
 * Downloads a device's data from the server and uploads its stored TemHum rows. Loading runs as a
 * chain: loadServiceData submits a data task covering the time since the last load, and the submit
 * response stores the returned task ids. Link queries then repeat every five seconds until twelve
 * responses have arrived. Links found are handed to the download op, and checkDownload decides
 * when to report success or failure through IServiceDataOpResult. Network replies arrive as
 * EventBus events matched by transaction, while each next step is scheduled through a main-looper
 * Handler keyed by message code. Uploading is a separate chain: rows are serialised and sent, then
 * marked uploaded on reply, and the next batch is queried.
 */
package com.lanronia.base2newth.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestDataLinks;
import com.lanronia.base2newth.net.RequestMultiUploadData;
import com.lanronia.base2newth.net.RequestSubmitDataTask;
import com.lanronia.base2newth.net.RequestUploadData;
import com.lanronia.base2newth.net.ResponseDataLinks;
import com.lanronia.base2newth.net.ResponseMultiUploadData;
import com.lanronia.base2newth.net.ResponseSubmitDataTask;
import com.lanronia.base2newth.net.ResponseUploadData;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.StreamUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsServiceDataOp implements IServiceDataOp {
    private static final String TAG = "AbsServiceDataOp";
    /**
     * Message codes for handler; dispatchWhat maps each to one step, and sendWhatDelayed keeps at
     * most one pending message per code.
     */
    private static final int MSG_WHAT_GET_DATA_LINKS = 100;
    private static final int MSG_WHAT_LOAD_OVER = 101;
    private static final int MSG_WHAT_LOAD_OVER_ERROR = 102;
    private static final int MSG_WHAT_CHECK_DOWNLOAD = 103;

    private String sku;
    private String device;
    private boolean servicing;
    /**
     * Set by the first destroy call so that later calls return at once.
     */
    private boolean destroyed;
    /**
     * Base device key for uploadMultiDataInThread: compared with both the uploading device and
     * this op's device, and passed to getOtherDeviceKey.
     */
    private String mainDevice;
    /**
     * Count of link-query responses since the last submit response; at 12 polling stops and
     * isRetryQueryOverMax turns true. onErrorResponse jumps it straight to 12 when a link query
     * fails.
     */
    private int retryGetLinkTimes = 0;

    /**
     * Every request gets a transaction from here, and each event handler drops responses that
     * transactions does not match, because EventBus delivers every response to every registered
     * instance.
     */
    private Transactions transactions = new Transactions();
    //数据下载
    private IDownloadOp downloadOp;
    //配置项
    private TaskLinkConfig taskLinkConfig;
    /**
     * Receives loadOver from notifyLoadOver; it may be null, and destroy sets it to null.
     */
    private IServiceDataOpResult opResult;
    //正在上传的数据
    private ConcurrentHashMap<String, List<TemHum>> uploadingData = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so dispatchWhat and the steps it starts run on the main thread
     * even when scheduled from the BACKGROUND event handlers.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            dispatchWhat(what);
        }
    };

    /**
     * Reads the stored link state for this sku and device, then creates the download op and wires
     * its callbacks into that state.
     */
    public AbsServiceDataOp(String sku, String device) {
        this.sku = sku;
        this.device = device;
        this.taskLinkConfig = TaskLinkConfig.read(sku, device);
        // createDownloadOp runs inside this constructor, before any subclass field initialisers or
        // constructor body, so an implementation sees its own fields at their defaults here.
        this.downloadOp = createDownloadOp(sku, device);
        this.downloadOp.setOpResult(new IDownloadOpResult() {
            @Override
            public void downloadOpOver(ConcurrentHashMap<Long, List<String>> sucTaskUrls) {
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "downloadOpOver() sucTaskUrls.size = " + sucTaskUrls.size());
                // Stops the remaining downloads and drops the links that succeeded. It then
                // re-evaluates with download false, so no new download round starts and only the
                // finishing decision is made.
                downloadOp.cancelAll();
                taskLinkConfig.removeWaitingDownlaodLink(sucTaskUrls);
                checkDownload(false);
            }

            //下载一个任务成功了，则将它从待下载链接中移除
            @Override
            public void oneTaskSuc(long taskId, String url) {
                taskLinkConfig.removeWaitingDownloadLink(taskId, url);
            }
        });
    }

    //比较数据判断是否要下载
    private void checkDownload(boolean download) {
        // With download true, pending links are handed to the download op; with false, only the
        // success or failure decision is taken.
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDownload() download = " + download + " ; retryGetLinkTimes = " + retryGetLinkTimes);
        ConcurrentLinkedQueue<Long> waitingGetLinkTaskSet = taskLinkConfig.queryWaitingGetLinkTaskSet();
        ConcurrentHashMap<Long, List<String>> waitingDownloadLinkMap = taskLinkConfig.getWaitingDownloadLinkMap();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "checkDownload() waitingGetLinkTaskSet.size = " + waitingGetLinkTaskSet.size() + " ; waitingDownloadLinkMap.size = " + waitingDownloadLinkMap.size());
        // Cases: nothing waiting at all gives success. Only tasks still waiting for links gives an
        // error once retries reach 12, and nothing otherwise. Links pending with download false
        // and no task waiting for links gives an error.
        if (waitingDownloadLinkMap.isEmpty()) {
            //待获取链接和待下载为空，则视作已经完成。
            if (waitingGetLinkTaskSet.isEmpty()) {
                sendWhatDelayed(MSG_WHAT_LOAD_OVER, 0L);
            } else {
                //待获取链接不为空,查询次数超过最大次数了，则完成失败处理。
                boolean overMax = isRetryQueryOverMax();
                if (LogInfra.openLog())
                    LogInfra.Log.i(TAG, "checkDownload() retryQueryOverMax = " + overMax);
                if (overMax) {
                    sendWhatDelayed(MSG_WHAT_LOAD_OVER_ERROR, 0L);
                }
            }
        } else {
            if (downloadOp != null && download)
                downloadOp.checkDownload(waitingDownloadLinkMap);

            //待下载不为空，但此时已经不再去查询链接了，则直接结束失败处理
            if (!download && waitingGetLinkTaskSet.isEmpty()) {
                sendWhatDelayed(MSG_WHAT_LOAD_OVER_ERROR, 0L);
            }
        }
    }

    /**
     * Removes any pending message with the same code before posting, so repeated calls collapse to
     * the last schedule: CHECK_DOWNLOAD posted at 500 ms and then at 1000 ms leaves only the 1000
     * ms one.
     */
    private void sendWhatDelayed(int what, long delayed) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayed);
    }

    private void dispatchWhat(int what) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "doWhat() what = " + what);
        if (what == MSG_WHAT_GET_DATA_LINKS) {
            requestDataLinks();
        } else if (what == MSG_WHAT_LOAD_OVER) {
            notifyLoadOver(true);
        } else if (what == MSG_WHAT_LOAD_OVER_ERROR) {
            notifyLoadOver(false);
        } else if (what == MSG_WHAT_CHECK_DOWNLOAD) {
            checkDownload(true);
        }
    }

    /**
     * Picks a second key to try when the first device has no rows. With key A, the main device's
     * data uploaded by the main op gives A_1, and a non-main device uploaded by a non-main op
     * gives A itself. The two mixed cases give null, meaning no fallback.
     */
    private String getOtherDeviceKey(String key, boolean mainDeviceEnd, boolean mainDeviceUpload) {
        String otherKey = null;
        if (mainDeviceEnd) {
            if (mainDeviceUpload) {
                otherKey = key + "_1";
            }
        } else {
            if (!mainDeviceUpload) {
                otherKey = key;
            }
        }
        return otherKey;
    }

    /**
     * True once 12 link-query responses have arrived, or after a failed link query.
     */
    private boolean isRetryQueryOverMax() {
        return retryGetLinkTimes >= 12;
    }

    /**
     * Called once, from the constructor, before subclass fields are assigned.
     */
    protected abstract AbsDownloadOp createDownloadOp(String sku, String device);

    /**
     * Sends one query for every task still waiting for links; if none are waiting, it goes
     * straight to a download check instead.
     */
    private void requestDataLinks() {
        ConcurrentLinkedQueue<Long> needGetLinkTaskList = taskLinkConfig.queryWaitingGetLinkTaskSet();
        if (needGetLinkTaskList == null || needGetLinkTaskList.isEmpty()) {
            sendWhatDelayed(MSG_WHAT_CHECK_DOWNLOAD, 0L);
            return;
        }

        // Tasks the server reported in error are appended so that they are queried again in the
        // same request.
        Set<Long> inErrorTask = taskLinkConfig.queryInErrorGetLinkTaskSet();
        if (inErrorTask != null && !inErrorTask.isEmpty()) {
            needGetLinkTaskList.addAll(inErrorTask);
        }
        RequestDataLinks requestDataLinks = new RequestDataLinks(transactions.createTransaction(), needGetLinkTaskList);
        Cache.get(IThNet.class).queryDataLinks(requestDataLinks.taskIds).enqueue(new Network.IHCallBack<>(requestDataLinks));
    }

    @Override
    public void destroy() {
        // Runs once. It clears pending messages and unregisters from EventBus so that no scheduled
        // step or late response drives the op afterwards, then detaches and destroys the download
        // op.
        if (destroyed) {
            return;
        }
        servicing = false;
        destroyed = true;
        retryGetLinkTimes = 0;
        setEventBusRegistered(false);
        handler.removeCallbacksAndMessages(null);
        setOpResult(null);
        if (downloadOp != null) {
            downloadOp.setOpResult(null);
            downloadOp.onDestroy();
        }
        transactions.clear();
    }

    @Override
    public boolean inServicing() {
        return servicing;
    }

    @Override
    public void loadServiceData() {
        // Without an account token nothing is requested, and the load is reported as successful
        // right away through the handler.
        if (!AccountConfig.read().isHadToken()) {
            sendWhatDelayed(MSG_WHAT_LOAD_OVER, 0L);
            return;
        }
        servicing = true;
        setEventBusRegistered(true);
        requestData();
    }

    /**
     * Checks isRegistered first because EventBus rejects registering the same subscriber twice.
     */
    private void setEventBusRegistered(boolean registered) {
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread in posting order. Only the two loading requests are handled here, so
     * a failed upload ends its upload chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        BaseRequest request = response.request;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onErrorResponse() request = " + request);
        if (request instanceof RequestSubmitDataTask) {
            // If submitting the task fails, link polling still runs for tasks stored from earlier
            // loads, and a download check follows 500 ms later.
            sendWhatDelayed(MSG_WHAT_GET_DATA_LINKS, 0L);
            sendWhatDelayed(MSG_WHAT_CHECK_DOWNLOAD, 500L);
        } else if (request instanceof RequestDataLinks) {
            // A failed link query schedules no further poll, and setting the counter to the limit
            // makes the check treat tasks still lacking links as an error.
            retryGetLinkTimes = 12;
            sendWhatDelayed(MSG_WHAT_CHECK_DOWNLOAD, 500L);
        }
    }

    private void requestData() {
        // Asks the server for data from the end of the last completed range up to now; the submit
        // response stores that end as the next start.
        long currentTimeMillis = System.currentTimeMillis();
        long lastLoadDataTimeMills = taskLinkConfig.getLastLoadDataTimeMills();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "requestData() lastLoadDataTimeMills = " + lastLoadDataTimeMills);
        RequestSubmitDataTask requestSubmitDataTask = new RequestSubmitDataTask(transactions.createTransaction(), sku, device, lastLoadDataTimeMills, currentTimeMillis);
        Cache.get(IThNet.class).submitDataTask(requestSubmitDataTask).enqueue(new Network.IHCallBack<>(requestSubmitDataTask));
    }

    /**
     * Runs on a background thread. It schedules a download check in one second and polls again in
     * five seconds until the counter reaches 12, giving about a minute of polling after each
     * submit.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDataLinks(ResponseDataLinks response) {
        if (!transactions.isMyTransaction(response)) return;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onResponseDataLinks() retryGetLinkTimes = " + retryGetLinkTimes);
        List<ResponseDataLinks.Data> datas = response.data;
        if (datas != null && !datas.isEmpty()) {
            for (ResponseDataLinks.Data data : datas) {
                // noData, and success without links, both end the task; inError keeps it for the
                // next query; links are queued for download.
                if (data.noData()) {
                    taskLinkConfig.removeWaitingGetLinkTask(data.taskId);
                    continue;
                }
                if (data.inError()) {
                    taskLinkConfig.addInErrorGetLinkMap(data.taskId);
                    continue;
                }
                if (data.dataSuc()) {
                    if (data.links == null || data.links.isEmpty()) {
                        taskLinkConfig.removeWaitingGetLinkTask(data.taskId);
                    } else {
                        taskLinkConfig.addWaitingDownloadLinkMap(data.taskId, data.links);
                    }
                }
            }
        }
        sendWhatDelayed(MSG_WHAT_CHECK_DOWNLOAD, 1000L);
        retryGetLinkTimes++;
        if (!isRetryQueryOverMax()) {
            sendWhatDelayed(MSG_WHAT_GET_DATA_LINKS, 5000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseMultiUploadData(ResponseMultiUploadData response) {
        if (!transactions.isMyTransaction(response)) return;

        // Same flow as onResponseUploadData, for the multi-device upload chain.
        RequestMultiUploadData request = response.getRequest();
        String uploadThDataKey = request.getUploadThDataKey();
        String sku = request.sku;
        String device = request.device;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onResponseUploadData() uploadThDataKey = " + uploadThDataKey);
        // Removing by the request's key returns exactly the rows that were sent, and those are
        // then marked uploaded.
        List<TemHum> uploading = uploadingData.remove(uploadThDataKey);
        DbController.markUploaded(sku, device, uploading);
        // Starts the next batch, so the chain repeats until the query returns no rows.
        uploadMultiDataInThread(sku, device);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseSubmitDataTask(ResponseSubmitDataTask response) {
        if (!transactions.isMyTransaction(response)) return;
        // Stores the server's last clear time, advances the load start to this request's end, and
        // replaces the waiting tasks with the returned ids.
        RequestSubmitDataTask.TimeRange timeRange = response.getRequest().timeRange;
        long lastClearDataTime = response.getLastDataClearTime();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onResponseSubmitDataTask() lastDataClearTime = " + lastClearDataTime);
        DataConfig.read().updateLastDataClearTime(sku, device, lastClearDataTime);
        taskLinkConfig.setLastLoadDataTimeMills(timeRange.end);
        List<Long> onProgressTasks = response.getTaskIds();
        taskLinkConfig.updateWaitingGetLinkTask(onProgressTasks);
        // A new task set gets a fresh 12-poll budget before link polling starts.
        retryGetLinkTimes = 0;
        sendWhatDelayed(MSG_WHAT_GET_DATA_LINKS, 0L);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseUploadData(ResponseUploadData response) {
        if (!transactions.isMyTransaction(response)) return;
        RequestUploadData request = response.getRequest();
        String uploadThDataKey = request.getUploadThDataKey();
        String sku = request.sku;
        String device = request.device;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onResponseUploadData() uploadThDataKey = " + uploadThDataKey);
        List<TemHum> uploading = uploadingData.remove(uploadThDataKey);
        DbController.markUploaded(sku, device, uploading);
        uploadDataInThread(sku, device);
    }

    /**
     * Resets the poll counter and the servicing flag before calling back, so inServicing already
     * reports false inside loadOver.
     */
    private void notifyLoadOver(boolean suc) {
        retryGetLinkTimes = 0;
        servicing = false;
        if (opResult != null)
            opResult.loadOver(suc);
    }

    @Override
    public void setOpResult(IServiceDataOpResult opResult) {
        this.opResult = opResult;
    }

    @Override
    public void uploadData() {
        // Does nothing without an account token; the upload runs on the shared thread pool instead
        // of the calling thread.
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                uploadDataInThread(sku, device);
            }
        });
    }

    /**
     * Same as uploadData but through uploadMultiDataInThread, which may fall back to a second
     * device key.
     */
    @Override
    public void uploadDataWithSubDevice() {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                uploadMultiDataInThread(sku, device);
            }
        });
    }

    /**
     * Reads this device's stored rows, serialises them, remembers them under the request key and
     * sends one upload; onResponseUploadData continues with the next batch.
     */
    private void uploadDataInThread(String sku, String device) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "uploadDataInThread() sku = " + sku + " ; device = " + device);
        List<TemHum> datas = DbController.queryDeviceData(sku, device, 7200);
        if (datas != null && !datas.isEmpty()) {
            String data = null;
            int count = datas.size(), cur = 0;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                // Each row becomes tem,hum,time, and rows are joined by a bar with none after the
                // last: rows (t1,h1,s1) and (t2,h2,s2) give t1,h1,s1|t2,h2,s2.
                for (TemHum temHum : datas) {
                    stream.write(String.valueOf(temHum.getTem()).getBytes());
                    stream.write(",".getBytes());
                    stream.write(String.valueOf(temHum.getHum()).getBytes());
                    stream.write(",".getBytes());
                    stream.write(String.valueOf(temHum.getTime()).getBytes());
                    cur++;
                    if (cur != count)
                        stream.write("|".getBytes());
                }
                data = stream.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            StreamUtil.closeStream(stream);
            // A null or empty string, after an IOException, sends nothing.
            if (TextUtils.isEmpty(data))
                return;
            RequestUploadData requestUploadData = new RequestUploadData(transactions.createTransaction(), sku, device, data);
            // Stored before enqueueing, so the response handler finds the rows when the reply
            // arrives.
            uploadingData.put(requestUploadData.getUploadThDataKey(), datas);
            Cache.get(IThNet.class).uploadData(requestUploadData).enqueue(new Network.IHCallBack<>(requestUploadData));
        }
    }

    private void uploadMultiDataInThread(String sku, String device) {
        // Needs both the caller's device and this op's own device; if either is empty, the chain
        // ends.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(this.device)) {
            return;
        }
        // mainDeviceEnd tells whether the rows are the main device's; mainDeviceUpload tells
        // whether this op belongs to the main device.
        boolean mainDeviceEnd = device.equals(mainDevice);
        boolean mainDeviceUpload = this.device.equals(mainDevice);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uploadMultiDataInThread() sku = " + sku + " ; device = " + device);
            LogInfra.Log.i(TAG, "uploadMultiDataInThread() isMainDeviceDataUploading = " + mainDeviceEnd + " ; isMainDeviceChart = " + mainDeviceUpload);
        }
        List<TemHum> datas = DbController.queryDeviceData(sku, device, 7200);
        boolean noUploadData = datas == null || datas.isEmpty();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "uploadMultiDataInThread() noUploadData = " + noUploadData);
        // When the given device has no rows, one retry is made with the key from
        // getOtherDeviceKey, and the upload and its reply then carry that key as the device.
        if (noUploadData) {
            String otherDevice = getOtherDeviceKey(mainDevice, mainDeviceEnd, mainDeviceUpload);
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "uploadMultiDataInThread() otherDevice = " + otherDevice);
            if (TextUtils.isEmpty(otherDevice))
                return;
            device = otherDevice;
            datas = DbController.queryDeviceData(sku, device, 7200);
        }
        if (datas == null || datas.isEmpty()) {
            return;
        }
        String data = null;
        int count = datas.size(), cur = 0;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            for (TemHum temHum : datas) {
                stream.write(String.valueOf(temHum.getTem()).getBytes());
                stream.write(",".getBytes());
                stream.write(String.valueOf(temHum.getHum()).getBytes());
                stream.write(",".getBytes());
                stream.write(String.valueOf(temHum.getTime()).getBytes());
                cur++;
                if (cur != count)
                    stream.write("|".getBytes());
            }
            data = stream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StreamUtil.closeStream(stream);
        if (TextUtils.isEmpty(data))
            return;
        // The request carries the possibly replaced device, so the reply continues the chain with
        // that key.
        RequestMultiUploadData requestMultiUploadData = new RequestMultiUploadData(transactions.createTransaction(), sku, device, data);
        uploadingData.put(requestMultiUploadData.getUploadThDataKey(), datas);
        Cache.get(IThNet.class).uploadMultiData(requestMultiUploadData).enqueue(new Network.IHCallBack<>(requestMultiUploadData));
    }
}
