/*
 * Shows a loading dialog with a hint text, and it can close itself after a timeout. setAutoClose
 * arms the timeout, and dialogOnShow then posts autoCloseTask on a main-looper Handler. When the
 * task fires, the optional AutoCloseListener is told first and then the dialog hides. hide() and
 * dismissal remove all pending callbacks from that handler, so a closed dialog does not fire the
 * timeout later.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;

public class LoadingDialogV2 extends BaseEventDialog {
    public interface AutoCloseListener {
        void autoClose();
    }

    @BindView(R2.id.tv_hint)
    TextView tvHint;

    /**
     * This task runs on the main thread, because the handler it is posted to is bound to the main
     * looper.
     */
    private final Runnable autoCloseTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            autoCloseTimeout();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AutoCloseListener autoCloseListener = null;
    /**
     * The delay is in milliseconds and is counted from each show.
     */
    private long autoCloseDelay = 30 * 1000L;
    private boolean autoCloseEnabled = false;

    protected LoadingDialogV2(Context context, String tips) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
        immersionMode();
        // tvHint is already bound here, so the base constructor must have inflated the layout and
        // bound the views.
        tvHint.setText(tips);
    }

    private void autoCloseTimeout() {
        if (autoCloseListener != null){
            autoCloseListener.autoClose();
        }
        hide();
    }

    public static LoadingDialogV2 create(Context context, String tips) {
        LoadingDialogV2 loadingDialog = new LoadingDialogV2(context, tips);
        return loadingDialog;
    }

    /**
     * setAutoClose is called before show() is possible, which matters because the timer is started
     * only in dialogOnShow.
     */
    public static LoadingDialogV2 createWithAutoClose(Context context, String tips, long autoCloseDelay, AutoCloseListener autoCloseListener) {
        LoadingDialogV2 loadingDialog = new LoadingDialogV2(context, tips);
        loadingDialog.setAutoClose(autoCloseDelay, autoCloseListener);
        return loadingDialog;
    }

    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(LoadingDialogV2.class.getName());
    }

    public static void hideByTag(String tag) {
        DialogHideEvent.sendDialogHideEvent(tag);
    }

    @Override
    protected void dialogOnDismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dialogOnDismiss();
    }

    @Override
    protected void dialogOnShow() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dialogOnShow()");
        }
        super.dialogOnShow();
        if (autoCloseEnabled) {
            // Removing any earlier post first keeps a repeated show from scheduling two timeouts.
            handler.removeCallbacks(autoCloseTask);
            handler.postDelayed(autoCloseTask, autoCloseDelay);
        }
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_loading_v2;
    }

    @Override
    public void hide() {
        handler.removeCallbacksAndMessages(null);
        super.hide();
        unbinderButterKnife();
    }

    /**
     * The setting takes effect on the next show; calling it while the dialog is already showing
     * does not start a timer.
     */
    public void setAutoClose(long delay, AutoCloseListener listener) {
        autoCloseEnabled = true;
        this.autoCloseDelay = delay;
        this.autoCloseListener = listener;
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }
}
