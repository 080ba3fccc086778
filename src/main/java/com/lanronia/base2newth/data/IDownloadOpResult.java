/*
 * Callbacks from a download op: oneTaskSuc once per finished link, and downloadOpOver with the map
 * of links that succeeded.
 */
package com.lanronia.base2newth.data;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface IDownloadOpResult {
    //下载操作完成
    void downloadOpOver(ConcurrentHashMap<Long, List<String>> waitingDownlaodLinkMap);
    //一个任务下载完成
    void oneTaskSuc(long taskId,String link);
}
