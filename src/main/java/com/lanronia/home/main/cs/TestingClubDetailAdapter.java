/*
 * Shows a list of Video items, with each item stretched to the RecyclerView's full height, and
 * forwards taps on an item to a listener. bind fills one holder from a Video. It records the
 * visibility it picked for each view that only some videos show, and loads the cover through a
 * two-step Glide chain that sets a faint blurred copy as the video container's background. Two
 * methods act only on the holder the snap helper currently settles on: refreshSnapItem, which
 * re-reads the counters after a like, and hideDetails, which hides or restores the overlay using
 * the recorded visibilities. Holder click methods filter rapid taps and pass the Video and its
 * position to the listener set by setClickListener. The avatar instead opens the user's page
 * directly.
 */
package com.lanronia.home.main.cs;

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
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.home.R;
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

public class TestingClubDetailAdapter extends BaseListAdapter<Video> {
    /**
     * Used only to reach its layout manager and child holders. Every lookup casts the layout
     * manager to VideoLayoutManager, so any other layout manager type throws ClassCastException.
     */
    private RecyclerView recyclerView;
    /**
     * Receives the forwarded taps. While it is null, every handler except onClickUserHeader does
     * nothing.
     */
    private OnClickListener listener;

    public TestingClubDetailAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Returns -1 when no layout manager is attached; otherwise it returns whatever
     * VideoLayoutManager reports as its current position.
     */
    private int getSnapPosition() {
        VideoLayoutManager lm = (VideoLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) return -1;
        return lm.getCurrentPosition();
    }

    /**
     * Circle-cropped avatar, with both source and transformed image cached on disk. dontAnimate
     * drops the transition, so a recycled row shows the new avatar at once.
     */
    private RequestOptions createAvatarOptions() {
        return new RequestOptions()
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate();
    }

    /**
     * Only the transformed cover is cached on disk, and the same drawable serves as placeholder
     * and error image.
     */
    private RequestOptions createCoverOptions() {
        return new RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .error(ResUtil.getDrawable(R.drawable.component_bg_style_22))
            .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }

