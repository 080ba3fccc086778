/*
 * Shows the latest alarm on the device detail page: its time and message, up to three photo
 * thumbnails with an upload status badge, a call button and a link to more alarms. setWarnings
 * picks the first warning, and refreshWarning sorts its images by upload status in showImages,
 * which chooses the all-failed, all-uploading or partial layout. updateImgParams later merges
 * fresher image data from two lookups and redraws only when something changed. Clicks are not
 * acted on here; each is posted on the default EventBus as an AlarmOnClickEvent for subscribers.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.h5026.Constant;
import com.lanronia.h5026.R;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.glide.GlideUtil;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmUi extends AbsUI {
    @BindView(6438)
    TextView moreAlarmTv;
    @BindView(5242)
    View alarmShowingContainer;
    @BindView(6198)
    TextView labelTv;
    @BindView(5990)
    ImageView img2;
    @BindView(5989)
    ImageView img1;
    @BindView(5991)
    ImageView img3;
    @BindView(6011)
    ImageView status;
    @BindView(6914)
    TextView statusDes;
    @BindView(6509)
    TextView noAlarmDesTv;
    @BindView(5414)
    TextView btnCallTv;

    /**
     * The single warning on screen, taken from the head of the list given to setWarnings; while it
     * is null, image clicks and updateImgParams do nothing.
     */
    private Warning warning;
    /**
     * Scratch lists refilled on every showImages call; only doneImgs is passed on to be drawn.
     */
    private List<Img> doneImgs = new ArrayList<>();
    private List<Img> uploadingImgs = new ArrayList<>();
    private List<Img> failedImgs = new ArrayList<>();
    private RequestOptions requestOptions;

    public AlarmUi(AppCompatActivity activity, String emergency) {
        super(activity, R.layout.h5026_detail_alarm_layout);
        // Built once and reused for every thumbnail: a 20-second timeout, source data cached on
        // disk, no animation, and one drawable serving as both placeholder and error. The corner
        // radius scales with screen width; for example, 1080 px gives 1080 * 5 / 375 = 14 px after
        // integer division.
        requestOptions = new RequestOptions().dontAnimate().timeout(20000)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new RoundedCorners(AppUtil.getScreenWidth() * 5 / 375))
                .error(errorDrawable()).placeholder(errorDrawable());
        // The emergency string is formatted into the call button's text.
        btnCallTv.setText(ResUtil.getStringFormat(R.string.h5026_call, emergency));
    }

    @OnClick(6438)
    public void onClickAlarmMore() {
        // This rapid-click check applies on top of the debounced listener that invokes the
        // handler.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        AlarmOnClickEvent.postAlarmMore();
    }

    @OnClick(5989)
    public void onClickImg1Showing() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        handleImgClick(0);
    }

    @OnClick(5990)
    public void onClickImg2Showing() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        handleImgClick(1);
    }

    @OnClick(5414)
    public void onClickBtnCall() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        AlarmOnClickEvent.postCallClick();
    }

    @OnClick(5991)
    public void onClickImg3Showing() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        handleImgClick(2);
    }


    private void hideImage(ImageView imageView) {
        // INVISIBLE rather than GONE keeps the slot's space, so the other thumbnails and the badge
        // aligned to them stay in place. The bitmap is cleared so no stale image stays attached.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageBitmap(null);
    }

    private void showImages(List<Img> imgs) {
        doneImgs.clear();
        uploadingImgs.clear();
        failedImgs.clear();
        // size is the total count, and the three buckets filled below always add up to it.
        int size = imgs.size();
        for (Img img : imgs) {
            int uploadStatus = img.getStatus();
            // status 3 is uploading, 2 and 4 are failed uploads
            if (uploadStatus == 3) {
                uploadingImgs.add(img);
            } else if (uploadStatus == 2 || uploadStatus == 4) {
                failedImgs.add(img);
            } else {
                doneImgs.add(img);
            }
        }
        int fails = failedImgs.size();
        int uploadings = uploadingImgs.size();
        // These checks compare against the total. Statuses 2, 4, 2 give 3 fails out of 3 and the
        // failure view, while statuses 3, 3, 1 fall through to the partial view with one finished
        // image.
        if (fails == size) {
            showUploadFail();
        } else if (uploadings == size) {
            showUploading();
        } else {
            showUploadingImgs(doneImgs, uploadings, size);
        }
    }

    private void showUploadingImgs(List<Img> imgs, int uploadings, int size) {
        int showingSize = imgs.size();
        int id = 0;
        // The badge shows only when some images are not finished and at least one is still
        // uploading. For statuses 1, 1, 3, showingSize is 2, size is 3 and uploadings is 1, so
        // img1 and img2 load and the badge moves to img_3; with 0 or 1 finished images it sits at
        // img_2. If the rest failed instead (1, 1, 2), no badge appears and only the two finished
        // thumbnails show.
        if (showingSize != size && uploadings != 0) {
            id = R.id.img_2;
            if (showingSize == 0) {
                hideImage(img1);
                hideImage(img2);
                hideImage(img3);
            } else if (showingSize == 1) {
                loadImage(img1, imgs.get(0));
                hideImage(img2);
                hideImage(img3);
            } else if (showingSize == 2) {
                loadImage(img1, imgs.get(0));
                loadImage(img2, imgs.get(1));
                hideImage(img3);
                id = R.id.img_3;
            }
            status.setVisibility(View.VISIBLE);
            statusDes.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
            if (layoutParams != null) {
                // Aligning the badge's start edge with a thumbnail's id places the badge in that
                // thumbnail's slot.
                layoutParams.addRule(RelativeLayout.ALIGN_START, id);
            }
            status.setImageResource(R.mipmap.new_h5026_record_upload_success);
            statusDes.setText(R.string.h5026_status_upload_ing);
        } else {
            status.setVisibility(View.GONE);
            statusDes.setVisibility(View.GONE);
            if (showingSize == 1) {
                loadImage(img1, imgs.get(0));
                hideImage(img2);
                hideImage(img3);
            } else if (showingSize == 2) {
                loadImage(img1, imgs.get(0));
                loadImage(img2, imgs.get(1));
                hideImage(img3);
            } else if (showingSize == 3) {
                loadImage(img1, imgs.get(0));
                loadImage(img2, imgs.get(1));
                loadImage(img3, imgs.get(2));
            }
        }
    }

    private void showUploadFail() {
        hideImage(img1);
        hideImage(img2);
        hideImage(img3);
        // In the failure view all three thumbnails are hidden and the badge always takes the
        // middle slot.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.img_2);
        }
        status.setVisibility(View.VISIBLE);
        statusDes.setVisibility(View.VISIBLE);
        status.setImageResource(R.mipmap.new_h5026_record_upload_fail);
        statusDes.setText(R.string.app_upload_fail);
    }

    private void showUploading() {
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

    private void loadImage(ImageView imageView, Img imgBean) {
        imageView.setVisibility(View.VISIBLE);
        String url = imgBean.getUrl();
        int[] iconSize = Constant.getIconSize();
        // The display URL is built from the raw URL and the icon size in Constant; an empty result
        // shows the placeholder without starting a request.
        final String displayUrl = Constant.nullToEmpty(url, iconSize[0], iconSize[1]);
        if (TextUtils.isEmpty(displayUrl)) {
            imageView.setImageDrawable(placeholderDrawable());
            return;
        }
        Glide.with(imageView.getContext()).asBitmap().apply(requestOptions)
                .load(GlideUtil.getUrlWithHeaders(displayUrl))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        UtilGlide.instance.handleLoadError(exception, displayUrl);
                        // The error is handed to UtilGlide first; returning false then lets Glide
                        // show the error drawable from requestOptions.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the bitmap into the view as usual.
                        return false;
                    }
                }).into(imageView);
    }

    private Drawable placeholderDrawable() {
        return ResUtil.getDrawable(R.drawable.component_bg_style_5);
    }

    private Drawable errorDrawable() {
        return ResUtil.getDrawable(R.drawable.component_bg_style_5);
    }

    private void handleImgClick(int position) {
        // Positions 0 to 2 stand for img1 to img3, and an event is posted only when checkPosUrl
        // accepts the position.
        if (warning == null) {
            return;
        }
        if (warning.checkPosUrl(position)) {
            AlarmOnClickEvent.postImgClick(position, warning);
        }
    }

    public void setWarnings(List<Warning> warnings) {
        // A null or empty list hides the alarm content and shows the no-alarm text. Old thumbnails
        // are not cleared; they are only hidden along with their container.
        setAlarmContentVisible(warnings != null && !warnings.isEmpty());

        if (warnings == null || warnings.isEmpty()) {
            warning = null;
        } else {
            // Only the first warning is shown, and any others are ignored.
            warning = warnings.get(0);
            refreshWarning();
        }
    }

    private void refreshWarning() {
        if (warning == null) {
            return;
        }
        long alarmTime = warning.getAlarmTime();
        String warnMessage = warning.getWarnMessage();

        // The formatted time and the message are separated by three spaces.
        String label = TimeFormatM.getInstance().formatYearMonthDayHourMinute(alarmTime) + "   " + warnMessage;
        labelTv.setText(label);
        List<Img> imgParamsBeans = warning.getImgUrl();
        if (imgParamsBeans == null || imgParamsBeans.isEmpty()) {
            // A warning without images is drawn as a failed upload.
            showUploadFail();

            return;
        }
        showImages(imgParamsBeans);
    }

    private void setAlarmContentVisible(boolean visible) {
        noAlarmDesTv.setVisibility(visible ? View.GONE : View.VISIBLE);
        btnCallTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        alarmShowingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        moreAlarmTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static class AlarmOnClickEvent {
        public static final int TYPE_MORE = 1;
        public static final int TYPE_IMG_CLICK = 2;
        public static final int TYPE_CALL = 3;

        /**
         * type tells which kind of click this is; position and warning are set only for
         * TYPE_IMG_CLICK and otherwise stay 0 and null.
         */
        public int type;
        public int position;
        public Warning warning;

        /**
         * The constructor is private, so events are created only through the post methods below.
         */
        private AlarmOnClickEvent() {}

        public static void postAlarmMore() {
            AlarmOnClickEvent event = new AlarmOnClickEvent();
            event.type = TYPE_MORE;
            EventBus.getDefault().post(event);
        }

        public static void postCallClick() {
            AlarmOnClickEvent event = new AlarmOnClickEvent();
            event.type = TYPE_CALL;
            EventBus.getDefault().post(event);
        }

        public static void postImgClick(int position, Warning warning) {
            AlarmOnClickEvent event = new AlarmOnClickEvent();
            event.type = TYPE_IMG_CLICK;
            event.position = position;
            event.warning = warning;
            EventBus.getDefault().post(event);
        }
    }

    public void updateImgParams(LongSparseArray<Img> dbImgs, LongSparseArray<Img> syncImgs) {
        if (warning == null) {
            return;
        }
        List<Img> imgs = warning.getImgUrl();
        boolean hasUpdate = false;
        // Only images still uploading or marked as failed take new data; finished images are left
        // untouched.
        for (Img img : imgs) {
            if (img.isUploading() || img.isUploadFailCheck()) {
                long imgId = img.getImgId();
                // The dbImgs entry wins, and syncImgs is consulted only when dbImgs has no entry
                // for the id; images found in neither map are skipped.
                Img less = dbImgs.get(imgId);
                if (less != null) {
                    img.copyParams(less);
                    hasUpdate = true;
                } else {
                    Img less2 = syncImgs.get(imgId);
                    if (less2 == null) {
                        continue;
                    }
                    img.copyParams(less2);
                    hasUpdate = true;
                }
            }
        }
        // The screen is redrawn only when at least one image took new parameters.
        if (hasUpdate) {
            refreshWarning();
        }
    }
}
