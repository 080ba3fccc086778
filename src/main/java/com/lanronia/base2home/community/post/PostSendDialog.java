/*
 * Shows the community post-publishing web page full screen in a dialog and reacts to messages the
 * page sends back. A communityPushSuccess message carries a JSON state flag, which is stored and
 * then acted on in onHandleMessage. That handler toasts the result and closes the dialog on
 * success. An applyForUseDialog message opens a confirm dialog whose done button closes this one,
 * and closing after a successful push posts PostPushSucEvent.
 */
package com.lanronia.base2home.community.post;

import android.content.Context;
import android.graphics.Point;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.AbsDialogWebView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

public class PostSendDialog extends AbsDialogWebView {
    /**
     * Page address built from the host returned by Constant.getBiHost(); getUrl hands it to the
     * web view base class.
     */
    private String postPushUrl = String.format("https://%1$s/appH5CommunityPush.html", Constant.getBiHost());
    /**
     * Holds the page's last reported push state, which onHandleMessage and hide read later.
     */
    private boolean pushSuccess;

    private PostSendDialog(Context context, Point point) {
        super(context);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.TAG, "postPushUrl = " + this.postPushUrl);
        }

        // Back press is ignored and the back control hidden, so closing goes through
        // onHandleMessage or the confirm dialog instead of backing out.
        this.ignoreBackPressed();
        this.setBackVisible(false);
        this.fullScreen(point);
    }

    public static PostSendDialog create(Context context, Point point) {
        return new PostSendDialog(context, point);
    }

    private void handlePushState(String json) {
        State state = JsonUtil.fromJson(json, State.class);
        // When parsing yields null the message is dropped and pushSuccess keeps its previous
        // value.
        if (null == state) return;

        boolean pushPostSuc = state.state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.TAG, "parsePushPostState() pushPostSuc = " + pushPostSuc);
        }

        this.pushSuccess = pushPostSuc;
        this.sendDelayedMessage(200, 5L);
    }

    @Override
    protected void onHandleMessage(int what) {
        super.onHandleMessage(what);
        if (what == 200) {
            if (this.pushSuccess) {
                this.toast(R.string.post_push_suc);
                this.hide();
            } else {
                this.toast(R.string.post_push_fail);
            }
        } else if (what == 201) {
            ConfirmDialog.showWithDoneListener(this.context, ResUtil.getString(R.string.community_post_edit_close_des), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.done), this::hide);
        }

    }

    @Override
    protected String getUrl() {
        return this.postPushUrl;
    }

    @Override
    public void hide() {
        super.hide();
        if (this.pushSuccess) {
            PostPushSucEvent.post();
        }

    }

    @Override
    public boolean onWebMessage(String type, String data, String rawJson) {
        if ("communityPushSuccess".equals(type)) {
            this.handlePushState(data);
            return true;
        } else if ("applyForUseDialog".equals(type)) {
            this.sendDelayedMessage(201, 0L);
            return true;
        } else {
            return super.onWebMessage(type, data, rawJson);
        }
    }

    @KeepNoProguard
    private static class State {
        /**
         * The field name must match the key in the page's JSON, e.g. {"state":true} sets
         * pushSuccess to true.
         */
        boolean state;
    }
}
