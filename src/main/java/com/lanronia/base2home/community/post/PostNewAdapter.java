/*
 * Adapts a list of Post items into a feed with five row kinds: official posts, official vote
 * posts, user posts, an ad banner and a strip of label chips. getItemViewType picks the kind from
 * the Post, and getLayout and createViewHolder turn that number into a layout and a holder. Each
 * holder's bind fills text, counts, thumbnails and avatars, loading images with Glide and checking
 * view tags so a recycled row ignores late results. Like taps play a short thumb animation and
 * report to LikeClickListener. Chip taps store selectedLabel, which chips read back when bound,
 * and report to ChangeLabelListener.
 */
package com.lanronia.base2home.community.post;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lanronia.base2home.community.user.UserInfo;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ui.component.AdView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class PostNewAdapter extends BaseListAdapter<Post> {

    /**
     * Receives each like tap on a post row that has a post; while null, unliked posts still
     * animate but nothing is reported.
     */
    private LikeClickListener likeClickListener;
    private ChangeLabelListener changeLabelListener;
    /**
     * Last chip tapped. Chips compare their labelId with it when bound, and getSelectedLabelId
     * falls back to 1 while it is null.
     */
    private Label selectedLabel;

    /**
     * Banner view of the most recently bound ad row, exposed by getAdView; null until an ad row
     * has been bound.
     */
    private AdView adView;

    /**
     * Built lazily on first use and then shared by every thumbnail load in this adapter.
     */
    private RequestOptions roundedOptions;
    /**
     * Built lazily on first use for avatar loads.
     */
    private RequestOptions circleOptions;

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
        } else {
            return R.layout.community_post_label;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new PostViewLanroniaHolder(view);
        } else if (viewType == 1) {
            return new PostViewLanroniaVoteHolder(view);
        } else if (viewType == 2) {
            return new PostViewHolder(view);
        } else if (viewType == 3) {
            return new AdPostViewHolder(view);
        }else {
            return new LabelPostViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an official Post with postType 1 maps to 1, so it gets the vote layout and
        // PostViewLanroniaVoteHolder.
        Post post = getItem(position);
        return resolveViewType(post);
    }

    /**
     * Order matters: a label post wins over the ad flag, and both win over official. Only official
     * posts look at postType, where 1 means the vote layout and any other value the plain official
     * layout; non-official posts get 2.
     */
    private int resolveViewType(Post post) {
        if (post.isLabel()) return 4;
        if (post.isAdBanner()) return 3;
        if (post.isOfficial()) {
            return post.postType == 1 ? 1 : 0;
        }
        return 2;
    }

    /**
     * Returns null before any ad row is bound; after several ad rows have been bound it holds only
     * the last one.
     */
    public AdView getAdView() {
        return adView;
    }

    /**
     * Refreshes the text and counts of an existing holder without re-running bind, so pictures and
     * avatars keep what they show. Holders of other kinds, ad and label rows included, are
     * ignored. The three checked classes do not extend one another, so the order of the checks
     * does not decide between them.
     */
    public void bindPostToHolder(Post post, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof PostViewLanroniaVoteHolder) {
            ((PostViewLanroniaVoteHolder) viewHolder).bindVotePost(post);
        } else if (viewHolder instanceof PostViewHolder) {
            ((PostViewHolder) viewHolder).bindPostInfo(post);
        } else if (viewHolder instanceof PostViewLanroniaHolder) {
            ((PostViewLanroniaHolder) viewHolder).bindPostInfo(post);
        }
    }

    /**
     * Row for user posts: author avatar and name, up to four thumbnails, counts, and the hot,
     * own-post and label markers.
     */
    public class PostViewHolder extends BaseListAdapter<Post>.ListItemViewHolder<Post> {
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

        @BindView(R2.id.self_flag)
        View ownMyIcon;
        @BindView(R2.id.iv_icon_flag)
        ImageView ivIconFlag;
        @BindView(R2.id.hot_flag_iv)
        View hotFlagIv;
        @BindView(R2.id.iv_thumb_anim)
        ImageView ivThumbAnim;
        @BindView(R2.id.lable_tv)
        TextView labelTv;

        /**
         * Like taps are routed through this holder's onClick, which handles the animation and the
         * listener before falling back to the base click handling.
         */
        public PostViewHolder(View itemView) {
            super(itemView, true, false);
            likeIconIv.setOnClickListener(this);
        }

        private void bindPics(List<Img> imgUrlList) {
            // Null and empty both hide the whole grid and leave the four slots untouched.
            boolean show = imgUrlList != null && !imgUrlList.isEmpty();
            picContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                // Slots fill from the left. A list of 2 shows pic0 and pic1 and hides pic2 and
                // pic3; a list of 6 shows the first four and drops the rest.
                int size = imgUrlList.size();
                if (size == 1) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(false, pic1, null, pic1Type);
                    bindPicView(false, pic2, null, pic2Type);
                    bindPicView(false, pic3, null, pic3Type);
                } else if (size == 2) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(true, pic1, imgUrlList.get(1), pic1Type);
                    bindPicView(false, pic2, null, pic2Type);
                    bindPicView(false, pic3, null, pic3Type);
                } else if (size == 3) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(true, pic1, imgUrlList.get(1), pic1Type);
                    bindPicView(true, pic2, imgUrlList.get(2), pic2Type);
                    bindPicView(false, pic3, null, pic3Type);
                } else if (size >= 4) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(true, pic1, imgUrlList.get(1), pic1Type);
                    bindPicView(true, pic2, imgUrlList.get(2), pic2Type);
                    bindPicView(true, pic3, imgUrlList.get(3), pic3Type);
                }
            }
        }

        private void bindPicView(boolean show, ImageView picView, Img img, ImageView typeIcon) {
            // A null Img with show true keeps the slot visible but starts no load and shows no
            // badge, so the view keeps whatever it last displayed.
            picView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show || img == null) {
                typeIcon.setVisibility(View.GONE);
                return;
            }
            // The badge follows Img.type: 1 and unknown values show none, 2 the video icon, 3 the
            // gif icon and 4 the diy icon.
            if (img.type == 1) {
                typeIcon.setVisibility(View.GONE);
            } else if (img.type == 2) {
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.new_community_icon_type_video);
            } else if (img.type == 3) {
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.new_community_icon_type_gif);
            } else if (img.type == 4) {
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.new_community_icon_type_diy);
            } else {
                typeIcon.setVisibility(View.GONE);
            }

            // the position tag on the view tells whether the result still belongs to it after recycling
            int currentPosition = position;
            // Glide.with(itemView) ties the request to the lifecycle of the screen hosting the
            // row.
            Glide.with(itemView)
                    .asBitmap()
                    .load(img.url)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning true tells Glide the result was handled, so a bitmap that
                            // arrives after the slot was rebound for another position is not
                            // drawn. The unboxing cast needs a tag, which is why bind tags all
                            // four slots before bindPics runs.
                            if ((int) picView.getTag(R.id.account_email) != currentPosition) {
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure the placeholder is set by hand only while the slot still
                            // belongs to this position. Returning true stops Glide from applying
                            // its error drawable itself, which could otherwise land on a recycled
                            // slot.
                            if ((int) picView.getTag(R.id.account_email) == currentPosition) {
                                picView.setImageDrawable(getPlaceholderDrawable());
                            }
                            return true;
                        }
                    })
                    .apply(getRoundedOptions())
                    .into(picView);
        }

        @Override
        protected void bind(Post data, int position) {
            // Tags go on before bindPics because the Glide listeners read them. Each slot carries
            // the position it was bound for.
            pic0.setTag(R.id.account_email, position);
            pic1.setTag(R.id.account_email, position);
            pic2.setTag(R.id.account_email, position);
            pic3.setTag(R.id.account_email, position);

            bindPics(data.getImgUrls());

            ownMyIcon.setVisibility(data.isOwnMy() ? View.VISIBLE : View.GONE);

            // bindPostInfo may return early while the like animation runs; the pictures above and
            // the avatar below are still rebound.
            bindPostInfo(data);

            // The default avatar goes through SkinM before any remote load. When the URL is empty
            // or SkinM treats it as the default avatar, no load starts and this step decides what
            // the avatar shows.
            SkinM.getInstance().applyImageTag(userIconIv, R.mipmap.new_profile_account_avatar, "new_profile_account_avatar");

            UserInfo userInfo = data.getUserInfo();
            userNameTv.setText(userInfo != null ? userInfo.getNickName() : "");
            // A missing UserInfo gives an empty name and an empty URL.
            String headUrl = userInfo == null ? "" : userInfo.getHeaderUrl();
            // The URL is stored on the view so the listener can tell whether the row still shows
            // this post when the bitmap arrives.
            userIconIv.setTag(R.id.ac_container, headUrl);
            if (!TextUtils.isEmpty(headUrl) && !SkinM.getInstance().isDefaultAvatar(headUrl)) {
                Glide.with(itemView)
                        .asBitmap()
                        .load(headUrl)
                        .apply(SkinM.getInstance().applyAvatarOptions(getCircleOptions()))
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (userIconIv != null) {
                                    String cachedUrl = (String) userIconIv.getTag(R.id.ac_container);
                                    // getAvatarUrl(data) recomputes the URL of the post captured
                                    // here. If the tag now holds a different URL, the row has been
                                    // rebound, and returning true keeps the old bitmap out of it.
                                    // resolveViewType sends only non-official posts to this
                                    // holder, so getAvatarUrl gives the header URL or an empty
                                    // string.
                                    if (!getAvatarUrl(data).equals(cachedUrl)) {
                                        return true;
                                    }
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (userIconIv != null) {
                                    String cachedUrl = (String) userIconIv.getTag(R.id.ac_container);
                                    // The same check runs on failure. Returning true for a stale
                                    // row skips Glide's failure handling, while returning false
                                    // lets Glide handle a failure for a row that still matches in
                                    // its usual way.
                                    if (!getAvatarUrl(data).equals(cachedUrl)) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        })
                        .into(userIconIv);
            }
            // The small flag over the avatar shows only when the user has a tag URL; otherwise it
            // is hidden and no load starts.
            boolean showFlag = userInfo != null && !TextUtils.isEmpty(userInfo.getAvatarTagUrl());
            ivIconFlag.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            if(showFlag){
                Glide.with(itemView.getContext()).load(userInfo.getAvatarTagUrl()).into(ivIconFlag);
            }
        }

        public void bindPostInfo(Post data) {
            // While the thumb animation runs, the whole refresh is skipped so the like icon and
            // counts are not redrawn under it. The delayed task in onClick stops the animation
            // before calling here again. The drawable must be an AnimationDrawable or this cast
            // throws.
            if (((AnimationDrawable) ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(PostNewAdapter.this.TAG, "anim running");
                }
                return;
            }
            unreadTv.setVisibility(data.isReply() ? View.VISIBLE : View.GONE);
            timeTv.setText(TimeFormatM.getInstance().formatTime(data.getTime()));
            titleTv.setText(data.getTitle());
            // Counts go through formatCount, so zero shows as an empty string and 1500 as 1.5k.
            likeTimesTv.setText(formatCount(data.getSpotNum()));
            likeIconIv.setImageResource(data.isLike() ? R.drawable.btn_like : R.drawable.btn_unlike);
            commentTimesTv.setText(formatCount(data.getCommentNum()));
            viewTimesTv.setText(formatCount(data.readTimes));

            hotFlagIv.setVisibility(data.isHot() ? View.VISIBLE : View.GONE);
            // The label line reads label_flag followed by the label text. It is hidden when the
            // post has no label or the label text is empty.
            String tmpLable = "";
            if(data.label != null){
                tmpLable = data.label.labelStr;
            }
            String tLabel = ResUtil.getString(R.string.label_flag)+tmpLable;
            labelTv.setText(tLabel);
            labelTv.setVisibility(TextUtils.isEmpty(tmpLable) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // position is the holder's own field, which can point past the end after the list
            // shrinks; such taps are dropped.
            if (position >= getItemCount() || position < 0) {
                return;
            }
            // A like tap on a post not yet liked first plays the animation. Every like tap with a
            // post, liked or not, is then passed to likeClickListener and not to the base handler.
            if (v.getId() == R.id.like_icon) {
                Post p = getItem(position);
                if (p != null) {
                    if (!p.isLike()) {
                        try {
                            // INVISIBLE keeps the icon's space, so the layout does not shift while
                            // the animation covers it.
                            likeIconIv.setVisibility(View.INVISIBLE);
                            ivThumbAnim.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                            // After 400 ms the animation is stopped before bindPostInfo runs,
                            // because bindPostInfo skips everything while the animation is still
                            // running. p is the Post captured at tap time, so the rebind shows
                            // whatever state that object holds by then.
                            ivThumbAnim.postDelayed(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    if (ivThumbAnim != null) {
                                        ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                        ivThumbAnim.setVisibility(View.GONE);
                                        likeIconIv.setVisibility(View.VISIBLE);
                                        bindPostInfo(p);
                                    }
                                }
                            }, 400L);
                        } catch (Exception e) {
                            // An exception while starting the animation, such as a drawable that
                            // is not an AnimationDrawable, is printed, and the tap still reaches
                            // the listener.
                            e.printStackTrace();
                        }
                    }
                    if (likeClickListener != null) {
                        likeClickListener.likePost(p);
                    }
                    return;
                }
            }
            // Taps on any other view, or on the like icon when getItem returns null, go to the
            // base handling.
            super.onClick(v);
        }

        @OnClick(R2.id.user_icon)
        public void onClickUserHeader() {
            // Repeats that ClickUtil reports as rapid are dropped before any work.
            if (ClickUtil.instance.isRapidClick()) return;
            List<Post> items = getItems();
            // Bounds are checked against the current item list, since position may be stale after
            // a change. The home page is opened with the user's identity and identityType through
            // Base2homeConfig.
            if (position >= 0 && position < items.size()) {
                UserInfo userInfo = items.get(position).getUserInfo();
                if (userInfo != null) {
                    Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(PostNewAdapter.this.TAG, "onClickUserHeader() userInfo is empty");
                    }
                }
            }
        }
    }

    /**
     * Row for official posts: the same counts and thumbnails as PostViewHolder, a fixed avatar
     * resource instead of the author's, and no user name or own-post marker.
     */
    public class PostViewLanroniaHolder extends BaseListAdapter<Post>.ListItemViewHolder<Post> {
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
            // Like taps go to this holder's onClick, as in PostViewHolder.
            likeIconIv.setOnClickListener(this);
        }

        /**
         * Slots fill as in PostViewHolder; a list of 3 shows pic0 to pic2 and hides pic3.
         */
        private void bindPics(List<Img> imgUrlList) {
            boolean show = imgUrlList != null && !imgUrlList.isEmpty();
            picContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                int size = imgUrlList.size();
                if (size == 1) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(false, pic1, null, pic1Type);
                    bindPicView(false, pic2, null, pic2Type);
                    bindPicView(false, pic3, null, pic3Type);
                } else if (size == 2) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(true, pic1, imgUrlList.get(1), pic1Type);
                    bindPicView(false, pic2, null, pic2Type);
                    bindPicView(false, pic3, null, pic3Type);
                } else if (size == 3) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(true, pic1, imgUrlList.get(1), pic1Type);
                    bindPicView(true, pic2, imgUrlList.get(2), pic2Type);
                    bindPicView(false, pic3, null, pic3Type);
                } else if (size >= 4) {
                    bindPicView(true, pic0, imgUrlList.get(0), pic0Type);
                    bindPicView(true, pic1, imgUrlList.get(1), pic1Type);
                    bindPicView(true, pic2, imgUrlList.get(2), pic2Type);
                    bindPicView(true, pic3, imgUrlList.get(3), pic3Type);
                }
            }
        }

        /**
         * The url parameter is an Img, and its url field is what Glide loads. Badges follow
         * Img.type as in PostViewHolder.
         */
        private void bindPicView(boolean show, ImageView picView, Img url, ImageView typeIcon) {
            picView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show || url == null) {
                typeIcon.setVisibility(View.GONE);
                return;
            }
            if (url.type == 1) {
                typeIcon.setVisibility(View.GONE);
            } else if (url.type == 2) {
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.new_community_icon_type_video);
            } else if (url.type == 3) {
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.new_community_icon_type_gif);
            } else if (url.type == 4) {
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(R.mipmap.new_community_icon_type_diy);
            } else {
                typeIcon.setVisibility(View.GONE);
            }

            // the position tag on the view tells whether the result still belongs to it after recycling
            int currentPosition = position;
            Glide.with(itemView)
                    .asBitmap()
                    .load(url.url)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Stale results for a slot rebound to another position are swallowed
                            // by returning true.
                            if ((int) picView.getTag(R.id.account_email) != currentPosition) {
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The placeholder is set only for a slot still at this position;
                            // returning true keeps Glide from drawing its error drawable.
                            if ((int) picView.getTag(R.id.account_email) == currentPosition) {
                                picView.setImageDrawable(getPlaceholderDrawable());
                            }
                            return true;
                        }
                    })
                    .apply(getRoundedOptions())
                    .into(picView);
        }

        @Override
        protected void bind(Post data, int position) {
            // Here the animation check guards the whole bind, pictures included, whereas
            // PostViewHolder checks it only inside bindPostInfo. A rebind arriving during the 400
            // ms is dropped, and the delayed task later calls bindPostInfo only, not this method.
            if (((AnimationDrawable) ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(PostNewAdapter.this.TAG, "anim running");
                }
                return;
            }
            // Tags must be set before bindPics so the Glide listeners can compare positions.
            pic0.setTag(R.id.account_email, position);
            pic1.setTag(R.id.account_email, position);
            pic2.setTag(R.id.account_email, position);
            pic3.setTag(R.id.account_email, position);

            bindPics(data.getImgUrls());

            bindPostInfo(data);
            // The avatar is the fixed resource; the author's header URL is not loaded for these
            // rows.
            userIconIv.setImageResource(R.mipmap.new_home_community_pics_lanronia);
            boolean showFlag = data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getAvatarTagUrl());
            ivIconFlag.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            if(showFlag){
                Glide.with(itemView.getContext()).load(data.getUserInfo().getAvatarTagUrl()).into(ivIconFlag);
            }
        }

        /**
         * Unlike PostViewHolder.bindPostInfo, this has no animation check, so bindPostToHolder can
         * redraw the like icon and counts while the thumb animation plays.
         */
        public void bindPostInfo(Post data) {
            unreadTv.setVisibility(data.isReply() ? View.VISIBLE : View.GONE);
            timeTv.setText(TimeFormatM.getInstance().formatTime(data.getTime()));
            titleTv.setText(data.getTitle());
            likeTimesTv.setText(formatCount(data.getSpotNum()));
            likeIconIv.setImageResource(data.isLike() ? R.drawable.btn_like : R.drawable.btn_unlike);
            commentTimesTv.setText(formatCount(data.getCommentNum()));
            viewTimesTv.setText(formatCount(data.readTimes));

            hotFlagIv.setVisibility(data.isHot() ? View.VISIBLE : View.GONE);
            String tmpLable = "";
            if(data.label != null){
                tmpLable = data.label.labelStr;
            }
            String tLabel = ResUtil.getString(R.string.label_flag)+tmpLable;
            labelTv.setText(tLabel);
            labelTv.setVisibility(TextUtils.isEmpty(tmpLable) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Taps at a position past the current item count are dropped.
            if (position >= getItemCount() || position < 0) {
                return;
            }
            if (v.getId() == R.id.like_icon) {
                Post p = getItem(position);
                if (p != null) {
                    if (!p.isLike()) {
                        try {
                            likeIconIv.setVisibility(View.INVISIBLE);
                            ivThumbAnim.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                            // After 400 ms the animation is stopped, the icon restored, and the
                            // post rebound from the object captured at tap time.
                            ivThumbAnim.postDelayed(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    if (ivThumbAnim != null) {
                                        ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                        ivThumbAnim.setVisibility(View.GONE);
                                        likeIconIv.setVisibility(View.VISIBLE);
                                        bindPostInfo(p);
                                    }
                                }
                            }, 400L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each like tap with a post, liked or not, reaches the listener; the animation
                    // plays only for posts not yet liked.
                    if (likeClickListener != null) {
                        likeClickListener.likePost(p);
                    }
                    return;
                }
            }
            super.onClick(v);
        }

        @OnClick(R2.id.user_icon)
        public void onClickUserHeader() {
            // The same guarded jump as in PostViewHolder: rapid repeats and out-of-range positions
            // are ignored.
            if (ClickUtil.instance.isRapidClick()) return;
            List<Post> items = getItems();
            if (position >= 0 && position < items.size()) {
                UserInfo userInfo = items.get(position).getUserInfo();
                if (userInfo != null) {
                    Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(PostNewAdapter.this.TAG, "onClickUserHeader() userInfo is empty");
                    }
                }
            }
        }
    }

    /**
     * Row for official vote posts, that is, postType 1. It shows counts, flags and the label but
     * has no picture grid and no user name, and uses a fixed avatar resource.
     */
    public class PostViewLanroniaVoteHolder extends BaseListAdapter<Post>.ListItemViewHolder<Post> {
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
        protected void bind(Post data, int position) {
            // Both bind and bindPostToHolder go through bindVotePost, so a refresh repeats the
            // whole row, including the avatar flag load.
            bindVotePost(data);
        }

        public void bindVotePost(Post data) {
            // A running thumb animation blocks the entire refresh; the delayed task from onClick
            // stops it and then calls this method.
            if (((AnimationDrawable) ivThumbAnim.getDrawable()).isRunning()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w(PostNewAdapter.this.TAG, "anim running");
                }
                return;
            }
            unreadTv.setVisibility(data.isReply() ? View.VISIBLE : View.GONE);
            timeTv.setText(TimeFormatM.getInstance().formatTime(data.getTime()));
            titleTv.setText(data.getTitle());
            likeTimesTv.setText(formatCount(data.getSpotNum()));
            likeIconIv.setImageResource(data.isLike() ? R.drawable.btn_like : R.drawable.btn_unlike);
            commentTimesTv.setText(formatCount(data.getCommentNum()));
            viewTimesTv.setText(formatCount(data.readTimes));
            boolean showFlag = data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getAvatarTagUrl());
            ivIconFlag.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            if(showFlag){
                // The flag load starts on every refresh where a tag URL exists, including
                // refreshes from bindPostToHolder.
                Glide.with(itemView.getContext()).load(data.getUserInfo().getAvatarTagUrl()).into(ivIconFlag);
            }
            hotFlagIv.setVisibility(data.isHot() ? View.VISIBLE : View.GONE);
            userIconIv.setImageResource(R.mipmap.new_home_community_pics_lanronia);
            String tmpLabel = "";
            if(data.label != null){
                tmpLabel = data.label.labelStr;
            }
            String lable = ResUtil.getString(R.string.label_flag)+tmpLabel;
            labelTv.setText(lable);
            labelTv.setVisibility(TextUtils.isEmpty(tmpLabel) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (position >= getItemCount() || position < 0) {
                return;
            }
            if (v.getId() == R.id.like_icon) {
                Post p = getItem(position);
                if (p != null) {
                    if (!p.isLike()) {
                        try {
                            likeIconIv.setVisibility(View.INVISIBLE);
                            ivThumbAnim.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivThumbAnim.getDrawable()).start();
                            // The stop call comes before bindVotePost; otherwise the
                            // running-animation check would return at once and the row would not
                            // be redrawn.
                            ivThumbAnim.postDelayed(new CaughtRunnable() {
                                @Override
                                protected void runSafe() {
                                    if (ivThumbAnim != null) {
                                        ((AnimationDrawable) ivThumbAnim.getDrawable()).stop();
                                        ivThumbAnim.setVisibility(View.GONE);
                                        likeIconIv.setVisibility(View.VISIBLE);
                                        bindVotePost(p);
                                    }
                                }
                            }, 400L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (likeClickListener != null) {
                        likeClickListener.likePost(p);
                    }
                    return;
                }
            }
            super.onClick(v);
        }

        @OnClick(R2.id.user_icon)
        public void onClickUserHeader() {
            // The same guarded jump as the other post rows.
            if (ClickUtil.instance.isRapidClick()) return;
            List<Post> items = getItems();
            if (position >= 0 && position < items.size()) {
                UserInfo userInfo = items.get(position).getUserInfo();
                if (userInfo != null) {
                    Base2homeConfig.getConfig().jump2HomePageAc(itemView.getContext(), userInfo.identity, userInfo.identityType);
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(PostNewAdapter.this.TAG, "onClickUserHeader() userInfo is empty");
                    }
                }
            }
        }
    }

    /**
     * Row for the banner post; it has no click handling of its own.
     */
    public class AdPostViewHolder extends BaseListAdapter<Post>.ListItemViewHolder<Post> {
        @BindView(R2.id.ad)
        AdView ad;

        public AdPostViewHolder(View itemView) {
            super(itemView, false, false);
            // Height is 170/375 of the screen width in integer arithmetic; a 1080 px wide screen
            // gives 1080 × 170 / 375 = 489 px. It is set once, when the holder is created.
            ad.getLayoutParams().height = AppUtil.getScreenWidth() * 170 / 375;
        }

        @Override
        protected void bind(Post data, int position) {
            // Each bind pushes the post's banners into the view and makes it the adapter's adView,
            // replacing any earlier one.
            ad.updateBanners2(data.banners);
            adView = ad;
        }

    }

    /**
     * Row that shows data.labels as a horizontal strip of chips through a nested Adapter.
     */
    public class LabelPostViewHolder extends BaseListAdapter<Post>.ListItemViewHolder<Post> {
        /**
         * This list is handed to labelAdapter in the constructor and refilled in place by bind.
         */
        private List<Label> labels = new ArrayList<>();
        private Adapter labelAdapter = new Adapter();
        @BindView(R2.id.label_list)
        RecyclerView labelList;
        public LabelPostViewHolder(View itemView) {
            super(itemView, false, false);
            labelAdapter.setItems(labels);
            labelList.setAdapter(labelAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false);
            labelList.setLayoutManager(layoutManager);
            labelList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Only the first chip gets extra left space, 12/375 of the screen width; a
                    // 1080 px screen gives 12960 / 375 = 34 px. Other chips, and views with no
                    // adapter position, keep the default offsets.
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    if(pos == 0){
                        outRect.left = AppUtil.getScreenWidth() * 12 / 375;
                    }
                }
            });
        }

        @Override
        protected void bind(Post data, int position) {
            List<Label> labels = data.labels;
            // The list is cleared and refilled, then notifyDataSetChanged redraws every chip,
            // including its selected state. data.labels must be non-null, or addAll throws after
            // the clear.
            this.labels.clear();
            this.labels.addAll(labels);
            labelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chip list for the label strip. It has one view type and reads the current selection from the
     * outer adapter.
     */
    public class Adapter extends BaseListAdapter<Label>{

        @Override
        protected int getLayout(int viewType) {
            return R.layout.layout_item_lable;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder4Label(view);
        }

        public class ViewHolder4Label extends BaseListAdapter<Label>.ListItemViewHolder<Label>{
            @BindView(R2.id.label_showing_tv)
            TextView labelShowingTv;

            public ViewHolder4Label(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(Label data, int position) {
                String labelStr = data.labelStr;
                // A chip is selected when its labelId equals getSelectedLabelId, which is the last
                // tapped label or 1 when none has been tapped. Before any tap, the chip with id 1
                // shows as selected.
                boolean selected = PostNewAdapter.this.getSelectedLabelId() == data.labelId;
                labelShowingTv.setText(labelStr);
                labelShowingTv.setSelected(selected);
            }

            @OnClick(R2.id.label_showing_tv)
            public void onClickChangeLabel(){
                // Repeats reported by ClickUtil are ignored. position is checked against this chip
                // list, not the post list.
                if(ClickUtil.instance.isRapidClick()) return;
                List<Label> items = Adapter.this.getItems();
                if (position >= 0 && position < items.size()) {
                    Label label = Adapter.this.getItem(position);
                    // The choice is stored on the outer adapter before the listener runs, so chips
                    // bound from within the listener already see it. Nothing here redraws the
                    // chips, so their selected state changes on their next bind.
                    selectedLabel = label;
                    if( changeLabelListener != null){
                        changeLabelListener.changeLabel(label);
                    }
                }
            }
        }
    }

    private int getSelectedLabelId(){
        // Defaults to 1 while nothing is selected.
        return this.selectedLabel != null ? this.selectedLabel.labelId : 1;
    }

    private Drawable getPlaceholderDrawable() {
        // Used both as the Glide placeholder and error drawable in getRoundedOptions and by the
        // thumbnail failure listeners.
        return ResUtil.getDrawable(R.drawable.component_bg_style_5);
    }

    private RequestOptions getRoundedOptions() {
        if (roundedOptions == null) {
            // The corner radius scales with screen width: 5 × 1080 / 375 = 14 px on a 1080 px
            // screen. The value is fixed when the options are first built.
            RoundedCorners roundedCorners = new RoundedCorners(5 * AppUtil.getScreenWidth() / 375);
            // CenterCrop comes before the corners, so the image is cropped to the slot first and
            // then rounded. Placeholder and error share one drawable, both source and transformed
            // results are cached on disk, and no crossfade runs.
            roundedOptions = new RequestOptions()
                    .transform(new CenterCrop(), roundedCorners)
                    .error(getPlaceholderDrawable())
                    .placeholder(getPlaceholderDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
        }
        return roundedOptions;
    }

    private RequestOptions getCircleOptions() {
        if (circleOptions == null) {
            // Circle crop for avatars, cached the same way. PostViewHolder.bind passes these
            // options through SkinM.applyAvatarOptions before use.
            circleOptions = new RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
        }
        return circleOptions;
    }

    /**
     * Yields what the avatar tag is compared against: empty for a null post, the literal
     * "official" for official posts, and otherwise the header URL, or empty when that URL is null
     * or empty.
     */
    private String getAvatarUrl(Post post) {
        if (post == null) {
            return "";
        } else if (post.isOfficial()) {
            return "official";
        } else {
            UserInfo userInfo = post.getUserInfo();
            if (userInfo != null) {
                String headerUrl = userInfo.getHeaderUrl();
                // With logging on, every call logs the post id and header URL, and it runs on each
                // avatar load result.
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "getHeaderUrl() postId = " + post.getPostId() + " ; headerUrl = " + headerUrl);
                }
                return TextUtils.isEmpty(headerUrl) ? "" : headerUrl;
            } else {
                return "";
            }
        }
    }

    private String formatCount(int count) {
        // Thousands are shown with one decimal, truncated rather than rounded. For 1999, 19 / 10 =
        // 1 and 19 % 10 = 9, giving "1.9k"; 12345 gives "12.3k". Below 1000, zero and negative
        // counts show as an empty string.
        if (count >= 1000) {
            return (count / 100) / 10 +"."+ (count / 100) % 10 + "k";
        } else {
            return count <= 0 ? "" : String.valueOf(count);
        }
    }

    /**
     * Replaces any earlier listener; null turns off reporting of chip taps.
     */
    public void setChangeLabelListener(ChangeLabelListener changeLabelListener) {
        this.changeLabelListener = changeLabelListener;
    }


    /**
     * Replaces any earlier listener; null turns off reporting of like taps.
     */
    public void setLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    /**
     * Receives the Post on every like tap of a post row. When the post was not yet liked, the row
     * has already started its animation.
     */
    public interface LikeClickListener {
        void likePost(Post post);
    }
    /**
     * Receives the tapped Label after selectedLabel has been updated.
     */
    public interface ChangeLabelListener{
        void changeLabel(Label label);
    }
}
