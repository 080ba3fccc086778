/*
 * Feeds a RecyclerView with video rows and an optional leading ad-banner row, and tracks which
 * video plays inline. When headerAds holds ads, every video row shifts down by one adapter
 * position: position 0 shows the banner, and getItemCount, getItem and findPositionByVideoId
 * translate between adapter positions and list indices. playingVideoId is shared by all row
 * holders: onClickPlay sets it, bind attaches the shared ListPlayer to the matching row's
 * container and empties the others, and resetPlaying clears it. The visibility helpers measure
 * rows on screen against visibleTopLimit and a bottom line so a caller can decide whether playback
 * stays in view. Clicks are forwarded to an OnVideoListListener set by the owner.
 */
package com.lanronia.home.main.cs;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.ac.club.Ad;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.ac.club.Video;
import com.lanronia.home.R;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.glide.BlurTransformation;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TestingClubListAdapter extends BaseListAdapter<Video> {
    private RecyclerView recyclerView;
    private OnVideoListListener listener;
    /**
     * -1 means no video is playing inline; otherwise it holds the playing video's videoId, not a
     * position.
     */
    private int playingVideoId = -1;
    /**
     * Only the value "2" is examined, and it enables the unread-reply badge.
     */
    private String tabType;
    /**
     * Null or empty means no banner row; count, view type, item lookup and binding all check it on
     * each call.
     */
    private Ads headerAds;
    /**
     * 视频显示到多高为止
     */
    private int visibleTopLimit = 225 * AppUtil.getScreenWidth() / 375;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // The banner view type gets the ad holder; every other type gets a video row holder.
        if (AD_TYPE_ITEM == viewType) {
            return new TestingClubAd(view);
        }
        return new TestingClubHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra row for the banner on top of the video count.
        if (isHaveHeaderView()) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    /**
     * Returns an adapter position, not a list index: with a banner, the video at index 3 is at
     * position 4. It scans linearly, so the first of duplicate ids wins, and it returns -1 when
     * the id is absent.
     */
    public int findPositionByVideoId(int videoId) {
        int size = getItems().size();
        for (int i = 0; i < size; i++) {
            if (getItems().get(i).videoId == videoId) {
                return isHaveHeaderView() ? i + 1 : i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a banner every row is a video row; with one, only position 0 is the banner.
        if (!isHaveHeaderView()) return AD_TYPE_DATA_ITEM;
        if (position == 0) {
            return AD_TYPE_ITEM;
        } else {
            return AD_TYPE_DATA_ITEM;
        }
    }

    @Override
    public boolean isHaveHeaderView() {
        return null != headerAds && !headerAds.isEmpty();
    }

    @Override
    public Video getItem(int position) {
        // Adapter position 1 maps to list index 0 while the banner occupies position 0, so callers
        // must pass video positions only.
        if (isHaveHeaderView()) {
            return getItems().get(position - 1);
        }
        return super.getItem(position);
    }

    private static final int AD_TYPE_ITEM = 1;
    private static final int AD_TYPE_DATA_ITEM = 2;

    /**
     * findHolderAt looks up holders in this view, so it must be the RecyclerView the adapter is
     * attached to.
     */
    public TestingClubListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public TestingClubHolder findHolderAt(int position) {
        // Null when the row is off screen, not laid out yet, or is the banner row.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof TestingClubHolder) return (TestingClubHolder) holder;
        return null;
    }

    /**
     * 获取可见高度
     */
    public int getVisibleHeight(int position) {
        TestingClubHolder holder = findHolderAt(position);
        if (null == holder) return 0;
        int[] location = new int[2];
        holder.videoContainer.getLocationOnScreen(location);
        int visibleHeight = holder.videoContainer.getHeight();
        // At or above the limit, the part hidden above it is subtracted: with limit 648, top 600
        // and height 500, the result is 500 + (600 - 648) = 452.
        if (location[1] <= visibleTopLimit) {
            visibleHeight += location[1] - visibleTopLimit;
        } else {
            // On a 2000 px tall, 1080 px wide screen the line is 2000 - 259 = 1741; a 500 px
            // container at y 1500 keeps 1741 - 1500 = 241 px.
            int bottomLine = AppUtil.getScreenHeight() - (int) (0.24f * AppUtil.getScreenWidth());
            if ((location[1] + visibleHeight) >= bottomLine) {
                visibleHeight = bottomLine - location[1];
            }
        }
        return visibleHeight;
    }

    public int getPlayingVideoId() {
        return playingVideoId;
    }

    /**
     * 当前item是否可见，点播按钮不在显示区域
     */
    public boolean isItemVisible(int position) {
        // The row counts as visible when its top is at or below visibleTopLimit and its bottom is
        // above the screen bottom; both are measured in screen coordinates of the whole item view.
        RecyclerView.ViewHolder holder = findHolderAt(position);
        if (null == holder) return false;
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        int itemHeight = holder.itemView.getHeight();
        int screenHeight = AppUtil.getScreenHeight();
        if (location[1] >= visibleTopLimit && location[1] + itemHeight < screenHeight) return true;
        int controlBarHeight = 90 * AppUtil.getScreenWidth() / 375;
        int bottomOutSpace = screenHeight - location[1] - itemHeight;
        return bottomOutSpace - controlBarHeight > 0 && location[1] > visibleTopLimit;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHaveHeaderView()) {
            // The banner row binds headerAds directly because getItem only returns videos; all
            // other rows go through the base binding.
            if (position == 0) ((ListItemViewHolder) holder).bindView(headerAds, position);
            else super.onBindViewHolder(holder, position);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Updates the like, save and count widgets of an on-screen row in place, without a rebind, so
     * the attached player and the cover are left alone. It returns early when the id is unknown,
     * the row is not visible, or the like animation is still running.
     */
    public void refreshVideoItem(int videoId) {
        int position = findPositionByVideoId(videoId);
        if (position != -1) {
            Video item = getItem(position);
            TestingClubHolder holder = findHolderAt(position);
            if (null == holder) return;
            // The drawable is cast to AnimationDrawable, so the layout must give iv_thumb_anim
            // one; the animation's end callback calls this method again once it has stopped.
            if (null != holder.ivThumbAnim && ((AnimationDrawable) holder.ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) LogInfra.Log.w(TAG, "anim running");
                return;
            }
            boolean isDIYVideo = item.isDiyVideo();
            holder.llApply.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            holder.center.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            holder.llSave.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            // The DIY save state and collect count are shown only when diyObj is present;
            // otherwise the row shows the play count.
            if (isDIYVideo && null != item.diyObj) {
                Drawable drawableDiySave = ResUtil.getDrawable(item.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
                Drawable drawableDiyApply = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
                int drawableSize = 24 * AppUtil.getScreenWidth() / 375;
                drawableDiySave.setBounds(0, 0, drawableSize, drawableSize);
                drawableDiyApply.setBounds(0, 0, drawableSize, drawableSize);
                holder.tvSave.setCompoundDrawables(drawableDiySave, null, null, null);
                holder.tvApply.setCompoundDrawables(drawableDiyApply, null, null, null);
                holder.tvSave.setTextColor(ResUtil.getColorStateList(item.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
                holder.tvSave.setText(ResUtil.getString(item.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));
                holder.tvViews.setVisibility(item.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
                holder.tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(item.getCollectTimes())));
            } else {
                holder.tvViews.setVisibility(item.playTimes > 0 ? View.VISIBLE : View.GONE);
                holder.tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_views, VideoUtils.formatCount(item.playTimes)));
            }
            holder.tvThumb.setText(VideoUtils.formatCount(item.likeTimes));
            holder.ivThumb.setImageResource(item.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
            holder.tvThumb.setTextColor(ResUtil.getColor(item.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));
            holder.tvThumb.setVisibility(item.likeTimes > 0 ? View.VISIBLE : View.GONE);
            // The unread badge appears only on the tab whose type is "2" and only for videos with
            // a reply.
            holder.unread.setVisibility("2".equals(tabType) && item.haveReply() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the playing id and rebinds every row, so each bind empties its container and shows
     * its cover again.
     */
    public void resetPlaying() {
        playingVideoId = -1;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout(int viewType) {
        // The banner and the video rows use separate layouts chosen by view type.
        if (AD_TYPE_ITEM == viewType) return R.layout.app_testringclub_ad_item;
        return R.layout.b2light_testingclub_list_item_4_diy;
    }

    /**
     * Built fresh on each call, because the blur request applies a transformation onto the
     * returned options and Glide's apply changes that object.
     */
    private RequestOptions coverOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .error(ResUtil.getDrawable(R.drawable.component_bg_style_22))
                .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }

    /**
     * Avatars are circle-cropped, cached at both original and transformed size, and shown without
     * a fade.
     */
    private RequestOptions avatarOptions() {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        return requestOptions;
    }

    /**
     * Holder for one video row. It reads the adapter's playingVideoId, tabType and listener
     * directly, and each click handler looks up its video by the row's position at click time.
     */
    public class TestingClubHolder extends ListItemViewHolder<Video> {
        @BindView(R.id.video_content)
        PercentRelativeLayout rlContent;
        @BindView(R.id.layout_container)
        PercentFrameLayout videoContainer;
        @BindView(R.id.ll_album)
        PercentRelativeLayout llAlbum;
        @BindView(R.id.iv_album)
        ImageView ivAlbum;
        @BindView(R.id.tv_views)
        TextView tvViews;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_thumb)
        ImageView ivThumb;
        @BindView(R.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R.id.unread)
        HintView unread;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.tv_thumb)
        TextView tvThumb;
        @BindView(R.id.iv_play_icon)
        ImageView ivPlayICon;
        @BindView(R.id.tv_flag)
        TextView tvFlag;
        @BindView(R.id.ll_apply)
        View llApply;
        @BindView(R.id.center)
        View center;
        @BindView(R.id.ll_save)
        View llSave;
        @BindView(R.id.tv_save)
        TextView tvSave;
        @BindView(R.id.tv_apply)
        TextView tvApply;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.iv_icon_flag)
        ImageView ivIconFlag;
        /**
         * Video id of the latest blur request; the asynchronous callback compares against it so a
         * recycled holder never gets an earlier video's background.
         */
        private int blurVideoId = -1;

        public TestingClubHolder(View itemView) {
            super(itemView, false, false);
        }

        /**
         * Sets the state of each conditional view on every call, hidden branches included, because
         * a recycled holder keeps whatever the previous video set.
         */
        @Override
        protected void bind(Video video, int position) {
            boolean isDIYVideo = video.isDiyVideo();
            llApply.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            center.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            llSave.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            line.setVisibility(isDIYVideo ? View.VISIBLE : View.GONE);
            line2.setVisibility(isDIYVideo ? View.GONE : View.VISIBLE);
            boolean hasAvatar = !TextUtils.isEmpty(video.user.getAvatarUrl());
            // The small flag icon shows the uploader's avatar whenever an avatar URL is present.
            ivIconFlag.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
            if (hasAvatar) {
                Glide.with(itemView.getContext()).load(video.user.getAvatarUrl()).into(ivIconFlag);
            }
            // A DIY video without diyObj falls through to the regular text layout but keeps the
            // DIY buttons shown above.
            if (isDIYVideo && null != video.diyObj) {
                // Without a description the sku label becomes the main text; with one, the label
                // moves into tvFlag.
                if (TextUtils.isEmpty(video.des)) {
                    tvContent.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, video.diyObj.sku));
                    tvFlag.setVisibility(View.GONE);
                } else {
                    tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, video.diyObj.sku));
                    tvContent.setText(video.des);
                    tvFlag.setVisibility(View.VISIBLE);
                }
                tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, video.user.nickName, TimeFormatM.getInstance().formatYearMonthDayMillis(video.createTime)));
                Drawable drawableDiySave = ResUtil.getDrawable(video.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
                Drawable drawableDiyApply = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
                // Icon size scales with width: 24 * 1080 / 375 = 69 px on a 1080 px wide screen.
                int drawableSize = 24 * AppUtil.getScreenWidth() / 375;
                // setCompoundDrawables draws with each drawable's own bounds, so they must be set
                // first or the icons have no size.
                drawableDiySave.setBounds(0, 0, drawableSize, drawableSize);
                drawableDiyApply.setBounds(0, 0, drawableSize, drawableSize);
                tvSave.setCompoundDrawables(drawableDiySave, null, null, null);
                tvApply.setCompoundDrawables(drawableDiyApply, null, null, null);
                tvSave.setTextColor(ResUtil.getColorStateList(video.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
                tvSave.setText(ResUtil.getString(video.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));
                tvViews.setVisibility(video.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
                tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(video.getCollectTimes())));
            } else {
                tvFlag.setVisibility(View.GONE);
                tvViews.setVisibility(video.playTimes > 0 ? View.VISIBLE : View.GONE);
                tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_views, VideoUtils.formatCount(video.playTimes)));
                // Without a description the nickname becomes the main text and the time stands
                // alone.
                if (TextUtils.isEmpty(video.des)) {
                    tvContent.setText(video.user.nickName);
                    tvTime.setText(TimeFormatM.getInstance().formatYearMonthDayMillis(video.createTime));
                } else {
                    tvContent.setText(video.des);
                    tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, video.user.nickName, TimeFormatM.getInstance().formatYearMonthDayMillis(video.createTime)));
                }
            }
            tvThumb.setVisibility(video.likeTimes > 0 ? View.VISIBLE : View.GONE);
            tvThumb.setText(VideoUtils.formatCount(video.likeTimes));
            ivThumb.setImageResource(video.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
            tvThumb.setTextColor(ResUtil.getColor(video.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));
            Glide.with(itemView.getContext()).load(video.coverUrl).apply(coverOptions()).into(ivAlbum);
            unread.setVisibility("2".equals(tabType) && video.haveReply() ? View.VISIBLE : View.GONE);
            // Recorded before the request starts so the callback can tell whether the holder was
            // rebound meanwhile.
            blurVideoId = video.videoId;
            // A blurred copy of the cover becomes the container's background; it is loaded with
            // submit rather than into a view, so the listener does the display.
            Glide.with(itemView.getContext()).load(video.coverUrl)
                    .apply(coverOptions().apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10))))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            resource.setAlpha(255 * 30 / 100);
                            videoContainer.post(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    if (blurVideoId == video.videoId) {
                                        videoContainer.setBackground(resource);
                                    }
                                }
                            });
                            return true;
                        }
                    }).submit();
            SkinM.getInstance().loadImage(userIcon, video.user.avatarUrl, avatarOptions());
            // Only the playing row keeps the shared player; other rows remove any player views
            // left in a recycled container. A rebind of the playing row, for example after
            // notifyItemChanged, attaches the player to this container again.
            if (playingVideoId != video.videoId) {
                videoContainer.removeAllViews();
            } else {
                ListPlayer.getInstance().switchCover(itemView.getContext(), true);
                ListPlayer.getInstance().attachContainer(videoContainer);
                ListPlayer.getInstance().updateGroupValue("list_play", Boolean.TRUE);
            }
            // The cover overlay hides while this row plays and shows otherwise.
            llAlbum.setVisibility(playingVideoId != video.videoId ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.iv_play_icon)
        public void onClickPlay() {
            if (ClickUtil.instance.isRapidClick()) return;
            // notifyItemChanged rebinds the old row on a later layout pass, after playingVideoId
            // has switched, so that bind finds it no longer playing and empties its container.
            if (playingVideoId >= 0) {
                int playPos = findPositionByVideoId(playingVideoId);
                if (playPos != -1) notifyItemChanged(playPos);
            }
            llAlbum.setVisibility(View.GONE);
            // Set before the listener runs, so a rebind triggered from playItem already treats
            // this row as playing.
            playingVideoId = getItem(position).videoId;
            if (null != listener) {
                listener.playItem(findHolderAt(position), getItem(position), position);
            }
        }

        @OnClick({R.id.rl_detail, R.id.ll_album})
        public void jump2Detail() {
            // Reached from both the detail area and the cover, so either tap opens the same video.
            if (ClickUtil.instance.isRapidClick()) return;
            if (null == listener) return;
            listener.onClickVideo(getItem(position), position);
        }

        @OnClick({R.id.iv_thumb, R.id.tv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) return;
            // With no network it shows a toast and stops before any animation or listener call.
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (null == listener) return;
            final Video video = getItem(position);
            if (!video.isVideoLiked()) {
                try {
                    ivThumb.setVisibility(View.INVISIBLE);
                    ivThumbAnim.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                    ivThumbAnim.postDelayed(new CaughtRunnable() {
                        @Override
                        protected void runSafe() {
                            // stop() runs before refreshVideoItem so that method's
                            // running-animation check lets the refresh through.
                            if (ivThumbAnim != null) {
                                ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                ivThumbAnim.setVisibility(View.GONE);
                                ivThumb.setVisibility(View.VISIBLE);
                                refreshVideoItem(video.videoId);
                            }
                        }
                    }, 400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listener.toThumb(getItem(position), position);
        }

        /**
         * 点击头像去用户的主页
         */
        @OnClick(R.id.user_icon)
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) return;
            // Guards against a row that is detached or out of range before reading the item.
            if (position < 0 || position >= getItemCount()) return;
            Video video = getItem(position);
            User userInfo = video.user;
            if (null == userInfo) {
                if (LogInfra.openLog()) LogInfra.Log.e(TAG, "onClickUserHeader() userInfo is empty");
                return;
            }
            // The listener is only notified; navigation to the uploader's home page happens
            // whether or not a listener is set.
            if (listener != null) listener.onClickIcon(video, position);
            Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
        }

        @OnClick(R.id.ll_save)
        public void onClickDiySave() {
            // DIY save and apply only forward to the listener, which owns the actual action.
            if (ClickUtil.instance.isRapidClick()) return;
            if (null == listener) return;
            listener.onClickDiySave(getItem(position), position);
        }

        @OnClick(R.id.ll_apply)
        public void onClickDiyApply() {
            if (ClickUtil.instance.isRapidClick()) return;
            if (null == listener) return;
            listener.onClickDiyApply(getItem(position), position);
        }
    }

    /**
     * Banner row: a horizontal ad carousel that auto-advances every 4 seconds, plus a page
     * indicator. ads is the single list handed to adsAdapter, so bind refills it in place instead
     * of replacing it.
     */
    public class TestingClubAd extends ListItemViewHolder<Ads> implements AdsLayoutManager.OnViewPagerListener {
        @BindView(R.id.banner_content)
        RecyclerView adContent;
        @BindView(R.id.banner_code_container)
        CodeBanner codeBanner;
        private AdsAdapter adsAdapter;
        private List<Ad> ads = new ArrayList<>();
        private int currentPage = 0;

        public TestingClubAd(View itemView) {
            super(itemView, false, false);
            // The layout manager reports page changes back through onPageSelected, which keeps
            // currentPage and the indicator in step.
            AdsLayoutManager adsLayoutManager = new AdsLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            adsLayoutManager.setPagerListener(this);
            adsAdapter = new AdsAdapter();
            adsAdapter.setItems(ads);
            adContent.setLayoutManager(adsLayoutManager);
            adContent.setAdapter(adsAdapter);
            // Removing first means this holder has at most one pending auto-scroll from its start.
            adContent.removeCallbacks(autoScrollRunnable);
            adContent.postDelayed(autoScrollRunnable, 4000);
            // Any scroll state change cancels the pending advance, and it is posted again only
            // once scrolling is idle, so a manual drag restarts the 4 second countdown.
            adContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    adContent.removeCallbacks(autoScrollRunnable);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adContent.postDelayed(autoScrollRunnable, 4000);
                    }
                }
            });
            adsAdapter.setClickItemCallback((position, t, itemView1) -> onAdItemClick(position, t, itemView1));
        }

        private void onAdItemClick(int position, Ad t, View itemView) {
            // Clicks are ignored while no ads are loaded or no listener is set.
            if (null == ads || ads.isEmpty() || listener == null) return;
            listener.onClickAd(t);
        }

        @Override
        protected void bind(Ads data, int position) {
            // A null ad list returns here with ads emptied and the indicator left unchanged.
            ads.clear();
            List<Ad> adList = data.getAds();
            if (adList == null) return;
            ads.addAll(data.getAds());
            adsAdapter.notifyDataSetChanged();
            // Restores the page remembered from earlier scrolling, so a rebind does not jump back
            // to the first ad.
            adContent.scrollToPosition(currentPage);
            codeBanner.setNum(adList.size());
            // The indicator shows only with two or more ads.
            codeBanner.setVisibility(adList.size() > 1 ? View.VISIBLE : View.GONE);
        }

        /**
         * Field initializers run before the constructor body, so this is set when the constructor
         * posts it. Each run scrolls one page past currentPage and schedules the next run; with
         * one ad or none it stops until a scroll-idle event posts it again.
         */
        private CaughtRunnable autoScrollRunnable = new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (ads.size() <= 1) return;
                adContent.smoothScrollToPosition(currentPage + 1);
                adContent.postDelayed(autoScrollRunnable, 4000);
            }
        };

        @Override
        public void onPageSelected(boolean isNext, int position) {
            // currentPage is not wrapped, so the indicator takes it modulo the ad count: page 7
            // with 3 ads selects dot 1.
            currentPage = position;
            codeBanner.setSelectedPos(position % ads.size());
        }
    }

    /**
     * Only stores the ads; the count, the view types and the binding change on the next refresh of
     * the list.
     */
    public void setHeaderAds(Ads headerAds) {
        this.headerAds = headerAds;
    }

    /**
     * Positions passed to these callbacks are adapter positions, so they include the banner offset
     * when a banner is shown.
     */
    public interface OnVideoListListener {
        void playItem(TestingClubHolder holder, Video video, int position);

        void onClickVideo(Video video, int position);

        void onClickDiySave(Video video, int position);

        void onClickDiyApply(Video video, int position);

        void toThumb(Video video, int position);

        void onClickAd(Ad ad);

        void onClickIcon(Video video, int position);
    }

    /**
     * May be null; each click path checks for it before calling.
     */
    public void setListener(OnVideoListListener listener) {
        this.listener = listener;
    }

    /**
     * Read during binding, so a change shows only on rows bound afterwards.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
