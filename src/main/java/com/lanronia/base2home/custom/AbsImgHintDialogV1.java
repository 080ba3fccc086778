/*
 * Base for a picture hint dialog with a "do not show again" checkbox: a tap on the icon or its
 * label toggles the icon's selected state, and the done button reports that state to a
 * DoneListener and hides the dialog. The listener is given at construction and dropped on hide, so
 * it fires at most once per dialog. A separate listener can be notified each time the dialog is
 * shown.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsImgHintDialogV1 extends BaseEventDialog {
    @BindView(5710)
    ImageView hintImg;
    @BindView(5711)
    TextView hintTitle;
    @BindView(6143)
    ImageView noHintIcon;
    private DoneListener doneListener;

    protected AbsImgHintDialogV1(Context context, DoneListener doneListener) {
        super(context);
        this.doneListener = doneListener;
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_img_hint_v1;
    }

    @Override
    protected int getWidth() {
        // Integer math, multiplied first to keep precision: 1080 * 335 / 375 = 964 (964.8
        // truncated).
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        super.hide();
        // Once the listener is dropped here, any later done tap reports nothing.
        doneListener = null;
    }

    @OnClick(5550)
    public void onClickDone() {
        // Drops taps that ClickUtil judges too close to the previous one, on top of the binding's
        // own debounce.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The listener must be called before hide, because hide clears doneListener.
        if (doneListener != null) {
            doneListener.done(noHintIcon.isSelected());
        }
        hide();
    }

    @OnClick({6143, 6142})
    public void onClickNoHint() {
        // The icon's selected state is the checkbox value that onClickDone reads.
        noHintIcon.setSelected(!noHintIcon.isSelected());
    }

    protected void setHintImage(@DrawableRes int drawableId) {
        hintImg.setImageResource(drawableId);
    }

    protected void setHintTitle(@StringRes int titleId) {
        hintTitle.setText(titleId);
    }

    protected void setShowListener(final OnDialogShowListener listener) {
        // A null listener is allowed because it is checked on each show; dismiss events are
        // ignored.
        setLifeCycle(new BaseDialog.DialogLifeCycle() {
            @Override
            public void onDialogShow(String tag) {
                if (listener != null) listener.dialogShow();
            }

            @Override
            public void onDialogDismiss(String tag) {
            }
        });
    }

    public interface DoneListener {
        void done(boolean isCheckNoHint);
    }

    public interface OnDialogShowListener {
        void dialogShow();
    }
}
