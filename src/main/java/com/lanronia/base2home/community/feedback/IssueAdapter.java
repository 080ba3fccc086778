/*
 * Lists the user's feedback entries. Each row shows the title, a formatted time, an unread marker
 * when the feedback has a reply, and up to four thumbnails loaded with Glide. bind tags each
 * picture view with the row position, bindPics picks the visible slots, and bindPic loads one
 * image and sets its type badge. The load listener compares the captured position with the view's
 * tag, so a late result is not drawn into a row now showing another item.
 */
package com.lanronia.base2home.community.feedback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class IssueAdapter extends BaseListAdapter<Feedback> {

    /**
     * Built on first use by getRequestOptions and then shared by every image load in this adapter.
     */
    private RequestOptions requestOptions;

    @Override
    protected int getLayout(int type) {
        return R.layout.community_feedback_tab_new_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new FeedbackViewHolder(view);
    }

    private RequestOptions getRequestOptions() {
        if (requestOptions == null) {
            Drawable drawable = getErrorDrawable();
            // The corner radius scales with screen width against a base of 375; a 1080-wide screen
            // gives 5 * 1080 / 375 = 14 after integer division. One drawable serves as both
            // placeholder and error image, loads time out after 20000 ms, and all cache variants
            // are kept on disk.
            requestOptions = new RequestOptions()
                    .transform(new CenterCrop(),
                            new RoundedCorners(5 * AppUtil.getScreenWidth() / 375))
                    .error(drawable)
                    .timeout(20000)
                    .placeholder(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
        }
        return requestOptions;
    }


    private Drawable getErrorDrawable() {
        // Called both when the options are built and when a failed load still matches its row.
        return ResUtil.getDrawable(R.drawable.component_bg_style_5);
    }

    public class FeedbackViewHolder extends BaseListAdapter<Feedback>.ListItemViewHolder<Feedback> {
        @BindView(R2.id.feedback_des)
        TextView feedbackDesTv;
        @BindView(R2.id.feedback_time)
        TextView feedbackTimeTv;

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

        public FeedbackViewHolder(View view) {
            super(view, true, false);
        }


        @Override
        protected void bind(Feedback feedback, int position) {
            // The position is stored under the R.id.account_email tag on each picture view, so
            // bindPic's listener can tell whether the view still belongs to this row when a load
            // finishes.
            pic0.setTag(R.id.account_email, position);
            pic1.setTag(R.id.account_email, position);
            pic2.setTag(R.id.account_email, position);
            pic3.setTag(R.id.account_email, position);

            List<Img> images = feedback.getImageUrls();
            bindPics(images);

            unread.setVisibility(feedback.isReply() ? View.VISIBLE : View.GONE);

            feedbackDesTv.setText(feedback.getTitle());

            feedbackTimeTv.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(feedback.getTime()));
        }

        @BindView(R2.id.unread)
        View unread;

        private void bindPics(List<Img> images) {
            // A null or empty list hides the whole picture container and leaves the four slots as
            // they were.
            boolean empty = images == null || images.isEmpty();
            picContainer.setVisibility(empty ? View.GONE:View.VISIBLE);
            if(!empty) {
                int size = images.size();
                // Slots fill in order: with 2 images, pic0 and pic1 show them and pic2 and pic3
                // are hidden, and with 5 or more only the first four are shown.
                if (size == 1) {
                    bindPic(true, pic0, images.get(0), pic0Type);
                    bindPic(false, pic1, null, pic1Type);
                    bindPic(false, pic2, null, pic2Type);
                    bindPic(false, pic3, null, pic3Type);
                } else if (size == 2) {
                    bindPic(true, pic0, images.get(0), pic0Type);
                    bindPic(true, pic1, images.get(1), pic1Type);
                    bindPic(false, pic2, null, pic2Type);
                    bindPic(false, pic3, null, pic3Type);
                } else if (size == 3) {
                    bindPic(true, pic0, images.get(0), pic0Type);
                    bindPic(true, pic1, images.get(1), pic1Type);
                    bindPic(true, pic2, images.get(2), pic2Type);
                    bindPic(false, pic3, null, pic3Type);
                } else if (size >= 4) {
                    bindPic(true, pic0, images.get(0), pic0Type);
                    bindPic(true, pic1, images.get(1), pic1Type);
                    bindPic(true, pic2, images.get(2), pic2Type);
                    bindPic(true, pic3, images.get(3), pic3Type);
                }
            }
        }

        private void bindPic(boolean show, ImageView pic, Img img, ImageView typePic) {
            pic.setVisibility(show?View.VISIBLE:View.GONE);
            if(show && img != null){
                // Type 1 shows no badge, type 2 the video badge and type 3 the gif badge; any
                // other type leaves the badge as the view's previous binding set it.
                if(img.type == 1){
                    typePic.setVisibility(View.GONE);
                }else if(img.type == 2){
                    typePic.setVisibility(View.VISIBLE);
                    typePic.setImageResource(R.mipmap.new_community_icon_type_video);
                }else if(img.type == 3){
                    typePic.setVisibility(View.VISIBLE);
                    typePic.setImageResource(R.mipmap.new_community_icon_type_gif);
                }
                // The view may have been rebound to another item before the load finishes
                int tagPosition = position;
                // The load runs asynchronously into pic with the shared options, and the listener
                // below decides whether the result is drawn.
                Glide.with(itemView)
                        .asBitmap()
                        .load(img.url)
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure, the error drawable is set by hand only if the view
                                // still carries the captured position; returning true stops Glide
                                // from applying its own error image to a reused view.
                                int viewTagPosition = (int) pic.getTag(R.id.account_email);
                                if (viewTagPosition == tagPosition) {
                                    pic.setImageDrawable(getErrorDrawable());
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning true when the tags differ tells Glide the result is
                                // handled, so the bitmap is not set on a view now showing another
                                // row; a match returns false and Glide draws it.
                                int viewTagPosition = (int) pic.getTag(R.id.account_email);
                                return viewTagPosition != tagPosition;
                            }
                        })
                        .apply(getRequestOptions())
                        .into(pic);
            }else{
                // With no image to load, the type badge is hidden.
                typePic.setVisibility(View.GONE);
            }
        }
    }
}
