package com.lanronia.base2home.community.user;

import android.content.Context;
import android.view.Gravity;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

/**
 * Bottom sheet that asks where a photo comes from: the camera or the album. The listener gets the
 * choice (the caller asks for the permissions); cancel only closes.
 */
public class PhotoChooseDialog extends BaseEventDialog {
    private PhotoListener listener;

    public interface PhotoListener {
        void toAlbum();

        void toTakePhoto();
    }

    private PhotoChooseDialog(Context context, PhotoListener listener) {
        super(context);
        this.listener = listener;
        updatePosition(0, 0, Gravity.BOTTOM);
    }

    public static PhotoChooseDialog create(Context context, PhotoListener listener) {
        return new PhotoChooseDialog(context, listener);
    }

    /**
     * Closes every open PhotoChooseDialog.
     */
    public static void notifyHidden() {
        DialogHideEvent.sendDialogHideEvent(PhotoChooseDialog.class.getName());
    }

    @OnClick(R2.id.btn_take_photo)
    public void onClickTakePhoto() {
        PhotoListener l = listener;
        hide();
        if (l != null) l.toTakePhoto();
    }

    @OnClick(R2.id.btn_album)
    public void onClickAlbum() {
        PhotoListener l = listener;
        hide();
        if (l != null) l.toAlbum();
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickCancel() {
        hide();
    }

    @Override
    public void hide() {
        listener = null;
        super.hide();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_photo_choose;
    }

    @Override
    protected int getWidth() {
        // 343/375 of the screen width, as the other bottom sheets.
        return 343 * AppUtil.getScreenWidth() / 375;
    }
}
