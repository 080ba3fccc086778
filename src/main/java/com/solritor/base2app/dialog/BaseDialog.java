package com.solritor.base2app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.solritor.base2app.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's dialogs: builds the dialog from getLayout with getDialogStyle, binds its
 * views (ButterKnife) before the subclass constructor goes on, sizes the window to getWidth and
 * getHeight on show, and reports show, dismiss and cancel to its hooks.
 */
public abstract class BaseDialog {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected Context context;
    protected Dialog dialog;
    protected Unbinder unbinder;

    protected BaseDialog(Context context) {
        this(context, 0);
    }

    /**
     * @param style the dialog's style; 0 takes getDialogStyle
     */
    protected BaseDialog(Context context, int style) {
        this.context = context;
        if (context == null) {
            return;
        }
        dialog = createDialog(context, style != 0 ? style : getDialogStyle());
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        unbinder = ButterKnife.bind(this, view);
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> dialogOnShow());
        dialog.setOnDismissListener(d -> dialogOnDismiss());
        dialog.setOnCancelListener(d -> dialogOnCancel());
    }

    protected Dialog createDialog(Context context, int style) {
        return new AppCompatDialog(context, style);
    }

    protected abstract int getLayout();

    /**
     * 0 for the theme's dialog style.
     */
    protected int getDialogStyle() {
        return 0;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Whether hide() lets go of the context, for a dialog that is shown once.
     */
    protected boolean supportHideReleaseContext() {
        return false;
    }

    protected void dialogOnShow() {
    }

    protected void dialogOnDismiss() {
    }

    protected void dialogOnCancel() {
    }

    /**
     * @param outside whether a tap outside or the back key closes the dialog
     */
    public void changeDialogOutside(boolean outside) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(outside);
        dialog.setCanceledOnTouchOutside(outside);
    }

    public void show() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(getWidth(), getHeight());
            window.setGravity(Gravity.CENTER);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (supportHideReleaseContext()) {
            context = null;
        }
    }

    protected void unbinderButterKnife() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void toast(@StringRes int strRes) {
        ToastUtil.getInstance().toast(strRes);
    }

    protected void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().toast(msg);
        }
    }

    /**
     * @param longDuration show the toast long
     */
    protected void toast(@StringRes int strRes, boolean longDuration) {
        ToastUtil.getInstance().toast(strRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    protected void toast(String msg, boolean longDuration) {
        ToastUtil.getInstance().toast(msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }
}
