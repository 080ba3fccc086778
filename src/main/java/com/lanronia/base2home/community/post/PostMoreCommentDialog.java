/*
 * Web view dialog that shows post comments for a given title and URL. It reacts to messages from
 * the page in onWebMessage, which dispatches on the message type. Count messages update the
 * counters of the held post. Removal messages ask the user to confirm, send the answer back to the
 * page, and finally close the dialog. A sendMoreComment message sets the subtitle and rebroadcasts
 * the JSON as EventSendMoreComment, which PostReviewDialog passes on to its own page. When the
 * dialog hides, it reports either deletion or the final counters to its listener, but only if both
 * a listener and a post are set.
 */
package com.lanronia.base2home.community.post;

import android.content.Context;

import androidx.annotation.Keep;

import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.JsJson;
import com.lanronia.base2home.h5.SubPartWebViewDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMoreCommentDialog extends SubPartWebViewDialog {

    public interface PostInfoUpdateListener {
        void postDelete();

        void postInfoUpdate(int spot, int spotNum, int comment, int readTimes);
    }

    private Context context;
    private Post post;
    private PostInfoUpdateListener listener;
    /**
     * Set when the page reports a successful removal. hide reads it to choose between postDelete
     * and postInfoUpdate.
     */
    private boolean postRemoved;

    public PostMoreCommentDialog(Context context, String title, String url) {
        super(context, title, url);
        ignoreBackPressed();
        this.context = context;
    }

    private void handleSendMoreComment(String json) {
        parseSendMoreComment(json);
    }

    /**
     * Ignored when the JSON does not parse or no post is held. Otherwise only the comment count
     * changes.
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
     * Copies every pushed counter into the post. thumbNumber goes to spotNum, glanceNumber goes to
     * readTimes, and a true thumbState means spot 1. Unlike changeSpot, the page's values are
     * taken as they are, without checking the current state.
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
     * Work is posted to handler because a confirm dialog is shown. On confirm, the type and id go
     * back to the page's removeCommunity callback. The dialog closes only when a later
     * successOfRemoveCommunity message arrives, not here.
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
                    // Type 1 uses the post-removal hint; any other type, including 2, uses the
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
     * Opens a report dialog whether or not a post is held. reportType is only logged, and
     * ReportDialog always gets 1 as its last argument.
     */
    private void parseReport(String json) {
        Report report = JsonUtil.fromJson(json, Report.class);
        if (report == null) {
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

    private void parseSendMoreComment(String json) {
        MoreComment moreComment = JsonUtil.fromJson(json, MoreComment.class);
        if (moreComment == null) {
            return;
        }
        // The subtitle is set before the rebroadcast, and the original JSON is forwarded
        // unchanged.
        setSubTitle(moreComment.title);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseSendMoreComment() title = " + moreComment.title + " obj = " + json);
        }
        EventSendMoreComment.send(json);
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
     * Sets the flag before hide, so hide calls postDelete instead of postInfoUpdate.
     */
    private void removePost() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "removePost()");
        }
        postRemoved = true;
        hide();
    }

    /**
     * Shows a dialog with no post or listener attached, so hide reports nothing.
     */
    public static void showDialog(Context context, String title, String url) {
        PostMoreCommentDialog detailFullDialog = new PostMoreCommentDialog(context, title, url);
        detailFullDialog.show();
    }

    /**
     * The listener is cleared after use so a repeated hide does not report again. postRemoved is
     * reset for the same reason. context is cleared only after super.hide.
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
     * Returns true for the seven types it handles and passes any other type to the superclass.
     * Removal and sendMoreComment work is posted to handler, while counter and report messages are
     * handled on the calling thread.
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
        } else if ("sendMoreComment".equals(type)) {
            handler.post(() -> handleSendMoreComment(message));
            return true;
        }
        return super.onWebMessage(type, message, extra);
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

    @Keep
    private static class MoreComment {
        /**
         * Only title is read here. The whole JSON is forwarded, so moreComment is never inspected.
         */
        String title;
        Object moreComment;
    }
}
