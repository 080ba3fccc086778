/*
 * Error overlay for the player: it appears on any error event, hides on player event -99001, and
 * its retry button hides it and asks the player to retry. In list mode it never shows itself;
 * setErrorVisible sends EVENT_CODE_ERROR_SHOW instead, so ListPlayer can reset and report the
 * error. Click bindings are attached in onReceiverBind and released in onReceiverUnBind, so those
 * two must run in that order.
 */
package com.lanronia.base2home.community.video.club;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class ErrorCover extends BaseCover {
    public ErrorCover(Context context) {
        super(context);
    }

    private Unbinder unbinder;
    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Needs an earlier onReceiverBind, the only place unbinder is assigned.
        unbinder.unbind();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder=ButterKnife.bind(this,getView());
    }

    @OnClick(R2.id.error)
    public void onViewError(){
    }

    @OnClick(R2.id.retry)
    public void onViewClick(){
        // Rapid repeat taps are dropped before any retry is requested.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hideError();
    }



    private void hideError(){
        setErrorVisible(false);
        requestRetry(null);

    }

    @Override
    public int getCoverLevel() {
        // levelHigh puts this cover in a higher level band than LoadingCover, which uses
        // levelMedium.
        return levelHigh(1);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context,R.layout.app_video_cover_error,null);
    }

    /**
     * Any event code reaching onErrorEvent() shows the error.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        setErrorVisible(true);
    }
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
                setErrorVisible(false);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }


    // list模式下不显示错误UI，而是通知ListPlayer处理
    private void setErrorVisible(boolean visible) {
        // Trace: in list mode with visible true, the view is hidden and EVENT_CODE_ERROR_SHOW is
        // sent; in list mode with false, the view is only hidden; outside list mode the view
        // simply follows visible.
        boolean hide = getGroupValue().getBoolean(DataInter.Key.KEY_LIST_PLAY);
        boolean show = !hide && visible;
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        if (hide && visible) {
            notifyReceiverEvent(DataInter.Event.EVENT_CODE_ERROR_SHOW, null);
        }
    }
}
