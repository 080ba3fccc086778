/*
 * Full-screen web view dialog that shows one post, loaded from Constant.getCommunityPostUrl with
 * the post id. It must be made through create with a non-null post. Page messages handled in
 * onWebMessage keep the post's like, comment and read counters current. Removal requests ask for
 * confirmation, answer the page, and close the dialog once success is reported. Report messages
 * open a ReportDialog. It also receives EventSendMoreComment from PostMoreCommentDialog and passes
 * the JSON to its page as updateMoreComment. When it hides, it calls the listener once with either
 * postDelete or the final counters, and then drops the listener.
 */
package com.lanronia.base2home.community.post;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.AbsDialogWebView;
import com.lanronia.base2home.h5.JsJson;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PostReviewDialog extends AbsDialogWebView {

    /**
     * The constructor is private, so this is the only way to build the dialog. point is passed to
     * fullScreen.
     */
    public static PostReviewDialog create(Context context, Post post, Point point, PostInfoUpdateListener listener) {
        return new PostReviewDialog(context, post, point, listener);
    }

    /**
     * Forwards extend to BaseEventDialog's dialog-hide event.
     */
    public static void sendDialogHide(String extend) {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(extend);
    }

    public interface PostInfoUpdateListener {
        void postDelete();

        void postInfoUpdate(int spot, int spotNum, int comment, int readTimes);
    }

    private Context context;
    private Post post;
    private PostInfoUpdateListener listener;
    /**
     * Set only by removePost; it selects postDelete in hide.
     */
    private boolean postRemoved;

    private PostReviewDialog(Context context, Post post, Point point, PostInfoUpdateListener listener) {
        super(context);
        ignoreBackPressed();
        setBackVisible(false);
        this.post = post;
        this.listener = listener;
        fullScreen(point);
        this.context = context;
    }

    /**
     * Pushed values replace the post's counters directly. For example, thumbState true with
     * thumbNumber 5 leaves spot 1 and spotNum 5.
     */
    private void parsePostPushUpdate(String data) {
        JsJson.PostPushUpdate pushUpdate = JsonUtil.fromJson(data, JsJson.PostPushUpdate.class);
        if (pushUpdate == null) {
            return;
        }
        if (post != null) {
            post.setSpotNum(pushUpdate.thumbNumber);
            post.setCommentNum(pushUpdate.commentsNumber);
            post.readTimes = pushUpdate.glanceNumber;
            post.setSpot(pushUpdate.thumbState ? 1 : 0);
        }
    }

    /**
     * Posted to handler because it shows a confirm dialog. Confirming sends the type and id to the
     * page's removeCommunity callback. The dialog closes only when the page later sends
     * successOfRemoveCommunity.
     */
    private void handleApplyToRemove(final String json) {
        handler.post(new CaughtRunnable() {

            private void sendRemove(int type, long id) {
                try {
                    JSONObject object = JsJson.buildRemoveJson(type, id);
                    webH5.callJsCallback("removeCommunity", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void runSafe() {
                ApplyToRemoveCommunity removeCommunity = JsonUtil.fromJson(json, ApplyToRemoveCommunity.class);
                if (removeCommunity != null) {
                    int type = removeCommunity.type;
                    long id = removeCommunity.removeId;
                    // Type 1 picks the post-removal hint; any other type, including 2, picks the
                    // other hint.
                    String hint = ResUtil.getString(type == ApplyToRemoveCommunity.type_post ? R.string.confirm_remove_post_hint : R.string.video_introduce_delete_content);
                    ConfirmDialog.createWithDoneListener(context, hint,
                            ResUtil.getString(R.string.cancel),
                            ResUtil.getString(R.string.confirm),
                            () -> sendRemove(type, id)).show();
                }
            }
        });
    }

    /**
     * Needs both a parsed report and a held post. reportType is only logged, and ReportDialog
     * always gets 1 as its last argument.
     */
    private void parseReport(String json) {
        Report report = JsonUtil.fromJson(json, Report.class);
        if (report == null || post == null) {
            return;
        }
        int reportId = report.reportId;
        int reportType = report.reportType;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseReport() reportId = " + reportId + " reportType = " + reportType);
        }
        ReportDialog.create(context, reportId, 1)
                .show();
    }

    private void parseSpot(String json) {
        Spot spot = JsonUtil.fromJson(json, Spot.class);
        if (spot == null || post == null) {
            return;
        }
        int thumbUpNumber = spot.thumbUpNumber;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseSpot() thumbUpNumber = " + thumbUpNumber);
        }
        post.setSpotNum(thumbUpNumber);
    }

    /**
     * The flag must be set before hide, which reads it to send postDelete.
     */
    private void removePost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "removePost()");
        }
        postRemoved = true;
        hide();
    }

    /**
     * Reads post without a null check, so the post passed to create must be non-null.
     */
    @Override
    protected String getUrl() {
        return Constant.getCommunityPostUrl(post.getPostId());
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogInputMethods;
    }

    /**
     * Reports to the listener before super.hide, then clears listener and postRemoved so a second
     * hide reports nothing. context is nulled last.
     */
    @Override
    public void hide() {
        if (listener != null && post != null) {
            if (postRemoved) {
                listener.postDelete();
            } else {
                listener.postInfoUpdate(post.getSpot(), post.getSpotNum(), post.getCommentNum(), post.readTimes);
            }
        }
        postRemoved = false;
        listener = null;
        super.hide();
        context = null;
    }

    /**
     * Handles six message types and returns true for each. Anything else, including
     * sendMoreComment, goes to the superclass. Removal is posted to handler, while the other
     * handlers run on the calling thread.
     */
    @Override
    public boolean onWebMessage(String type, String message, String extra) {
        if ("postPushUpdate".equals(type)) {
            parsePostPushUpdate(message);
            return true;
        } else if ("commentsNumberUpdate".equals(type)) {
            parseComment(message);
            return true;
        } else if ("thumbUpNumberUpdate".equals(type)) {
            parseSpot(message);
            return true;
        } else if ("applyToRemoveCommunity".equals(type)) {
            handleApplyToRemove(message);
            return true;
        } else if ("successOfRemoveCommunity".equals(type)) {
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    removePost();
                }
            });
            return true;
        } else if ("report".equals(type)) {
            parseReport(message);
            return true;
        }
        return super.onWebMessage(type, message, extra);
    }

    /**
     * Updates only the comment count. It is skipped when the JSON does not parse or no post is
     * held.
     */
    private void parseComment(String json) {
        Comment comment = JsonUtil.fromJson(json, Comment.class);
        if (comment == null || post == null) {
            return;
        }
        int commentsNumber = comment.commentsNumber;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseComment() commentsNumber = " + commentsNumber);
        }
        post.setCommentNum(commentsNumber);
    }

    /**
     * Delivered on the main thread, queued behind pending main-thread work, for each event posted
     * while this dialog is subscribed. It does nothing once webH5 is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateMoreComment(EventSendMoreComment moreComment) {
        if (webH5 == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onUpdateMoreComment() oringinJson = " + moreComment.originJson);
        }
        webH5.notifyApp("updateMoreComment", moreComment.originJson);

    }

    @Keep
    private static class Comment {
        int commentsNumber;
    }

    @Keep
    private static class Spot {
        int thumbUpNumber;
    }

    @Keep
    private static class Report {
        int reportId;
        int reportType;
    }

    @Keep
    private static class ApplyToRemoveCommunity {
        public static final int type_post = 1;
        public static final int type_comment = 2;
        public int type;
        public long removeId;
    }
}
