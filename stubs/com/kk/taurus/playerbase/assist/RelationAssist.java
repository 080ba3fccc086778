// Stand-in for playerbase's RelationAssist (video player library not served; no decoding here): a player that keeps the data source, the play state and position, shows its covers in the container it is attached to, and tells them of each state change.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class RelationAssist implements AssistPlay, PlayerStateGetter {
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    /** Player events that covers hear (bundle "int_data": the new state, or the position). */
    public static final int EVENT_DATA_SOURCE_SET = -99001;
    public static final int EVENT_STOP = -99007;
    public static final int EVENT_SEEK_COMPLETE = -99014;
    public static final int EVENT_RENDER_START = -99015;
    public static final int EVENT_PREPARED = -99018;
    public static final int EVENT_STATUS_CHANGE = -99031;
    /** Error event that covers and the error listener hear: the data source has no address to play. */
    public static final int ERROR_EVENT_DATA_SOURCE = -88000;

    /** Hears the player's events, or the app events that covers send. */
    public interface OnEventListener {
        void onEvent(int eventCode, Bundle bundle);
    }

    private final FrameLayout coverContainer;
    private final BaseCover.Host host = new BaseCover.Host() {
        @Override
        public PlayerStateGetter getPlayerStateGetter() {
            return RelationAssist.this;
        }

        @Override
        public void onCoverRequest(String request, Bundle bundle) {
            switch (request) {
                case "pause": handler.requestPause(RelationAssist.this, bundle); break;
                case "resume": handler.requestResume(RelationAssist.this, bundle); break;
                case "seek": handler.requestSeek(RelationAssist.this, bundle); break;
                case "retry": handler.requestRetry(RelationAssist.this, bundle); break;
                default: handler.requestReplay(RelationAssist.this, bundle); break;
            }
        }

        @Override
        public void onReceiverEvent(BaseCover sender, int eventCode, Bundle bundle) {
            if (group != null) {
                for (BaseCover cover : group.getCovers()) {
                    if (cover != sender) cover.onReceiverEvent(eventCode, bundle);
                }
            }
            if (receiverEventListener != null) receiverEventListener.onEvent(eventCode, bundle);
        }
    };

    private OnAssistPlayEventHandler handler = new OnAssistPlayEventHandler();
    private ReceiverGroup group;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private int position;
    private OnEventListener playerEventListener;
    private OnEventListener receiverEventListener;
    private OnEventListener errorEventListener;

    public RelationAssist(Context context) {
        coverContainer = new FrameLayout(context);
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
        this.handler = handler == null ? new OnAssistPlayEventHandler() : handler;
    }

    public void setOnPlayerEventListener(OnEventListener listener) {
        playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnEventListener listener) {
        errorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnEventListener listener) {
        receiverEventListener = listener;
    }

    public ReceiverGroup getReceiverGroup() {
        return group;
    }

    /** Shows the group's covers over the video, low levels under high ones. */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        if (group != null) {
            group.setOnReceiverGroupChangeListener(null);
            for (BaseCover cover : group.getCovers()) removeCover(cover);
        }
        group = receiverGroup;
        if (group == null) return;
        for (BaseCover cover : group.getCovers()) addCover(cover);
        group.setOnReceiverGroupChangeListener(new ReceiverGroup.OnReceiverGroupChangeListener() {
            @Override
            public void onReceiverAdded(BaseCover cover) {
                addCover(cover);
            }

            @Override
            public void onReceiverRemoved(BaseCover cover) {
                removeCover(cover);
            }
        });
    }

    private void addCover(BaseCover cover) {
        View view = cover.getView();
        int index = 0;
        while (index < coverContainer.getChildCount() && levelOf(coverContainer.getChildAt(index)) <= cover.getCoverLevel()) index++;
        view.setTag(cover);
        coverContainer.addView(view, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover.attachHost(host);
    }

    private static int levelOf(View view) {
        return view.getTag() instanceof BaseCover ? ((BaseCover) view.getTag()).getCoverLevel() : 0;
    }

    private void removeCover(BaseCover cover) {
        cover.attachHost(null);
        coverContainer.removeView(cover.getView());
    }

    /** Moves the player's view (its covers) into container. */
    public void attachContainer(ViewGroup container) {
        if (coverContainer.getParent() == container) return;
        if (coverContainer.getParent() instanceof ViewGroup) ((ViewGroup) coverContainer.getParent()).removeView(coverContainer);
        if (container != null) {
            container.addView(coverContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        position = 0;
        setState(STATE_INITIALIZED, EVENT_DATA_SOURCE_SET);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Prepares the data source and starts it; a source with no address is an error. */
    public void play() {
        if (dataSource == null) return;
        if (dataSource.getData() == null || dataSource.getData().isEmpty()) {
            state = STATE_ERROR;
            Bundle bundle = new Bundle();
            if (group != null) {
                for (BaseCover cover : group.getCovers()) cover.onErrorEvent(ERROR_EVENT_DATA_SOURCE, bundle);
            }
            if (errorEventListener != null) errorEventListener.onEvent(ERROR_EVENT_DATA_SOURCE, bundle);
            return;
        }
        // In this stub play() reports prepared and then render start at once, within the same
        // call, while playerbase's RelationAssist reaches those events only after its decoder has
        // opened the source; nothing is decoded or drawn here.
        setState(STATE_PREPARED, EVENT_PREPARED);
        setState(STATE_STARTED, EVENT_RENDER_START);
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) setState(STATE_PAUSED, EVENT_STATUS_CHANGE);
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED || state == STATE_PREPARED) setState(STATE_STARTED, EVENT_STATUS_CHANGE);
    }

    public void stop() {
        if (state != STATE_IDLE && state != STATE_END) setState(STATE_STOPPED, EVENT_STOP);
    }

    public void reset() {
        dataSource = null;
        position = 0;
        setState(STATE_IDLE, EVENT_STATUS_CHANGE);
    }

    public void destroy() {
        setReceiverGroup(null);
        attachContainer(null);
        dataSource = null;
        state = STATE_END;
    }

    @Override
    public void seekTo(int msc) {
        // Position changes only here and in replay and reset, so it does not advance while the
        // state is started, unlike a playerbase player that is decoding.
        position = Math.max(0, msc);
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", position);
        dispatchPlayerEvent(EVENT_SEEK_COMPLETE, bundle);
        if (group != null) {
            // Covers get a timer update only after a seek in this stub, with duration and buffer
            // percentage fixed at 0; playerbase sends timer updates repeatedly during playback,
            // with the real duration.
            for (BaseCover cover : group.getCovers()) {
                if (cover instanceof OnTimerUpdateListener) ((OnTimerUpdateListener) cover).onTimerUpdate(position, 0, 0);
            }
        }
    }

    @Override
    public void replay() {
        position = 0;
        play();
    }

    @Override
    public void retry() {
        int at = position;
        play();
        seekTo(at);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isBuffering() {
        // Always false in this stub, which has no decoder; playerbase's player reports buffering
        // while it waits for data.
        return false;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public boolean isInPlaybackState() {
        return state != STATE_ERROR && state != STATE_IDLE && state != STATE_INITIALIZED && state != STATE_STOPPED && state != STATE_END;
    }

    private void setState(int newState, int eventCode) {
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", newState);
        dispatchPlayerEvent(eventCode, bundle);
        if (eventCode != EVENT_STATUS_CHANGE) dispatchPlayerEvent(EVENT_STATUS_CHANGE, bundle);
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            for (BaseCover cover : group.getCovers()) cover.onPlayerEvent(eventCode, bundle);
        }
        if (playerEventListener != null) playerEventListener.onEvent(eventCode, bundle);
    }
}