    /**
     * All items use one layout, whatever the view type.
     */
    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_testing_club_detail_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TestingClubDetailHolder(view);
    }


    /**
     * Returns the holder of the view the snap helper would settle on. It returns null when there
     * is no layout manager, no snap view, or a child holder of another type.
     */
    public TestingClubDetailHolder getSnapViewHolder() {
        VideoLayoutManager lm = (VideoLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) return null;
        View snapView = lm.getSnapHelper().findSnapView(lm);
        if (snapView == null) return null;
        RecyclerView.ViewHolder vHolder = recyclerView.getChildViewHolder(snapView);
        if (vHolder instanceof TestingClubDetailHolder) {
            return (TestingClubDetailHolder) vHolder;
        }
        return null;
    }

    /**
     * Copies counters and icon states from the Video at the snap position into the snapped holder,
     * leaving cover, text and source alone. onClickThumb calls it after the like animation, so the
     * new like count and icon appear once the animation has stopped.
     */
    public void refreshSnapItem() {
        TestingClubDetailHolder itemHolder = getSnapViewHolder();
        if (itemHolder == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "itemHolder null");
            }
            return;
        }

        ImageView ivThumbAnim = itemHolder.ivThumbAnim;
        if (ivThumbAnim != null) {
            // While the like animation runs, the refresh is skipped. The delayed runnable in
            // onClickThumb stops the animation before calling this again, so that update still
            // happens. The cast expects iv_thumb_anim to hold an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivThumbAnim.getDrawable();
            if (animationDrawable.isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }
        }

        // The position is read from the layout manager separately from the holder above; -1 means
        // there is no layout manager.
        int position = getSnapPosition();
        if (position == -1) return;
        Video video = getItem(position);

        // Same split as in bind. A DIY video shows its collect count, its save state and the sku
        // label; any other video shows its play count.
        if (video.isDiyVideo()) {
            itemHolder.tvViews.setText(VideoUtils.formatCount(video.getCollectTimes()));
            itemHolder.ivViews.setImageResource(R.mipmap.new_testingclub_btn_collect_big);

            itemHolder.ivSave.setImageResource(video.isCollected() ? R.drawable.btn_save_white : R.drawable.btn_unsave_white);
            itemHolder.tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, video.diyObj.sku));
        } else {
            itemHolder.tvViews.setText(VideoUtils.formatCount(video.playTimes));
            itemHolder.ivViews.setImageResource(R.mipmap.new_testingclub_btn_view_big);
        }

        itemHolder.tvShareLabel.setText(VideoUtils.formatCount(video.sharedTimes));
        itemHolder.tvCommentLabel.setText(VideoUtils.formatCount(video.commentTimes));
        itemHolder.tvThumb.setText(VideoUtils.formatCount(video.likeTimes));
        itemHolder.ivThumb.setImageResource(video.isVideoLiked() ? R.drawable.btn_like_big : R.drawable.btn_unlike_big);
        // Stored as well as applied, so that hideDetails(false) later restores this refreshed
        // value.
        itemHolder.unreadVisibility = video.haveReply() ? View.VISIBLE : View.GONE;
        itemHolder.unread.setVisibility(itemHolder.unreadVisibility);
    }

    /**
     * Replaces any earlier listener; null turns the forwarded taps off.
     */
    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hides or restores the overlay of the snapped item only. Views that bind may hide get back
     * their stored visibility instead of VISIBLE. For example, for a video without a shop,
     * shopVisibility is GONE, so hideDetails(false) keeps tvShop hidden. Nothing happens when no
     * snapped holder is found.
     */
    public void hideDetails(boolean hide) {
        TestingClubDetailHolder itemHolder = getSnapViewHolder();
        if (itemHolder == null) return;
        itemHolder.tvSource.setVisibility(hide ? View.GONE : itemHolder.sourceVisibility);
        itemHolder.tvContent.setVisibility(hide ? View.GONE : itemHolder.contentVisibility);
        itemHolder.tvUserName.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvPostTime.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvShop.setVisibility(hide ? View.GONE : itemHolder.shopVisibility);
        itemHolder.tvViews.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvCommentLabel.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.unread.setVisibility(hide ? View.GONE : itemHolder.unreadVisibility);
        itemHolder.tvThumb.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.ivThumb.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.userIcon.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvComment.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.ivViews.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.ivComment.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvCommentLabel.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvThumb.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.llDiy.setVisibility(hide ? View.GONE : itemHolder.diyVisibility);
        itemHolder.ivIconFlag.setVisibility(hide ? View.GONE : itemHolder.iconFlagVisibility);
        itemHolder.ivShare.setVisibility(hide ? View.GONE : View.VISIBLE);
        itemHolder.tvShareLabel.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Taps forwarded by the holder. Each callback receives the Video at the holder's position and
     * that position.
     */
    public interface OnClickListener {
        /**
         * scrollDown2Bottom is false from the comment label and comment icon, and true from
         * tv_comment.
         */
        void onClickComment(boolean scrollDown2Bottom, Video video, int position);

        void onClickThumb(Video video, int position);

        void onClickSource(Video video, int position);

        void onClickShare(Video video, int position);

        void onClickShop(Video video, int position);

        void onClickDiyApply(Video video, int position);

        void onClickDiySave(Video video, int position);
    }

    /**
     * Its view fields are filled through the binding class. bind sets the holder up for one Video
     * and records which optional views it showed.
     */
    public class TestingClubDetailHolder extends ListItemViewHolder<Video> {
        @BindView(R.id.video_container)
        PercentFrameLayout videoContainer;
        @BindView(R.id.tv_source)
        TextView tvSource;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_post_time)
        TextView tvPostTime;
        @BindView(R.id.tv_shop)
        TextView tvShop;
        @BindView(R.id.tv_views)
        TextView tvViews;
        @BindView(R.id.tv_comment_label)
        TextView tvCommentLabel;
        @BindView(R.id.unread)
        HintView unread;
        @BindView(R.id.tv_thumb)
        TextView tvThumb;
        @BindView(R.id.iv_thumb)
        ImageView ivThumb;
        @BindView(R.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.iv_views)
        ImageView ivViews;
        @BindView(R.id.iv_comment)
        ImageView ivComment;

        @BindView(R.id.ll_diy)
        View llDiy;
        @BindView(R.id.iv_save)
        ImageView ivSave;
        @BindView(R.id.tv_flag)
        TextView tvFlag;
        @BindView(R.id.iv_icon_flag)
        ImageView ivIconFlag;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.tv_share_label)
        TextView tvShareLabel;

        /**
         * Visibilities bind picked for views that only some videos show. hideDetails reads them
         * back, so restoring the overlay keeps each choice; refreshSnapItem rewrites
         * unreadVisibility.
         */
        private int sourceVisibility;
        private int contentVisibility;
        private int shopVisibility;
        private int unreadVisibility;
        private int diyVisibility;
        private int iconFlagVisibility;

        /**
         * The container's background as inflated, put back at each bind before a new blurred cover
         * arrives.
         */
        private Drawable defaultBackground;
        /**
         * Targets of the current cover request and of the blurred background last applied; the
         * next bind clears both.
         */
        private Target<?> coverTarget;
        private Target<?> blurTarget;
        /**
         * Raised on each bind. An async blur result keeps the value it started with and is dropped
         * if the holder was bound again meanwhile. For example, a bind for video A takes 1 and a
         * bind for video B takes 2; A's late blur then sees 1 != 2, clears its target and leaves
         * B's background alone.
         */
        private int coverGeneration;

        public TestingClubDetailHolder(View itemView) {
            super(itemView, false, false);
            defaultBackground = videoContainer.getBackground();
            // Only text longer than three lines scrolls inside tvContent. For such text, down and
            // move ask the parent not to intercept, so a drag scrolls the text instead of the
            // list; up and cancel hand control back.
            tvContent.setOnTouchListener((v, event) -> {
                if (v instanceof TextView) {
                    TextView tvTemp = (TextView) v;
                    if (tvTemp.getLineCount() > 3) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                // Disallow Recycler/View to intercept touch events.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Returning false leaves the event to the TextView, so its scrolling movement
                // method still runs.
                return false;
            });
        }

        @Override
        protected void bind(Video video, int position) {
            // Forces every item to the RecyclerView's full height.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);

            SkinM.getInstance().loadImage(userIcon, video.user.avatarUrl, createAvatarOptions());
            // ivIconFlag shows only for a non-empty avatar URL, and then loads the URL from
            // getAvatarUrl without the circle crop.
            iconFlagVisibility = TextUtils.isEmpty(video.user.getAvatarUrl()) ? View.GONE : View.VISIBLE;
            ivIconFlag.setVisibility(iconFlagVisibility);
            if (iconFlagVisibility == View.VISIBLE) {
                Glide.with(itemView.getContext())
                    .load(video.user.getAvatarUrl())
                    .into(ivIconFlag);
            }

            // Reset before the new request so a recycled holder does not keep the previous video's
            // blurred background. Clearing the old targets stops or releases their loads.
            videoContainer.setBackground(defaultBackground);
            Glide.with(itemView.getContext()).clear(blurTarget);
            Glide.with(itemView.getContext()).clear(coverTarget);
            blurTarget = null;
            final int gen = ++coverGeneration;
            // The cover is decoded as a bitmap at half the screen size, e.g. 540x1170 on a
            // 1080x2340 screen. Its listener then starts a second request that blurs it.
            coverTarget = Glide.with(itemView.getContext())
                .asBitmap()
                .load(video.coverUrl)
                .apply(createCoverOptions())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // false lets Glide carry on with its normal failure handling. No
                        // background is set, so the default one stays.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Glide.with(itemView.getContext())
                            .load(resource)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10)))
                            .addListener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // 255 * 0.3 = 76.5, cast to 76, so the blur stays faint behind
                                    // the video.
                                    drawable.setAlpha((int) (255 * 0.3f));
                                    if (videoContainer != null) {
                                        // post runs the change on the UI thread, which the request
                                        // callback's thread need not be.
                                        videoContainer.post(new CaughtRunnable() {
                                            @Override
                                            protected void execute() {
                                                // A newer bind has started, so this result belongs
                                                // to another video and its resource is released
                                                // instead of shown.
                                                if (gen != coverGeneration) {
                                                    Glide.with(itemView.getContext()).clear(target);
                                                    return;
                                                }
                                                videoContainer.setBackground(drawable);
                                                // Kept so the next bind clears this request.
                                                blurTarget = target;
                                            }
                                        });
                                    }
                                    // true marks the drawable as handled by the listener, so the
                                    // target itself is not given it.
                                    return true;
                                }
                            })
                            .submit();
                        // The bitmap is used only as the blur source; returning true keeps it from
                        // being delivered to the outer target.
                        return true;
                    }
                })
                .submit((int) (AppUtil.getScreenWidth() / 2f), (int) (AppUtil.getScreenHeight() / 2f));

            // diyVisibility is stored for hideDetails; llDiy shows only for DIY videos.
            if (video.isDiyVideo()) {
                diyVisibility = View.VISIBLE;
            } else {
                diyVisibility = View.GONE;
            }
            llDiy.setVisibility(diyVisibility);

            if (video.isDiyVideo()) {
                tvViews.setText(VideoUtils.formatCount(video.getCollectTimes()));
                ivViews.setImageResource(R.mipmap.new_testingclub_btn_collect_big);

                ivSave.setImageResource(video.isCollected() ? R.drawable.btn_save_white : R.drawable.btn_unsave_white);
                tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, video.diyObj.sku));
            } else {
                tvViews.setText(VideoUtils.formatCount(video.playTimes));
                ivViews.setImageResource(R.mipmap.new_testingclub_btn_view_big);
            }

            tvShareLabel.setText(VideoUtils.formatCount(video.sharedTimes));

            boolean haveSource = video.isHaveSource();
            if (haveSource) {
                tvSource.setText(video.sourceContent);
                Drawable left = ResUtil.getDrawable(R.mipmap.new_testingclub_icon_video_mini);
                Drawable right = ResUtil.getDrawable(R.mipmap.new_testingclub_icon_arrow_right);
                // Icon size scales with screen width over 375. For example, 1080 * 12 = 12960, and
                // 12960 / 375 = 34 by integer division, so both icons are 34x34.
                int dis = AppUtil.getScreenWidth() * 12 / 375;
                left.setBounds(0, 0, dis, dis);
                right.setBounds(0, 0, dis, dis);
                tvSource.setCompoundDrawables(left, null, right, null);
            }
            // The source row shows only for non-DIY videos that have a source. A DIY video keeps
            // it hidden even when text was set above.
            sourceVisibility = ((!video.isDiyVideo() && haveSource) ? View.VISIBLE : View.GONE);
            tvSource.setVisibility(sourceVisibility);

            boolean haveContent = !TextUtils.isEmpty(video.des);
            contentVisibility = haveContent ? View.VISIBLE : View.GONE;
            tvContent.setVisibility(contentVisibility);
            if (haveContent) {
                tvContent.setText(video.des);
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                PercentRelativeLayout.LayoutParams lp1 = (PercentRelativeLayout.LayoutParams) tvContent.getLayoutParams();
                // Posted so the line count is read after layout; getLineCount returns 0 while the
                // text has no layout yet.
                tvContent.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        int lineCount = tvContent.getLineCount();
                        // Text of up to three lines wraps. Longer text gets a fixed height of
                        // 0.115 of the screen width, e.g. 124 px on a 1080 px screen, and scrolls
                        // inside it, matching the three-line test in the touch listener.
                        if (lineCount <= 3) {
                            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            lp1.height = (int) (AppUtil.getScreenWidth() * 0.115f);
                        }

                        tvContent.setLayoutParams(lp1);
                        // Scrolls back to the first line so a recycled holder does not open
                        // mid-text.
                        tvContent.scrollTo(tvContent.getScrollX(), tvContent.getLayout().getLineTop(0));
                    }
                });
            }

            tvUserName.setText(video.user.nickName);
            tvPostTime.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(video.createTime));
            shopVisibility = (video.isHaveShop() ? View.VISIBLE : View.GONE);
            tvShop.setVisibility(shopVisibility);
            tvCommentLabel.setText(VideoUtils.formatCount(video.commentTimes));
            unreadVisibility = video.haveReply() ? View.VISIBLE : View.GONE;
            unread.setVisibility(unreadVisibility);
            tvThumb.setText(VideoUtils.formatCount(video.likeTimes));
            ivThumb.setImageResource(video.isVideoLiked() ? R.drawable.btn_like_big : R.drawable.btn_unlike_big);
        }


        /**
         * Passes the item at the holder's position to the listener unless the tap counts as rapid.
         */
        @OnClick({R.id.tv_source})
        public void onClickSource() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (listener != null) {
                listener.onClickSource(getItem(position), position);
            }
        }

        /**
         * Stops with a toast when there is no network. The like animation plays only for a video
         * not yet liked and only when a listener is set; the listener is called in both cases.
         */
        @OnClick({R.id.tv_thumb, R.id.iv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (listener != null) {
                Video video = getItem(position);
                if (!video.isVideoLiked()) {
                    try {
                        // The static icon hides while the frame animation shows. After 400 ms the
                        // runnable stops the animation, swaps the icons back and calls
                        // refreshSnapItem, which would skip its work if the animation were still
                        // running.
                        ivThumb.setVisibility(View.INVISIBLE);
                        ivThumbAnim.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ivThumbAnim.getDrawable();
                        animationDrawable.start();
                        ivThumbAnim.postDelayed(new CaughtRunnable() {
                            @Override
                            protected void execute() {
                                if (ivThumbAnim != null) {
                                    ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                    ivThumbAnim.setVisibility(View.GONE);
                                    ivThumb.setVisibility(View.VISIBLE);
                                    refreshSnapItem();
                                }
                            }
                        }, 400L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onClickThumb(video, position);
            }
        }

        @OnClick({R.id.tv_comment_label, R.id.iv_comment})
        public void onClickComment() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (listener != null) {
                listener.onClickComment(false, getItem(position), position);
            }
        }

        @OnClick({R.id.tv_shop})
        public void onClickShop() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (listener != null) {
                listener.onClickShop(getItem(position), position);
            }
        }

        /**
         * Same as onClickComment, but asks the listener to scroll down to the bottom.
         */
        @OnClick({R.id.tv_comment})
        public void onClickTvComment() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (listener != null) {
                listener.onClickComment(true, getItem(position), position);
            }
        }


        @OnClick(R.id.iv_apply)
        public void onClickApply() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (listener != null) {
                Video video = getItem(position);
                listener.onClickDiyApply(video, position);
            }
        }

        /**
         * Forwards the save tap; the saved icon itself changes only when the holder is bound or
         * refreshed again.
         */
        @OnClick(R.id.iv_save)
        public void onClickSave() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (listener != null) {
                Video video = getItem(position);
                listener.onClickDiySave(video, position);
            }
        }

        /**
         * Like onClickThumb, sharing needs a network connection and stops with a toast without
         * one.
         */
        @OnClick({R.id.iv_share, R.id.tv_share_label})
        public void onClickShare() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (listener != null) {
                Video video = getItem(position);
                listener.onClickShare(video, position);
            }
        }

        /**
         * Works without a listener. It reads the item straight from the list, ignores a position
         * outside it, and opens that user's page through Base2homeConfig with identity and
         * identityType. A missing user is only logged.
         */
        @OnClick({R.id.user_icon})
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) return;
            List<Video> data = getItems();
            if (position >= 0 && position < data.size()) {
                Video video = data.get(position);
                User userInfo = video.user;
                if (userInfo != null) {
                    Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "onClickUserHeader() userInfo is empty");
                    }
                }
            }
        }
    }
}
