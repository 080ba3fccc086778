/*
 * Invite dialog that shows one remote image with a close button, sized from a PhotoType preset.
 * The constructor sets the image size, bottom margin, top offset and dialog width from the preset,
 * then starts loading the URL with Glide. Tapping either image hides the dialog first and then
 * calls the matching listener method.
 */
package com.lanronia.base2home.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public class PhotoDialog extends BaseDialog {

    @BindView(R2.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R2.id.iv_close)
    ImageView ivClose;

    private OnPhotoClickListener clickListener;
    private PhotoType photoType;

    private PhotoDialog(Context context, PhotoType photoType, String url, OnPhotoClickListener clickListener) {
        super(context);
        this.photoType = photoType;
        this.clickListener = clickListener;
        ignoreBackPressed();
        immersionMode();
        changeDialogOutside(false);
        // Size and margins are applied only if the image already has layout params. Every value
        // scales with screen width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = photoType.getWidth();
            layoutParams.height = photoType.getHeight();
            layoutParams.setMargins(0, 0, 0, photoType.getMarginBottom());
            ivPhoto.setLayoutParams(layoutParams);
        }
        // Places the dialog at the top, shifted down by the preset's scaled top margin.
        updatePosition(0, photoType.getMarginTop(), Gravity.TOP);
        Glide.with(context).asBitmap().load(url).into(ivPhoto);
    }

    static PhotoDialog create(Context context, PhotoType type, String url, OnPhotoClickListener clickListener) {
        return new PhotoDialog(context, type, url, clickListener);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogTransparent80;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_invite_photo;
    }

    /**
     * Falls back to the base width when no preset is set.
     */
    @Override
    protected int getWidth() {
        return photoType == null ? super.getWidth() : photoType.getDialogWidth();
    }

    /**
     * The close view stays disabled while hide and the listener run, then is enabled again.
     */
    @OnClick(R2.id.iv_close)
    public void onClickClose(View close) {
        close.setEnabled(false);
        hide();
        if (null != clickListener) {
            clickListener.onCloseClick();
        }
        close.setEnabled(true);
    }

    @OnClick(R2.id.iv_photo)
    public void onClickPhoto(View photo) {
        photo.setEnabled(false);

        hide();
        if (null != clickListener) {
            clickListener.onPhotoClick();
        }
        photo.setEnabled(true);
    }


    public interface OnPhotoClickListener {
        void onCloseClick();

        void onPhotoClick();
    }


    /**
     * Each number is in units of a 375-wide reference. It is scaled by screen width / 375 and the
     * result truncated, so on a 1080-wide screen Type_One gives 1080*353/375 = 1016 for width and
     * 1080*170/375 = 489 for height. Order matters, because PhotoInvite maps type n to
     * values()[n-1].
     */
    public enum PhotoType {
        Type_One(353, 170, 353, 229, 111),
        Type_Two(300, 320, 300, 150, 40),
        Type_Three(300, 450, 300, 100, 40);

        private int width;
        private int height;
        private int dialogWidth;
        private int marginTop;
        private int marginBottom;

        PhotoType(int width, int height, int dialogWidth, int marginTop, int marginBottom) {
            this.width = width;
            this.height = height;
            this.dialogWidth = dialogWidth;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
        }

        public int getWidth() {
            return (int) (AppUtil.getScreenWidth() * width / 375.0F);
        }

        public int getHeight() {
            return (int) (AppUtil.getScreenWidth() * height / 375.0F);
        }

        public int getDialogWidth() {
            return (int) (AppUtil.getScreenWidth() * dialogWidth / 375.0F);
        }

        public int getMarginTop() {
            return (int) (AppUtil.getScreenWidth() * marginTop / 375.0F);
        }

        public int getMarginBottom() {
            return (int) (AppUtil.getScreenWidth() * marginBottom / 375.0F);
        }
    }
}
