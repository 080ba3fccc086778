package com.lanronia.base2home.community.video.club;

/**
 * Description:列表播放，play触发了视频prepare、seek事件，需要通知详情
 */
public interface OnDetailListener {

    /**
     * Description: 视频prepare通知
     */
    void onVideoPrepare();

    /**
     * Description: 视频seek通知
     *
     * @param start seek开始或seek结束<br>
     */
    void onVideoSeek(boolean start);
}
