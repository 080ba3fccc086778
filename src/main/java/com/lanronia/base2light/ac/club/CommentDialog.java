/*
 * Shows a screen-wide dialog with a video's comments in one list and, on request, one comment's
 * replies in a second list, plus a shared input bar for posting. Loads, publishes and their
 * results run through IClubNet calls tagged with this dialog's Transactions; results come back as
 * main-thread bus events that are filtered by transaction and then update the lists, the count and
 * the view state. The fields inMoreMode, parentComment, replyCommentId and atUser together decide
 * what a send publishes. Drafts are kept per reply target, saved when the keyboard closes and
 * restored when the input opens again. Likes and deletes go out through opListener or ClubM, and
 * the dialog applies their outcome when EventCommentLike or EventCommendDelete arrives.
 */
package com.lanronia.base2light.ac.club;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV3;
import com.lanronia.base2home.main.user.SavvyUserManager;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.ImeHEvent;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.net.IClubNet;
import com.lanronia.base2light.ac.club.net.RequestMoreComment;
import com.lanronia.base2light.ac.club.net.RequestPublishComment;
import com.lanronia.base2light.ac.club.net.RequestPublishMoreComment;
import com.lanronia.base2light.ac.club.net.RequestRelatedComment;
import com.lanronia.base2light.ac.club.net.ResponseMoreComment;
import com.lanronia.base2light.ac.club.net.ResponsePublishComment;
import com.lanronia.base2light.ac.club.net.ResponsePublishMoreComment;
import com.lanronia.base2light.ac.club.net.ResponseRelatedComment;
import com.lanronia.base2light.databinding.B2lightItemComment4VideoBinding;
import com.lanronia.ui.component.ExpandEditText;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialog extends BaseEventDialog {
    private int videoId;
    /**
     * Sent unchanged as the hasRedDot argument of every related-comments request.
     */
    private int redDot;
    /**
     * When true, each successful related-comments load opens the input with the reply hint.
     */
    private boolean showInputOnLoad;
    @BindView(6452)
    NetFailFreshViewV3 netErrorContainer;
    @BindView(6268)
    RecyclerView list;
    @BindView(5581)
    View commentEditContainer;
    @BindView(6663)
    PercentRelativeLayout topCommon1;
    @BindView(5583)
    TextView commentNumTv;
    @BindView(6471)
    TextView noCommentsTv;
    @BindView(7314)
    View bottomShowInputView;
    @BindView(6271)
    RecyclerView listMore;
    @BindView(6664)
    PercentRelativeLayout topCommon2;
    @BindView(5584)
    TextView tvMoreCommentNum;
    @BindView(7302)
    View bottomHideInputView;
    @BindView(5406)
    TextView btnCommentSendTv;
    @BindView(5580)
    ExpandEditText commentEdit;

    // 对于bottom，是直接让它的layout_height随输入法高度动态改变的
    @BindView(5345)
    View bottom;

    /**
     * The four view states that setViewState switches between; each one decides which of the
     * loading/failure view, the list, the empty text and the input bar are shown.
     */
    private int stateLoading = 1;
    private int stateContent = 2;
    private int stateError = 3;
    private int stateEmpty = 4;
    /**
     * Issues a transaction for every request; each response handler first checks isMyTransaction,
     * so events that carry transactions it does not recognize are ignored.
     */
    private Transactions transactions = new Transactions();
    private CommentListener listener;
    /**
     * Top-level comments shown in list; indexOfComment, removeCommentById, updateLike and
     * updateMoreCommentInfo search only this list.
     */
    private List<Comment> comments = new ArrayList<>();
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Replies panel data: index 0 holds parentComment itself and replies follow from index 1, so
     * the reply count is always size() - 1.
     */
    private List<Comment> moreComments = new ArrayList<>();
    private Adapter moreAdapter;
    private LinearLayoutManager moreLayoutManager;
    /**
     * True while the replies panel is shown; send, back, delete, like and keyboard handling all
     * branch on it.
     */
    private boolean inMoreMode = false;
    private boolean needReloadOnBack = false;
    private Comment parentComment; // 某个评论，包含多个子评论
    private AtUser atUser; // 输入内容的At信息
    /**
     * Target of the next send and key into draftTexts: -1 means a new top-level comment; any other
     * value is the id of the comment being replied to. In the replies panel it falls back to
     * parentComment.id whenever the keyboard closes.
     */
    private int replyCommentId = -1;

    /**
     * First visible row of list when the replies panel opened; applied again after a
     * related-comments load only if it still lies in 0..comments.size()-1.
     */
    private int savedScrollPos = 0;
    private CommentOpListener opListener;
    /**
     * Unsent input text keyed by replyCommentId, so each reply target keeps its own draft; cleared
     * entirely in hide.
     */
    private HashMap<Integer, String> draftTexts = new HashMap<>();
    /**
     * Last state applied by setViewState; handleBackPressed reads it to ignore back while loading.
     */
    private int currentState = stateContent;
    /**
     * Total shown in commentNumTv; it counts replies too, so removing a top-level comment also
     * subtracts its replies.
     */
    private int commentCount = 0;

    /**
     * Posts a DialogHideEvent carrying the given message; postHideEventForClass does the same with
     * this class's name.
     */
    public static void postHideEvent(String msg) {
        DialogHideEvent.sendDialogHideEvent(msg);
    }

    /**
     * Wires both lists to their own Adapter over comments and moreComments, limits and watches the
     * input, and registers the retry and back handlers; the first load starts only in
     * dialogOnShow.
     */
    protected CommentDialog(Context context, int videoId, int redDot, boolean showInputOnLoad, Point point, CommentListener l) {
        super(context);
        ignoreBackPressed();
        changeDialogOutside(false);
        this.videoId = videoId;
        this.redDot = redDot;
        this.showInputOnLoad = showInputOnLoad;
        listener = l;
        // The failure view's retry reloads whichever panel is current.
        netErrorContainer.setListener(this::retryLoad);
        // Back is routed to handleBackPressed, which only leaves the replies panel.
        listenerBackPressed(this::handleBackPressed);
        adapter = new Adapter();
        adapter.setClickListener(createClickListener());
        adapter.setItems(comments);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        // Adds space below the last row so it can scroll clear of the input bar.
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == comments.size() - 1) {
                    // The gap scales with screen width against a 375-unit base: with a 1080 px
                    // screen, 50 * 1080 / 375 = 144 px, in integer arithmetic.
                    outRect.bottom = 50 * AppUtil.getScreenWidth() / 375;
                }
            }
        });
        moreAdapter = new Adapter();
        moreAdapter.setClickListener(createClickListener());
        moreAdapter.setItems(moreComments);
        listMore.setAdapter(moreAdapter);
        moreLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        listMore.setLayoutManager(moreLayoutManager);
        // Same bottom gap for the last reply row, measured against moreComments.
        listMore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == moreComments.size() - 1) {
                    outRect.bottom = 50 * AppUtil.getScreenWidth() / 375;
                }
            }
        });
        // Caps input at 1000 characters; the watcher keeps the send button enabled only while text
        // is present.
        StrUtil.setMaxLength(commentEdit, 1000);
        commentEdit.addTextChangedListener(new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // When the input's listener fires, the @ target is dropped so the next send carries no
        // atUser.
        commentEdit.setListener(this::clearReplyUser);
        commentEdit.setCanDeletePrefix(false);
        fullScreen(point);
    }

    private void hideInput() {
        InputUtil.hideSoftInput(commentEdit);
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("CommentDialog");
    }

    /**
     * Shows the loading state and repeats the request for the current panel: replies of
     * parentComment, or the video's comments.
     */
    private void retryLoad() {
        setViewState(stateLoading);
        if (inMoreMode) {
            requestMoreComments();
        } else {
            requestRelatedComments();
        }
    }

    /**
     * Back does something only in the replies panel and not while it is loading; on the main list
     * this handler does nothing.
     */
    private void handleBackPressed() {
        if (inMoreMode && currentState != stateLoading) {
            onClickBtnBack();
        }
    }

    private void clearReplyUser() {
        atUser = null;
    }

    /**
     * The draft text arrives as sendUserName and is passed as the first argument to setPrefix,
     * with null turned into "" for a target that has no draft yet.
     */
    private void applyInputText(String hint, String sendUserName, String editString) {
        commentEdit.setHint(hint);
        if (sendUserName == null) {
            sendUserName = "";
        }
        commentEdit.setPrefix(sendUserName, editString);
    }

    /**
     * Every count change goes through here so the header text and the listener's onCommentsChange
     * stay in step.
     */
    private void updateCommentCount(int num) {
        commentCount = num;
        commentNumTv.setText(String.valueOf(commentCount));
        if (listener != null) {
            listener.onCommentsChange(commentCount);
        }
    }

    private void prepareReply(int type, AtUser atUser) {
        this.atUser = atUser;
        if (type == 1) {
            showInput(ResUtil.getString(R.string.app_community_comment_reply), "");
        } else if (type == 2) {
            String editString = "";
            if (atUser != null) {
                editString = "@" + atUser.nickName + " ";
            }
            showInput(ResUtil.getString(R.string.comment_edit_hint), editString);
        }
    }

    /**
     * Gives the input focus, swaps the bottom bar to its editing form and raises the keyboard; the
     * draft for the current replyCommentId is read now and applied later.
     */
    private void showInput(final String hint, final String editString) {
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
        String text = draftTexts.get(replyCommentId);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("CommentDialog", "showInut id = " + replyCommentId + "text = " + text);
        }
        // Text and hint are set in a posted runnable, so they land after the current main-thread
        // work, behind the focus change and the showSoftInput call below.
        commentEdit.post(() -> {
            applyInputText(hint, text, editString);
        });
        bottomShowInputView.setVisibility(View.GONE);
        btnCommentSendTv.setVisibility(View.VISIBLE);
        bottomHideInputView.setVisibility(View.VISIBLE);
        InputUtil.showSoftInput(commentEdit);
    }

    private void showPublishLoading() {
        // Publishes and deletes keep the dim loading dialog up for up to 60000 ms; the result
        // handlers close it earlier.
        showLoading(60000);
    }

    /**
     * All loading dialogs share the "CommentDialog" key, which is what dismissLoading hides.
     */
    private void showLoading(long millis) {
        LoadingDialog.createWithStyleAndDelay(context, R.style.DialogDim, millis)
                .setEventKey("CommentDialog")
                .show();
    }

    /**
     * Removes a top-level row by id and animates the removal; an unknown id is ignored.
     */
    private void removeCommentById(int commentId) {
        if (comments != null && adapter != null) {
            int index = indexOfComment(commentId);
            if (index >= 0) {
                comments.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    /**
     * Copies like count and liked flag onto the matching top-level row so it matches the replies
     * panel.
     */
    private void updateLike(int id, int likeNum, int liked) {
        if (comments != null && adapter != null) {
            int index = indexOfComment(id);
            if (index >= 0) {
                comments.get(index).likeTimes = likeNum;
                comments.get(index).liked = liked;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Replaces the top-level row's reply summary with a new MoreComment holding the given count
     * and preview comment, then redraws that row.
     */
    private void updateMoreCommentInfo(int id, int num, Comment.MoreComment.SubComment subComment) {
        if (comments != null && adapter != null) {
            int index = indexOfComment(id);
            if (index >= 0) {
                comments.get(index).moreComment = new Comment.MoreComment();
                comments.get(index).moreComment.subCommentNum = num;
                comments.get(index).moreComment.subComment = subComment;
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Does nothing once the view is gone, so late responses cannot touch views after dismissal.
     */
    private void setViewState(int state) {
        if (!isViewOk()) {
            return;
        }
        currentState = state;
        if (state == stateLoading) {
            netErrorContainer.showLoading();
            list.setVisibility(View.GONE);
            noCommentsTv.setVisibility(View.GONE);
            commentNumTv.setText("");
            // Loading and error hide the input bar; content and empty show it, so an empty video
            // can still get its first comment.
            commentEditContainer.setVisibility(View.GONE);
        } else if (state == stateError) {
            netErrorContainer.showFailure();
            list.setVisibility(View.GONE);
            noCommentsTv.setVisibility(View.GONE);
            commentNumTv.setText("");
            commentEditContainer.setVisibility(View.GONE);
        } else if (state == stateContent) {
            netErrorContainer.hide();
            list.setVisibility(View.VISIBLE);
            noCommentsTv.setVisibility(View.GONE);
            commentNumTv.setText(String.valueOf(commentCount));
            commentEditContainer.setVisibility(View.VISIBLE);
        } else if (state == stateEmpty) {
            netErrorContainer.hide();
            list.setVisibility(View.GONE);
            noCommentsTv.setVisibility(View.VISIBLE);
            commentNumTv.setText("");
            commentEditContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables send only when getEditStr is non-empty.
     */
    private void updateSendButton() {
        if (!isViewOk()) {
            return;
        }
        String editStr = commentEdit.getEditStr();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "checkSendBtnEnable() editStr.len = " + editStr.length());
        }
        boolean canSendComment = !TextUtils.isEmpty(editStr);
        btnCommentSendTv.setEnabled(canSendComment);
    }

    /**
     * Same as newInstanceWithInput with header clicks enabled.
     */
    public static CommentDialog newInstance(Context context, int videoId, int redDot, boolean showInputOnLoad, Point point, CommentListener listener) {
        CommentDialog dialog = newInstanceWithInput(context, videoId, redDot, showInputOnLoad, point, true, listener);
        return dialog;
    }

    public static CommentDialog newInstanceWithInput(Context context, int videoId, int redDot, boolean showInputOnLoad, Point point, boolean headerClickable, CommentListener listener) {
        CommentDialog dialog = new CommentDialog(context, videoId, redDot, showInputOnLoad, point, listener);
        dialog.setHeaderClickable(headerClickable);
        return dialog;
    }

    /**
     * Asks for the replies of parentComment; 0 is sent as the comment id when there is no parent.
     */
    private void requestMoreComments() {
        int parentId = 0;
        if (parentComment != null) {
            parentId = parentComment.id;
        }
        RequestMoreComment request = new RequestMoreComment(transactions.createTransaction(), videoId, parentId);
        Cache.get(IClubNet.class).getMoreComment(request.videoId, request.commentId)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Fetches the video's top-level comments; the answer arrives in onResponseRelatedComments or
     * onErrorResponse.
     */
    private void requestRelatedComments() {
        RequestRelatedComment request = new RequestRelatedComment(transactions.createTransaction(), videoId, redDot);
        Cache.get(IClubNet.class).getRelatedComment(request.videoId, request.hasRedDot)
                .enqueue(new Network.IHCallBack<>(request));
    }

    public static void postHideEventForClass() {
        DialogHideEvent.sendDialogHideEvent(CommentDialog.class.getName());
    }

    /**
     * Applied to both adapters so avatar taps behave the same in both panels.
     */
    public void setHeaderClickable(boolean headerClickable) {
        if (adapter != null) {
            adapter.setHeaderClickable(headerClickable);
        }
        if (moreAdapter != null) {
            moreAdapter.setHeaderClickable(headerClickable);
        }
    }

    public CommentDialog setOpListener(CommentOpListener l) {
        opListener = l;
        return this;
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        // Drops the listener so no count callbacks follow dismissal.
        listener = null;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Every show starts a fresh load of the top-level comments.
        requestRelatedComments();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogInputMethodsBottom;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_comment_4_video;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    /**
     * Closes the keyboard, releases bindings, closes the loading and confirm dialogs, and forgets
     * the listener and all drafts.
     */
    @Override
    public void hide() {
        super.hide();
        // hideInput runs before unbinderButterKnife so it still reaches commentEdit.
        hideInput();
        unbinderButterKnife();
        dismissLoading();
        listener = null;
        draftTexts.clear();
        if (adapter != null) {
            adapter.setClickListener(null);
        }
        ConfirmDialog.dismissAll();
    }

    /**
     * Leaves the replies panel: resets parentComment and replyCommentId, empties moreComments,
     * then either reloads the main list or shows it as it is.
     */
    @OnClick(5430)
    public void onClickBtnBack() {
        inMoreMode = false;
        switchPanel(inMoreMode);
        parentComment = null;
        replyCommentId = -1;
        hideInput();
        moreComments.clear();
        moreAdapter.notifyDataSetChanged();
        // A reload here also resets the flag, so it happens once per request for it.
        if (needReloadOnBack) {
            needReloadOnBack = false;
            setViewState(stateLoading);
            requestRelatedComments();
        } else {
            setViewState(stateContent);
        }
    }

    @OnClick(5404)
    public void onClickBtnClose() {
        // Taps that ClickUtil reports as rapid repeats are dropped, as in the other click
        // handlers.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    /**
     * Picks one of three publish calls from the mode and reply target; the answer comes back in
     * onResponsePublishComment or onResponsePublishMoreComment.
     */
    @OnClick(5406)
    public void onClickBtnSendComment() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String editString = commentEdit.getEditStr();
        // An empty text cannot be sent; the button is also disabled to match.
        if (TextUtils.isEmpty(editString)) {
            btnCommentSendTv.setEnabled(false);
            return;
        }
        // Publishing goes ahead only when ensureSavvyUser returns true.
        if (SavvyUserManager.instance.ensureSavvyUser(context)) {
            showPublishLoading();
            if (!inMoreMode) {
                // On the main list, -1 posts a top-level comment; any other id is the tapped
                // top-level comment, sent as both the main and reply id with type 0 and no atUser.
                if (replyCommentId == -1) {
                    RequestPublishComment request = new RequestPublishComment(transactions.createTransaction(), videoId, editString);
                    Cache.get(IClubNet.class).publishComment(request)
                            .enqueue(new Network.IHCallBack<>(request));
                } else {
                    RequestPublishMoreComment request = new RequestPublishMoreComment(transactions.createTransaction(),
                            videoId, replyCommentId, editString, 0, null, replyCommentId);
                    Cache.get(IClubNet.class).publishMoreComment(request)
                            .enqueue(new Network.IHCallBack<>(request));
                }
            } else {
                // In the replies panel the main id is always parentComment.id; type 1 with atUser
                // is used when the reply targets a child, type 0 when it targets the parent.
                int type = 0;
                if (replyCommentId != parentComment.id) { // 回复某个子评论
                    type = 1;
                }
                RequestPublishMoreComment request = new RequestPublishMoreComment(transactions.createTransaction(),
                        videoId, parentComment.id, editString, type, type == 1 ? atUser : null, replyCommentId);
                Cache.get(IClubNet.class).publishMoreComment(request)
                        .enqueue(new Network.IHCallBack<>(request));
            }
        }
    }

    /**
     * A tap on the container only closes the keyboard.
     */
    @OnClick(5608)
    public void onClickContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onClickContainer()");
        }
        hideInput();
    }

    @OnClick(7302)
    public void onClickHideEditText() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hideInput();
    }

    /**
     * Opens the input with a hint that matches the panel; the text comes from the draft of the
     * current replyCommentId.
     */
    @OnClick(7314)
    public void onClickShowEditText() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        String hint;
        if (inMoreMode) {
            hint = ResUtil.getString(R.string.app_community_comment_reply);
        } else {
            hint = ResUtil.getString(R.string.comment_edit_hint);
        }
        showInput(hint, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        toast(response.message, true);
        if (response.request instanceof RequestRelatedComment) {
            setViewState(stateError);
        } else if (response.request instanceof RequestMoreComment) {
            setViewState(stateError);
        }
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCommentDelete(EventCommendDelete event) {
        if (!isViewOk()) {
            return;
        }
        dismissLoading();
        boolean result = event.deleted;
        int commentId = event.commentId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onEventCommentDelete() result = " + result + " ; commentId = " + commentId);
        }
        if (!result) {
            return;
        }
        // On the main list, the removed top-level comment takes its replies with it: count 10 with
        // 3 replies becomes 10 - 3 - 1 = 6.
        if (!inMoreMode) {
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                if (comment.id == commentId) {
                    int subCommentNum = 0;
                    if (comment.hadMoreComment()) {
                        subCommentNum = comment.moreComment.subCommentNum;
                    }
                    comments.remove(comment);
                    adapter.notifyItemRemoved(i);
                    updateCommentCount(commentCount - subCommentNum - 1);
                    setViewState(comments.isEmpty() ? stateEmpty : stateContent);
                    break;
                }
            }
        } else {
            // Deleting the parent itself removes its top-level row, subtracts it and its replies
            // (moreComments.size(): parent plus 3 replies subtracts 4), then returns to the main
            // list.
            if (parentComment.id == commentId) {
                // The remembered scroll position moves back one row to match the removed top-level
                // row; a result of -1 is ignored on restore.
                savedScrollPos--;
                removeCommentById(commentId);
                updateCommentCount(commentCount - moreComments.size());
                onClickBtnBack();
            } else {
                // Deleting one reply drops it from the panel and refreshes the parent's top-level
                // summary with the new reply count and, if any reply remains, the one at index 1
                // as preview.
                for (int i = 0; i < moreComments.size(); i++) {
                    Comment moreComment = moreComments.get(i);
                    if (moreComment.id == commentId) {
                        moreComments.remove(moreComment);
                        moreAdapter.notifyItemRemoved(i);
                        setViewState(moreComments.isEmpty() ? stateEmpty : stateContent);
                        Comment.MoreComment.SubComment subComment = null;
                        if (moreComments.size() > 1) {
                            subComment = Comment.MoreComment.transitionComment2SubComment(moreComments.get(1));
                        }
                        updateMoreCommentInfo(parentComment.id, moreComments.size() - 1, subComment);
                        updateCommentCount(commentCount - 1);
                        break;
                    }
                }
                // Header shows the remaining replies, excluding the parent at index 0.
                tvMoreCommentNum.setText(ResUtil.getStringFormat(R.string.app_community_comment_reply_num, moreComments.size() - 1));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventCommentLike(EventCommentLike event) {
        if (!isViewOk()) {
            return;
        }
        dismissLoading();
        boolean result = event.isLike;
        boolean like = event.success;
        int commentId = event.commentId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onEventCommentLike() result = " + result +
                    " ; like = " + like + " ; commentId = " + commentId);
        }
        if (!result) {
            return;
        }
        if (!inMoreMode) {
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                if (comment.id == commentId) {
                    comment.changeLiked(like);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    // Rebinds a visible row in place. A row off screen is notified instead.
                    if (holder != null) {
                        adapter.onBindViewHolder(holder, i);
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        } else {
            // Same update inside the replies panel.
            for (int i = 0; i < moreComments.size(); i++) {
                Comment comment = moreComments.get(i);
                if (comment.id == commentId) {
                    comment.changeLiked(like);
                    RecyclerView.ViewHolder holder = listMore.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        moreAdapter.onBindViewHolder(holder, i);
                    } else {
                        moreAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
            // Index 0 of moreComments is parentComment itself, so changeLiked above already
            // updated it; its values are copied to the matching top-level row.
            if (commentId == parentComment.id) {
                updateLike(commentId, parentComment.likeTimes, parentComment.liked);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onImeHEvent(ImeHEvent event) {
        if (!isViewOk()) {
            return;
        }
        boolean isVisible = event.isVisible();
        int h = event.getHeight();
        int specialH = event.getOffset();
        // Visible with height 800 and offset 60 gives 860; any hidden event gives 0; a
        // non-positive offset adds nothing.
        int finalH = 0;
        if (isVisible) {
            finalH = h;
            if (specialH > 0) {
                finalH += specialH;
            }
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onImeHEvent() imeShow = " + isVisible + " ; imeH = " + h + " ; specialH = " + specialH + " ; final h = " + finalH);
        }
        ViewGroup.LayoutParams layoutParams = bottom.getLayoutParams();
        if (layoutParams != null) {
            // Layout is requested only when the height really changes.
            if (layoutParams.height != finalH) {
                layoutParams.height = finalH;
                bottom.setLayoutParams(layoutParams);
            }
        }
        // Visible with a non-zero height means the keyboard is up, so the draft is kept in the
        // box; a visible event with zero height is treated as closed.
        if (isVisible && h != 0) {
            return;
        }
        // 键盘收起时保存草稿并重置输入框
        String text = commentEdit.getEditStr();
        draftTexts.put(replyCommentId, text);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("CommentDialog", " hideInut onIme id = " + replyCommentId + "text = " + text);
        }
        // The next send defaults to the parent in the replies panel and to a top-level comment
        // otherwise.
        replyCommentId = inMoreMode ? parentComment.id : -1;
        atUser = null;
        commentEdit.setHint(R.string.comment_edit_hint);
        commentEdit.clearAll();
        commentEdit.clearFocus();
        bottomShowInputView.setVisibility(View.VISIBLE);
        btnCommentSendTv.setVisibility(View.GONE);
        bottomHideInputView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseMoreComments(ResponseMoreComment response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // parentComment is null after onClickBtnBack, so a reply list that arrives after leaving
        // the panel is discarded.
        if (parentComment == null) {
            return;
        }
        List<Comment> data = response.data.comments;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onResponseMoreComments() morecomments.size = " + data.size());
        }
        moreComments.clear();
        moreComments.add(0, parentComment);
        for (Comment comment : data) {
            comment.isMoreComment = true;
            moreComments.add(comment);
        }
        tvMoreCommentNum.setText(ResUtil.getStringFormat(R.string.app_community_comment_reply_num, data.size()));
        int count = parentComment.moreComment.subCommentNum;
        // The list holds at least the parent here, so this picks stateContent.
        setViewState(moreComments.isEmpty() ? stateEmpty : stateContent);
        moreAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponsePublishComment(ResponsePublishComment response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onResponsePublishComment()");
        }
        updateCommentCount(commentCount + 1);
        Comment comment = response.data;
        if (comment != null) {
            comments.add(0, comment);
            adapter.notifyItemInserted(0);
            setViewState(stateContent);
            draftTexts.put(-1, "");
        }
        atUser = null;
        hideInput();
        // Scrolls to the top so the new comment is visible.
        layoutManager.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponsePublishMoreComment(ResponsePublishMoreComment response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onResponsePublishMoreComment() onResponse resetReplyId = " + replyCommentId);
        }
        Comment comment = response.data;
        if (comment != null) {
            setViewState(stateContent);
            draftTexts.remove(response.getRequest().replyCommentId);
            // On the main list the reply only bumps the main comment's reply count and sets it as
            // its preview; a MoreComment is created first if the comment had none.
            if (!inMoreMode) {
                int mainCommentId = response.getRequest().mainCommentId;
                for (int i = 0; i < comments.size(); i++) {
                    Comment c = comments.get(i);
                    if (c.id == mainCommentId) {
                        if (c.moreComment == null) {
                            c.setMoreComment(new Comment.MoreComment());
                        }
                        c.moreComment.subCommentNum += 1;
                        c.moreComment.subComment = Comment.MoreComment.transitionComment2SubComment(comment);
                        comments.set(i, c);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else {
                comment.isMoreComment = true;
                // In the replies panel the new reply goes right under the parent at index 1,
                // newest first, and the parent's top-level summary is updated to match.
                moreComments.add(1, comment);
                moreAdapter.notifyItemInserted(1);
                moreLayoutManager.scrollToPosition(0);
                tvMoreCommentNum.setText(ResUtil.getStringFormat(R.string.app_community_comment_reply_num, moreComments.size() - 1));
                updateMoreCommentInfo(response.getRequest().mainCommentId,
                        moreComments.size() - 1, Comment.MoreComment.transitionComment2SubComment(comment));
            }
            updateCommentCount(commentCount + 1);
        }
        atUser = null;
        hideInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseRelatedComments(ResponseRelatedComment response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (!isViewOk()) {
            return;
        }
        ResponseRelatedComment.Data data = response.data;
        List<Comment> data_comments = data.comments;
        updateCommentCount(data.count);
        comments.clear();
        if (data_comments != null && !data_comments.isEmpty()) {
            comments.addAll(data_comments);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("CommentDialog", "onResponseRelatedComments() comments.size = " + comments.size());
        }
        setViewState(comments.isEmpty() ? stateEmpty : stateContent);
        adapter.notifyDataSetChanged();
        // Restores the position saved when the replies panel opened, only when it is still a valid
        // row.
        if (savedScrollPos >= 0 && savedScrollPos < comments.size()) {
            layoutManager.scrollToPosition(savedScrollPos);
        }
        if (showInputOnLoad) {
            prepareReply(1, null);
        }
        // The listener hears about every successful load with the total count.
        if (listener != null) {
            listener.onRead(commentCount);
        }
    }

    /**
     * Opens the replies panel for a comment; comment.moreComment must not be null, because its
     * subCommentNum is copied.
     */
    public void openMoreComments(Comment comment) {
        savedScrollPos = layoutManager.findFirstVisibleItemPosition();
        inMoreMode = true;
        switchPanel(inMoreMode);
        // A clone with its own MoreComment carrying only the reply count becomes the parent, so
        // edits in the panel change the clone and not the row object in comments.
        parentComment = comment.clone();
        parentComment.setMoreComment(new Comment.MoreComment());
        parentComment.moreComment.subCommentNum = comment.moreComment.subCommentNum;
        // Replies typed in the panel go to the parent until a child is tapped.
        replyCommentId = parentComment.id;
        hideInput();
        tvMoreCommentNum.setText("");
        setViewState(stateLoading);
        requestMoreComments();
    }

    /**
     * Swaps the two headers and lists with INVISIBLE, so the hidden pair keeps its layout space.
     */
    void switchPanel(boolean isMoreMode) {
        if (!isViewOk()) {
            return;
        }
        topCommon1.setVisibility(isMoreMode == false ? View.VISIBLE : View.INVISIBLE);
        list.setVisibility(isMoreMode == false ? View.VISIBLE : View.INVISIBLE);
        topCommon2.setVisibility(isMoreMode == false ? View.INVISIBLE : View.VISIBLE);
        listMore.setVisibility(isMoreMode == false ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each adapter gets its own instance; all actions act on the dialog's shared state whichever
     * list they come from.
     */
    CommentClickListener createClickListener() {
        return new CommentClickListener() {

            @Override
            public void comment4SomeOne(Comment comment) {
                if (SavvyUserManager.instance.ensureSavvyUser(context)) {
                    replyCommentId = comment.id;
                    int type = 1;
                    if (comment.isMoreComment) {
                        type = 2;
                    }
                    prepareReply(type, comment.toAtUser());
                }
            }

            // Type 2 marks a reply and 1 a top-level comment; the 60 s loading closes on
            // EventCommendDelete.
            private void deleteComment(Comment comment) {
                showPublishLoading();
                if (opListener != null) {
                    opListener.onDeleteComment(comment, videoId, comment.isMoreComment ? 2 : 1);
                } else {
                    ClubM.instance.deleteComment(comment.id, videoId, comment.isMoreComment ? 2 : 1);
                }
            }

            @Override
            public void commentDelete(Comment comment) {
                String content = ResUtil.getString(R.string.video_introduce_delete_content);
                String left = ResUtil.getString(R.string.cancel);
                String right = ResUtil.getString(R.string.confirm);
                // The delete runs only after the user confirms.
                ConfirmDialog.showWithDoneListener(context, content, left, right, () -> deleteComment(comment));
            }

            @Override
            public void commentLike(Comment comment) {
                // Likes use a shorter 3000 ms loading, closed by EventCommentLike.
                showLoading(3000);
                if (opListener != null) {
                    opListener.onLikeComment(comment, videoId);
                } else {
                    ClubM.instance.likeComment(videoId, comment.id, comment.is2Like());
                }
            }

            @Override
            public void commentMore(Comment commentWithMoreComment) {
                if (!inMoreMode) {
                    openMoreComments(commentWithMoreComment);
                }
            }

            @Override
            public void headerClick(Comment comment) {
                Base2homeConfig.getConfig().jump2HomePageAc(context, comment.user.identity, comment.user.identityType);
            }

            @Override
            public void hideIme() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("CommentDialog", "hideIme()");
                }
                hideInput();
            }
        };
    }

    /**
     * Linear search of the top-level list only; -1 when the id is absent.
     */
    int indexOfComment(int id) {
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected int getHeight() {
        return -1;
    }

    /**
     * onRead fires after each successful load; onCommentsChange fires on every count change.
     */
    public interface CommentListener {
        void onRead(int count);

        void onCommentsChange(int count);
    }

    /**
     * When set, delete and like go to this listener instead of ClubM; the dialog still waits for
     * the matching events.
     */
    public interface CommentOpListener {
        void onDeleteComment(Comment comment, int videoId, int type);

        void onLikeComment(Comment comment, int videoId);
    }

    /**
     * Row actions raised by ViewHolderComment.onClick.
     */
    public interface CommentClickListener {
        void comment4SomeOne(Comment comment);

        void commentDelete(Comment comment);

        void commentLike(Comment comment);

        void commentMore(Comment commentWithMoreComment);

        void headerClick(Comment comment);

        void hideIme();
    }

    public static class Adapter extends BaseListAdapter<Comment> {
        private CommentClickListener clickListener;
        /**
         * When false, avatar and flag taps are ignored.
         */
        private boolean headerClickable = true;

        public void setHeaderClickable(boolean headerClickable) {
            this.headerClickable = headerClickable;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            // Binds the inflated row and keeps the binding on the holder for bind().
            B2lightItemComment4VideoBinding binding = DataBindingUtil.bind(view);
            ViewHolderComment holder = new ViewHolderComment(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        }

        public void setClickListener(CommentClickListener l) {
            clickListener = l;
        }


        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_comment_4_video;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        public class ViewHolderComment extends ListItemViewHolder<Comment> {
            private B2lightItemComment4VideoBinding binding;

            public ViewHolderComment(View view) {
                super(view, true, false);
            }

            @Override
            protected void bind(Comment item, int position) {
                binding.setComment(item);
                binding.setHolder(this);
                binding.btnComment.setOnClickListener(this);
                binding.btnLike.setOnClickListener(this);
                binding.btnDelete.setOnClickListener(this);
                binding.containerMoreComment.setOnClickListener(this);
                binding.userIcon.setOnClickListener(this);
                binding.ivIconFlag.setOnClickListener(this);
                binding.executePendingBindings();
            }

            public CharSequence getContentText() {
                Comment comment = Adapter.this.getItem(getAdapterPosition());
                if (!TextUtils.isEmpty(comment.designatedUser)) {
                    return StrUtil.buildColoredText(new String[]{"@" + comment.designatedUser + " ", comment.content}, new int[]{
                            ResUtil.getColor(R.color.font_style_171_1_textColor),
                            ResUtil.getColor(R.color.font_style_171_3_textColor)});
                } else {
                    return comment.content;
                }
            }

            public CharSequence getReplyPreview() {
                Comment comment = Adapter.this.getItem(getAdapterPosition());
                if (!comment.hadMoreComment()) {
                    return "";
                }
                Comment.MoreComment.SubComment subComment = comment.moreComment.subComment;
                if (subComment == null || subComment.user == null ||
                        subComment.user.nickName == null || subComment.content == null) {
                    return "";
                }
                String[] texts = new String[]{subComment.user.nickName, ": ",
                        (!TextUtils.isEmpty(subComment.designatedUser)) ? ("@" + subComment.designatedUser + " ") : "",
                        subComment.content};
                int[] colors = new int[]{
                        ResUtil.getColor(R.color.font_style_171_1_textColor),
                        ResUtil.getColor(R.color.font_style_171_3_textColor),
                        ResUtil.getColor(R.color.font_style_171_1_textColor),
                        ResUtil.getColor(R.color.font_style_171_3_textColor)};
                return StrUtil.buildColoredText(texts, colors);
            }

            void setBinding(B2lightItemComment4VideoBinding binding) {
                this.binding = binding;
            }

            @Override
            public void onClick(View v) {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                Comment comment = Adapter.this.getItem(getAdapterPosition());
                int id = v.getId();
                if (id == R.id.btn_comment) {
                    if (clickListener != null) {
                        clickListener.comment4SomeOne(comment);
                    }
                } else if (id == R.id.btn_like) {
                    if (clickListener != null) {
                        clickListener.commentLike(comment);
                    }
                } else if (id == R.id.btn_delete) {
                    if (clickListener != null) {
                        clickListener.commentDelete(comment);
                    }
                } else if (id == R.id.container_more_comment) {
                    if (clickListener != null) {
                        clickListener.commentMore(comment);
                    }
                } else if (id == R.id.user_icon || id == R.id.iv_icon_flag) {
                    if (clickListener != null && headerClickable) {
                        if (comment.user != null) {
                            clickListener.headerClick(comment);
                        }
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.hideIme();
                    }
                }
            }
        }
    }


}
