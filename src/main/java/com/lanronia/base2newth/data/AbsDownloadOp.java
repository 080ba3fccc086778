/*
 * Downloads a set of URLs grouped by task id, checks each downloaded text body, and reports the
 * URLs that passed to a listener. checkDownload queues the new tasks and starts a Retrofit call
 * for each pending one. DownloadCallback passes each response body to parseTaskResponse on a
 * three-thread pool, which reads the body as UTF-8, splits it on ';' and '|', and asks the
 * subclass's verifyParts to accept it. Each outcome sets the task's state and posts a delayed
 * check to the main-thread handler. checkTaskResult reports once no task is pending or
 * downloading.
 */
package com.lanronia.base2newth.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.update.download.IDownload;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import retrofit2.Call;

public abstract class AbsDownloadOp implements IDownloadOp {
    private static final String TAG = "AbsDownloadOp";

    /**
     * Runs parseTaskResponse off the callback thread, so at most three bodies are read and
     * verified at the same time.
     */
    ExecutorService executor = Executors.newFixedThreadPool(3);
    // 下载任务队列
    private ConcurrentLinkedQueue<Task> tasks = new ConcurrentLinkedQueue<>();

    private IDownloadOpResult resultListener;
    private List<Call<?>> calls = new ArrayList<>();
    List<Future<?>> futures = new ArrayList<>();
    private String dirName;
    private String fileSuffix;
    /**
     * Set only by onDestroy and never cleared; after that, every check, download start and parse
     * returns early.
     */
    private boolean cancelled;

    public AbsDownloadOp(String dirName, String fileSuffix) {
        this.dirName = dirName;
        this.fileSuffix = fileSuffix;
    }

