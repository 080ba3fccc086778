/*
 * Loading overlay that shows or hides on groups of player event codes and hides on any error. When
 * attached, it restores its visibility from the player's buffering flag. Completion event -99016
 * either requests a replay or, in list mode, asks ListPlayer to report completion. Every
 * visibility change is copied into ListPlayer's KEY_LOADING_SHOW group value.
 */
package com.lanronia.base2home.community.video.club;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanronia.base2home.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class LoadingCover extends BaseCover {

    public LoadingCover(Context context) {
        super(context);
    }
    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context,R.layout.app_video_cover_loading,null);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        setLoadingVisible(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // The listed hide and show codes return at once; only -99018 and -99016 fall through to
        // the prepare check, and every other code is ignored.
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99011:
            case -99007:
                setLoadingVisible(false);
                return;
            case -99050:
            case -99010:
            case -99001:
                setLoadingVisible(true);
                return;
            case -99018:
                break;
            case -99016:
                // Outside list mode requestReplay(null) is called. In list mode ListPlayer is asked to report
                // completion instead.
                if (!getGroupValue().getBoolean(DataInter.Key.KEY_LIST_PLAY)) {
                    requestReplay(null);
                }else {
                    notifyReceiverEvent(DataInter.Event.EVENT_CODE_COMPLETE_RESET, null);
                }
                break;
            default:
                return;
        }
        // Example: after -99016 in list mode, COMPLETE_RESET is sent first, and PREPARE follows
        // only if ListPlayer is in a playback state.
        if (ListPlayer.getInstance().isInPlaybackState()) {
            notifyReceiverEvent(DataInter.Event.EVENT_PLAYER_PREPARE, null);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    private boolean isLoadingState(PlayerStateGetter getter){
        int state = getter.getState();
        // States -2, -1, 0, 1 and 5 count as not loading; any other state lets the cover sync with
        // isBuffering.
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 5;
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter stateGetter = getPlayerStateGetter();
        // In the excluded states, the cover keeps whatever visibility it already had.
        if (stateGetter!=null&&isLoadingState(stateGetter)) {
            setLoadingVisible(stateGetter.isBuffering());
        }

    }

    private void setLoadingVisible(boolean visible) {
        setCoverVisibility(visible?View.VISIBLE:View.GONE);
        // Copies the state into ListPlayer's group value under KEY_LOADING_SHOW.
        ListPlayer.getInstance().updateGroupValue(DataInter.Key.KEY_LOADING_SHOW,visible);
    }


}
