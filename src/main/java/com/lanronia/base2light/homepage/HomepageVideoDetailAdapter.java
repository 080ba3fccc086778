/*
 * Shows a list of videos as full-height pages, each with author, description, counts and action
 * buttons over a blurred copy of the cover. The adapter supplies one layout and creates a
 * TestingClubDetailHolder for each page. bind fills a holder from a Video and records the
 * visibility each optional view should have, so setDetailsHidden can hide the overlay and later
 * restore it exactly. Clicks run through holder methods that filter rapid taps and forward the
 * item and its position to the single OnClickListener set on the adapter. getSnapHolder finds the
 * page the VideoLayoutManager has snapped to, and refreshSnapHolderInfo rewrites that page's
 * counts and icons from its item.
 */
package com.lanronia.base2light.homepage;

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
import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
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

public class HomepageVideoDetailAdapter extends BaseListAdapter<Video> {

    /**
     * Used only to reach the layout manager. That manager must be a VideoLayoutManager, or the
     * casts in getSnapPosition and getSnapHolder throw.
     */
    private RecyclerView recyclerView;

    public HomepageVideoDetailAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * Returns the position the layout manager reports as current, or -1 when no layout manager is
     * attached. refreshSnapHolderInfo treats -1 as nothing to refresh.
     */
    private int getSnapPosition() {
        VideoLayoutManager layoutManager = (VideoLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        return layoutManager.getCurrentPosition();
    }

    /**
     * Avatar requests are circle-cropped, cached on disk in every form and shown without a
     * transition.
     */
    private RequestOptions buildAvatarOptions() {
        return new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }

    /**
     * Cover requests are center-cropped and cache only the transformed resource on disk. The same
     * drawable serves as both placeholder and error image.
     */
    private RequestOptions buildCoverOptions() {
        return new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(ResUtil.getDrawable(R.drawable.component_bg_style_22))
                .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }

    /**
     * Every view type gets the same holder class and the same layout.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TestingClubDetailHolder(view);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_testing_club_detail_item;
    }

    /**
     * Holds one page's views, bound by id, together with the visibility values bind computed for
     * that page.
     */
    public class TestingClubDetailHolder extends ListItemViewHolder<Video> {
        @BindView(R2.id.video_container)
        PercentFrameLayout videoContainer;
        @BindView(R2.id.tv_source)
        TextView tvSource;
        @BindView(R2.id.tv_content)
        TextView tvContent;
        @BindView(R2.id.user_icon)
        ImageView userIcon;
        @BindView(R2.id.tv_user_name)
        TextView tvUserName;
        @BindView(R2.id.tv_post_time)
        TextView tvPostTime;
        @BindView(R2.id.tv_shop)
        TextView tvShop;
        @BindView(R2.id.tv_views)
        TextView tvViews;
        @BindView(R2.id.tv_share_label)
        TextView tvShareLabel;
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
        @BindView(R2.id.tv_comment)
        TextView tvComment;
        @BindView(R2.id.iv_views)
        ImageView ivViews;
        @BindView(R2.id.iv_share)
        ImageView ivShare;
        @BindView(R2.id.iv_comment)
        ImageView ivComment;
        @BindView(R2.id.ll_diy)
        View llDiy;
        @BindView(R2.id.iv_save)
        ImageView ivSave;
        @BindView(R2.id.tv_flag)
        TextView tvFlag;
        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;

        /**
         * These record what bind decided for each optional view. setDetailsHidden restores these
         * values instead of forcing VISIBLE, which would reveal views that should stay hidden.
         */
        private int sourceVisibility;
        private int contentVisibility;
        private int shopVisibility;
        private int unreadVisibility;
        private int diyVisibility;
        private int iconFlagVisibility;
        /**
         * Identity token of the latest cover request. A blurred result is applied only while its
         * token is still current, so a recycled holder never shows the cover of a previous item.
         */
        private Object coverToken;

        public TestingClubDetailHolder(View itemView) {
            super(itemView,false,false);
            // a description longer than three lines scrolls itself, so the parent must not intercept the gesture
            tvContent.setOnTouchListener((v, event) -> {
                if (v instanceof TextView) {
                    if (((TextView) v).getLineCount()>3) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_DOWN:
                                v.getParent()
                                        .requestDisallowInterceptTouchEvent(true);
                                break;
                            // UP and CANCEL give interception back to the parent, so the list can
                            // scroll again on the next gesture.
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                v.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Returning false lets the TextView still handle the event, so its scrolling
                // movement method keeps working.
                return false;
            });
        }

        @Override
        protected void bind(Video item, int position) {
            // Forces the page to fill the list's height, whatever height the item layout declares.
            ViewGroup.LayoutParams itemViewLl=itemView.getLayoutParams();
            itemViewLl.height= ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(itemViewLl);
            SkinM.getInstance().loadImage(userIcon, item.user.avatarUrl, buildAvatarOptions());
            // An empty or null avatar URL hides the flag icon and skips its load.
            boolean haveAvatar = !TextUtils.isEmpty(item.user.getAvatarUrl());
            iconFlagVisibility = haveAvatar ? View.VISIBLE : View.GONE;
            ivIconFlag.setVisibility(iconFlagVisibility);
            if (haveAvatar) {
                Glide.with(itemView.getContext())
                        .load(item.user.getAvatarUrl())
                        .into(ivIconFlag);
            }
            // the blurred cover becomes the background of the video container
            final Object token = new Object();
            // A new token for each bind takes the place of any earlier cover load that is still
            // running for this holder.
            coverToken = token;
            // Two-stage load. The cover is first decoded as a bitmap at half the screen size (for
            // example 540x960 on a 1080x1920 screen). Then that bitmap is blurred in a second
            // request, and the result is posted to the container.
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(item.coverUrl)
                    .apply(buildCoverOptions())
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target,
                                         boolean b) {
                            // Returning false leaves failure handling to Glide; the container
                            // background is left as it was.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                            Glide.with(itemView.getContext())
                                    .load(resource)
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10)))
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object o,
                                                         Target<Drawable> target,
                                                         boolean b) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object o,
                                                         Target<Drawable> target, DataSource dataSource, boolean b) {
                                            // 255*3/10 is 76 in integer arithmetic, about 30%
                                            // opacity, so the blurred cover is drawn dimmed.
                                            resource.setAlpha(255*3/10);
                                            if (videoContainer != null) {
                                                // Posted so the background is set on the UI thread;
                                                // a submitted request's listener is not guaranteed
                                                // to run there. The null check guards against the
                                                // container having been cleared by unbind.
                                                videoContainer.post(new CaughtRunnable() {
                                                    @Override
                                                    protected void execute() {
                                                        // Skips the result if this holder has been rebound
                                                        // to another item since the load started.
                                                        if (coverToken == token) {
                                                            videoContainer.setBackground(resource);
                                                        }
                                                    }
                                                });
                                            }
                                            // Returning true marks the result as consumed by this
                                            // listener.
                                            return true;
                                        }
                                    })
                                    .submit();
                            return true;
                        }
                    })
                    .submit(AppUtil.getScreenWidth()/2, AppUtil.getScreenHeight()/2);
            // DIY videos show their collect count and icon, their save state and a label with the
            // sku; other videos show their play count.
            boolean isDiy = item.isDiyVideo();
            diyVisibility = isDiy ? View.VISIBLE : View.GONE;
            llDiy.setVisibility(diyVisibility);
            if (isDiy) {
                tvViews.setText(VideoUtils.formatCount(item.getCollectTimes()));
                ivViews.setImageResource(R.mipmap.new_testingclub_btn_collect_big);
                ivSave.setImageResource(item.isCollected() ? R.drawable.btn_save_white : R.drawable.btn_unsave_white);
                // Relies on diyObj being non-null whenever isDiyVideo is true.
                tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.diyObj.sku));
            } else {
                tvViews.setText(VideoUtils.formatCount(item.playTimes));
                ivViews.setImageResource(R.mipmap.new_testingclub_btn_view_big);
            }
            tvShareLabel.setText(VideoUtils.formatCount(item.sharedTimes));
            boolean haveSource = item.isHaveSource();
            if (haveSource) {
                tvSource.setText(item.sourceContent);
                Drawable left = ResUtil.getDrawable(R.mipmap.new_testingclub_icon_video_mini);
                Drawable right =
                        ResUtil.getDrawable(R.mipmap.new_testingclub_icon_arrow_right);
                // The icon size scales with screen width against a 375-unit width. For example, on
                // a 1080 px screen 1080*12/375 gives 34 px after integer division.
                int wh = AppUtil.getScreenWidth() * 12/375;
                // setCompoundDrawables draws nothing unless bounds are set, so both icons get the
                // computed square size.
                left.setBounds(0, 0, wh, wh);
                right.setBounds(0, 0, wh, wh);
                tvSource.setCompoundDrawables(left, null, right, null);
            }
            // The source line shows only for non-DIY items that have a source. For a DIY item with
            // a source, the text is set above but stays hidden.
            sourceVisibility = (isDiy || !haveSource) ? View.GONE : View.VISIBLE;
            tvSource.setVisibility(sourceVisibility);
            boolean haveContent = !TextUtils.isEmpty(item.des);
            contentVisibility = haveContent ? View.VISIBLE : View.GONE;
            tvContent.setVisibility(contentVisibility);
            if (haveContent) {
                tvContent.setText(item.des);
                // The scrolling movement method lets a long description scroll inside its own box,
                // which the touch listener set in the constructor depends on.
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                PercentRelativeLayout.LayoutParams ll = (PercentRelativeLayout.LayoutParams) tvContent.getLayoutParams();
                // Posted so the line count is read after layout; before layout, getLineCount
                // reports 0.
                tvContent.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        if (tvContent.getLineCount() <= 3) {
                            ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }else{
                            // More than three lines caps the height at 11.5% of screen width
                            // (1080*0.115 gives 124 px), and the text scrolls inside that height.
                            ll.height= (int) (AppUtil.getScreenWidth()*0.115f);
                        }
                        tvContent.setLayoutParams(ll);
                        // Scrolls back to the first line so a recycled holder does not keep the
                        // scroll offset of the previous description.
                        tvContent.scrollTo(tvContent.getScrollX(), tvContent.getLayout().getLineTop(0));
                    }
                });
            }
            tvUserName.setText(item.user.nickName);
            tvPostTime.setText(TimeFormatM.getInstance()
                    .formatYearMonthDayHourMinute(item.createTime));
            shopVisibility = item.isHaveShop() ? View.VISIBLE : View.GONE;
            tvShop.setVisibility(shopVisibility);
            tvCommentLabel.setText(VideoUtils.formatCount(item.commentTimes));
            // Saved as well as applied, because setDetailsHidden and refreshSnapHolderInfo both
            // read it back.
            unreadVisibility = item.haveReply() ? View.VISIBLE : View.GONE;
            unread.setVisibility(unreadVisibility);
            tvThumb.setText(VideoUtils.formatCount(item.likeTimes));
            ivThumb.setImageResource(item.isVideoLiked() ? R.drawable.btn_like_big : R.drawable.btn_unlike_big);
        }

        /**
         * Every click method below first drops taps that ClickUtil treats as rapid. If a listener
         * is set, it then forwards the item at this holder's position field.
         */
        @OnClick(R2.id.tv_source)
        public void onClickSource() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickSource(getItem(position), position);
            }
        }

        @OnClick(R2.id.user_icon)
        public void onClickHeader() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickHeader(getItem(position), position);
            }
        }

        @OnClick(R2.id.tv_shop)
        public void onClickShop() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickShop(getItem(position), position);
            }
        }

        /**
         * The label and the icon pass fromText as false; only onClickTvComment passes true.
         */
        @OnClick({R2.id.tv_comment_label, R2.id.iv_comment})
        public void onClickComment() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickComment(false, getItem(position), position);
            }
        }

        @OnClick(R2.id.tv_comment)
        public void onClickTvComment() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickComment(true, getItem(position), position);
            }
        }

        /**
         * Share and thumb need the network. With no network they show a toast and the listener is
         * not called.
         */
        @OnClick({R2.id.tv_share_label, R2.id.iv_share})
        public void onClickShare() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (clickListener != null) {
                Video video = getItem(position);
                // onClickDiyShare is called for every item, whether or not it is a DIY video.
                clickListener.onClickDiyShare(video, position);
            }
        }

        @OnClick(R2.id.iv_apply)
        public void onClickApply() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickDiyApply(getItem(position), position);
            }
        }

        @OnClick(R2.id.iv_save)
        public void onClickSave() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onClickDiySave(getItem(position), position);
            }
        }

        @OnClick({R2.id.tv_thumb, R2.id.iv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (clickListener != null) {
                Video item = getItem(position);
                // Only an item that is not yet liked plays the like animation; unliking goes
                // straight to the listener.
                if (!item.isVideoLiked()) {
                    // Assumes ivThumbAnim holds an AnimationDrawable. If the cast fails, the catch
                    // logs it and the click still reaches the listener.
                    try {
                        ivThumb.setVisibility(View.INVISIBLE);
                        ivThumbAnim.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) (ivThumbAnim.getDrawable())).start();
                        // After 400 ms the animation is stopped, the static icon returns, and the
                        // snapped page's counts and like icon are redrawn from its item. The null
                        // check covers a holder that was unbound during the delay.
                        ivThumbAnim.postDelayed(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                if (ivThumbAnim != null) {
                                    ((AnimationDrawable) (ivThumbAnim.getDrawable())).stop();
                                    ivThumbAnim.setVisibility(View.GONE);
                                    ivThumb.setVisibility(View.VISIBLE);
                                    // Called after stop, because refreshSnapHolderInfo returns
                                    // early while the animation is running.
                                    refreshSnapHolderInfo();
                                }
                            }
                        }, 400);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // Called at once, before the animation ends, for both liking and unliking.
                clickListener.onClickThumb(item, position);
            }
        }
    }

    /**
     * Returns the holder of the view the snap helper finds as snapped. It returns null when there
     * is no layout manager, no snapped view, or a holder of another type.
     */
    public TestingClubDetailHolder getSnapHolder() {
        VideoLayoutManager layoutManager = (VideoLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        View view = layoutManager.getSnapHelper().findSnapView(layoutManager);
        if (view == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
            recyclerView.getChildViewHolder(view);
        return holder instanceof TestingClubDetailHolder ?
            (TestingClubDetailHolder) holder : null;
    }

    /**
     * Rewrites the snapped page's counts, icons and unread marker from its item without a full
     * rebind, so the cover and description are not reloaded. Returns early while a like animation
     * runs; the timer in onClickThumb calls this again once the animation stops.
     */
    public void refreshSnapHolderInfo() {
        TestingClubDetailHolder itemHolder = getSnapHolder();
        if (itemHolder == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "itemHolder null");
            }
            return;
        }
        if (itemHolder.ivThumbAnim != null) {
            if (((AnimationDrawable) itemHolder.ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }
        }
        // The item comes from the layout manager's current position, while the holder comes from
        // the snap helper's view. Both are expected to point at the same page.
        int position = getSnapPosition();
        if (position == -1) {
            return;
        }
        Video item = getItem(position);
        boolean isDiy = item.isDiyVideo();
        if (isDiy) {
            itemHolder.tvViews.setText(VideoUtils.formatCount(item.getCollectTimes()));
            itemHolder.ivViews.setImageResource(R.mipmap.new_testingclub_btn_collect_big);
            itemHolder.ivSave.setImageResource(item.isCollected() ? R.drawable.btn_save_white : R.drawable.btn_unsave_white);
            itemHolder.tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.diyObj.sku));
        } else {
            itemHolder.tvViews.setText(VideoUtils.formatCount(item.playTimes));
            itemHolder.ivViews.setImageResource(R.mipmap.new_testingclub_btn_view_big);
        }
        itemHolder.tvShareLabel.setText(VideoUtils.formatCount(item.sharedTimes));
        itemHolder.tvCommentLabel.setText(VideoUtils.formatCount(item.commentTimes));
        itemHolder.tvThumb.setText(VideoUtils.formatCount(item.likeTimes));
        itemHolder.ivThumb.setImageResource(item.isVideoLiked() ? R.drawable.btn_like_big : R.drawable.btn_unlike_big);
        // The saved visibility is updated too, so a later setDetailsHidden(false) restores the new
        // unread state.
        itemHolder.unreadVisibility = item.haveReply() ? View.VISIBLE : View.GONE;
        itemHolder.unread.setVisibility(itemHolder.unreadVisibility);
    }

    private OnClickListener clickListener;

    /**
     * Only one listener is held: setting another replaces it, and null stops every click from
     * being forwarded.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Hides or restores the overlay of the snapped page only; other holders keep their state.
     * Restoring uses the visibilities saved by bind (or by refreshSnapHolderInfo for unread) for
     * optional views, and VISIBLE for the rest.
     */
    public void setDetailsHidden(boolean hidden) {
        TestingClubDetailHolder itemHolder = getSnapHolder();
        if (itemHolder == null) {
            return;
        }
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
     * Receives every page click, with the page's Video and its adapter position.
     */
    public interface OnClickListener {
        void onClickSource(Video video, int position);

        void onClickHeader(Video video, int position);

        void onClickShop(Video video, int position);

        /**
         * fromText is true only for taps on tv_comment, and false for the comment label and icon.
         */
        void onClickComment(boolean fromText, Video video, int position);

        void onClickThumb(Video video, int position);

        void onClickDiySave(Video video, int position);

        void onClickDiyApply(Video video, int position);

        void onClickDiyShare(Video video, int position);
    }
}
