/*
 * Shows a list of Video items, one row each with cover, blurred backdrop, author, description,
 * collection count and a check mark, and lets at most one row host the shared ListPlayer at a
 * time. playingVideoId is the shared state: a play tap sets it, each bind compares the row's video
 * against it to either attach the player or empty the container, and clearPlaying resets it and
 * rebinds everything. The screen-geometry helpers use the RecyclerView passed in at construction
 * to find on-screen holders and measure how much of a row lies between fixed top and bottom
 * bounds. Check taps and play taps go to an OnVideoListener, which owns the selection list that
 * the adapter only reads.
 */
package com.lanronia.base2light.homepage;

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
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.glide.BlurTransformation;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RelativeDiyAdapter extends BaseListAdapter<Video> {

    /**
     * -1 means no row is playing; otherwise it holds a videoId, not an adapter position, so it
     * survives list reordering.
     */
    private int playingVideoId = -1;
    private final RecyclerView recyclerView;
    /**
     * Top edge of the usable area, scaled from a 375-wide design: width 1080 gives 1080 * 225 /
     * 375 = 648 px; multiplying before dividing keeps integer precision.
     */
    private final int playerTopBound = AppUtil.getScreenWidth() * 225 / 375;
    /**
     * Held by reference and only read with contains, so membership follows Video equality; null
     * counts as nothing selected.
     */
    private List<Video> selectedVideos;
    private OnVideoListener videoListener;

    public RelativeDiyAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private RequestOptions circleRequestOptions() {
        return new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
    }

    /**
     * A fresh instance per call, so bind can add the blur transformation to one copy without
     * altering the plain cover request.
     */
    private RequestOptions coverRequestOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .error(ResUtil.getDrawable(R.drawable.component_bg_style_22))
                .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new RelativeDiyHolder(itemView);
    }

    /**
     * Linear scan returning an adapter position: with a header, item index 2 becomes position 3;
     * -1 when the id is absent.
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
    protected int getLayout(int viewType) {
        return R.layout.b2light_item_diy_relative;
    }

    /**
     * Null when the row is not currently laid out or the holder at that position is not a video
     * row.
     */
    public RelativeDiyHolder findHolder(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof RelativeDiyHolder ? (RelativeDiyHolder) holder : null;
    }

    /**
     * Returns the pixel height of the video container inside the band between playerTopBound and a
     * bottom bound; with width 1080 and top bound 648, a 600-high container at y=500 gives 600 +
     * 500 - 648 = 452, and the result turns negative once the container is wholly above the bound.
     */
    public int getVisibleVideoHeight(int position) {
        RelativeDiyHolder holder = findHolder(position);
        if (holder == null) {
            return 0;
        }
        int[] location = new int[2];
        holder.videoContainer.getLocationOnScreen(location);
        int height = holder.videoContainer.getHeight();
        if (location[1] <= playerTopBound) {
            height = height + location[1] - playerTopBound;
        } else {
            // Bottom bound leaves 0.24 of the screen width at the bottom; height 1920, width 1080
            // gives 1920 - 259 = 1661, so a 600-high container at y=1400 reports 1661 - 1400 =
            // 261.
            int diyBottomBound = AppUtil.getScreenHeight() - (int) (AppUtil.getScreenWidth() * 0.24f);
            if (location[1] + height >= diyBottomBound) {
                height = diyBottomBound - location[1];
            }
        }
        return height;
    }

    public int getPlayingVideoId() {
        return playingVideoId;
    }

    /**
     * Counts a row as visible when its top edge is at or below playerTopBound and its bottom edge
     * is above the screen height; returns false when the row is not on screen.
     */
    public boolean isItemVisible(int position) {
        RelativeDiyHolder holder = findHolder(position);
        if (holder == null) {
            return false;
        }
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        int height = holder.itemView.getHeight();
        int screenHeight = AppUtil.getScreenHeight();
        if (location[1] >= playerTopBound && location[1] + height < screenHeight) {
            return true;
        } else if (screenHeight - location[1] - height - AppUtil.getScreenWidth() * 90 / 375 > 0) {
            return location[1] > playerTopBound;
        }
        return false;
    }

    /**
     * Updates the collection count and check mark of an on-screen row in place, without a full
     * rebind; it does nothing when the id is not in the list or its row is not laid out.
     */
    public void refreshItemState(int videoId) {
        int pos = findPositionByVideoId(videoId);
        if (pos == -1) {
            return;
        }
        Video video = getItem(pos);
        RelativeDiyHolder holder = findHolder(pos);
        if (holder == null) {
            return;
        }
        Drawable drawableCollect = ResUtil.getDrawable(video.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
        Drawable drawableFeel = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
        int size = AppUtil.getScreenWidth() * 24 / 375;
        drawableCollect.setBounds(0, 0, size, size);
        drawableFeel.setBounds(0, 0, size, size);
        // The count label is hidden entirely when nobody has collected the video.
        holder.tvViews.setVisibility(video.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
        holder.tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(video.getCollectTimes())));
        holder.ivCheck.setSelected(selectedVideos != null && selectedVideos.contains(video));
    }

    /**
     * Rebinding every row makes the formerly playing row empty its container and show its album
     * overlay again.
     */
    public void clearPlaying() {
        playingVideoId = -1;
        notifyDataSetChanged();
    }

    /**
     * Changes to this list show only after a rebind or refreshItemState, since the adapter reads
     * it only while binding.
     */
    public void setSelectedVideos(List<Video> selectedVideos) {
        this.selectedVideos = selectedVideos;
    }

    public void setVideoListener(OnVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * onItemCheck receives the requested new state, the inverse of the current check mark; the
     * adapter never changes the selection itself.
     */
    public interface OnVideoListener {
        void onItemCheck(boolean selected, Video v, int position);

        void playItem(RelativeDiyAdapter.RelativeDiyHolder holder, Video video, int position);
    }

    public class RelativeDiyHolder extends BaseListAdapter<Video>.ListItemViewHolder<Video> {

        @BindView(R2.id.video_content)
        PercentRelativeLayout rlContent;
        @BindView(R2.id.layout_container)
        PercentFrameLayout videoContainer;
        @BindView(R2.id.ll_album)
        PercentRelativeLayout llAlbum;
        @BindView(R2.id.iv_album)
        ImageView ivAlbum;
        @BindView(R2.id.tv_views)
        TextView tvViews;
        @BindView(R2.id.user_icon)
        ImageView userIcon;
        @BindView(R2.id.tv_content)
        TextView tvContent;
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.iv_play_icon)
        ImageView ivPlayICon;
        @BindView(R2.id.tv_flag)
        TextView tvFlag;
        @BindView(R2.id.line2)
        View line2;
        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;
        @BindView(R2.id.iv_check)
        ImageView ivCheck;

        /**
         * Identity of the video last bound here, used to drop blur results that arrive after the
         * holder was recycled for another video.
         */
        private Video boundVideo;
        /**
         * Kept so a rebind can cancel the previous blur request before starting a new one.
         */
        private Target<Drawable> blurTarget;

        public RelativeDiyHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(Video video, int position) {
            boundVideo = video;
            // Clears the old backdrop at once so a recycled row never shows the previous video's
            // blur while the new one loads.
            videoContainer.setBackground(null);
            boolean haveIconUrl = !TextUtils.isEmpty(video.user.getAvatarUrl());
            ivIconFlag.setVisibility(haveIconUrl ? View.VISIBLE : View.GONE);
            if (haveIconUrl) {
                Glide.with(itemView.getContext())
                        .load(video.user.getAvatarUrl()).into(ivIconFlag);
            }
            // Without a description the SKU label takes the content line and the flag is hidden;
            // with one, the description is the content and the SKU moves to the flag.
            if (TextUtils.isEmpty(video.des)) {
                tvContent.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, video.diyObj.sku));
                tvFlag.setVisibility(View.GONE);
            } else {
                tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, video.diyObj.sku));
                tvContent.setText(video.des);
                tvFlag.setVisibility(View.VISIBLE);
            }
            ivCheck.setSelected(selectedVideos != null && selectedVideos.contains(video));
            tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, video.user.nickName,
                    TimeFormatM.getInstance().formatYearMonthDayMillis(video.createTime)));
            tvViews.setVisibility(video.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
            tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(video.getCollectTimes())));
            Glide.with(itemView.getContext())
                    .load(video.coverUrl).apply(coverRequestOptions()).into(ivAlbum);
            if (blurTarget != null) {
                Glide.with(itemView.getContext()).clear(blurTarget);
            }
            // The blurred cover is fetched with submit instead of into a view because it becomes
            // the container's background through the listener below.
            blurTarget = Glide.with(itemView.getContext())
                    .load(video.coverUrl)
                    .apply(coverRequestOptions().apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10))))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Dims the blurred cover to 0.3 opacity: 255 * 0.3 = 76.5, truncated
                            // to 76.
                            resource.setAlpha((int) (255 * 0.3f));
                            // Applied through a post to the container, and only when boundVideo is
                            // still this video, so a late result for a recycled row is discarded.
                            videoContainer.post(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    if (boundVideo == video) {
                                        videoContainer.setBackground(resource);
                                    }
                                }
                            });
                            // Returning true tells Glide the resource was handled here, so the
                            // submit target is not given it as well.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the backdrop simply stays null from the reset at the
                            // start of bind.
                            return false;
                        }
                    }).submit();
            SkinM.getInstance().loadImage(userIcon, video.user.avatarUrl, circleRequestOptions());
            // Non-playing rows are emptied so a recycled holder cannot keep the shared player's
            // views; the playing row reattaches the player to its new container.
            if (playingVideoId != video.videoId) {
                videoContainer.removeAllViews();
            } else {
                ListPlayer.getInstance().switchCover(itemView.getContext(), true);
                ListPlayer.getInstance().attachContainer(videoContainer);
                ListPlayer.getInstance().updateGroupValue("list_play", Boolean.TRUE);
            }
            // The album overlay covers the video area on every row except the playing one.
            llAlbum.setVisibility(playingVideoId != video.videoId ? View.VISIBLE : View.GONE);
        }

        /**
         * The previous row is notified before playingVideoId changes, but its rebind runs later
         * during layout, when the id already names the new video, so that row empties its
         * container and shows its overlay again.
         */
        @OnClick(R2.id.iv_play_icon)
        public void onClickPlay() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (playingVideoId >= 0) {
                int g = findPositionByVideoId(playingVideoId);
                if (g != -1) {
                    notifyItemChanged(g);
                }
            }
            llAlbum.setVisibility(View.GONE);
            // The new id is stored before the listener runs, so any bind it triggers already
            // treats this row as playing.
            playingVideoId = getItem(position).videoId;
            if (videoListener != null) {
                videoListener.playItem(findHolder(position), getItem(position), position);
            }
        }

        /**
         * The check mark is not toggled here; it changes only when the listener updates the
         * selection list and the row is refreshed or rebound.
         */
        @OnClick(R2.id.view_check)
        public void onClickCheck() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (videoListener != null) {
                videoListener.onItemCheck(!ivCheck.isSelected(), getItem(position), position);
            }
        }
    }
}
