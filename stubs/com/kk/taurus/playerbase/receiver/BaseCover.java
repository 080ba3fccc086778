// Stand-in for playerbase's BaseCover (video player library not served): a view laid over the video that hears the player's events and sends requests back to it.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    /** Covers are stacked by level: low under medium under high. */
    static final int LEVEL_LOW = 0;
    static final int LEVEL_MEDIUM = 1 << 5;
    static final int LEVEL_HIGH = 1 << 6;

    /** Where a cover's requests and events go: the player it is bound to. */
    public interface Host {
        PlayerStateGetter getPlayerStateGetter();

        void onCoverRequest(String request, Bundle bundle);

        void onReceiverEvent(BaseCover sender, int eventCode, Bundle bundle);
    }

    private final Context context;
    private View view;
    private GroupValue groupValue;
    private Host host;

    public BaseCover(Context context) {
        this.context = context;
    }

    protected abstract View onCreateCoverView(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    public View getView() {
        if (view == null) view = onCreateCoverView(context);
        return view;
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int priority) {
        return LEVEL_LOW + priority;
    }

    protected int levelMedium(int priority) {
        return LEVEL_MEDIUM + priority;
    }

    protected int levelHigh(int priority) {
        return LEVEL_HIGH + priority;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    public void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    protected GroupValue getGroupValue() {
        return groupValue;
    }

    protected PlayerStateGetter getPlayerStateGetter() {
        return host == null ? null : host.getPlayerStateGetter();
    }

    /** Tells the player and the group's other covers of an app event. */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (host != null) host.onReceiverEvent(this, eventCode, bundle);
    }

    protected void requestPause(Bundle bundle) {
        request("pause", bundle);
    }

    protected void requestResume(Bundle bundle) {
        request("resume", bundle);
    }

    /** bundle's "int_data" is the position to go to, in milliseconds. */
    protected void requestSeek(Bundle bundle) {
        request("seek", bundle);
    }

    protected void requestRetry(Bundle bundle) {
        request("retry", bundle);
    }

    protected void requestReplay(Bundle bundle) {
        request("replay", bundle);
    }

    private void request(String request, Bundle bundle) {
        if (host != null) host.onCoverRequest(request, bundle);
    }

    void bind(GroupValue groupValue) {
        this.groupValue = groupValue;
        onReceiverBind();
    }

    void unbind() {
        onReceiverUnBind();
        groupValue = null;
    }

    /** Joins the cover to a player (null: leaves it); its view is then shown over the video. */
    public void attachHost(Host host) {
        if (this.host != null && host == null) onCoverDetachedToWindow();
        this.host = host;
        if (host != null) onCoverAttachedToWindow();
    }
}
