/*
 * Shows a RecyclerView list of DIY video items; each row has a cover, author details, like, save
 * and apply buttons, and an inline player slot. Rows are bound in LightDiyHolder.bind, and taps go
 * through its handlers to an OnVideoListListener supplied by the caller. The adapter keeps one
 * shared playingVideoId: bind attaches the ListPlayer only to the row whose video matches it, and
 * onClickPlay and clearPlaying change it and ask for rebinds. findVideoPosition, findHolder,
 * getVisibleHeight and isItemVisible let outside code find a row on screen and measure how much of
 * it is visible, and refreshItemButtons redraws one row's buttons after its data has changed.
 */
package com.lanronia.home.main.square;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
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
import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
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

import java.util.List;

public class DiyAdapter extends BaseListAdapter<Video> {

    /**
     * Callbacks for user actions; each receives the item and the holder's position, and playItem
     * also gets the holder so the caller can put the player into its videoContainer.
     */
    public interface OnVideoListListener {
        void playItem(LightDiyHolder holder, Video bean, int position);

        void onClickVideo(Video bean, int position);

        void toThumb(Video bean, int position);

        void onClickIcon(final Video bean, int position);
        void onClickDiySave(Video bean, int position);

        void onClickDiyApply(Video bean, int position);
    }

    /**
     * Id of the video whose row currently hosts the player, or -1 when none does; bind reads it
     * for every row, so changing it needs a rebind to take effect.
     */
    private int playingVideoId = -1;
    private final RecyclerView recyclerView;
    /**
     * Top edge, in pixels, of the area treated as the visible viewport, scaled from a 375-wide
     * design: on a 1080 px wide screen it is 1080 * 225 / 375 = 648.
     */
    private final int screenThreshold = AppUtil.getScreenWidth() * 225 / 375;
    private OnVideoListListener listener;

