package com.solritor.base2app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.solritor.base2app.util.QuickClickUtil;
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
    public interface DialogLifeCycle {
        void onDialogShow(String dialogTag);

        void onDialogDismiss(String dialogTag);
    }

    public interface BackPressedListener {
        void onBackPressed();
    }

    protected Context context;
    protected DialogLifeCycle lifeCycle;
    protected Dialog dialog;
    protected Unbinder unbinder;
    /**
     * The root of the dialog's layout.
     */
    protected View contentView;
    private Point fixedSize;
    private final QuickClickUtil quickClickUtil = new QuickClickUtil(500);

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
        dialog = newDialog(context, style != 0 ? style : getDialogStyle());
        contentView = LayoutInflater.from(context).inflate(getLayout(), null);
        unbinder = ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        dialog.setOnShowListener(d -> {
            dialogOnShow();
            if (lifeCycle != null) {
                lifeCycle.onDialogShow(getDialogTag());
            }
        });
        dialog.setOnDismissListener(d -> {
            dialogOnDismiss();
            if (lifeCycle != null) {
                lifeCycle.onDialogDismiss(getDialogTag());
            }
        });
        dialog.setOnCancelListener(d -> dialogOnCancel());
    }

    protected Dialog newDialog(Context context, int style) {
        return new AppCompatDialog(context, style);
    }

    protected abstract int getLayout();

    /**
     * The name under which the dialog reports its show and dismiss.
     */
    protected String getDialogTag() {
        return getClass().getName();
    }

    public BaseDialog setLifeCycle(DialogLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
        return this;
    }

    /**
     * The back key calls listener instead of closing the dialog.
     */
    protected void listenerBackPressed(BackPressedListener listener) {
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                listener.onBackPressed();
            }
            return true;
        });
    }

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
            if (fixedSize != null) {
                window.setLayout(fixedSize.x, fixedSize.y);
            } else {
                window.setLayout(getWidth(), getHeight());
            }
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

    /**
     * The back key does nothing.
     */
    protected void ignoreBackPressed() {
        listenerBackPressed(() -> {
        });
    }

    /**
     * The system bars stay hidden while the dialog shows.
     */
    protected void immersionMode() {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    protected void showStatusBar() {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void hideStatusBar() {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Whether the dialog still has its context and views (it was not hidden for good, its screen is
     * not finishing).
     */
    protected boolean isViewOk() {
        if (context == null || dialog == null || unbinder == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * True for a click within 500 ms of the last one.
     */
    protected boolean clickQuick() {
        return !quickClickUtil.clickRecord(0);
    }

    /**
     * The window's gravity and its offsets x, y from that edge.
     */
    protected void updatePosition(int x, int y, int gravity) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }

    /**
     * Moves the window to x and/or y, keeping the other.
     */
    protected void updatePosition(boolean updateX, int x, boolean updateY, int y) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        if (updateX) {
            lp.x = x;
        }
        if (updateY) {
            lp.y = y;
        }
        window.setAttributes(lp);
    }

    /**
     * Like updatePosition, and adds window flags (e.g. not focusable, not touch modal).
     */
    protected void updatePositionWithFlags(int x, int y, int gravity, int flags) {
        updatePosition(x, y, gravity);
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.addFlags(flags);
        }
    }

    /**
     * Sets the layout root's width and/or height.
     */
    protected void updateContentViewLayoutParams(boolean setWidth, int width, boolean setHeight, int height) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (setWidth) {
            lp.width = width;
        }
        if (setHeight) {
            lp.height = height;
        }
        contentView.setLayoutParams(lp);
    }

    /**
     * The window takes size (width x, height y) when shown.
     */
    protected void fullScreen(Point size) {
        this.fixedSize = size == null ? null : new Point(size);
    }

    /**
     * A one-line text is centred, a longer one starts at the start.
     */
    protected void updateDesGravity(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.post(() -> textView.setGravity(textView.getLineCount() > 1
                ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER));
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
