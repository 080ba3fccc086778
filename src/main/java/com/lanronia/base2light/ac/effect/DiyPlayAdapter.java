/*
 * Adapter for a paged list of Video items in which every row fills the list's height. Each row
 * holder shows the author, a blurred cover, counts and diy details, and forwards taps to an
 * OnClickListener set by the owner. The RecyclerView must use a VideoLayoutManager, because the
 * current position and the current holder are found by casting its layout manager; the holder
 * comes from the snap helper's snapped view. bind stores the visibility it chooses for several
 * views in the holder, so setDetailsHidden can hide the details and later restore each view to
 * what bind decided. refreshCurrentItem redraws the counts and like state of the on-screen row
 * without a full rebind, and runs after the like animation in onClickThumb ends.
 */
package com.lanronia.base2light.ac.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.ui.component.VideoLayoutManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.glide.BlurTransformation;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class DiyPlayAdapter extends BaseListAdapter<Video> {
    /**
     * The layout manager is read from this list on every call rather than cached, so a manager set
     * later is picked up.
     */
    private RecyclerView recyclerView;

    /**
     * 是否允许点击用户头像
     */
    private boolean userHeaderEnabled = true;

    public DiyPlayAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Returns -1 when no layout manager is set; any manager that is not a VideoLayoutManager makes
     * the cast throw ClassCastException.
     */
    private int getCurrentPosition() {
        VideoLayoutManager manager = (VideoLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) return -1;
        return manager.getCurrentPosition();
    }

    /**
     * Avatar options: circular crop, caching both the source and the transformed image, with no
     * crossfade.
     */
    private RequestOptions getCircleOptions() {
        return new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
    }

    /**
     * Cover options cache only the transformed resource and use the same drawable as placeholder
     * and error, so a failed cover looks the same as one that is still loading.
     */
    private RequestOptions getCoverOptions() {
        return new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(ResUtil.getDrawable(R.drawable.component_bg_style_22)).placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TestingClubDetailHolder(view);
    }

    /**
     * There is only one view type, so every position inflates this same layout.
     */
    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_testing_club_detail_item;
    }

    /**
     * Returns null when there is no layout manager, no snapped child view, or the snapped child's
     * holder is of another type; callers must handle null.
     */
    public TestingClubDetailHolder getCurrentHolder() {
        VideoLayoutManager manager = (VideoLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) return null;
        View view = manager.getSnapHelper().findSnapView(manager);
        if (view != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder instanceof TestingClubDetailHolder) {
                return (TestingClubDetailHolder) viewHolder;
            }
        }
        return null;
    }

    /**
     * The holder comes from the snapped view, while the item comes from the layout manager's
     * current position. Only the counts, icons and unread badge are rewritten; the cover, text and
     * user fields stay as bind left them.
     */
    public void refreshCurrentItem() {
        TestingClubDetailHolder itemHolder = getCurrentHolder();
        if (itemHolder == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "itemHolder null");
            }
            return;
        }
        // While the like animation runs the refresh is skipped; the delayed task in onClickThumb
        // stops the animation before calling this again, so that second call gets through.
        if (itemHolder.ivThumbAnim != null && ((AnimationDrawable) itemHolder.ivThumbAnim.getDrawable()).isRunning()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "anim running");
            }
            return;
        }
        int currentPosition = getCurrentPosition();
        // -1 means there is no layout manager, so there is no item to read.
        if (currentPosition == -1) return;
        Video item = getItem(currentPosition);
        // diy
        boolean diyVideo = item.isDiyVideo();
        // For a diy item, the count column shows the collect count and collect icon, the save
        // button reflects the collected state, and the flag shows the sku; otherwise it shows the
        // play count and view icon.
        if (diyVideo) {
            itemHolder.tvViews.setText(VideoUtils.formatCount(item.getCollectTimes()));
            itemHolder.ivViews.setImageResource(R.mipmap.new_testingclub_btn_collect_big);
            itemHolder.ivSave.setImageResource(item.isCollected() ? R.drawable.btn_save_white : R.drawable.btn_unsave_white);
            itemHolder.tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.diyObj.sku));
        } else {
            itemHolder.tvViews.setText(VideoUtils.formatCount(item.playTimes));
            itemHolder.ivViews.setImageResource(R.mipmap.new_testingclub_btn_view_big);
        }

        // shared
        itemHolder.tvShareLabel.setText(VideoUtils.formatCount(item.sharedTimes));
        // comment
        itemHolder.tvCommentLabel.setText(VideoUtils.formatCount(item.commentTimes));
        // like
        itemHolder.tvThumb.setText(VideoUtils.formatCount(item.likeTimes));
        itemHolder.ivThumb.setImageResource(item.isVideoLiked() ? R.drawable.btn_like_big : R.drawable.btn_unlike_big);
        // Stored as well as applied, so setDetailsHidden(false) brings the badge back in its
        // current state.
        itemHolder.unreadVisibility = item.haveReply() ? View.VISIBLE : View.GONE;
        itemHolder.unread.setVisibility(itemHolder.unreadVisibility);
    }

    /**
     * May be null; every click handler except the avatar handler checks it, so those taps do
     * nothing until a listener is set.
     */
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Acts only on the current holder. hidden=true sets every listed view to GONE. With false,
     * views with a stored visibility return to it and the rest become VISIBLE. For example, a diy
     * item with a source restores tvSource to GONE, because bind stored GONE for diy items.
     */
    public void setDetailsHidden(boolean hidden) {
        TestingClubDetailHolder itemHolder = getCurrentHolder();
        if (itemHolder == null) return;
        itemHolder.tvSource.setVisibility(hidden ? View.GONE : itemHolder.sourceVisibility);
        itemHolder.tvContent.setVisibility(hidden ? View.GONE : itemHolder.contentVisibility);
        itemHolder.tvUserName.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvPostTime.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvShop.setVisibility(hidden ? View.GONE : itemHolder.shopVisibility);
        itemHolder.tvViews.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvCommentLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.unread.setVisibility(hidden ? View.GONE : itemHolder.unreadVisibility);
        itemHolder.tvThumb.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.ivThumb.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.userIcon.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvComment.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.ivViews.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.ivComment.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvCommentLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvThumb.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.llDiy.setVisibility(hidden ? View.GONE : itemHolder.diyVisibility);
        itemHolder.ivIconFlag.setVisibility(hidden ? View.GONE : itemHolder.iconFlagVisibility);
        itemHolder.ivShare.setVisibility(hidden ? View.GONE : View.VISIBLE);
        itemHolder.tvShareLabel.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }


    /**
     * Each callback receives the item at the holder's position and that position.
     */
    public interface OnClickListener {
        void onClickSource(Video item, int position);

        void onClickShop(Video item, int position);

        /**
         * tvComment is true when the tap came from the tv_comment text, and false when it came
         * from the comment count label or icon.
         */
        void onClickComment(boolean tvComment, Video item, int position);

        void onClickThumb(Video item, int position);

        // diy
        void onClickDiyApply(Video item, int position);

        void onClickDiySave(Video item, int position);

        void onClickDiyShare(Video item, int position);
    }

    /**
     * Inner, not static, so handlers can reach the adapter's clickListener, items and
     * userHeaderEnabled.
     */
    public class TestingClubDetailHolder extends ListItemViewHolder<Video> {
        @BindView(R2.id.video_container)
        public PercentFrameLayout videoContainer;
        @BindView(R2.id.tv_source)
        TextView tvSource;
        @BindView(R2.id.tv_content)
        TextView tvContent;
        // user
        @BindView(R2.id.user_icon)
        ImageView userIcon;
        @BindView(R2.id.tv_user_name)
        TextView tvUserName;
        @BindView(R2.id.tv_post_time)
        TextView tvPostTime;
        @BindView(R2.id.tv_shop)
        TextView tvShop;
        // view
        @BindView(R2.id.tv_views)
        TextView tvViews;
        @BindView(R2.id.tv_comment_label)
        TextView tvCommentLabel;
        @BindView(R2.id.unread)
        HintView unread;
        @BindView(R2.id.tv_thumb)
        TextView tvThumb;
        @BindView(R2.id.iv_thumb)
        ImageView ivThumb;
        @BindView(R2.id.iv_thumb_anim)
        ImageView ivThumbAnim;

        // comment
        @BindView(R2.id.tv_comment)
        TextView tvComment;
        @BindView(R2.id.iv_views)
        ImageView ivViews;
        @BindView(R2.id.iv_comment)
        ImageView ivComment;
        // diy
        @BindView(R2.id.ll_diy)
        View llDiy;
        @BindView(R2.id.iv_save)
        ImageView ivSave;
        @BindView(R2.id.tv_flag)
        TextView tvFlag;
        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;
        @BindView(R2.id.iv_share)
        ImageView ivShare;
        @BindView(R2.id.tv_share_label)
        TextView tvShareLabel;

        /**
         * These six values are the visibilities bind last chose; setDetailsHidden reads them to
         * restore views after hiding.
         */
        private int sourceVisibility;
        private int contentVisibility;
        private int shopVisibility;
        private int unreadVisibility;
        private int diyVisibility;
        private int iconFlagVisibility;
        /**
         * Background from the layout, restored on bind, and the id of the latest cover request.
         */
        private Drawable defaultCoverBackground;
        /**
         * Incremented on every bind; the blur callback applies its result only if its captured id
         * still equals this, so a late cover from a previous bind of this holder is dropped.
         */
        private int coverRequestId;

        public TestingClubDetailHolder(View view) {
            super(view, false, false);
            // Read once here, before any bind replaces the container background.
            defaultCoverBackground = videoContainer.getBackground();
            // When the text has more than three lines, bind gives the view a fixed height and
            // scrolling. DOWN and MOVE then stop the parent from intercepting so a drag scrolls
            // the text, and UP and CANCEL hand events back. Returning false lets the TextView
            // still handle every event.
            tvContent.setOnTouchListener((v, event) -> {
                if (v instanceof TextView) {
                    TextView tv = ((TextView) v);
                    if (tv.getLineCount() > 3) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_DOWN: {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                            }
                        }
                    }
                }
                return false;
            });
        }

        @Override
        protected void bind(Video item, final int position) {
            // -1 is MATCH_PARENT, so each row takes the full height of the list.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = -1;
            itemView.setLayoutParams(layoutParams);

            // user
            SkinM.getInstance().loadImage(userIcon, item.user.avatarUrl, getCircleOptions());
            // The flag icon loads from the same avatar URL and is hidden when that URL is empty.
            boolean haveIconFlag = !TextUtils.isEmpty(item.user.getAvatarUrl());
            iconFlagVisibility = haveIconFlag ? View.VISIBLE : View.GONE;
            ivIconFlag.setVisibility(iconFlagVisibility);
            if (haveIconFlag) {
                Glide.with(itemView.getContext()).load(item.user.getAvatarUrl()).into(ivIconFlag);
            }
            // cover
            final int requestId = ++coverRequestId;
            // The background is reset to the layout's default before loading, so a reused holder
            // does not keep the previous item's blurred cover while the new one loads.
            videoContainer.setBackground(defaultCoverBackground);
            // Two-stage load: the cover is decoded as a bitmap, then fed to a second request that
            // blurs it. No view target is used, and the result is applied to the container
            // background by hand.
            Glide.
                    with(itemView.getContext()).
                    asBitmap().
                    load(item.coverUrl).
                    apply(getCoverOptions()).
                    addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling; the
                            // background stays at the default set above.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Glide.
                                    with(itemView.getContext()).
                                    load(resource).
                                    apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10))).
                                    addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Alpha 76 of 255 is about 30% opacity.
                                            resource.setAlpha(76);
                                            if (videoContainer != null)
                                                videoContainer.post(new CaughtRunnable() {
                                                    @Override
                                                    protected void execute() {
                                                        // Runs through post on the container's thread, and
                                                        // skips the result if another bind has since raised
                                                        // coverRequestId.
                                                        if (requestId == coverRequestId)
                                                            videoContainer.setBackground(resource);

                                                    }
                                                });
                                            // Returning true marks the result as handled, since it
                                            // was applied above.
                                            return true;
                                        }
                                    }).submit();
                            // The decoded bitmap only feeds the blur request, so the first request
                            // reports it handled.
                            return true;
                        }
                    }).
                    submit(AppUtil.getScreenWidth() / 2, AppUtil.getScreenHeight() / 2);
            boolean diyVideo = item.isDiyVideo();
            diyVisibility = diyVideo ? View.VISIBLE : View.GONE;
            llDiy.setVisibility(diyVisibility);
            tvShareLabel.setText(VideoUtils.formatCount(item.sharedTimes));
            // diy
            if (diyVideo) {
                tvViews.setText(VideoUtils.formatCount(item.getCollectTimes()));
                ivViews.setImageResource(R.mipmap.new_testingclub_btn_collect_big);
                ivSave.setImageResource(item.isCollected() ? R.drawable.btn_save_white : R.drawable.btn_unsave_white);
                tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.diyObj.sku));
            } else {
                tvViews.setText(VideoUtils.formatCount(item.playTimes));
                ivViews.setImageResource(R.mipmap.new_testingclub_btn_view_big);
            }
            // source
            boolean haveSource = item.isHaveSource();
            if (haveSource) {
                tvSource.setText(item.sourceContent);
                Drawable start = ResUtil.getDrawable(R.mipmap.new_testingclub_icon_video_mini);
                Drawable end = ResUtil.getDrawable(R.mipmap.new_testingclub_icon_arrow_right);
                // Icons scale from 12 units on a 375-unit-wide reference; on a 1080 px screen,
                // 1080*12/375 = 34 px after integer division.
                int width = AppUtil.getScreenWidth() * 12 / 375;
                start.setBounds(0, 0, width, width);
                end.setBounds(0, 0, width, width);
                tvSource.setCompoundDrawables(start, null, end, null);
            }
            // The source line shows only for non-diy items that have a source. Its text and icons
            // are set only when a source exists, so a reused holder may keep older text while
            // hidden.
            sourceVisibility = !diyVideo && haveSource ? View.VISIBLE : View.GONE;
            tvSource.setVisibility(sourceVisibility);
            // content
            boolean haveContent = !TextUtils.isEmpty(item.des);
            contentVisibility = haveContent ? View.VISIBLE : View.GONE;
            tvContent.setVisibility(contentVisibility);
            if (haveContent) {
                tvContent.setText(item.des);
                // Gives the text a scrolling movement method, which the touch listener set in the
                // constructor relies on for more than three lines.
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                PercentRelativeLayout.LayoutParams contentLayoutParams = (PercentRelativeLayout.LayoutParams) tvContent.getLayoutParams();
                // Posted because the line count is known only after layout. Three lines or fewer
                // wrap their content. More lines get a fixed height of 0.115 × screen width, about
                // 124 px at 1080 px wide, and scroll back to the first line so a reused row starts
                // at the top.
                tvContent.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        if (tvContent.getLineCount() <= 3) {
                            contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            contentLayoutParams.height = (int) (AppUtil.getScreenWidth() * 0.115f);
                        }
                        tvContent.setLayoutParams(contentLayoutParams);
                        tvContent.scrollTo(tvContent.getScrollX(), tvContent.getLayout().getLineTop(0));
                    }
                });
            }
            // user
            tvUserName.setText(item.user.nickName);
            tvPostTime.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(item.createTime));
            shopVisibility = item.isHaveShop() ? View.VISIBLE : View.GONE;
            tvShop.setVisibility(shopVisibility);

            // comment
            tvCommentLabel.setText(VideoUtils.formatCount(item.commentTimes));
            // Stored so refreshCurrentItem and setDetailsHidden keep the badge consistent.
            unreadVisibility = item.haveReply() ? View.VISIBLE : View.GONE;
            unread.setVisibility(unreadVisibility);
            // like
            tvThumb.setText(VideoUtils.formatCount(item.likeTimes));
            ivThumb.setImageResource(item.isVideoLiked() ? R.drawable.btn_like_big : R.drawable.btn_unlike_big);
        }


        /**
         * After the rapid-click guard, it shows a toast and stops when the network is unavailable.
         * It calls onClickDiyShare for every item, diy or not.
         */
        @OnClick({R2.id.tv_share_label, R2.id.iv_share})
        public void onClickShare() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (clickListener != null) {
                // The item is looked up at tap time from the holder's position, not captured at
                // bind.
                Video item = DiyPlayAdapter.this.getItem(position);
                clickListener.onClickDiyShare(item, position);
            }
        }

        @OnClick({R2.id.tv_comment_label, R2.id.iv_comment})
        public void onClickComment() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (clickListener != null) {
                clickListener.onClickComment(false, DiyPlayAdapter.this.getItem(position), position);
            }
        }

        @OnClick(R2.id.iv_save)
        public void onClickSave() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (clickListener != null) {
                clickListener.onClickDiySave(DiyPlayAdapter.this.getItem(position), position);
            }
        }

        @OnClick(R2.id.tv_source)
        public void onClickSource() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (clickListener != null) {
                clickListener.onClickSource(DiyPlayAdapter.this.getItem(position), position);
            }
        }

        /**
         * With no network, it shows a toast and stops.
         */
        @OnClick({R2.id.tv_thumb, R2.id.iv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (clickListener != null) {
                // Only items not yet liked play the animation; an item already liked goes straight
                // to the listener.
                boolean videoLiked = DiyPlayAdapter.this.getItem(position).isVideoLiked();
                if (!videoLiked) {
                    try {
                        // 播放动画
                        ivThumb.setVisibility(View.INVISIBLE);
                        // The static icon is hidden and the animation frame shown in its place for
                        // 400 ms. After that the icons are swapped back and refreshCurrentItem
                        // redraws the like state, which the listener call below may have changed
                        // by then.
                        ivThumbAnim.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ivThumbAnim.getDrawable();
                        animationDrawable.start();
                        ivThumbAnim.postDelayed(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                if (ivThumbAnim != null) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) ivThumbAnim.getDrawable();
                                    animationDrawable.stop();
                                    ivThumbAnim.setVisibility(View.GONE);
                                    ivThumb.setVisibility(View.VISIBLE);
                                    // 刷新数据
                                    refreshCurrentItem();
                                }
                            }
                        }, 400);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener is called right away, not after the animation; if the animation
                // setup throws, the trace is printed and this call still happens.
                clickListener.onClickThumb(DiyPlayAdapter.this.getItem(position), position);
            }
        }

        @OnClick({R2.id.tv_shop})
        public void onClickShop() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (clickListener != null) {
                clickListener.onClickShop(DiyPlayAdapter.this.getItem(position), position);
            }
        }

        @OnClick({R2.id.tv_comment})
        public void onClickTvComment() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (clickListener != null) {
                // Same callback as onClickComment, but with true to mark the tv_comment text as
                // the source.
                clickListener.onClickComment(true, DiyPlayAdapter.this.getItem(position), position);
            }
        }

        @OnClick(R2.id.iv_apply)
        public void onClickApply() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (clickListener != null) {
                clickListener.onClickDiyApply(DiyPlayAdapter.this.getItem(position), position);
            }
        }

        @OnClick({R2.id.user_icon})
        public void onClickUserHeader() {
            if (!userHeaderEnabled) return;
            if (ClickUtil.instance.isRapidClick()) return;
            List<Video> videos = DiyPlayAdapter.this.getItems();
            // Unlike the other handlers, this one checks the position against the item list and
            // does not use clickListener; it opens the user's home page from their identity
            // fields.
            if (position >= 0 && position < videos.size()) {
                User user = videos.get(position).user;
                if (user != null) {
                    // A null user is logged when logging is on and otherwise ignored.
                    Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), user.identity, user.identityType);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(DiyPlayAdapter.this.TAG, "onClickUserHeader() userInfo is empty");
                    }
                }
            }
        }
    }

}
