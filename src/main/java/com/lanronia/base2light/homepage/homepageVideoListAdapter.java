/*
 * Displays a list of Video items in a RecyclerView, one TestingClubHolder per row. Each row shows
 * a cover image, a blurred cover as its background, like and view or collection counts, and extra
 * apply and save buttons for DIY videos. The adapter tracks a single playingVideoId: bind moves
 * the shared ListPlayer into the row with that id and empties every other row's video container.
 * Clicks are filtered by a rapid-click check and then forwarded to an OnVideoListListener. The
 * adapter also offers in-place row refreshes and on-screen geometry checks, all of which find the
 * live holder through the RecyclerView.
 */
package com.lanronia.base2light.homepage;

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
import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.Video;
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

public class homepageVideoListAdapter extends BaseListAdapter<Video> {
    /**
     * -1 means nothing is playing. onClickPlay sets this value, resetPlaying clears it, and bind
     * compares each row's videoId against it.
     */
    private int playingVideoId = -1;

    /**
     * Used only by findHolder to map an adapter position to its live view holder.
     */
    private final RecyclerView recyclerView;

    /**
     * Screen-y boundary used by the visibility checks, equal to 225/375 of the screen width. For
     * example, a 1080 px wide screen gives 1080*225/375 = 648 px. It is computed once, when the
     * adapter is created.
     */
    private final int topLimit = AppUtil.getScreenWidth() * 225 / 375;

    public homepageVideoListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Options for user avatars: circular crop, all cache layers, and no fade-in.
     */
    private RequestOptions buildCircleOptions() {
        return new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
    }

