/*
 * Wraps one RelationAssist, created by the subclass, and forwards playback control, the cover
 * group and the container to it. The constructor connects the assist's player, error and receiver
 * events to three abstract handlers, then calls onInit. play first hands the new data source to
 * the subclass, then sets it on the assist and starts playback.
 */
package com.lanronia.base2home.community.video.club;

import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * One player (the RelationAssist that the subclass creates) with its covers, moved between the
 * containers it is attached to. Player events go to onPlayerEvent, the covers' app events
 * (DataInter.Event) to onPlayEvent.
 */
public abstract class BSPlayer {
    private final RelationAssist relationAssist;

    protected BSPlayer() {
        // createRelationAssist and onInit run inside this constructor, before the subclass's field
        // initializers and constructor body. They must not rely on subclass fields.
        relationAssist = createRelationAssist();
        relationAssist.setOnPlayerEventListener(this::onPlayerEvent);
        relationAssist.setOnErrorEventListener(this::onErrorEvent);
        relationAssist.setOnReceiverEventListener(this::onPlayEvent);
        onInit();
    }

    protected abstract RelationAssist createRelationAssist();

    protected abstract void onInit();

    protected abstract void onPlayerEvent(int eventCode, Bundle bundle);

    protected abstract void onErrorEvent(int eventCode, Bundle bundle);

    protected abstract void onPlayEvent(int eventCode, Bundle bundle);

    protected abstract void onSetDataSource(DataSource dataSource);

    public ReceiverGroup getReceiverGroup() {
        return relationAssist.getReceiverGroup();
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        relationAssist.setReceiverGroup(receiverGroup);
    }

    public void addReceiver(String key, BaseCover cover) {
        // Receiver changes are dropped while getReceiverGroup returns null, for example before any
        // group has been set.
        ReceiverGroup group = getReceiverGroup();
        if (group != null) group.addReceiver(key, cover);
    }

    public void removeReceiver(String key) {
        ReceiverGroup group = getReceiverGroup();
        if (group != null) group.removeReceiver(key);
    }

    /** Shares a value with the covers (DataInter.Key); dropped while there is no cover group. */
    public void updateGroupValue(String key, Object value) {
        ReceiverGroup group = getReceiverGroup();
        if (group != null) group.getGroupValue().putObject(key, value);
    }

    public void attachContainer(ViewGroup container) {
        relationAssist.attachContainer(container);
    }

    public void play(DataSource dataSource) {
        // The subclass hook runs before the source is set, so it can update covers or group values
        // before playback begins.
        onSetDataSource(dataSource);
        relationAssist.setDataSource(dataSource);
        relationAssist.play();
    }

    public void pause() {
        relationAssist.pause();
    }

    public void resume() {
        relationAssist.resume();
    }

    public void stop() {
        relationAssist.stop();
    }

    public void reset() {
        relationAssist.reset();
    }

    public int getState() {
        return relationAssist.getState();
    }

    public boolean isPlaying() {
        return relationAssist.isPlaying();
    }

    public boolean isInPlaybackState() {
        return relationAssist.isInPlaybackState();
    }

    /** The hosting activity is gone: the player leaves its container. */
    public void onActivityDestroy() {
        // Only the container link is cleared here. destroy is the call that ends the assist.
        relationAssist.attachContainer(null);
    }

    public void destroy() {
        relationAssist.destroy();
    }
}
