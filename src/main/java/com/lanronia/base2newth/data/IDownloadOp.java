/*
 * Download contract used by AbsServiceDataOp: it receives the pending links per task id, is
 * cancelled when a round finishes, and is destroyed on teardown.
 */
package com.lanronia.base2newth.data;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface IDownloadOp {
    //下载完成后的回调
    void setOpResult(IDownloadOpResult opResult);
    //检测下载
    void checkDownload(ConcurrentHashMap<Long, List<String>> taskLinks);
    //取消所有下载
    void cancelAll();
    //销毁数据
    void onDestroy();
}
