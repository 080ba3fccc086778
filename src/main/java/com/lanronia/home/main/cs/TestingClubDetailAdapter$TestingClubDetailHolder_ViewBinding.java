/*
 * Binds the views of one detail-item layout to a TestingClubDetailAdapter.TestingClubDetailHolder
 * and wires their taps to the holder's handler methods, then undoes both in unbind. The
 * constructor looks up each id in the given root view, casts it and stores it in the matching
 * holder field. Views that get a click handler are also kept in this object's own fields, so
 * unbind can take their listeners off again. Some handlers are reached from two views: thumb,
 * comment and share each have a text and an icon target. unbind may run only once; a second call
 * throws.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.HintView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentFrameLayout;

public class TestingClubDetailAdapter$TestingClubDetailHolder_ViewBinding implements Unbinder {
    /**
     * The bound holder. unbind sets it to null first, which is how a repeated unbind is detected.
     */
    private TestingClubDetailAdapter.TestingClubDetailHolder holder;

    /**
     * Each of these fields keeps a view that got a click listener here, so unbind can remove that
     * listener. applyView is the only one whose view has no holder field, and userIconView holds
     * the same user_icon view as holder.userIcon.
     */
    private View tvSourceView;

    private View tvShopView;

    private View tvCommentLabelView;

    private View tvThumbView;

    private View ivThumbView;

    private View tvCommentView;

    private View ivCommentView;

    private View ivSaveView;

    private View ivShareView;

    private View tvShareLabelView;

    private View applyView;

    private View userIconView;

    /**
     * Must run on the UI thread. Utils.findRequiredView throws IllegalStateException with the
     * quoted description when an id is absent from source, and the typed lookups also fail on a
     * wrong view class. A layout missing any of these ids therefore fails here, rather than later
     * through a null field.
     */
    @UiThread
    public TestingClubDetailAdapter$TestingClubDetailHolder_ViewBinding(
            TestingClubDetailAdapter.TestingClubDetailHolder holder, View source) {
        this.holder = holder;
        holder.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", PercentFrameLayout.class);
        View view;
        // A view that is both a field and a click target is found once, cast into the holder
        // field, kept for unbind, then given a listener. Its description names both the field and
        // the method for the error message.
        view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'onClickSource'");
        holder.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
        tvSourceView = view;
        // doClick forwards the tap to the holder's handler, and the handler then applies its own
        // rapid-click check on top of this debouncing listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickSource();
            }
        });
        holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        holder.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        holder.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onClickShop'");
        holder.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
        tvShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickShop();
            }
        });
        holder.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_comment_label, "field 'tvCommentLabel' and method 'onClickComment'");
        holder.tvCommentLabel = Utils.castView(view, R.id.tv_comment_label, "field 'tvCommentLabel'", TextView.class);
        tvCommentLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickComment();
            }
        });
        holder.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", HintView.class);
        view = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClickThumb'");
        holder.tvThumb = Utils.castView(view, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
        tvThumbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickThumb();
            }
        });
        // iv_thumb and tv_thumb both call onClickThumb, so tapping the like count or the like icon
        // behaves the same.
        view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb' and method 'onClickThumb'");
        holder.ivThumb = Utils.castView(view, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
        ivThumbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickThumb();
            }
        });
        holder.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClickTvComment'");
        holder.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        tvCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickTvComment();
            }
        });
        holder.ivViews = Utils.findRequiredViewAsType(source, R.id.iv_views, "field 'ivViews'", ImageView.class);
        // iv_comment shares onClickComment with tv_comment_label, while tv_comment above goes to
        // the separate onClickTvComment.
        view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClickComment'");
        holder.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
        ivCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickComment();
            }
        });
        // llDiy stays a plain View, so no class check is made for it.
        holder.llDiy = Utils.findRequiredView(source, R.id.ll_diy, "field 'llDiy'");
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClickSave'");
        holder.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
        ivSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickSave();
            }
        });
        holder.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        holder.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
        holder.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickShare();
            }
        });
        // tv_share_label shares onClickShare with iv_share.
        view = Utils.findRequiredView(source, R.id.tv_share_label, "field 'tvShareLabel' and method 'onClickShare'");
        holder.tvShareLabel = Utils.castView(view, R.id.tv_share_label, "field 'tvShareLabel'", TextView.class);
        tvShareLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickShare();
            }
        });
        // iv_apply only gets a click handler and no holder field.
        view = Utils.findRequiredView(source, R.id.iv_apply, "method 'onClickApply'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickApply();
            }
        });
        // user_icon is looked up a second time for its handler. It is the same view already stored
        // in holder.userIcon, so only the listener reference is added here.
        view = Utils.findRequiredView(source, R.id.user_icon, "method 'onClickUserHeader'");
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onClickUserHeader();
            }
        });
    }

    /**
     * Nulls every holder field the constructor set and detaches every listener, so the views no
     * longer reach the holder through them. Clearing this.holder first makes a second call see
     * null and throw.
     */
    @Override
    @CallSuper
    public void unbind() {
        TestingClubDetailAdapter.TestingClubDetailHolder holder;
        holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.videoContainer = null;
            holder.tvSource = null;
            holder.tvContent = null;
            holder.userIcon = null;
            holder.tvUserName = null;
            holder.tvPostTime = null;
            holder.tvShop = null;
            holder.tvViews = null;
            holder.tvCommentLabel = null;
            holder.unread = null;
            holder.tvThumb = null;
            holder.ivThumb = null;
            holder.ivThumbAnim = null;
            holder.tvComment = null;
            holder.ivViews = null;
            holder.ivComment = null;
            holder.llDiy = null;
            holder.ivSave = null;
            holder.tvFlag = null;
            holder.ivIconFlag = null;
            holder.ivShare = null;
            holder.tvShareLabel = null;
            // Listeners are removed before each reference is dropped, because once a field is null
            // its listener can no longer be reached.
            tvSourceView.setOnClickListener(null);
            tvSourceView = null;
            tvShopView.setOnClickListener(null);
            tvShopView = null;
            tvCommentLabelView.setOnClickListener(null);
            tvCommentLabelView = null;
            tvThumbView.setOnClickListener(null);
            tvThumbView = null;
            ivThumbView.setOnClickListener(null);
            ivThumbView = null;
            tvCommentView.setOnClickListener(null);
            tvCommentView = null;
            ivCommentView.setOnClickListener(null);
            ivCommentView = null;
            ivSaveView.setOnClickListener(null);
            ivSaveView = null;
            ivShareView.setOnClickListener(null);
            ivShareView = null;
            tvShareLabelView.setOnClickListener(null);
            tvShareLabelView = null;
            applyView.setOnClickListener(null);
            applyView = null;
            userIconView.setOnClickListener(null);
            userIconView = null;
            return;
        }
        // Reached only when holder is already null, which happens after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