    @Override
    public void checkDownload(ConcurrentHashMap<Long, List<String>> data) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkDownload()");
        }
        if (data != null && !data.isEmpty()) {
            Set<Long> taskIds = data.keySet();
            // 已加入队列的任务id
            HashSet<Long> ids = collectTaskIds();
            for (long taskId : taskIds) {
                // 已存在该id的任务则跳过
                if (ids.contains(taskId)) continue;
                List<String> urls = data.get(taskId);
                if (urls == null || urls.isEmpty()) {
                    continue;
                }
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) continue;
                    Task task = new Task(taskId, url);
                    tasks.add(task);
                }
            }
        }

        // Starts every pending task, including ones queued by earlier calls. The 200 ms check then
        // makes sure a queue whose tasks have all finished is still reported.
        checkTaskMap();
        if (!tasks.isEmpty()) {
            postCheck(200);
        }
    }

    private HashSet<Long> collectTaskIds() {
        HashSet<Long> ids = new HashSet<>();
        for (Task task : tasks) {
            ids.add(task.taskId);
        }
        return ids;
    }

    /**
     * Removing the pending message first collapses a burst of completions into one check, which
     * fires delay milliseconds after the latest call.
     */
    final void postCheck(long delay) {
        handler.removeMessages(CHECK_TASK_RESULT);
        handler.sendEmptyMessageDelayed(CHECK_TASK_RESULT, delay);
    }

    @Override
    public void setOpResult(IDownloadOpResult result) {
        resultListener = result;
    }

    @Override
    public void cancelAll() {
        for (Call<?> call : calls) {
            if (call == null) continue;
            try {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        calls.clear();

        for (Future<?> future : futures) {
            if (future == null) continue;
            try {
                if (!future.isCancelled()) {
                    future.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        futures.clear();
    }

    @Override
    public void onDestroy() {
        // The guard means only the first onDestroy call acts. shutdown lets parses that were
        // already submitted run, but cancelAll then interrupts their futures.
        if (!cancelled) {
            cancelled = true;
            executor.shutdown();
            handler.removeCallbacksAndMessages(null);
            tasks.clear();
            cancelAll();
        }
    }

    static class Task {
        long taskId;
        String url;
        // 0:待下载；1:下载中；2:失败；3：成功
        int state = 0;

        public Task(long taskId, String url) {
            this.taskId = taskId;
            this.url = url;
        }
    }

    private static final int CHECK_TASK_RESULT = 100;
    /**
     * Bound to the main looper, so checkTaskResult always runs on the main thread, whichever
     * thread called postCheck.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onMessage(msg.what);
        }
    };

    private void onMessage(int what) {
        switch (what) {
            case CHECK_TASK_RESULT:
                checkTaskResult();
                break;
        }
    }

    /**
     * Any pending task starts downloads again instead of reporting. Otherwise, any downloading
     * task defers the report until its own completion posts another check. Only when every task
     * has failed or succeeded are the successes grouped by id and sent to downloadOpOver. The
     * queue is not cleared afterwards, so later reports include earlier tasks.
     */
    private void checkTaskResult() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkTaskResult()");
        }
        if (cancelled) return;
        boolean[] result = scanTaskStates();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkTaskResult() hadNewTask = " + result[0] + " ; hadDowningTask = " + result[1]);
        }
        if (result[0]) {
            checkTaskMap();
        } else if (result[1]) {
            return;
        } else {
            ConcurrentHashMap<Long, List<String>> data = new ConcurrentHashMap<>();
            // For example, tasks (5,"a",succeeded), (5,"b",failed) and (6,"c",succeeded) give
            // {5:["a"], 6:["c"]}. An id whose tasks all failed is absent, and the map is empty if
            // nothing succeeded.
            for (Task task : tasks) {
                if (task.state != 3) continue;
                boolean isNew = false;
                List<String> urls = data.get(task.taskId);
                if (urls == null) {
                    isNew = true;
                    urls = new ArrayList<>();
                }

                urls.add(task.url);
                if (isNew) {
                    data.put(task.taskId, urls);
                }
            }

            IDownloadOpResult listener = resultListener;
            if (listener != null) {
                listener.downloadOpOver(data);
            }
        }
    }

    /**
     * Index 0 is true if any task is pending and index 1 if any is downloading; the caller reads
     * them in that order.
     */
    private synchronized boolean[] scanTaskStates() {
        boolean hasNew = false;
        boolean hasDowningTask = false;
        for (Task task : tasks) {
            if (task.state == 0) {
                hasNew = true;
            } else if (task.state == 1) {
                hasDowningTask = true;
            }
        }
        return new boolean[]{hasNew, hasDowningTask};
    }

    private void checkTaskMap() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkTaskMap()");
        }

        if (cancelled) return;
        for (Task task : tasks) {
            if (task.state == 0) {
                startDownload(task);
            }
        }
    }

    /**
     * Marking the task as downloading before enqueueing keeps a later checkTaskMap from starting
     * it twice. The Call is kept so cancelAll can cancel it.
     */
    private void startDownload(Task task) {
        if (cancelled) return;
        task.state = 1;
        Call<ResponseBody> call = Network.getDownloadRetrofit().create(IDownload.class).downloadFile(task.url);
        calls.add(call);
        call.enqueue(new DownloadCallback(this, task));
    }

    /**
     * Runs on a pool thread. A null body, an unreadable or empty body, and content rejected by
     * verifyParts all mark the task failed. Every outcome schedules a check one second later. On
     * success, oneTaskSuc is sent from this thread before the grouped report.
     */
    final void parseTaskResponse(Task task, ResponseBody data) {
        if (cancelled) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseThData() task.id = " + task.taskId);
        }
        if (data == null) {
            task.state = 2;
            postCheck(1000);
            return;
        }
        String content = readBodyToString(data);
        if (TextUtils.isEmpty(content)) {
            task.state = 2;
            postCheck(1000);
            return;
        }
        boolean verify = verifyContent(content);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseThData() result = " + verify);
        }

        if (verify) {
            task.state = 3;
            postCheck(1000);
            IDownloadOpResult listener = resultListener;
            if (listener != null) {
                listener.oneTaskSuc(task.taskId, task.url);
            }
        } else {
            task.state = 2;
            postCheck(1000);
        }
    }

    private boolean verifyContent(String content) {
        // Turning ';' into '|' makes both act as separators. For example, "a;b|c||" splits into
        // ["a","b","c"], because split drops trailing empty strings.
        content = content.replaceAll(";", "\\|");
        String[] datas = content.split("\\|");
        return verifyParts(dirName, fileSuffix, datas, getRequiredVersion());
    }

    /**
     * Receives the split fields, the directory name and suffix given to the constructor, and
     * getRequiredVersion's value; returning true marks the task succeeded.
     */
    protected abstract boolean verifyParts(String dirName, String fileSuffix, String[] datas, long requiredVersion);

    protected abstract long getRequiredVersion();

    /**
     * Reads the whole body into memory in 1 KB chunks and decodes it as UTF-8; contentLength is
     * only logged. Any exception yields null, which the caller treats as a failure, as it does an
     * empty string.
     */
    private String readBodyToString(ResponseBody body) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            long contentLength = body.contentLength();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseStream() contentLength = " + contentLength);
            }
            in = body.byteStream();
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(in);
            StreamUtil.closeStream(out);
        }
        return null;
    }


}
