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
    public int q() {
        return u(1);
    }

    @Override
    public View y(Context context) {
        return View.inflate(context,R.layout.app_video_cover_loading,null);
    }

    @Override
    public void a(int eventCode, Bundle bundle) {
        setLoadingVisible(false);
    }

    @Override
    public void b(int eventCode, Bundle bundle) {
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
                // Outside list mode A(null) is called. In list mode ListPlayer is asked to report
                // completion instead.
                if (!m().e(DataInter.Key.KEY_LIST_PLAY)) {
                    A(null);
                }else {
                    o(DataInter.Event.EVENT_CODE_COMPLETE_RESET, null);
                }
                break;
            default:
                return;
        }
        // Checks the ListPlayer singleton, not necessarily the player this cover is attached to.
        if (ListPlayer.getInstance().isInPlaybackState()) {
            o(DataInter.Event.EVENT_PLAYER_PREPARE, null);
        }
    }

    @Override
    public void c(int eventCode, Bundle bundle) {
    }

    /**
     * Only states outside this set count as loading.
     */
    private boolean isLoadingState(PlayerStateGetter getter){
        int state = getter.getState();
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 5;
    }

    @Override
    protected void w() {
        super.w();
        PlayerStateGetter stateGetter = g();
        // Visibility is restored only when the player reports a loading state.
        if (stateGetter!=null&&isLoadingState(stateGetter)) {
            setLoadingVisible(stateGetter.a());
        }

    }

    private void setLoadingVisible(boolean visible) {
        E(visible?View.VISIBLE:View.GONE);
        // Always written to ListPlayer's group values, whichever group holds this cover.
        ListPlayer.getInstance().updateGroupValue(DataInter.Key.KEY_LOADING_SHOW,visible);
    }


}
