/*
 * Playback surface that VideoPlay's overlay drives: it exposes the VideoView, position and
 * duration, control visibility, status and orientation, and accepts play, pause and restart
 * requests.
 */
package com.lanronia.base2home.shopping.video;

import android.widget.VideoView;

public interface IVideoPlay {
    enum IVideoStatus {
        //未播放
        no_play,
        //准备中
        preparing,
        //播放中
        playing,
        //播放完成
        play_finish,
        //播放错误
        play_error,
        //暂停
        pause
    }

    VideoView getVideoView();

    //当前0:pos 值；1：时长
    int[] getPlayPos();

    boolean getIsControlShow();

    IVideoStatus getCurrentStatus();

    void play();

    void pause();

    void startPlay();

    void setIsControlViewShow(boolean show);

    boolean isLanscape();
}
