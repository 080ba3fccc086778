/*
 * Tracks, for one sku and device pair, which tasks still need a download-link request, which
 * requests failed, and which download links are still pending. After each change the whole object
 * is persisted through StorageInfra. Tasks enter the waiting queue via updateWaitingGetLinkTask.
 * They leave it either through addWaitingDownloadLinkMap with their links, or through
 * addInErrorGetLinkMap with a failure time. Failed tasks are offered for retry by
 * queryInErrorGetLinkTaskSet for up to a week. Instances should come from read, so that sku and
 * device, which form the storage key, are set before any write.
 */
package com.lanronia.base2newth.data;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskLinkConfig extends AbsConfig {
    private String sku, device;
    private static final String TAG = "TaskLinkConfig";
    private ConcurrentHashMap<Long, List<String>> waitingDownloadLinkMap = new ConcurrentHashMap<>();//等待下载的链接
    private ConcurrentLinkedQueue<Long> waitingGetLinkTaskSet = new ConcurrentLinkedQueue<>();//已经完成的任务，等待请求下载链接的任务
    /**
     * Maps each failed task to the time of its first recorded failure, which the one-week expiry
     * in queryInErrorGetLinkTaskSet measures from.
     */
    private ConcurrentHashMap<Long, Long> inErrorGetLinkTaskMap = new ConcurrentHashMap<>();//请求失败的任务
    /**
     * Holds -1 until set, both on a fresh instance and after clear.
     */
    private long lastLoadDataTimeMills;
    /**
     * Loads the instance stored under the class name, sku and device, or creates and saves a fresh
     * one. sku and device are assigned again after loading so that later writeDef calls write back
     * under the same key.
     */
    public static TaskLinkConfig read(String sku, String device) {
        TaskLinkConfig config = StorageInfra.getDefSchema2Class(TaskLinkConfig.class.getName() + "_" + sku + "_" + device, TaskLinkConfig.class);
        if (config == null) {
            config = new TaskLinkConfig();
            config.sku = sku;
            config.device = device;
            config.writeDef();
            return config;
        }
        config.sku = sku;
        config.device = device;
        return config;
    }

    @Override
    public void writeDef() {
        StorageInfra.putDefSchemaByClass(TaskLinkConfig.class.getName() + "_" + sku + "_" + device, this);

    }

    public void setLastLoadDataTimeMills(long lastLoadDataTimeMills) {
        this.lastLoadDataTimeMills = lastLoadDataTimeMills;
        writeDef();
    }

    public long getLastLoadDataTimeMills() {
        return lastLoadDataTimeMills;
    }

    @Override
    protected void initDefaultAttrs() {
        lastLoadDataTimeMills = -1;
    }

    /**
     * Moves a task from the waiting queue into the failure map. An existing failure time is kept,
     * so the week counts from the first failure. The object is written only if the task was
     * dequeued or newly recorded.
     */
    public void addInErrorGetLinkMap(long taskId) {
        boolean remove = this.waitingGetLinkTaskSet.remove(taskId);
        boolean contains = this.inErrorGetLinkTaskMap.containsKey(taskId);
        if (!contains) {
            this.inErrorGetLinkTaskMap.put(taskId, System.currentTimeMillis());
        }
        if (remove || !contains) {
            writeDef();
        }
    }

    /**
     * Null or empty link lists are not stored, but the task still leaves the waiting queue. A
     * later call for the same task replaces its stored list.
     */
    public void addWaitingDownloadLinkMap(long taskId, List<String> links) {
        if (links != null && !links.isEmpty()) {
            waitingDownloadLinkMap.put(taskId, links);
        }
        waitingGetLinkTaskSet.remove(taskId);
        writeDef();
    }

    public void clear() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "clear() sku = " + sku + " ; device = " + device);
        lastLoadDataTimeMills = -1;
        waitingDownloadLinkMap.clear();
        waitingGetLinkTaskSet.clear();
        inErrorGetLinkTaskMap.clear();
        writeDef();
    }

    /**
     * Seven days in milliseconds, 604,800,000, which still fits in the int arithmetic used to
     * compute it.
     */
    private static final long check_task_id_valid_cycle = 1000 * 60 * 60 * 24 * 7;// 一周之内可以执行任务

    public HashSet<Long> queryInErrorGetLinkTaskSet() {
        //查询请求下载链接的task里面，拿出能请求的task,间隔时间超出上限则直接去除
        long currentTimeMillis = System.currentTimeMillis();
        HashSet<Long> validSet = new HashSet<>();
        HashSet<Long> inValidSet = new HashSet<>();
        for (Long taskId : inErrorGetLinkTaskMap.keySet()) {
            Long taskTime = inErrorGetLinkTaskMap.get(taskId);
            if (taskTime != null) {
                // Math.abs measures a failure time lying in the future by its distance too.
                // Example: a failure 3 days old is returned; one 8 days old is removed from the
                // map and not returned.
                long time = Math.abs(currentTimeMillis - taskTime);
                if (time >= check_task_id_valid_cycle) {
                    inValidSet.add(taskId);
                    continue;
                }
                validSet.add(taskId);
                continue;
            }
            // A null time can only mean the entry was removed concurrently between keySet and get,
            // since ConcurrentHashMap holds no null values; it is treated as expired.
            inValidSet.add(taskId);
        }
        if (!inValidSet.isEmpty()) {
            for (Long taskId : inValidSet) {
                inErrorGetLinkTaskMap.remove(taskId);
            }
            //有错误id去除，把数据更新一下
            writeDef();
        }
        return validSet;
    }

    /**
     * Returns the live queue, so changes made through it are persisted only when another method
     * next calls writeDef.
     */
    public ConcurrentLinkedQueue<Long> queryWaitingGetLinkTaskSet() {
        return waitingGetLinkTaskSet;
    }

    public ConcurrentHashMap<Long, List<String>> getWaitingDownloadLinkMap() {
        return waitingDownloadLinkMap;
    }

    /**
     * For each task in linkMap that has pending links here, removes the given links from its
     * stored list. A write happens once any such task is found, even if none of its links matched.
     */
    public void removeWaitingDownlaodLink(ConcurrentHashMap<Long, List<String>> linkMap) {
        if (linkMap == null || linkMap.isEmpty()) return;
        boolean isDirty = false;
        Collection<Long> keySet = linkMap.keySet();
        for (Long taskId : keySet) {
            List<String> links = linkMap.get(taskId);
            if (links == null || links.isEmpty()) {
                continue;
            }
            List<String> waittingLinks = waitingDownloadLinkMap.get(taskId);
            if (waittingLinks == null) {
                continue;
            }
            isDirty = true;
            waittingLinks.removeAll(links);
        }
        if (isDirty) {
            writeDef();
        }
    }

    /**
     * Example: task 5 holding [a, b]. Removing a leaves [b] and writes. Removing b empties the
     * list, drops key 5 and writes. Removing an absent link writes nothing.
     */
    public void removeWaitingDownloadLink(long taskId, String downloadLink) {
        List<String> linkList = waitingDownloadLinkMap.get(taskId);
        if (linkList != null) {
            if (linkList.remove(downloadLink)) {
                if (linkList.isEmpty()) {
                    waitingDownloadLinkMap.remove(taskId);
                }
                writeDef();
            }
        }
    }

    /**
     * Returns the live list of pending links, or null when the task has none stored.
     */
    public List<String> getDownloadLink(long taskId) {
        return waitingDownloadLinkMap.get(taskId);
    }

    /**
     * Queue remove drops a single occurrence, and the object is written only when one was found.
     */
    public void removeWaitingGetLinkTask(long taskId) {
        if (waitingGetLinkTaskSet.remove(taskId)) {
            writeDef();
        }
    }

    /**
     * addAll does not de-duplicate, so a task id added twice stays queued until it is removed
     * twice.
     */
    public void updateWaitingGetLinkTask(Collection<Long> tasks) {
        if (tasks == null || tasks.isEmpty()) return;
        waitingGetLinkTaskSet.addAll(tasks);
        writeDef();
    }
}
