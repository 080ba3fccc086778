package com.lanronia.base2home.community.video.club;

/**
 * Description: ListPlayer播放回调
 */
public interface OnListPlayListener {

    /**
     * 播放完成
     */
    void onComplete();

    /**
     * 跳转到详情
     */
    void jump2Detail();

    /**
     * 播放失败
     */
    void onError();

    /**
     * 准备成功
     */
    void onPrepared();
}
