/*
 * Renders a list of warnings, each row showing the alarm time and message plus up to three image
 * thumbnails or an upload-status icon and text. bind sets the label, then, unless a label-only
 * refresh is flagged, sorts the warning's images by status and picks one of three displays: all
 * failed, all uploaded, or thumbnails for images still pending. Thumbnails load through Glide, and
 * each image view carries a position tag so that late results for a recycled view are dropped. A
 * tap on a thumbnail maps to a slot index from 0 to 2 and reaches the registered listener only
 * when the warning accepts that slot.
 */
package com.lanronia.h5026.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5026.Constant;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.glide.GlideUtil;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class WarningAdapter extends BaseListAdapter<Warning> {
    /**
     * Optional; taps are ignored while it is null.
     */
    private WarningClickListener clickListener;
    /**
     * Read by bind: while true, only the label is updated and the image area is left as it is.
     */
    private boolean refreshing;

    public void setClickListener(WarningClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only binds that run while the flag is set skip the image work, and the flag is back to false
     * when this method returns.
     */
    public void refreshWithoutImages() {
        refreshing = true;
        notifyDataSetChanged();
        refreshing = false;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.h5026_item_warning_v1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new WarningViewHolder(view);
    }

    public class WarningViewHolder extends ListItemViewHolder<Warning> {

        @BindView(R2.id.img_1)
        ImageView img1;
        @BindView(R2.id.img_2)
        ImageView img2;
        @BindView(R2.id.img_3)
        ImageView img3;
        @BindView(R2.id.label)
        TextView labelTv;
        @BindView(R2.id.img_status)
        ImageView status;
        @BindView(R2.id.status_des)
        TextView statusDes;
        RequestOptions glideOptions;

        public WarningViewHolder(View itemView) {
            super(itemView, true, false);
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
            // Shared by every load in this row: a 20 s timeout, a disk cache of the source data,
            // and a corner radius scaled from 5 px on a 375-wide screen. For example, a width of
            // 1080 gives 5*1080/375 = 14 after integer division. The placeholder and the error
            // image use the same drawable.
            glideOptions = new RequestOptions().dontAnimate()
                    .timeout(20000)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new RoundedCorners(5 * AppUtil.getScreenWidth() / 375))
                    .error(getPlaceholderDrawable())
                    .placeholder(getPlaceholderDrawable());
        }

        @Override
        protected void bind(Warning data, int position) {
            // The Glide callbacks in loadImage compare this tag to tell whether the view still
            // shows the same row when a load finishes. The key is a resource id because
            // View.setTag(int, Object) requires one.
            img1.setTag(R.string.app_upload_fail, position);
            img2.setTag(R.string.app_upload_fail, position);
            img3.setTag(R.string.app_upload_fail, position);
            String time = TimeFormatM.getInstance().formatYearMonthDayHourMinute(data.getAlarmTime());
            String label = time
                    + "   " + data.getWarnMessage();
            labelTv.setText(label);
            // Stops before any image work, so the thumbnails already shown stay in place.
            if (refreshing) return;
            List<Img> imgUrl = data.getImgUrl();
            // A warning with no images is shown the same way as one whose images all failed.
            if (imgUrl == null || imgUrl.isEmpty()) {
                showUploadFail();
                return;
            }
            classifyImgs(imgUrl);
        }

        /**
         * Reused per holder and cleared at the start of classifyImgs, so entries from a previously
         * bound row don't carry over.
         */
        List<Img> pendingImgs = new ArrayList<>();
        List<Img> successImgs = new ArrayList<>();
        List<Img> failImgs = new ArrayList<>();

        /**
         * Status 3 counts as uploaded, 2 and 4 count as failed, and any other value counts as
         * pending. Because bind rules out an empty list, size is at least 1, so the all-failed and
         * all-uploaded tests can't both hold. For example, statuses 3, 1, 1 give one success and
         * two pending, so showImgs gets the two pending images with successSize 1 and sizeAll 3.
         */
        private void classifyImgs(List<Img> imgUrl) {
            pendingImgs.clear();
            successImgs.clear();
            failImgs.clear();
            int size = imgUrl.size();
            for (Img img : imgUrl) {
                int imgStatus = img.getStatus();
                if (imgStatus == 3) {
                    successImgs.add(img);
                } else if (imgStatus == 2 || imgStatus == 4) {//fail
                    failImgs.add(img);
                } else {
                    pendingImgs.add(img);
                }
            }
            if (failImgs.size() == size) { //所有都失败
                showUploadFail();
            } else if (successImgs.size() == size) {
                showUploadSuccess();
            } else {
                // Mixed case: only the pending images are passed on, so failed images get no
                // thumbnail.
                showImgs(pendingImgs, successImgs.size(), size);
            }
        }


        private void showImgs(List<Img> imgs, int successSize, int sizeAll) {
            int pendingSize = imgs.size();
            // When nothing has uploaded yet, or every image is still pending, the status views are
            // hidden and the pending thumbnails fill the slots from img1 onward.
            if (pendingSize == sizeAll || successSize == 0) {
                status.setVisibility(View.GONE);
                statusDes.setVisibility(View.GONE);
                if (pendingSize == 1) {
                    loadImage(img1, imgs.get(0));
                    hideImage(img2);
                    hideImage(img3);
                } else if (pendingSize == 2) {
                    loadImage(img1, imgs.get(0));
                    loadImage(img2, imgs.get(1));
                    hideImage(img3);
                } else if (pendingSize == 3) {
                    loadImage(img1, imgs.get(0));
                    loadImage(img2, imgs.get(1));
                    loadImage(img3, imgs.get(2));
                }
            } else {
                // Some images are already uploaded. The pending thumbnails fill from img1, and the
                // status icon aligns to the start of the first free slot: img_2 after one
                // thumbnail, img_3 after two. In the example above, two pending images load into
                // img1 and img2 and the icon aligns to img_3.
                status.setVisibility(View.VISIBLE);
                statusDes.setVisibility(View.VISIBLE);
                int viewId = R.id.img_2;
                if (pendingSize == 1) {
                    loadImage(img1, imgs.get(0));
                    hideImage(img2);
                    hideImage(img3);
                } else if (pendingSize == 2) {
                    loadImage(img1, imgs.get(0));
                    loadImage(img2, imgs.get(1));
                    hideImage(img3);
                    viewId = R.id.img_3;
                }

                // The rule is added to the existing params object; the null check covers a view
                // that has no params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_START, viewId);
                }
                status.setImageResource(R.mipmap.new_h5026_record_upload_success);
                statusDes.setText(R.string.h5026_status_upload_ing);
            }
        }

        /**
         * All uploaded: the thumbnails are hidden and the icon sits at img_2, with the same icon
         * and text as the mixed case in showImgs.
         */
        private void showUploadSuccess() {
            hideImage(img1);
            hideImage(img2);
            hideImage(img3);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.img_2);
            }
            status.setVisibility(View.VISIBLE);
            statusDes.setVisibility(View.VISIBLE);
            status.setImageResource(R.mipmap.new_h5026_record_upload_success);
            statusDes.setText(R.string.h5026_status_upload_ing);
        }

        /**
         * All failed, or no images: the thumbnails are hidden and the icon sits at img_2, showing
         * the failure image and text.
         */
        private void showUploadFail() {
            hideImage(img1);
            hideImage(img2);
            hideImage(img3);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.img_2);
            }
            status.setVisibility(View.VISIBLE);
            statusDes.setVisibility(View.VISIBLE);
            status.setImageResource(R.mipmap.new_h5026_record_upload_fail);
            statusDes.setText(R.string.app_upload_fail);
        }

        /**
         * The URL is built at the size from Constant.getIconSize. An empty result gets the
         * fallback drawable at once, and no request is made.
         */
        private void loadImage(ImageView imageView, Img img) {
            imageView.setVisibility(View.VISIBLE);
            String url = img.getUrl();
            int[] iconSize = Constant.getIconSize();
            String imageUrl = Constant.nullToEmpty(url, iconSize[0], iconSize[1]);
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setImageDrawable(getFallbackDrawable());
                return;
            }
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .apply(glideOptions)
                    .load(GlideUtil.getUrlWithHeaders(imageUrl))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The tag holds the position from the last bind of this view. It is
                            // compared with the holder's position field, so a failed load for an
                            // earlier row does not overwrite the newer row's image.
                            int viewPos = (int) imageView.getTag(R.string.app_upload_fail);
                            if(viewPos == position){
                                imageView.setImageDrawable(getFallbackDrawable());
                            }
                            // The error is reported whether or not the positions match. Returning
                            // true stops Glide from applying its own error drawable, so the
                            // fallback above is the only one set.
                            UtilGlide.instance.handleLoadError(e,imageUrl);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // the view has been rebound to another item; skip setting the stale bitmap
                            int viewPos = (int) imageView.getTag(R.string.app_upload_fail);
                            // Returning true tells Glide the resource is already handled, so the
                            // bitmap reaches the view only when the positions match.
                            return viewPos != position;
                        }
                    })
                    .into(imageView);
        }

        private Drawable getFallbackDrawable() {
            return ResUtil.getDrawable(R.drawable.component_bg_style_5);
        }

        private Drawable getPlaceholderDrawable() {
            return ResUtil.getDrawable(R.drawable.component_bg_style_5);
        }

        /**
         * INVISIBLE rather than GONE keeps the slot's space in the row, and clearing the bitmap
         * drops any image left from a previously bound row.
         */
        private void hideImage(ImageView img) {
            img.setVisibility(View.INVISIBLE);
            img.setImageBitmap(null);
        }

        @Override
        public void onClick(View v) {
            if (clickListener == null) return;
            // Stays 0 if the view is not one of the three thumbnails.
            int index = 0;
            if (R.id.img_1 == v.getId()) {
                index = 0;
            } else if (R.id.img_2 == v.getId()) {
                index = 1;
            } else if (R.id.img_3 == v.getId()) {
                index = 2;
            }
            // Uses the holder's position field. The listener only hears about slots that
            // checkPosUrl accepts for this warning.
            Warning data = getItem(position);
            boolean checkImg = data.checkPosUrl(index);
            if (checkImg) {
                clickListener.onClickWarningItem(index, data);
            }
        }
    }

    /**
     * pos is the tapped thumbnail slot, from 0 to 2.
     */
    public interface WarningClickListener {
        void onClickWarningItem(int pos, Warning warning);
    }

}
