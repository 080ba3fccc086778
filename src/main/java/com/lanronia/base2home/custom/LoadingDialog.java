/*
 * Loading dialog built on BaseEventDialog with a fixed transparent style and layout, created only
 * through static factories. Factories that take a delay enable auto-close: each show restarts a
 * main-thread timer that, when it fires, calls the optional AutoCloseListener and hides the
 * dialog. Static hide methods send DialogHideEvents keyed by the class name, a caller's key, or a
 * shared hide-all key. hide cancels the timer and releases the bindings, listener, context and
 * dialog references.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;

public class LoadingDialog extends BaseEventDialog {
    @BindView(R.id.dialog_loading_progress)
    View progress;

    private LoadingDialog(Context context, int dialogStyle) {
        // Field initializers such as handler and autoCloseRunnable run after this super call, so
        // they are still null inside the BaseEventDialog constructor.
        super(context, dialogStyle);

        changeDialogOutside(false);
        ignoreBackPressed();
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the four-argument constructor enables auto-close, and it always replaces this value, so
     * this default is never the delay actually used.
     */
    private long autoCloseDelay = 5_000;
    private boolean autoCloseEnabled = false;
    private Runnable autoCloseRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            closeAutomatically();
        }
    };

    private AutoCloseListener autoCloseListener = null;

    public interface AutoCloseListener {
        void onAutoClose();
    }

    /**
     * 创建对象
     */
    public static LoadingDialog create(Context context) {
        // Style 0 and no auto-close, so the dialog stays up until a hide event or hide() closes
        // it.
        return new LoadingDialog(context, 0);
    }

    public static LoadingDialog createWithStyle(Context context, int dialogStyle) {
        return new LoadingDialog(context, dialogStyle);
    }

    public static LoadingDialog createWithStyleAndDelay(Context context, int dialogStyle, long autoCloseDelay) {
        return new LoadingDialog(context, dialogStyle, autoCloseDelay, null);
    }

    public static LoadingDialog createWithStyleDelayListener(Context context, int dialogStyle, long autoCloseDelay, AutoCloseListener autoCloseListener) {
        return new LoadingDialog(context, dialogStyle, autoCloseDelay, autoCloseListener);
    }

    public static LoadingDialog createWithDelay(Context context, long autoCloseDelay) {
        return createWithStyleAndDelay(context, 0, autoCloseDelay);
    }

    public static LoadingDialog createWithDelayAndListener(Context context, long autoCloseDelay, AutoCloseListener autoCloseListener) {
        return new LoadingDialog(context, 0, autoCloseDelay, autoCloseListener);
    }

    /**
     * The factory and hide names that most screens call: the same dialogs as create,
     * createWithStyle, createWithDelay, createWithStyleAndDelay and createWithDelayAndListener.
     */
    public static LoadingDialog createDialog(Context context) {
        return create(context);
    }

    public static LoadingDialog createDialog(Context context, int dialogStyle) {
        return createWithStyle(context, dialogStyle);
    }

    public static LoadingDialog createDialog(Context context, long autoCloseDelay) {
        return createWithDelay(context, autoCloseDelay);
    }

    public static LoadingDialog createDialog(Context context, int dialogStyle, long autoCloseDelay) {
        return createWithStyleAndDelay(context, dialogStyle, autoCloseDelay);
    }

    public static LoadingDialog createAutoCloseDialog(Context context, long autoCloseDelay, AutoCloseListener autoCloseListener) {
        return createWithDelayAndListener(context, autoCloseDelay, autoCloseListener);
    }

    public static void hideDialog() {
        hideLoading();
    }

    public static void hideDialog(String key) {
        hideByKey(key);
    }

    /**
     * 移除所有的加载中dialog
     */
    public static void hideAllLoading() {
        // Each LoadingDialog that receives this event hides itself in onDialogHideEvent below.
        DialogHideEvent.sendDialogHideEvent("key_hide_all_loading");
    }

    /**
     * 移除非标识的加载中dialog
     */
    public static void hideLoading() {
        DialogHideEvent.sendDialogHideEvent(LoadingDialog.class.getName());
    }

    /**
     * 移除对应key的加载中dialog
     */
    public static void hideByKey(String key) {
        DialogHideEvent.sendDialogHideEvent(key);
    }

    @Override
    public void onDialogHideEvent(DialogHideEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onDialogHideEvent() key = " + event.key);
        }

        // The base class handles the event first; the hide-all key is then handled here.
        super.onDialogHideEvent(event);
        if ("key_hide_all_loading".equals(event.key)) {
            hide();
        }
    }

    private LoadingDialog hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    public static void showWithDelay(Context context, int dialogStyle, long autoCloseDelay) {
        LoadingDialog dialog = new LoadingDialog(context, dialogStyle, autoCloseDelay, null);
        // Hides the spinner before show. progress is filled by ButterKnife binding and is skipped
        // while it is still null.
        dialog.hideProgress();
        dialog.show();
    }

    private LoadingDialog(Context context, int dialogStyle, long autoCloseDelay, AutoCloseListener autoCloseListener) {
        this(context, dialogStyle);

        autoCloseEnabled = true;
        this.autoCloseDelay = autoCloseDelay;
        this.autoCloseListener = autoCloseListener;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();

        if (autoCloseEnabled) {
            // Removing first keeps repeated shows from stacking timers, so a second show restarts
            // the full delay, for example 3000 ms from that show.
            handler.removeCallbacks(autoCloseRunnable);
            handler.postDelayed(autoCloseRunnable, autoCloseDelay);
        }
    }

    private void closeAutomatically() {
        // The listener runs before hide() clears it. It is called at most once, because hide()
        // also turns auto-close off and removes the pending runnable.
        if (autoCloseListener != null) {
            autoCloseListener.onAutoClose();
        }

        hide();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogTransparent30;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_loading;
    }

    @Override
    public void hide() {
        super.hide();

        if (autoCloseEnabled) {
            autoCloseEnabled = false;
        }

        // Removed on every hide, so a manual hide before the delay ends stops the auto-close
        // listener from firing.
        handler.removeCallbacks(autoCloseRunnable);
        unbinderButterKnife();

        autoCloseListener = null;
        // context and dialog are inherited fields; after hide this instance holds neither, and
        // each factory call builds a new instance.
        context = null;
        dialog = null;
    }
}
