/*
 * Feeds a RecyclerView list that mixes three row kinds: a search entry, a theme card and a post
 * row with cover image, counters and a video container. createViewHolder and getLayout pick the
 * holder and layout from each item's viewType. Each holder binds its ThemeData and turns taps into
 * calls on the OnVideoListListener set by the caller. playingVideoId is shared state: bind
 * attaches the ListPlayer only to the row whose video matches it, onClickPlay sets it and
 * clearPlayingVideo resets it. The remaining public helpers find laid-out rows by position or
 * video id and measure how much of a row lies between topLimit and a bottom screen limit.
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
import com.bumptech.glide.request.FutureTarget;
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

import java.util.List;

public class ThemeAdapter extends BaseListAdapter<ThemeData> {
    /**
     * Video id of the row that currently hosts the player; -1 means none. bind compares it with
     * item.video.videoId, so each rebind either attaches the player or removes it.
     */
    private int playingVideoId = -1;
    /**
     * Top edge, in screen pixels, of the area where a row counts as visible: 225/375 of the screen
     * width, e.g. 1080 * 225 / 375 = 648 px. The multiplication comes first so integer division
     * doesn't truncate the fraction to zero.
     */
    private final int topLimit = AppUtil.getScreenWidth() * 225 / 375;
    /**
     * Needed to look up live holders by adapter position.
     */
    private final RecyclerView recyclerView;

    public ThemeAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Every forwarding site checks this for null, so with no listener set taps are dropped; the
     * avatar tap is the exception and still opens the poster's home page.
     */
    private OnVideoListListener onVideoListListener;

    public void setOnVideoListListener(OnVideoListListener onVideoListListener) {
        this.onVideoListListener = onVideoListListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Any viewType other than TYPE_MORE and TYPE_THEME falls through to LightDiyHolder;
        // getLayout keeps the same mapping so holder and layout match.
        if (viewType == ThemeData.TYPE_MORE) return new SearchHolder(view);
        if (viewType == ThemeData.TYPE_THEME) return new ThemeHolder(view);
        return new LightDiyHolder(view);
    }

    /**
     * Linear scan in which only video items are compared. The result is an adapter position: with
     * a header view the item index shifts by one, e.g. index 2 becomes 3. Returns -1 when no item
     * matches.
     */
    public int findPositionByVideoId(int videoId) {
        int size = getItems().size();
        for (int i = 0; i < size; i++) {
            if (getItems().get(i).isVideo() && getItems().get(i).video.videoId == videoId) {
                return isHaveHeaderView() ? i + 1 : i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        ThemeData item = getItem(position);
        return item.viewType;
    }

    @Override
    protected int getLayout(int viewType) {
        if (viewType == ThemeData.TYPE_MORE) return R.layout.app_light_square_item_4_search;
        if (viewType == ThemeData.TYPE_THEME) return R.layout.app_light_square_item_4_theme;
        return R.layout.b2light_testingclub_list_item_4_diy;
    }

    public LightDiyHolder findLightDiyHolder(int position) {
        // Returns null when the row at that position isn't laid out or holds another row kind, so
        // callers must handle null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof LightDiyHolder) {
            return (LightDiyHolder) holder;
        }
        return null;
    }

    public class LightDiyHolder extends ListItemViewHolder<ThemeData> {
        @BindView(R.id.video_content)
        PercentRelativeLayout rlContent;
        @BindView(R.id.layout_container)
        public PercentFrameLayout videoContainer;
        @BindView(R.id.ll_album)
        PercentRelativeLayout llAlbum;
        @BindView(R.id.iv_album)
        ImageView ivAlbum;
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
         * Pending blurred-cover request of the latest bind. It is kept so that a rebind can cancel
         * it and a late result can be matched against the newest request.
         */
        private FutureTarget<Drawable> blurTarget;

        public LightDiyHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ThemeData item, int position) {
            line2.setVisibility(View.GONE);
            // The flag icon is shown and loaded only when the poster has an avatar URL.
            boolean haveIcon = !TextUtils.isEmpty(item.video.user.getAvatarUrl());
            ivIconFlag.setVisibility(haveIcon ? View.VISIBLE : View.GONE);
            if (haveIcon) {
                Glide.with(itemView.getContext()).load(item.video.user.getAvatarUrl()).into(ivIconFlag);
            }
            // Without a description, the sku label goes into tvContent and the separate tag is
            // hidden; otherwise the description fills tvContent and the label moves to tvFlag.
            if (TextUtils.isEmpty(item.video.des)) {
                tvContent.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.video.diyObj.sku));
                tvFlag.setVisibility(View.GONE);
            } else {
                tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, item.video.diyObj.sku));
                tvContent.setText(item.video.des);
                tvFlag.setVisibility(View.VISIBLE);
            }
            tvTime.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_name, item.video.user.nickName, TimeFormatM.getInstance().formatYearMonthDayMillis(item.video.createTime)));


            // Icon, text colour and label of the save button all follow isCollected;
            // refreshItemByVideoId repeats these steps, so both places must change together.
            Drawable saveDrawable = ResUtil.getDrawable(item.video.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
            Drawable applyDrawable = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
            // Icons are sized to 24/375 of the screen width, e.g. 1080 * 24 / 375 = 69 px.
            // setCompoundDrawables draws with the bounds set here rather than the intrinsic size.
            int size = AppUtil.getScreenWidth() * 24 / 375;
            saveDrawable.setBounds(0, 0, size, size);
            applyDrawable.setBounds(0, 0, size, size);
            tvSave.setCompoundDrawables(saveDrawable, null, null, null);
            tvApply.setCompoundDrawables(applyDrawable, null, null, null);
            tvSave.setTextColor(ResUtil.getColorStateList(item.video.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
            tvSave.setText(ResUtil.getString(item.video.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));

            // The collection count is hidden at zero, but its text is set either way.
            tvViews.setVisibility(item.video.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
            tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(item.video.getCollectTimes())));

            tvThumb.setVisibility(item.video.likeTimes > 0 ? View.VISIBLE : View.GONE);
            tvThumb.setText(VideoUtils.formatCount(item.video.likeTimes));
            ivThumb.setImageResource(item.video.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
            tvThumb.setTextColor(ResUtil.getColor(item.video.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));

            Glide.with(itemView.getContext()).load(item.video.coverUrl).apply(coverOptions()).into(ivAlbum);
            unread.setVisibility(View.GONE);

            // Cleared first, so a recycled row doesn't show the previous post's blurred cover
            // while the new one loads.
            videoContainer.setBackground(null);
            // Cancelling the old request stops it from finishing into this row after the holder
            // has moved to another item.
            if (blurTarget != null) {
                Glide.with(itemView.getContext()).clear(blurTarget);
            }
            // Second load of the same cover, blurred and used as the container background rather
            // than put into an ImageView. submit() returns the FutureTarget that the listener
            // compares with blurTarget.
            blurTarget = Glide.with(itemView.getContext())
                    .load(item.video.coverUrl).apply(coverOptions().apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 10))))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Alpha uses the 0–255 scale, so the blur is drawn partly transparent
                            // behind the container's content.
                            resource.setAlpha(76);
                            // The background is applied through post, and only if this request is
                            // still the holder's latest; a result from an earlier bind is
                            // discarded.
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

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide. The container then
                            // keeps no background.
                            return false;
                        }
                    })
                    .submit();
            SkinM.getInstance().loadImage(userIcon, item.video.user.avatarUrl, avatarOptions());
            // Rows that don't match playingVideoId drop any player views left over from recycling.
            // The matching row gets the shared player attached again, and the line below hides its
            // album cover.
            if (playingVideoId != item.video.videoId) {
                videoContainer.removeAllViews();
            } else {
                ListPlayer.getInstance().switchCover(itemView.getContext(), true);
                ListPlayer.getInstance().attachContainer(videoContainer);
                ListPlayer.getInstance().updateGroupValue("list_play", true);
            }
            llAlbum.setVisibility(playingVideoId != item.video.videoId ? View.VISIBLE : View.GONE);
        }

        @OnClick({R.id.rl_detail, R.id.ll_album})
        public void jump2Detail() {
            // This rapid-click check runs in addition to the binding's debouncing; every handler
            // in these holders starts with it.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (onVideoListListener != null) {
                onVideoListListener.onClickVideo(getItem(position).video, position);
            }
        }

        @OnClick({R.id.ll_apply})
        public void onClickDiyApply() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (onVideoListListener != null) {
                onVideoListListener.onClickDiyApply(getItem(position).video, position);
            }
        }

        @OnClick({R.id.ll_save})
        public void onClickDiySave() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (onVideoListListener != null) {
                onVideoListListener.onClickDiySave(getItem(position).video, position);
            }
        }

        @OnClick({R.id.iv_play_icon})
        public void onClickPlay() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            // Only a rebind is requested here. It runs on a later layout pass, by which time
            // playingVideoId already holds the new id, so that row's bind finds no match, removes
            // the player and shows its cover again.
            if (playingVideoId >= 0) {
                int playerPosition = findPositionByVideoId(playingVideoId);
                if (playerPosition != -1) {
                    notifyItemChanged(playerPosition);
                }
            }
            llAlbum.setVisibility(View.GONE);
            // Set before playItem, so the listener and any rebind it triggers see this row as the
            // playing one.
            playingVideoId = getItem(position).video.videoId;
            if (onVideoListListener != null) {
                // findLightDiyHolder returns null if this row isn't laid out at that moment.
                onVideoListListener.playItem(findLightDiyHolder(position), getItem(position).video, position);
            }
        }

        @OnClick({R.id.iv_thumb, R.id.tv_thumb})
        public void onClickThumb() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) { //没网络
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            // The like animation plays only when the video isn't liked yet; toThumb is called in
            // both cases, as long as a listener is set.
            if (onVideoListListener != null) {
                Video video = getItem(position).video;
                if (!video.isVideoLiked()) {
                    try {
                        ivThumb.setVisibility(View.INVISIBLE);
                        ivThumbAnim.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                        // After 400 ms the animation stops, the static icon returns and the row is
                        // refreshed. refreshItemByVideoId skips rows whose animation is still
                        // running, so this call is the one that shows any like state changed
                        // meanwhile.
                        ivThumbAnim.postDelayed(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                if (ivThumbAnim != null) {
                                    ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                    ivThumbAnim.setVisibility(View.GONE);
                                    ivThumb.setVisibility(View.VISIBLE);
                                    refreshItemByVideoId(video.videoId);
                                }
                            }
                        }, 400);
                    } catch (Exception e) {
                        // An exception while starting the animation is only printed; toThumb below
                        // still runs.
                        e.printStackTrace();
                    }
                }
                onVideoListListener.toThumb(getItem(position).video, position);
            }
        }

        @OnClick({R.id.user_icon})
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            List<ThemeData> data = getItems();
            // The bounds check guards against a stale position after the item list has changed.
            if (position >= 0 && position < data.size()) {
                Video video = data.get(position).video;
                final User user = video.user;
                if (user != null) {
                    if (onVideoListListener != null) {
                        onVideoListListener.onClickIcon(video, position);
                    }
                    // Opening the poster's home page does not depend on a listener being set.
                    Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), user.identity, user.identityType);
                } else {
                    // A post without a user only logs, and only when logging is enabled.
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(ThemeAdapter.this.TAG, "onClickUserHeader() userInfo is empty");
                    }
                }
            }
        }
    }

    public class ThemeHolder extends ListItemViewHolder<ThemeData> {
        @BindView(R.id.iv_theme)
        SquareThemeView ivTheme;

        public ThemeHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ThemeData item, int position) {
            ThemeData.ThemeBean bean = item.themeBean;
            ivTheme.setTheme(bean.title, bean.description, bean.points, bean.filterColors);
            // Set on every bind; it forwards the chosen filter id to the listener's onFilter.
            ivTheme.setFilterListener(this::notifyFilter);
        }

        private void notifyFilter(int id) {
            if (onVideoListListener != null) {
                onVideoListListener.onFilter(id);
            }
        }
    }

    public class SearchHolder extends ListItemViewHolder<ThemeData> {
        public SearchHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(ThemeData item, int position) {
        }

        @OnClick({R.id.ll_search})
        public void onClickSearch() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (onVideoListListener != null) {
                onVideoListListener.onClickSearch();
            }
        }
    }

    /**
     * Returns how many pixels of the video container lie between topLimit and a bottom limit of
     * screen height minus 0.24 of the width; returns 0 when the row isn't laid out.
     */
    public int getPlayerVisibleHeight(int position) {
        LightDiyHolder holder = findLightDiyHolder(position);
        if (holder == null) return 0;
        int[] location = new int[2];
        holder.videoContainer.getLocationOnScreen(location);
        int h = holder.videoContainer.getHeight();
        // Example with topLimit 648: a container at y 500 with height 600 gives 600 + (500 - 648)
        // = 452. The result goes negative when the whole container lies above topLimit.
        if (location[1] <= topLimit) {
            h += (location[1] - topLimit);
        } else {
            // On a 2340 x 1080 screen bottomLimit = 2340 - 259 = 2081; a container at y 1800 with
            // height 600 is cut to 2081 - 1800 = 281.
            int bottomLimit = AppUtil.getScreenHeight() - (int) (AppUtil.getScreenWidth() * 0.240f);
            if (location[1] + h >= bottomLimit) {
                h = bottomLimit - location[1];
            }
        }
        return h;
    }

    public int getPlayingVideoId() {
        return playingVideoId;
    }

    //item 位于屏幕内
    public boolean isPositionFullyVisible(int position) {
        LightDiyHolder holder = findLightDiyHolder(position);
        if (holder == null) return false;
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        int h = holder.itemView.getHeight();
        int screenHeight = AppUtil.getScreenHeight();
        int bottomLimit = screenHeight - AppUtil.getScreenWidth() * 90 / 375;
        if (location[1] >= topLimit && location[1] + h < bottomLimit) {
            return true;
        }
        return (bottomLimit - location[1] - h) > 0 && location[1] > topLimit;
    }

    /**
     * Updates counters, save state and like state of one visible row in place instead of calling
     * notifyItemChanged, so the attached player and the blurred background stay untouched. Does
     * nothing when the video isn't in the list or its row isn't laid out.
     */
    public void refreshItemByVideoId(int videoId) {
        int position = findPositionByVideoId(videoId);
        if (position != -1 && getItem(position).isVideo()) {
            Video video = getItem(position).video;
            LightDiyHolder holder = findLightDiyHolder(position);
            if (holder == null) return;
            if (holder.ivThumbAnim != null && ((AnimationDrawable) holder.ivThumbAnim.getDrawable()).isRunning()) {//动画还在播放
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }

            Drawable saveDrawable = ResUtil.getDrawable(video.isCollected() ? R.drawable.btn_save : R.drawable.btn_unsave);
            Drawable applyDrawable = ResUtil.getDrawable(R.drawable.compoent_icon_diy_apply);
            int size = AppUtil.getScreenWidth() * 24 / 375;
            saveDrawable.setBounds(0, 0, size, size);
            applyDrawable.setBounds(0, 0, size, size);
            holder.tvSave.setCompoundDrawables(saveDrawable, null, null, null);
            holder.tvApply.setCompoundDrawables(applyDrawable, null, null, null);
            holder.tvSave.setTextColor(ResUtil.getColorStateList(video.isCollected() ? R.color.compoent_text_color_125_9_7 : R.color.compoent_text_color_125_7_9));
            holder.tvSave.setText(ResUtil.getString(video.isCollected() ? R.string.app_share_diy_save_done : R.string.app_share_diy_save));


            holder.tvViews.setVisibility(video.getCollectTimes() > 0 ? View.VISIBLE : View.GONE);
            holder.tvViews.setText(ResUtil.getStringFormat(R.string.app_testing_club_video_collections, VideoUtils.formatCount(video.getCollectTimes())));

            holder.tvThumb.setText(VideoUtils.formatCount(video.likeTimes));
            holder.ivThumb.setImageResource(video.isVideoLiked() ? R.drawable.btn_like : R.drawable.btn_unlike);
            holder.tvThumb.setTextColor(ResUtil.getColor(video.isVideoLiked() ? R.color.font_style_125_4_textColor : R.color.font_style_125_3_textColor));
            holder.tvThumb.setVisibility(video.likeTimes > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setVisibility(View.GONE);
        }
    }

    /**
     * With playingVideoId back at -1, the full rebind makes every post row remove its player views
     * and show its album cover.
     */
    public void clearPlayingVideo() {
        playingVideoId = -1;
        notifyDataSetChanged();
    }

    private RequestOptions avatarOptions() {
        // Builds new options on every call, so each load gets its own instance.
        return new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
    }

    private RequestOptions coverOptions() {
        // Builds a new instance on each call; bind adds the blur transform to one of them, which
        // leaves the plain cover load unaffected.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().
                error(ResUtil.getDrawable(R.drawable.component_bg_style_22)).placeholder(ResUtil.getDrawable(R.drawable.component_bg_style_22));
    }

    /**
     * Callbacks for user actions on the rows. position is the holder's position for that item, and
     * playItem receives a null holder when the row isn't laid out.
     */
    public interface OnVideoListListener {
        void onClickVideo(Video video, int position);

        void playItem(LightDiyHolder holder, Video video, int position);

        void onClickIcon(Video video, int position);

        void toThumb(Video video, int position);

        void onClickDiySave(Video video, int position);

        void onClickDiyApply(Video video, int position);

        void onClickSearch();

        void onFilter(int id);
    }
}
