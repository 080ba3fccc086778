/*
 * Shows a list of posts in a RecyclerView using five row kinds: official posts, official vote
 * posts, regular user posts, ad banners and a strip of label chips. getItemViewType maps each Post
 * to a kind, getLayout and createViewHolder turn that kind into a layout and a holder, and each
 * holder's bind writes the post into its views. The three post holders share image options built
 * lazily on the adapter, the formatCount helper and the like listener. A like tap plays a 400 ms
 * animation and then refreshes the row. The chosen chip is stored in the adapter's label field,
 * which every chip row reads.
 */
package com.lanronia.base2light.homepage;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.community.post.Img;
import com.lanronia.base2home.community.post.Label;
import com.lanronia.base2home.community.post.Post;
import com.lanronia.base2home.community.user.UserInfo;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.AdView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class HomepagePostAdapter extends BaseListAdapter<Post> {

    /**
     * Kinds 0 to 3 come from resolveViewType. Any other value, including 4 for label rows, gets
     * the label layout. This mapping must stay in step with createViewHolder, because each holder
     * binds the views of its matching layout.
     */
    @Override
    protected int getLayout(int viewType) {
        if (viewType == 0) {
            return R.layout.community_post_tab_new_item_lanronia;
        } else if (viewType == 1) {
            return R.layout.community_post_tab_item_vote;
        } else if (viewType == 2) {
            return R.layout.community_post_tab_new_item;
        } else if (viewType == 3) {
            return R.layout.community_ad_ab_banner;
        }
        return R.layout.community_post_label;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Uses the same mapping as getLayout: 0 is the official row, 1 the official vote row, 2
        // the user post, 3 the ad, and any other value the label strip.
        if (viewType == 0) {
            return new PostViewLanroniaHolder(itemView);
        } else if (viewType == 1) {
            return new PostViewLanroniaVoteHolder(itemView);
        } else if (viewType == 2) {
            return new PostViewHolder(itemView);
        } else if (viewType == 3) {
            return new AdPostViewHolder(itemView);
        }
        return new LabelPostViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // getItem must return a non-null post here, because resolveViewType reads its flags
        // directly.
        Post post = getItem(position);
        return resolveViewType(post);
    }

    /**
     * Refreshes the texts and counters of a post row that is already shown, without a full rebind.
     * Ad and label holders match no branch, so passing them does nothing. The vote and user
     * holders skip the refresh while their like animation runs.
     */
    public void updateHolder(Post post, RecyclerView.ViewHolder itemHolder) {
        if (itemHolder instanceof PostViewLanroniaVoteHolder) {
            ((PostViewLanroniaVoteHolder) itemHolder).updateContent(post);
        } else if (itemHolder instanceof PostViewHolder) {
            ((PostViewHolder) itemHolder).updateContent(post);
        } else if (itemHolder instanceof PostViewLanroniaHolder) {
            ((PostViewLanroniaHolder) itemHolder).updateContent(post);
        }
    }

    /**
     * Built on first use and then reused for every picture load in this adapter, so all rows share
     * one options object.
     */
    private RequestOptions roundedOptions;
    private RequestOptions circleOptions;

    /**
     * Used as the loading and error image of the picture options, and by bindPic's failure
     * listeners.
     */
    private Drawable getPlaceholder() {
        return ResUtil.getDrawable(R.drawable.component_bg_style_5);
    }

    private RequestOptions buildRoundedOptions() {
        if (roundedOptions == null) {
            // The corner radius scales with screen width. On a screen 1080 px wide it is 5 * 1080
            // / 375 = 5400 / 375, which is 14 px after integer division. The width is read only on
            // the first call.
            int radius = 5 * AppUtil.getScreenWidth() / 375;
            RoundedCorners roundedCorners = new RoundedCorners(radius);
            roundedOptions = new RequestOptions()
                    .transform(new CenterCrop(), roundedCorners)
                    .error(getPlaceholder())
                    .placeholder(getPlaceholder())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
        }
        return roundedOptions;
    }

    private RequestOptions buildCircleOptions() {
        // The circle crop for avatars is also cached. It carries no placeholder or error image.
        if (circleOptions == null) {
            circleOptions = new RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
        }
        return circleOptions;
    }

    /**
     * The label chosen by tapping a chip. It stays null until the first tap.
     */
    private Label label;
    private int getLabelId(){
        // With nothing chosen, id 1 counts as selected, so a chip whose labelId is 1 is
        // highlighted from the start.
        return null==label?1:label.labelId;
    }


    /**
     * The row for a regular user's post: author name and avatar, up to four pictures, counters, a
     * hot flag, a label and a like button with a short animation.
     */
    public class PostViewHolder extends ListItemViewHolder<Post> {

        @BindView(R2.id.self_flag)
        View ownMyIcon;

        @BindView(R2.id.unread)
        View unreadTv;
        @BindView(R2.id.time)
        TextView timeTv;
        @BindView(R2.id.title)
        TextView titleTv;
        @BindView(R2.id.like_icon)
        ImageView likeIconIv;
        @BindView(R2.id.like_times)
        TextView likeTimesTv;
        @BindView(R2.id.comment_times)
        TextView commentTimesTv;
        @BindView(R2.id.view_times)
        TextView viewTimesTv;

        @BindView(R2.id.user_icon)
        ImageView userIconIv;
        @BindView(R2.id.user_name)
        TextView userNameTv;

        @BindView(R2.id.pic_container)
        View picContainer;
        @BindView(R2.id.pic_0)
        ImageView pic0;
        @BindView(R2.id.pic_0_type)
        ImageView pic0Type;
        @BindView(R2.id.pic_1)
        ImageView pic1;
        @BindView(R2.id.pic_1_type)
        ImageView pic1Type;
        @BindView(R2.id.pic_2)
        ImageView pic2;
        @BindView(R2.id.pic_2_type)
        ImageView pic2Type;
        @BindView(R2.id.pic_3)
        ImageView pic3;
        @BindView(R2.id.pic_3_type)
        ImageView pic3Type;

        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;

        @BindView(R2.id.hot_flag_iv)
        View hotFlagIv;

        @BindView(R2.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R2.id.lable_tv)
        TextView labelTv;

        /**
         * likeIconIv must already be bound when the base constructor returns. Its clicks then
         * reach this holder's onClick.
         */
        public PostViewHolder(View itemView) {
            super(itemView, true, false);
            likeIconIv.setOnClickListener(this);
        }

        /**
         * Shows the picture area only when there is at least one image. For n images, the first
         * min(n, 4) slots are filled and the rest are hidden. For example, 2 images fill pic0 and
         * pic1 and hide pic2 and pic3, and any image after the fourth is ignored.
         */
        private void bindPics(List<Img> imgs) {
            boolean noDataImg = null == imgs || imgs.isEmpty();
            picContainer.setVisibility(noDataImg ? View.GONE : View.VISIBLE);
            if (noDataImg) {
                return;
            }
            int count = imgs.size();
            if (1 == count) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(false, pic1, null, pic1Type);
                bindPic(false, pic2, null, pic2Type);
                bindPic(false, pic3, null, pic3Type);
            } else if (2 == count) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(true, pic1, imgs.get(1), pic1Type);
                bindPic(false, pic2, null, pic2Type);
                bindPic(false, pic3, null, pic3Type);
            } else if (3 == count) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(true, pic1, imgs.get(1), pic1Type);
                bindPic(true, pic2, imgs.get(2), pic2Type);
                bindPic(false, pic3, null, pic3Type);
            } else if (count >= 4) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(true, pic1, imgs.get(1), pic1Type);
                bindPic(true, pic2, imgs.get(2), pic2Type);
                bindPic(true, pic3, imgs.get(3), pic3Type);
            }

        }

        /**
         * Visibility is set first, so a slot that is not shown never keeps a stale picture or mask
         * from its last use. Types 2 to 4 each get their own mask icon, while type 1 and unknown
         * types get none.
         */
        private void bindPic(boolean show, ImageView pic, Img img, ImageView picMaskType) {
            pic.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show || null == img) {
                picMaskType.setVisibility(View.GONE);
                return;
            }
            if (img.type == 1) {//图片是普通图片
                picMaskType.setVisibility(View.GONE);
            } else if (img.type == 2) {//图片是视频
                picMaskType.setVisibility(View.VISIBLE);
                picMaskType.setImageResource(R.mipmap.new_community_icon_type_video);
            } else if (img.type == 3) {//图片是gif
                picMaskType.setVisibility(View.VISIBLE);
                picMaskType.setImageResource(R.mipmap.new_community_icon_type_gif);
            } else if (img.type == 4) {//图片是diy造型
                picMaskType.setVisibility(View.VISIBLE);
                picMaskType.setImageResource(R.mipmap.new_community_icon_type_diy);
            } else {
                picMaskType.setVisibility(View.GONE);
            }

            // the position tag on the view tells whether the view was recycled before the load finished
            int pos = position;
            Glide.with(itemView)
                    .asBitmap()
                    .load(img.url)
                    .addListener(new RequestListener<Bitmap>() {
                        // Returning true tells Glide the failure is handled, so Glide does not
                        // apply the error image itself. The placeholder is set only while the slot
                        // still carries the pos this request was started with.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if ((int) pic.getTag(R.id.account_email) == pos) {
                                pic.setImageDrawable(getPlaceholder());
                            }
                            return true;
                        }

                        // Returning false lets Glide place the bitmap. When the slot's tag no
                        // longer equals pos, true is returned and the stale bitmap is dropped.
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            boolean gone = (int) pic.getTag(R.id.account_email) != pos;
                            return gone;
                        }
                    })
                    .apply(buildRoundedOptions())
                    .into(pic);
        }

        @Override
        protected void bind(Post item, int pos) {
            // Each slot is tagged with the position before any load starts, so bindPic's listeners
            // have a value to compare against.
            pic0.setTag(R.id.account_email, pos);
            pic1.setTag(R.id.account_email, pos);
            pic2.setTag(R.id.account_email, pos);
            pic3.setTag(R.id.account_email, pos);

            bindPics(item.getImgUrls());
            // Always hidden in this row, whatever the post.
            ownMyIcon.setVisibility(View.GONE);
            updateContent(item);
            // The default avatar goes in first, so the row shows it when the post has no usable
            // header URL and while a load is still running.
            SkinM.getInstance().applyImageTag(userIconIv,R.mipmap.new_profile_account_avatar,"new_profile_account_avatar");
            UserInfo userInfo = item.getUserInfo();
            userNameTv.setText(null == userInfo ? "" : userInfo.getNickName());
            String headerUrl = null == userInfo ? "" : userInfo.getHeaderUrl();
            // The URL stored on the view marks which avatar request is current. Both listeners
            // below compare against it.
            userIconIv.setTag(R.id.ac_container, headerUrl);
            // Empty URLs and URLs that SkinM treats as default skip the network load and keep the
            // default avatar.
            if (!TextUtils.isEmpty(headerUrl)&& !SkinM.getInstance().isDefaultAvatar(headerUrl)) {
                Glide.with(itemView)
                        .asBitmap()
                        .load(headerUrl)
                        .apply(SkinM.getInstance().applyAvatarOptions(buildCircleOptions()))
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returns true, which discards the outcome, when the URL derived
                                // from the captured post differs from the URL tagged on the view.
                                // Returning false leaves the failure to Glide.
                                if (userIconIv != null) {
                                    String modeUrl = (String) userIconIv.getTag(R.id.ac_container);
                                    return !getAvatarUrl(item).equals(modeUrl);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Uses the same check as on failure: the bitmap is placed only
                                // while getAvatarUrl(item) still equals the URL tagged on the
                                // view.
                                if (userIconIv != null) {
                                    String modeUrl = (String) userIconIv.getTag(R.id.ac_container);
                                    return !getAvatarUrl(item).equals(modeUrl);
                                }
                                return false;
                            }
                        })
                        .into(userIconIv);
            }

            // The small tag over the avatar appears only when the author has a tag URL. Otherwise
            // it is hidden, so a recycled row loses the previous author's tag.
            boolean hasAvatarTag = null != userInfo && !TextUtils.isEmpty(userInfo.getAvatarTagUrl());
            ivIconFlag.setVisibility(hasAvatarTag ? View.VISIBLE : View.GONE);
            if (hasAvatarTag) {
                Glide.with(itemView.getContext())
                        .load(userInfo.getAvatarTagUrl())
                        .into(ivIconFlag);
            }
        }

        public void updateContent(Post item) {
            // While the like animation plays, the whole refresh is skipped so the views do not
            // change mid-animation; the delayed task in onClick calls this method again once the
            // animation stops. ivThumbAnim's drawable must be an AnimationDrawable, or the cast
            // throws.
            if (((AnimationDrawable) ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }
            unreadTv.setVisibility(item.isReply() ? View.VISIBLE : View.GONE);
            timeTv.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(item.getTime()));
            titleTv.setText(item.getTitle());
            // Counts pass through formatCount, so 0 shows as blank and 1500 shows as 1.5k.
            likeTimesTv.setText(formatCount(item.getSpotNum()));
            likeIconIv.setImageResource(item.isLike() ? R.drawable.btn_like : R.drawable.btn_unlike);
            commentTimesTv.setText(formatCount(item.getCommentNum()));
            viewTimesTv.setText(formatCount(item.readTimes));
            hotFlagIv.setVisibility(item.isHot()?View.VISIBLE:View.GONE);
            // A missing label, or an empty or null labelStr, hides the label view even though its
            // text still receives the prefix.
            String labelStr = "";
            if(item.label != null){
                labelStr = item.label.labelStr;
            }
            String labelText = ResUtil.getString(R.string.label_flag) + labelStr;
            labelTv.setText(labelText);
            labelTv.setVisibility(TextUtils.isEmpty(labelStr)?View.GONE:View.VISIBLE);
        }

        /**
         * Opens the author's page. Nothing happens on rapid repeat taps, on a position outside the
         * list, when the post has no user info, or when the author is the signed-in account.
         */
        @OnClick(R2.id.user_icon)
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            int pos = this.position;
            if (pos < 0 || pos >= getItems().size()) {
                return;
            }
            Post item = getItem(pos);
            UserInfo userInfo = item.getUserInfo();
            // The account id is turned into a string so it can be compared with the identity
            // string.
            String selfAccount = AccountConfig.read().getAccountId() + "";
            // Both the missing-user case and the own-account case take this branch and log the
            // same message.
            if (null == userInfo || userInfo.identity.equals(selfAccount)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onClickUserHeader() userInfo is empty");
                }
                return;
            }
            Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
        }

        /**
         * Handles taps on the like icon and on the rest of the row. A like tap on a post not yet
         * liked hides the icon, plays the thumb animation and restores both after 400 ms. Every
         * like tap on a non-null post calls the listener, whether or not the post was already
         * liked, and skips the base row click. All other taps go to the base class.
         */
        @Override
        public void onClick(View v) {
            if (position < getItemCount() && position >= 0) {
                if (v.getId() == R.id.like_icon){
                    Post item = getItem(position);
                    if (item != null) {
                        if (!item.isLike()) {
                            try {
                                likeIconIv.setVisibility(View.INVISIBLE);
                                ivThumbAnim.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                                // After 400 ms the task stops the animation, restores the icon and
                                // re-runs updateContent with the captured post, which the guard in
                                // updateContent let through only once the animation stopped.
                                ivThumbAnim.postDelayed(new CaughtRunnable() {
                                    @Override
                                    protected void runSafe() {
                                        if (ivThumbAnim != null) {
                                            ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                            ivThumbAnim.setVisibility(View.GONE);
                                            likeIconIv.setVisibility(View.VISIBLE);
                                            updateContent(item);
                                        }
                                    }
                                }, 400);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The listener is called right after the animation starts, for liked and
                        // not-yet-liked posts alike.
                        if (likeListener != null) {
                            likeListener.likePost(item);
                        }
                        return;
                    }
                }
                super.onClick(v);
            }
        }
    }

    /**
     * One listener shared by every post holder. When it is null, like taps only animate.
     */
    private LikeClickListener likeListener;

    /**
     * Receives the post whose like icon was tapped.
     */
    public interface LikeClickListener {
        void likePost(Post post);
    }

    public void setLikeClickListener(LikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * The row for an official post. It has the same pictures, counters and label as a user post,
     * but a fixed avatar and no author name.
     */
    public class PostViewLanroniaHolder extends ListItemViewHolder<Post> {

        @BindView(R2.id.unread)
        View unreadTv;
        @BindView(R2.id.time)
        TextView timeTv;
        @BindView(R2.id.title)
        TextView titleTv;
        @BindView(R2.id.like_icon)
        ImageView likeIconIv;
        @BindView(R2.id.like_times)
        TextView likeTimesTv;
        @BindView(R2.id.comment_times)
        TextView commentTimesTv;
        @BindView(R2.id.view_times)
        TextView viewTimesTv;

        @BindView(R2.id.user_icon)
        ImageView userIconIv;

        @BindView(R2.id.pic_container)
        View picContainer;
        @BindView(R2.id.pic_0)
        ImageView pic0;
        @BindView(R2.id.pic_0_type)
        ImageView pic0Type;
        @BindView(R2.id.pic_1)
        ImageView pic1;
        @BindView(R2.id.pic_1_type)
        ImageView pic1Type;
        @BindView(R2.id.pic_2)
        ImageView pic2;
        @BindView(R2.id.pic_2_type)
        ImageView pic2Type;
        @BindView(R2.id.pic_3)
        ImageView pic3;
        @BindView(R2.id.pic_3_type)
        ImageView pic3Type;

        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;

        @BindView(R2.id.hot_flag_iv)
        View hotFlagIv;

        @BindView(R2.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R2.id.lable_tv)
        TextView labelTv;

        public PostViewLanroniaHolder(View itemView) {
            super(itemView, true, false);
            likeIconIv.setOnClickListener(this);
        }

        private void bindPics(List<Img> imgs) {
            boolean noDataImg = null == imgs || imgs.isEmpty();
            picContainer.setVisibility(noDataImg ? View.GONE : View.VISIBLE);
            if (noDataImg) {
                return;
            }
            int count = imgs.size();
            if (1 == count) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(false, pic1, null, pic1Type);
                bindPic(false, pic2, null, pic2Type);
                bindPic(false, pic3, null, pic3Type);
            } else if (2 == count) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(true, pic1, imgs.get(1), pic1Type);
                bindPic(false, pic2, null, pic2Type);
                bindPic(false, pic3, null, pic3Type);
            } else if (3 == count) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(true, pic1, imgs.get(1), pic1Type);
                bindPic(true, pic2, imgs.get(2), pic2Type);
                bindPic(false, pic3, null, pic3Type);
            } else if (count >= 4) {
                bindPic(true, pic0, imgs.get(0), pic0Type);
                bindPic(true, pic1, imgs.get(1), pic1Type);
                bindPic(true, pic2, imgs.get(2), pic2Type);
                bindPic(true, pic3, imgs.get(3), pic3Type);
            }

        }

        private void bindPic(boolean show, ImageView pic, Img img, ImageView picMaskType) {
            pic.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show || null == img) {
                picMaskType.setVisibility(View.GONE);
                return;
            }
            if (img.type == 1) {//图片是普通图片
                picMaskType.setVisibility(View.GONE);
            } else if (img.type == 2) {//图片是视频
                picMaskType.setVisibility(View.VISIBLE);
                picMaskType.setImageResource(R.mipmap.new_community_icon_type_video);
            } else if (img.type == 3) {//图片是gif
                picMaskType.setVisibility(View.VISIBLE);
                picMaskType.setImageResource(R.mipmap.new_community_icon_type_gif);
            } else if (img.type == 4) {//图片是diy造型
                picMaskType.setVisibility(View.VISIBLE);
                picMaskType.setImageResource(R.mipmap.new_community_icon_type_diy);
            } else {
                picMaskType.setVisibility(View.GONE);
            }

            // the position tag on the view tells whether the view was recycled before the load finished
            int pos = position;
            Glide.with(itemView)
                    .asBitmap()
                    .load(img.url)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if ((int) pic.getTag(R.id.account_email) == pos) {
                                pic.setImageDrawable(getPlaceholder());
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            boolean gone = (int) pic.getTag(R.id.account_email) != pos;
                            return gone;
                        }
                    })
                    .apply(buildRoundedOptions())
                    .into(pic);
        }

        @Override
        protected void bind(Post item, int pos) {
            // A running like animation is stopped here, so a recycled row always shows its new
            // post. updateContent in this holder has no animation check.
            if (((AnimationDrawable) ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                ivThumbAnim.setVisibility(View.GONE);
                likeIconIv.setVisibility(View.VISIBLE);
            }

            // Position tags for bindPic's check against stale loads.
            pic0.setTag(R.id.account_email, pos);
            pic1.setTag(R.id.account_email, pos);
            pic2.setTag(R.id.account_email, pos);
            pic3.setTag(R.id.account_email, pos);

            bindPics(item.getImgUrls());
            updateContent(item);
            // Official rows always show the bundled avatar image, and no avatar load is made.
            userIconIv.setImageResource(R.mipmap.new_home_community_pics_lanronia);

            // Only the user info's tag URL is read; a post without user info shows no tag.
            boolean hasAvatarTag = item.getUserInfo() != null && !TextUtils.isEmpty(item.getUserInfo().getAvatarTagUrl());
            ivIconFlag.setVisibility(hasAvatarTag ? View.VISIBLE : View.GONE);
            if (hasAvatarTag) {
                Glide.with(itemView.getContext())
                        .load(item.getUserInfo().getAvatarTagUrl())
                        .into(ivIconFlag);
            }
        }

        /**
         * Writes the time, title, counters, like state, hot flag and label. The steps match the
         * user row's refresh, minus its animation check.
         */
        public void updateContent(Post item) {
            unreadTv.setVisibility(item.isReply() ? View.VISIBLE : View.GONE);
            timeTv.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(item.getTime()));
            titleTv.setText(item.getTitle());
            likeTimesTv.setText(formatCount(item.getSpotNum()));
            likeIconIv.setImageResource(item.isLike() ? R.drawable.btn_like : R.drawable.btn_unlike);
            commentTimesTv.setText(formatCount(item.getCommentNum()));
            viewTimesTv.setText(formatCount(item.readTimes));
            hotFlagIv.setVisibility(item.isHot()?View.VISIBLE:View.GONE);
            String labelStr = "";
            if(item.label != null){
                labelStr = item.label.labelStr;
            }
            String labelText = ResUtil.getString(R.string.label_flag) + labelStr;
            labelTv.setText(labelText);
            labelTv.setVisibility(TextUtils.isEmpty(labelStr)?View.GONE:View.VISIBLE);
        }

        @OnClick(R2.id.user_icon)
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            int pos = this.position;
            if (pos < 0 || pos >= getItems().size()) {
                return;
            }
            Post item = getItem(pos);
            UserInfo userInfo = item.getUserInfo();
            String selfAccount = AccountConfig.read().getAccountId() + "";
            if (null == userInfo || userInfo.identity.equals(selfAccount)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onClickUserHeader() userInfo is empty");
                }
                return;
            }
            Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
        }

        @Override
        public void onClick(View v) {
            if (position < getItemCount() && position >= 0) {
                if (v.getId() == R.id.like_icon){
                    Post item = getItem(position);
                    if (item != null) {
                        if (!item.isLike()) {
                            try {
                                likeIconIv.setVisibility(View.INVISIBLE);
                                ivThumbAnim.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                                ivThumbAnim.postDelayed(new CaughtRunnable() {
                                    @Override
                                    protected void runSafe() {
                                        if (ivThumbAnim != null) {
                                            ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                            ivThumbAnim.setVisibility(View.GONE);
                                            likeIconIv.setVisibility(View.VISIBLE);
                                            // Refreshes only if the row still holds the same post
                                            // object at a valid position, so a row rebound during
                                            // the 400 ms is not overwritten with the old post.
                                            if (position >= 0 && position < getItemCount() && getItem(position) == item) {
                                                updateContent(item);
                                            }
                                        }
                                    }
                                }, 400);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (likeListener != null) {
                            likeListener.likePost(item);
                        }
                        return;
                    }
                }
                super.onClick(v);
            }
        }
    }

    /**
     * The row for an official vote post. It has a title, counters, a label and a fixed avatar,
     * with no pictures.
     */
    public class PostViewLanroniaVoteHolder extends ListItemViewHolder<Post> {

        @BindView(R2.id.unread)
        View unreadTv;
        @BindView(R2.id.title)
        TextView titleTv;

        @BindView(R2.id.time)
        TextView timeTv;
        @BindView(R2.id.like_icon)
        ImageView likeIconIv;
        @BindView(R2.id.like_times)
        TextView likeTimesTv;
        @BindView(R2.id.comment_times)
        TextView commentTimesTv;
        @BindView(R2.id.view_times)
        TextView viewTimesTv;

        @BindView(R2.id.user_icon)
        ImageView userIconIv;

        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;

        @BindView(R2.id.hot_flag_iv)
        View hotFlagIv;

        @BindView(R2.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R2.id.lable_tv)
        TextView labelTv;

        public PostViewLanroniaVoteHolder(View itemView) {
            super(itemView, true, false);
            likeIconIv.setOnClickListener(this);
        }

        @Override
        protected void bind(Post item, int pos) {
            // Everything, including the avatar and its tag, is written by updateContent. While the
            // like animation runs, a bind therefore leaves the row's views as they were.
            updateContent(item);
        }

        public void updateContent(Post item) {
            if (((AnimationDrawable) ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(TAG, "anim running");
                }
                return;
            }
            unreadTv.setVisibility(item.isReply() ? View.VISIBLE : View.GONE);
            timeTv.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(item.getTime()));
            titleTv.setText(item.getTitle());
            likeTimesTv.setText(formatCount(item.getSpotNum()));
            likeIconIv.setImageResource(item.isLike() ? R.drawable.btn_like : R.drawable.btn_unlike);
            commentTimesTv.setText(formatCount(item.getCommentNum()));
            viewTimesTv.setText(formatCount(item.readTimes));


            // A post without user info shows no tag.
            boolean hasAvatarTag = item.getUserInfo() != null && !TextUtils.isEmpty(item.getUserInfo().getAvatarTagUrl());
            ivIconFlag.setVisibility(hasAvatarTag ? View.VISIBLE : View.GONE);
            if (hasAvatarTag) {
                Glide.with(itemView.getContext())
                        .load(item.getUserInfo().getAvatarTagUrl())
                        .into(ivIconFlag);
            }
            hotFlagIv.setVisibility(item.isHot()?View.VISIBLE:View.GONE);
            // The fixed avatar is set on every refresh, not only on bind.
            userIconIv.setImageResource(R.mipmap.new_home_community_pics_lanronia);

            String labelStr = "";
            if(item.label != null){
                labelStr = item.label.labelStr;
            }
            String labelText = ResUtil.getString(R.string.label_flag) + labelStr;
            labelTv.setText(labelText);
            labelTv.setVisibility(TextUtils.isEmpty(labelStr)?View.GONE:View.VISIBLE);
        }

        @OnClick(R2.id.user_icon)
        public void onClickUserHeader() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            int pos = this.position;
            if (pos < 0 || pos >= getItems().size()) {
                return;
            }
            Post item = getItem(pos);
            UserInfo userInfo = item.getUserInfo();
            String selfAccount = AccountConfig.read().getAccountId() + "";
            if (null == userInfo || userInfo.identity.equals(selfAccount)) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "onClickUserHeader() userInfo is empty");
                }
                return;
            }
            Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
        }

        @Override
        public void onClick(View v) {
            if (position < getItemCount() && position >= 0) {
                if (v.getId() == R.id.like_icon){
                    Post item = getItem(position);
                    if (item != null) {
                        if (!item.isLike()) {
                            try {
                                likeIconIv.setVisibility(View.INVISIBLE);
                                ivThumbAnim.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                                ivThumbAnim.postDelayed(new CaughtRunnable() {
                                    @Override
                                    protected void runSafe() {
                                        if (ivThumbAnim != null) {
                                            ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                            ivThumbAnim.setVisibility(View.GONE);
                                            likeIconIv.setVisibility(View.VISIBLE);
                                            // Refreshes with the captured post, without checking
                                            // which post the row now holds.
                                            updateContent(item);
                                        }
                                    }
                                }, 400);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (likeListener != null) {
                            likeListener.likePost(item);
                        }
                        return;
                    }
                }
                super.onClick(v);
            }
        }
    }

    /**
     * The banner row. It uses only the post's banners field.
     */
    public class AdPostViewHolder extends ListItemViewHolder<Post> {

        @BindView(R2.id.ad)
        AdView ad;

        public AdPostViewHolder(View itemView) {
            super(itemView, false, false);
            ViewGroup.LayoutParams param = ad.getLayoutParams();
            // The height scales with screen width: 170 * 1080 / 375 = 183600 / 375, which is 489
            // px after integer division on a screen 1080 px wide.
            param.height = 170 * AppUtil.getScreenWidth() / 375;
        }

        @Override
        protected void bind(Post item, int position) {
            ad.updateBanners2(item.banners);
        }
    }

    /**
     * A row holding a horizontal strip of label chips, filled from the post's labels field.
     */
    public class LabelPostViewHolder extends ListItemViewHolder<Post> {
        /**
         * Handed to the chip adapter once in the constructor. bind refills it in place instead of
         * replacing it.
         */
        private final List<Label> labels = new ArrayList<>();
        private final Adapter labelAdapter;
        @BindView(R2.id.label_list)
        RecyclerView labelList;

        public LabelPostViewHolder(View itemView) {
            super(itemView, false, false);
            labelAdapter = new Adapter();
            labelAdapter.setItems(labels);
            labelList.setAdapter(labelAdapter);
            labelList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        protected void bind(Post item, int position) {
            // item.labels must not be null, or addAll throws. The old chips are cleared first, so
            // no label from the previous post remains.
            List<Label> labels = item.labels;
            this.labels.clear();
            this.labels.addAll(labels);
            labelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The chip adapter. As an inner class, its holders read and set the outer adapter's label
     * field.
     */
    public class Adapter extends BaseListAdapter<Label> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.layout_item_lable;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder4Label(itemView);
        }

        public class ViewHolder4Label extends ListItemViewHolder<Label> {
            @BindView(R2.id.label_showing_tv)
            TextView labelShowingTv;

            public ViewHolder4Label(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(Label item, int position) {
                String name = item.labelStr;
                // Compares against getLabelId, which returns 1 when nothing has been chosen.
                boolean selected = getLabelId()==item.labelId;
                labelShowingTv.setText(name);
                labelShowingTv.setSelected(selected);
            }

            @OnClick(R2.id.label_showing_tv)
            public void onClickChangeLabel() {
                // Rapid repeat taps and taps at a position outside the chip list are ignored.
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                List<Label> data = getItems();
                int pos = this.position;
                if (pos < 0 || pos >= data.size()) {
                    return;
                }
                // Records the selection and rebinds the chips so the new highlight shows.
                label = getItem(pos);
                notifyDataSetChanged();

            }
        }

    }

    /**
     * Counts of 1000 and up are shown in thousands with one truncated decimal: 12345 gives tmp 123
     * and then 12.3k, and 1999 gives 1.9k. Zero and negative counts give an empty string, and
     * counts from 1 to 999 print as they are.
     */
    private String formatCount(int count) {
        if (count >= 1000) {
            int tmp = count / 100;
            return tmp / 10 + "." + tmp % 10 + "k";
        } else if (count <= 0) {
            return "";
        }
        return String.valueOf(count);
    }

    /**
     * Gives the value that the avatar listeners compare with the tagged URL. It is empty for a
     * null post, missing user info or an empty header, the fixed text official for official posts,
     * and the header URL otherwise.
     */
    private String getAvatarUrl(Post item) {
        if (null == item) {
            return "";
        } else if (item.isOfficial()) {
            return "official";
        } else {
            UserInfo userInfo = item.getUserInfo();
            if (null == userInfo) {
                return "";
            }
            String headerUrl = userInfo.getHeaderUrl();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "getHeaderUrl() postId = " + item.getPostId() + " ; headerUrl = " + headerUrl);
            }
            return TextUtils.isEmpty(headerUrl) ? "" : headerUrl;
        }
    }

    /**
     * The flags are checked in order, so a post that is both a label row and an ad is shown as a
     * label strip. Official posts split on postType: 1 gives the vote row and any other value the
     * plain official row. Every other post is a user post.
     */
    private int resolveViewType(Post item) {
        if (item.isLabel()) {
            return 4;
        } else if (item.isAdBanner()) {
            return 3;
        } else if (item.isOfficial()) {
            if (item.postType == 1) {
                return 1;
            }
            return 0;
        } else {
            return 2;
        }
    }
}