    /**
     * Options for cover images: center crop, with the same drawable used as both placeholder and
     * error image. Caching the transformed resource lets the plain cover and the blurred cover
     * each be cached separately.
     */
    private RequestOptions buildCoverOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                .error(ResUtil.getDrawable(R.drawable.component_bg_style_22))
                .placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Every view type gets the same holder, matching the single layout returned by getLayout.
        return new TestingClubHolder(itemView);
    }

    /**
     * The fields below are filled by the generated ViewBinding, which finds the views by the same
     * ids.
     */
    public class TestingClubHolder extends BaseListAdapter<Video>.ListItemViewHolder<Video> {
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
        @BindView(R2.id.iv_thumb)
        ImageView ivThumb;

        @BindView(R2.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R2.id.tv_thumb)
        TextView tvThumb;
        @BindView(R2.id.unread)
        HintView unread;
        @BindView(R2.id.iv_play_icon)
        ImageView ivPlayICon;
        @BindView(R2.id.tv_flag)
        TextView tvFlag;

        @BindView(R2.id.ll_apply)
        View llApply;
        @BindView(R2.id.center)
        View center;
        @BindView(R2.id.ll_save)
        View llSave;
        @BindView(R2.id.tv_save)
        TextView tvSave;
        @BindView(R2.id.tv_apply)
        TextView tvApply;
        @BindView(R2.id.line2)
        View line2;
        @BindView(R2.id.line)
        View line;
        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;

        /**
         * The pending request for the blurred background. It is replaced on every bind, so a
         * finished request can tell whether it still belongs to the item currently shown.
         */
        private Target<Drawable> blurTarget;

        public TestingClubHolder(View view) {
            super(view, false, false);
        }


        @Override
        protected void bind(Video item, int position) {
            // DIY rows show the apply and save buttons, the center view and line, and hide line2.
            // Other rows show the reverse.
            boolean isDiy = item.isDiyVideo();
            llApply.setVisibility(isDiy ? View.VISIBLE : View.GONE);
            center.setVisibility(isDiy ? View.VISIBLE : View.GONE);
            llSave.setVisibility(isDiy ? View.VISIBLE : View.GONE);
            line.setVisibility(isDiy ? View.VISIBLE : View.GONE);
            line2.setVisibility(isDiy ? View.GONE : View.VISIBLE);
            // The small flag icon appears only when the author has an avatar URL, and it loads
            // that same avatar.
            boolean showIcon = !TextUtils.isEmpty(item.user.getAvatarUrl());
            ivIconFlag.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            if (showIcon) {
                Glide.with(itemView.getContext()).load(item.user.getAvatarUrl()).into(ivIconFlag);
            }
            // A DIY video without diyObj falls into the else branch. Its apply and save buttons
            // stay visible, but it shows a play count instead of a collect count.
            if (isDiy && item.diyObj != null) {
                // With no description, the DIY label takes the content line and the flag is
                // hidden. With a description, the label moves to tvFlag and the description takes
                // the content line.
                if (TextUtils.isEmpty(item.des)) {
                    tvContent.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.diyObj.sku));
                    tvFlag.setVisibility(View.GONE);
                } else {
                    tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.diyObj.sku));
                    tvContent.setText(item.des);
                    tvFlag.setVisibility(View.VISIBLE);
                }
                tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, item.user.nickName,
                        TimeFormatM.getInstance().formatYearMonthDayMillis(item.createTime)));
                Drawable collect = ResUtil.getDrawable(item.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
                Drawable apply = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
                // 24/375 of the screen width, for example 1080*24/375 = 69 px. Explicit bounds are
                // required because setCompoundDrawables draws using the drawable's bounds, not its
                // intrinsic size.
                int dp24 = AppUtil.getScreenWidth() * 24 / 375;
                collect.setBounds(0, 0, dp24, dp24);
                apply.setBounds(0, 0, dp24, dp24);
                tvSave.setCompoundDrawables(collect, null, null, null);
                tvApply.setCompoundDrawables(apply, null, null, null);
                tvSave.setTextColor(ResUtil.getColorStateList(item.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
                tvSave.setText(ResUtil.getString(item.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));

                // The collect count is hidden when it is zero, but the text is still set so the
                // view holds a current value.
                tvViews.setVisibility(item.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
                tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(item.getCollectTimes())));
            } else {
                tvFlag.setVisibility(View.GONE);
                tvViews.setVisibility(item.playTimes > 0 ? View.VISIBLE : View.GONE);
                tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_views, VideoUtils.formatCount(item.playTimes)));
                // With no description, the nickname fills the content line and the time line shows
                // only the date. With a description, the time line combines nickname and date.
                if (TextUtils.isEmpty(item.des)) {
                    tvContent.setText(item.user.nickName);
                    tvTime.setText(TimeFormatM.getInstance().formatYearMonthDayMillis(item.createTime));
                } else {
                    tvContent.setText(item.des);
                    tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, item.user.nickName,
                            TimeFormatM.getInstance().formatYearMonthDayMillis(item.createTime)));
                }
            }
            // A like count of zero hides the number but not the like icon.
            tvThumb.setVisibility(item.likeTimes > 0 ? View.VISIBLE : View.GONE);
            tvThumb.setText(VideoUtils.formatCount(item.likeTimes));

            ivThumb.setImageResource(item.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
            tvThumb.setTextColor(ResUtil.getColor(item.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));
            Glide.with(itemView.getContext()).load(item.coverUrl).apply(buildCoverOptions()).into(ivAlbum);
            unread.setVisibility(View.GONE);
            // Cancels the previous item's blur request and wipes its background before the new
            // request starts, so a recycled row never keeps showing another video's blurred cover.
            if (blurTarget != null) {
                Glide.with(itemView.getContext()).clear(blurTarget);
                videoContainer.setBackground(null);
            }
            // submit() loads the image without attaching it to a view, and onResourceReady
            // installs it by hand as the container background. The returned target is stored so a
            // later bind can cancel it or recognise it as stale.
            blurTarget = Glide.with(itemView.getContext()).load(item.coverUrl).apply(buildCoverOptions().
                    apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10)))).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide, and the background stays
                    // null from the reset above.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                 boolean isFirstResource) {
                    // 76 out of 255 means about 30% opacity, so the blurred cover sits faintly
                    // behind the content.
                    resource.setAlpha(76);
                    // The target parameter is compared with the holder's current blurTarget. If
                    // the holder was rebound before this post runs, the result is dropped.
                    videoContainer.post(new CaughtRunnable() {
                        @Override
                        protected void runSafe() {
                            if (target == blurTarget) {
                                videoContainer.setBackground(resource);
                            }
                        }
                    });
                    // Returning true tells Glide the resource was handled here.
                    return true;
                }
            }).submit();
            SkinM.getInstance().loadImage(userIcon, item.user.avatarUrl, buildCircleOptions());
            // Non-playing rows drop any player views left in their container, which can happen
            // when a holder is recycled. The playing row reattaches the shared ListPlayer to this
            // container.
            if (playingVideoId != item.videoId) {
                videoContainer.removeAllViews();
            } else {
                ListPlayer.getInstance().switchCover(itemView.getContext(), true);
                ListPlayer.getInstance().attachContainer(videoContainer);
                ListPlayer.getInstance().updateGroupValue("list_play", true);
            }
            // The album overlay, which holds the play icon, is hidden only on the playing row.
            llAlbum.setVisibility(playingVideoId != item.videoId ? View.VISIBLE : View.GONE);

        }

        @OnClick({R2.id.ll_album, R2.id.rl_detail})
        public void jump2Detail() {
            // Like every handler below, this quietly ignores a tap that ClickUtil reports as too
            // soon after the previous one. position is the holder field from the base class.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                listener.onClickVideo(getItem(position), position);
            }
        }


        @OnClick({R2.id.user_icon})
        public void jump2HomePage() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                listener.onClickUserIcon(getItem(position), position);
            }
        }

        @OnClick(R2.id.ll_apply)
        public void onClickDiyApply() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                listener.onClickDiyApply(getItem(position), position);
            }
        }

        @OnClick(R2.id.ll_save)
        public void onClickDiySave() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (listener != null) {
                listener.onClickDiySave(getItem(position), position);
            }
        }

        @OnClick(R2.id.iv_play_icon)
        public void onClickPlay() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            // notifyItemChanged only schedules a rebind. By the time that rebind runs,
            // playingVideoId already holds the new id, so the old row sees a mismatch, empties its
            // container and shows its overlay again.
            if (playingVideoId >= 0) {
                int position = findPositionByVideoId(playingVideoId);
                if (position != -1) {
                    notifyItemChanged(position);
                }

            }
            llAlbum.setVisibility(View.GONE);
            // The id is recorded even when no listener is set. The listener gets this holder found
            // through findHolder, which may be null if the row is not laid out.
            playingVideoId = getItem(position).videoId;
            if (listener != null) {
                listener.playItem(findHolder(position), getItem(position), position);
            }
        }


        @OnClick({R2.id.iv_thumb, R2.id.tv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            // Without a network connection, a toast is shown and neither the animation nor the
            // listener runs.
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if (listener != null) {
                Video video = getItem(position);
                // The animation plays only when the video is not already liked. toThumb is called
                // in both cases, so the listener decides between like and unlike.
                if (!video.isVideoLiked()) {
                    // Any failure to start the animation, such as the drawable not being an
                    // AnimationDrawable, is printed, and the listener is still called.
                    try {
                        ivThumb.setVisibility(View.INVISIBLE);
                        ivThumbAnim.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                        ivThumbAnim.postDelayed(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                // The runnable fires 400 ms later, after the row may have been
                                // unbound.
                                if (ivThumbAnim != null) {
                                    ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                    ivThumbAnim.setVisibility(View.GONE);
                                    ivThumb.setVisibility(View.VISIBLE);
                                    // refreshItemState skips a row while its animation runs, so
                                    // this refresh afterwards applies any like state set during
                                    // the animation.
                                    refreshItemState(video.videoId);
                                }
                            }
                        }, 400);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.toThumb(getItem(position), position);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Adds one row for the header when a header view is present.
        if (isHaveHeaderView()) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.b2light_testingclub_list_item_4_diy;
    }


    @Nullable
    public TestingClubHolder findHolder(int position) {
        // Returns null when the row is not currently laid out or its holder is of another type,
        // such as a header.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof TestingClubHolder) {
            return (TestingClubHolder) viewHolder;
        } else {
            return null;
        }
    }

    public int findPositionByVideoId(int videoId) {
        // Linear scan that returns the index of the first matching item in the item list, or -1 if
        // no item matches.
        for (int i = 0, size = getItems().size(); i < size; i++) {
            if (getItems().get(i).videoId == videoId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Visible height of the video container, clipped at the top limit and above the bottom area.
     */

    public int getVisibleVideoHeight(int position) {
        // Returns 0 when the row has no live holder. For example, with topLimit 648, a container
        // at y=500 and height 600 gives 600+(500-648) = 452 px.
        TestingClubHolder holder = findHolder(position);
        if (holder == null) {
            return 0;
        }
        int[] location = new int[2];
        holder.videoContainer.getLocationOnScreen(location);
        int height = holder.videoContainer.getHeight();

        // When the top is at or above topLimit, only the top is clipped and the bottom is not
        // checked. A container lying entirely above topLimit therefore gives a negative result.
        if (location[1] <= topLimit) {
            height += (location[1] - topLimit);
        } else {
            // The bottom limit leaves 0.24 of the screen width free at the bottom. For example, a
            // 2340 px tall, 1080 px wide screen gives 2340-259 = 2081, so a container at y=1800
            // with height 600 becomes 281 px.
            int bottomLimit = AppUtil.getScreenHeight() - (int) (0.24f * AppUtil.getScreenWidth());
            if (location[1] + height >= bottomLimit) {
                height = bottomLimit - location[1];
            }
        }
        return height;
    }


    public int getPlayingVideoId() {
        return playingVideoId;
    }

    public boolean isItemVisible(int position) {
        // Rows with no live holder count as not visible.
        TestingClubHolder holder = findHolder(position);
        if (holder == null) {
            return false;
        }
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        int height = holder.itemView.getHeight();
        int screenHeight = AppUtil.getScreenHeight();
        boolean visible = false;
        // A row counts as visible when its top is at or below topLimit and its bottom is above the
        // screen's bottom edge. For example, with topLimit 648 and a screen 2340 px tall, a row at
        // y=700 with height 1000 ends at 1700 and is visible.
        if (location[1] >= topLimit && (location[1] + height < screenHeight)) {
            visible = true;
        } else {
            // Otherwise the row needs its top strictly below topLimit and more than 90/375 of the
            // screen width of space under its bottom edge.
            int space = screenHeight - location[1] - height;
            int dp90 = AppUtil.getScreenWidth() * 90 / 375;
            if (space - dp90 > 0) {
                if (location[1] > topLimit) {
                    visible = true;
                }
            }
        }
        return visible;
    }


    /**
     * Updates the model first, then redraws the row in place. Nothing happens if the id is not in
     * the list.
     */
    public void updateLike(int videoId, boolean isLike) {
        int position = findPositionByVideoId(videoId);
        if (position != -1) {
            getItem(position).changeLike(isLike);
            refreshItemState(videoId);
        }
    }


    /**
     * Redraws a row's buttons and counters without a full rebind, so the player and cover in the
     * row are left untouched. It returns early when the id is not in the list, when the row is
     * off-screen, or while the like animation is running.
     */
    public void refreshItemState(int videoId) {

        int index = findPositionByVideoId(videoId);
        if (index != -1) {
            Video item = getItem(index);
            TestingClubHolder holder = findHolder(index);
            if (holder == null) {
                return;
            }
            // The delayed runnable in onClickThumb calls this method again once the animation
            // ends, so a refresh skipped here is not lost.
            if (holder.ivThumbAnim != null && ((AnimationDrawable) holder.ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }
            boolean diy = item.isDiyVideo();
            holder.llApply.setVisibility(diy ? View.VISIBLE : View.GONE);
            holder.center.setVisibility(diy ? View.VISIBLE : View.GONE);
            holder.llSave.setVisibility(diy ? View.VISIBLE : View.GONE);
            // Unlike bind, this leaves the lines, content, time and flag text unchanged, and only
            // updates what likes and collects can change.
            if (diy && item.diyObj != null) {
                Drawable collect = ResUtil.getDrawable(item.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
                Drawable apply = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
                int dp24 = AppUtil.getScreenWidth() * 24 / 375;
                collect.setBounds(0, 0, dp24, dp24);
                apply.setBounds(0, 0, dp24, dp24);
                holder.tvSave.setCompoundDrawables(collect, null, null, null);
                holder.tvApply.setCompoundDrawables(apply, null, null, null);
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
            holder.unread.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinding every row empties each video container and shows each album overlay again, because
     * no id matches -1.
     */
    public void resetPlaying() {
        playingVideoId = -1;
        notifyDataSetChanged();
    }

    /**
     * Callbacks fired by the holder's click handlers, each with the item and its position.
     */
    public interface OnVideoListListener {
        void playItem(TestingClubHolder holder, Video item, int position);

        void onClickVideo(Video item, int position);

        void toThumb(Video item, int position);

        void onClickUserIcon(Video item, int position);

        void onClickDiySave(Video item, int position);

        void onClickDiyApply(Video item, int position);
    }

    /**
     * While this is null, clicks do nothing beyond their rapid-click check, except that
     * onClickPlay still records the playing id.
     */
    private OnVideoListListener listener;

    public void setListener(OnVideoListListener listener) {
        this.listener = listener;
    }
}