    public DiyAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_testingclub_list_item_4_diy;
    }
    private RequestOptions getCircleOptions() {
        return new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }
    private RequestOptions getAlbumOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .error(ResUtil.getDrawable(R.drawable.component_bg_style_22))
                .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new LightDiyHolder(view);
    }

    /**
     * Linear search by video id that returns an adapter position, adding one when a header view is
     * shown; for example a match at list index 2 with a header gives 3, and no match gives -1.
     */
    public int findVideoPosition(int videoId) {
        for (int i = 0, len = getItems().size(); i < len; i++) {
            if (getItems().get(i).videoId == videoId) {
                if (isHaveHeaderView()) {
                    return i + 1;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when the row is off screen or not laid out, or when the holder at that position
     * is not a LightDiyHolder, such as the header.
     */
    @Nullable
    public LightDiyHolder findHolder(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof LightDiyHolder) {
            return (LightDiyHolder) holder;
        }
        return null;
    }

    /**
     * Returns how many pixels of the row's video container lie inside the viewport, or 0 when the
     * row has no holder. The result can be negative when the container is entirely above the
     * threshold.
     */
    public int getVisibleHeight(int position) {
        LightDiyHolder holder = findHolder(position);
        if (holder == null) {
            return 0;
        }
        int[] location = new int[2];
        holder.videoContainer.getLocationOnScreen(location);
        int targetHeight = holder.videoContainer.getHeight();
        // Above the threshold, the hidden part is cut off the top: threshold 648, top at 500 and
        // height 600 give 600 + (500 - 648) = 452.
        if (location[1] <= screenThreshold) {
            targetHeight = targetHeight + (location[1] - screenThreshold);
        } else {
            // Otherwise the bottom limit is the screen height minus 24% of the width; with 2340 x
            // 1080 that is 2340 - 259 = 2081, so a top at 1800 with height 600 gives 2081 - 1800 =
            // 281.
            int bottom = AppUtil.getScreenHeight() - (int) (AppUtil.getScreenWidth() * 0.24F);
            if (location[1] + targetHeight >= bottom) {
                targetHeight = bottom - location[1];
            }
        }
        return targetHeight;
    }

    public int getPlayingVideoId() {
        return playingVideoId;
    }

    /**
     * True only when the whole row lies between the threshold and the bottom of the screen;
     * off-screen rows with no holder return false.
     */
    public boolean isItemVisible(int position) {
        LightDiyHolder holder = findHolder(position);
        if (holder == null) {
            return false;
        }
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        int h = holder.itemView.getHeight();
        int sh = AppUtil.getScreenHeight();
        if (location[1] >= screenThreshold && location[1] + h < sh) {
            return true;
        } else if (sh - location[1] - h - AppUtil.getScreenWidth() * 90 / 375 > 0 && location[1] > screenThreshold) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the save, apply, like and collection-count widgets of one row from its current Video
     * without a full rebind, and does nothing if the video is not in the list or its row is not on
     * screen.
     */
    public void refreshItemButtons(int videoId) {
        int pos = findVideoPosition(videoId);
        if (pos == -1) {
            return;
        }
        // Removes the header offset that findVideoPosition added, to turn the adapter position
        // back into an index into the items.
        Video bean = getItem(isHaveHeaderView() ? pos - 1 : pos);
        LightDiyHolder holder = findHolder(pos);
        if (holder == null) {
            return;
        }
        // Skips the redraw while the like animation is still playing; onClickThumb stops the
        // animation before it calls this method, so the redraw still happens after a like.
        if (holder.ivThumbAnim != null) {
            AnimationDrawable ad = (AnimationDrawable) holder.ivThumbAnim.getDrawable();
            if (ad.isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }
        }
        Drawable d = ResUtil.getDrawable(bean.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
        Drawable d2 = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
        // Icons are sized to 24/375 of the screen width, for example 1080 * 24 / 375 = 69 px, and
        // the same setBounds steps are repeated in bind.
        int width = AppUtil.getScreenWidth() * 24 / 375;
        d.setBounds(0, 0, width, width);
        d2.setBounds(0, 0, width, width);
        holder.tvSave.setCompoundDrawables(d, null, null, null);
        holder.tvApply.setCompoundDrawables(d2, null, null, null);
        holder.tvSave.setTextColor(ResUtil.getColorStateList(bean.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
        holder.tvSave.setText(ResUtil.getString(bean.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));
        holder.tvViews.setVisibility(bean.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
        holder.tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(bean.getCollectTimes())));
        holder.tvThumb.setText(VideoUtils.formatCount(bean.likeTimes));
        holder.ivThumb.setImageResource(bean.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
        holder.tvThumb.setTextColor(ResUtil.getColor(bean.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));
        holder.tvThumb.setVisibility(bean.likeTimes > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setVisibility(View.GONE);
    }

    /**
     * Rebinding every row makes bind strip the player out of the row that held it and show its
     * album overlay again.
     */
    public void clearPlaying() {
        playingVideoId = -1;
        notifyDataSetChanged();
    }

    public void setOnVideoListListener(OnVideoListListener l) {
        this.listener = l;
    }

    /**
     * Holds the views of one row; the fields are filled by DiyAdapter$LightDiyHolder_ViewBinding,
     * and the click methods report back through the adapter's listener.
     */
    public class LightDiyHolder extends BaseListAdapter<Video>.ListItemViewHolder<Video> {

        @BindView(R.id.iv_icon_flag)
        ImageView ivIconFlag;
        @BindView(R.id.layout_container)
        public PercentFrameLayout videoContainer;
        @BindView(R.id.ll_album)
        PercentRelativeLayout llAlbum;
        @BindView(R.id.iv_album)
        ImageView ivAlbum;
        @BindView(R.id.iv_play_icon)
        ImageView ivPlayICon;
        @BindView(R.id.tv_views)
        TextView tvViews;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_thumb)
        ImageView ivThumb;
        @BindView(R.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R.id.tv_thumb)
        TextView tvThumb;
        @BindView(R.id.unread)
        HintView unread;
        @BindView(R.id.tv_flag)
        TextView tvFlag;
        @BindView(R.id.ll_apply)
        View llApply;
        @BindView(R.id.center)
        View center;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.ll_save)
        View llSave;
        @BindView(R.id.tv_save)
        TextView tvSave;
        @BindView(R.id.tv_apply)
        TextView tvApply;
        @BindView(R.id.video_content)
        PercentRelativeLayout rlContent;

        public LightDiyHolder(View itemView) {
            // The two false flags go to BaseListAdapter's holder constructor, which sets up how
            // the base class treats this holder.
            super(itemView, false, false);
        }

        /**
         * Rows are recycled, so every widget is set on each call for both branches, so nothing
         * from a previous item stays on screen.
         */
        @Override
        protected void bind(Video bean, int position) {
            line2.setVisibility(View.GONE);
            // The avatar flag is shown only when the user has a non-empty avatar URL, and the
            // image is loaded only in that case.
            boolean hasAvatar = !(TextUtils.isEmpty(bean.user.getAvatarUrl()));
            ivIconFlag.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
            if (hasAvatar) {
                Glide.with(itemView.getContext()).load(bean.user.getAvatarUrl()).into(ivIconFlag);
            }
            // Without a description, the SKU label takes the main text line and the separate flag
            // is hidden; with one, the description is the main text and the label moves to the
            // flag.
            if (TextUtils.isEmpty(bean.des)) {
                tvContent.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, bean.diyObj.sku));
                tvFlag.setVisibility(View.GONE);
            } else {
                tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, bean.diyObj.sku));
                tvContent.setText(bean.des);
                tvFlag.setVisibility(View.VISIBLE);
            }

            tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, bean.user.nickName, TimeFormatM.getInstance().formatYearMonthDayMillis(bean.createTime)));
            Drawable d = ResUtil.getDrawable(bean.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
            Drawable d2 = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
            int width = AppUtil.getScreenWidth() * 24 / 375;
            d.setBounds(0, 0, width, width);
            d2.setBounds(0, 0, width, width);
            tvSave.setCompoundDrawables(d, null, null, null);
            tvApply.setCompoundDrawables(d2, null, null, null);
            tvSave.setTextColor(ResUtil.getColorStateList(bean.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
            tvSave.setText(ResUtil.getString(bean.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));
            tvViews.setVisibility(bean.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
            tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(bean.getCollectTimes())));
            tvThumb.setVisibility(bean.likeTimes > 0 ? View.VISIBLE : View.GONE);
            tvThumb.setText(VideoUtils.formatCount(bean.likeTimes));
            ivThumb.setImageResource(bean.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
            tvThumb.setTextColor(ResUtil.getColor(bean.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));
            // Sharp cover for the album image, with the same shared placeholder and error drawable
            // shown while it loads or if it fails.
            Glide.with(itemView.getContext()).load(bean.coverUrl).apply(getAlbumOptions()).into(ivAlbum);
            unread.setVisibility(View.GONE);
            // blurred, translucent cover as the video container background
            videoContainer.setTag(R.id.layout_container, bean);
            // The bean is stored as a tag on the container before the load starts, because the
            // blurred load is asynchronous and the holder may be rebound to another item before it
            // finishes.
            Glide.with(itemView.getContext()).load(bean.coverUrl).apply(getAlbumOptions().apply(RequestOptions.bitmapTransform(
                new BlurTransformation(25, 10))))
                    .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 30% opacity: (int) (0.3f * 255) = 76 on the 0 to 255 alpha scale.
                        resource.setAlpha((int) (0.3f * 255));
                        // The background is set through post, and only if the container's tag
                        // still holds this bean, so a late result for a recycled row is dropped.
                        videoContainer.post(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                if (videoContainer.getTag(R.id.layout_container) == bean) {
                                    videoContainer.setBackground(resource);
                                }
                            }
                        });
                        // Returning true tells Glide the resource was handled here, so the submit
                        // target does not get it.
                        return true;
                    }

                    // Returning false keeps Glide's normal failure handling; the container then
                    // keeps whatever background it had.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).submit();
            SkinM.getInstance().loadImage(userIcon, bean.user.avatarUrl, getCircleOptions());
            // Only the row whose video is playing keeps the player. Other rows remove all child
            // views, which clears a player left from a recycled row, while the playing row
            // switches to the cover and attaches the shared ListPlayer to its container.
            if (playingVideoId != bean.videoId) {
                videoContainer.removeAllViews();
            } else {
                ListPlayer.getInstance().switchCover(itemView.getContext(), true);
                ListPlayer.getInstance().attachContainer(videoContainer);
                ListPlayer.getInstance().updateGroupValue("list_play", Boolean.TRUE);
            }

            // The album overlay, with its play icon, is hidden only on the playing row so the
            // video shows through.
            llAlbum.setVisibility(playingVideoId != bean.videoId ? View.VISIBLE : View.GONE);
        }

        @OnClick({R.id.rl_detail, R.id.ll_album})
        public void jump2Detail() {
            // Every click handler first checks ClickUtil and returns if it reports a rapid click.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }

            if (null != listener) {
                listener.onClickVideo(getItem(position), position);
            }
        }

        @OnClick(R.id.user_icon)
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }

            List<Video> data = getItems();
            // Returns early when position is outside the item list, before any Video is read.
            if (position < 0 || position >= data.size()) {
                return;
            }
            Video bean = data.get(position);
            if (bean.user != null) {
                if (null != listener) {
                    listener.onClickIcon(bean, position);
                }
                // Opens the author's home page after the listener is told, using the user's
                // identity and identity type.
                Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), bean.user.identity,
                    bean.user.identityType);
            } else if (LogInfra.openLog()) {
                LogInfra.Log.e(DiyAdapter.this.TAG, "onClickUserHeader() userInfo is empty");
            }
        }

        @OnClick({R.id.iv_thumb, R.id.tv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }

            // With no network, a toast is shown and neither the animation nor the listener runs.
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (null != listener) {
                Video bean = getItem(position);
                // The like animation runs only when the item is not yet liked; the image is hidden
                // while the animated drawable plays in its place.
                if (!bean.isVideoLiked()) {
                    try {
                        ivThumb.setVisibility(View.INVISIBLE);
                        ivThumbAnim.setVisibility(View.VISIBLE);
                        AnimationDrawable ad = (AnimationDrawable) ivThumbAnim.getDrawable();
                        ad.start();
                        // After 400 ms the animation is stopped before refreshItemButtons runs,
                        // because that method returns early while the animation is still running.
                        ivThumbAnim.postDelayed(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                if (ivThumbAnim != null) {
                                    ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                    ivThumbAnim.setVisibility(View.GONE);
                                    ivThumb.setVisibility(View.VISIBLE);
                                    refreshItemButtons(bean.videoId);
                                }
                            }
                        }, 400);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener is called right away in both cases, so it gets the like or unlike
                // before the animation ends.
                listener.toThumb(getItem(position), position);
            }
        }

        @OnClick(R.id.iv_play_icon)
        public void onClickPlay() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }

            // The row that was playing is asked to rebind. That rebind runs on a later layout
            // pass, when playingVideoId already holds the new video, so bind removes the player
            // from the old row.
            if (playingVideoId >= 0) {
                int pos = findVideoPosition(playingVideoId);
                if (pos != -1) {
                    notifyItemChanged(pos);
                }
            }
            llAlbum.setVisibility(View.GONE);
            // Set before playItem so that any rebind of this row during playback keeps the player
            // attached and the overlay hidden.
            playingVideoId = getItem(position).videoId;
            if (null != listener) {
                listener.playItem(findHolder(position), getItem(position), position);
            }
        }

        /**
         * Save and apply only pass the tapped item to the listener; the listener is expected to
         * update the Video, and refreshItemButtons redraws the row from it.
         */
        @OnClick(R.id.ll_save)
        public void onClickDiySave() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }

            if (null != listener) {
                listener.onClickDiySave(getItem(position), position);
            }
        }

        @OnClick(R.id.ll_apply)
        public void onClickDiyApply() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }

            if (null != listener) {
                listener.onClickDiyApply(getItem(position), position);
            }
        }
    }
}
