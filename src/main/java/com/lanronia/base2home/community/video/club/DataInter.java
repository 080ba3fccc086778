/*
 * Shared keys and event codes that the covers, the receiver group and ListPlayer use to talk to
 * each other. ReceiverKey names the covers inside a group. Key names group values such as the
 * list-mode flag. Event codes are custom receiver events that covers send and
 * ListPlayer.onPlayEvent handles.
 */
package com.lanronia.base2home.community.video.club;

import com.kk.taurus.playerbase.assist.InterEvent;
import com.kk.taurus.playerbase.assist.InterKey;

public interface DataInter {
    interface ReceiverKey {
        String KEY_CONTROLLER_COVER = "controller_cover";
        String KEY_ERROR_COVER = "error_cover";
        String KEY_LOADING_COVER = "loading_cover";

    }

    interface Key extends InterKey {
        String KEY_COMPLETE_SHOW = "complete_show";
        String KEY_LOADING_SHOW = "loading_show";
        /**
         * ErrorCover and LoadingCover read this flag to choose between list-mode behaviour and
         * normal behaviour.
         */
        String KEY_LIST_PLAY = "list_play";
    }

    interface Event extends InterEvent {

        /**
         * 错误显示在list模式不显示
         */
        int EVENT_CODE_ERROR_SHOW = -111;
        /**
         * 播放结束回复始状态
         */
        int EVENT_CODE_COMPLETE_RESET = -112;

        /**
         * 跳转到详情页面
         */
        int EVENT_JUMP_TO_DETAIL = -113;

        /**
         * 开始拖动进度详情
         */
        int EVENT_DETAIL_START_SEEK = -114;

        /**
         * 停止拖动进度详情
         */
        int EVENT_DETAIL_STOP_SEEK = -115;

        int EVENT_PLAYER_PREPARE = -116;
    }
}
