/*
 * A modal hint with a title, a scrollable description, an image and a done button; create builds
 * and fills it in one step, and the caller then shows it. A done tap first passes the dialog to an
 * optional DoneListener and then hides it only when hideOnDone is set, so the dialog can stay open
 * after the tap. Outside taps are turned off and back is handed to ignoreBackPressed. hide clears
 * the listener before hiding and unbinding, so the listener is not held once the dialog closes.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class ImgScrollHintDialog extends BaseEventDialog {


    /**
     * Worked out once when the class is initialised as 0.62 of the screen width, cut to an int.
     * For example, 1080 px gives 669.6, stored as 669. It does not follow later changes in screen
     * width.
     */
    public static int contentWidth = (int) (0.62f * AppUtil.getScreenWidth());

    /**
     * The setters use the bound views, so they are called here after construction. maxHeight is in
     * pixels and limits how tall the description grows before it scrolls.
     */
    public static ImgScrollHintDialog create(Context context, String title, String des, String done, @DrawableRes int imgRes, int maxHeight,
                                             boolean hideOnDone, DoneListener doneListener) {
        ImgScrollHintDialog hintDialog = new ImgScrollHintDialog(context, hideOnDone);
        hintDialog.setTitleText(title);
        hintDialog.setDesText(des);
        hintDialog.setDoneText(done);
        hintDialog.setImageRes(imgRes);
        hintDialog.setScrollHeight(maxHeight);
        hintDialog.setDoneListener(doneListener);
        return hintDialog;
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(ImgScrollHintDialog.class.getName());
    }

    private ImgScrollHintDialog(Context context, boolean hideOnDone) {
        super(context);
        this.hideOnDone = hideOnDone;
        immersionMode();
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    private DoneListener doneListener;

    public ImgScrollHintDialog setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
        return this;
    }

    private boolean hideOnDone;
    @BindView(R2.id.title)
    public TextView title;

    public ImgScrollHintDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    @BindView(R2.id.des)
    public TextView des;

    public ImgScrollHintDialog setDesText(String text) {
        des.setText(text);
        updateDesGravity(des);
        return this;
    }

    @BindView(R2.id.done)
    public TextView done;

    public ImgScrollHintDialog setDoneText(String text) {
        done.setText(text);
        return this;
    }

    /**
     * This is private, so the scroll height can only be set through create.
     */
    private ImgScrollHintDialog setScrollHeight(int height) {
        des.setMaxHeight(height);
        des.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        // The listener runs before hide() because hide() sets doneListener to null. The listener
        // receives this dialog, so it can close it itself when hideOnDone is false.
        if (doneListener != null) {
            doneListener.doDone(this);
        }
        if (hideOnDone) {
            hide();
        }
    }


    @BindView(R2.id.iv_img)
    public ImageView img;

    public ImgScrollHintDialog setImageRes(@DrawableRes int imageRes) {
        // The image is loaded from the drawable that ResUtil returns rather than from the raw id,
        // and Glide ties the request to the dialog's context.
        Glide.with(context).load(ResUtil.getDrawable(imageRes)).into(img);
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_img_scroll_dialog;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }

    @Override
    public void hide() {
        this.doneListener = null;
        super.hide();
        unbinderButterKnife();
    }

    public interface DoneListener {
        void doDone(ImgScrollHintDialog imgScrollHintDialog);
    }
}
