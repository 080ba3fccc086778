/*
 * Drives an update progress dialog from EventBus events that are delivered on the main thread.
 * When shown, it enters the spinner state and asks the listener to download. A successful
 * DownloadEvent switches to the horizontal bar and asks the listener to transport the file, and
 * each TransportEvent moves the bar. An UpdateEvent, or an UpdateFailEvent with a delay, ends the
 * flow. Each ending path calls hide, which also cancels the pending success and fail runnables,
 * and then tells the listener updateSuc or updateFail.
 */
package com.lanronia.temhum.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.temhum.R;
import com.lanronia.temhum.update.TransportEvent;
import com.lanronia.temhum.update.UpdateEvent;
import com.lanronia.temhum.update.UpdateFailEvent;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseEventDialog {

    @BindView(R.id.progress_cycle)
    ProgressBar progressCycle;
    @BindView(R.id.progress_hint)
    TextView hint;
    @BindView(R.id.progress_horizontal)
    ProgressBar progressHorizontal;
    @BindView(R.id.des)
    TextView des;

    /**
     * Private, so instances come only from create; the sku is kept only for the failure analytics
     * record.
     */
    private UpdateDialog(Context context,String sku) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
        this.sku=sku;
    }

    public static UpdateDialog create(Context context,String sku) {
        return new UpdateDialog(context,sku);
    }

    @Override
    protected int getLayout() {
        return R.layout.temhum_dialog_update;
    }

    @Override
    protected int getWidth() {
        // Width is 91.6% of the screen width, truncated: on a 1080 px wide screen that is 1080 *
        // 0.916 = 989.28, so 989 px.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        showUiState(UIType.DOWNLOADING);
        if (null != listener) {
            listener.toDownloadFile();
        }
    }

    /**
     * Optional, and every use checks it for null; without it the dialog still updates its views,
     * but nothing is told the outcome.
     */
    private UpdateListener listener;

    public UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    private String sku;
    /**
     * Bound to the main looper, so both runnables run on the UI thread, the same thread as the
     * MAIN-mode subscribers that post them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by onUpdateEvent; hide removes it, so it cannot fire after the dialog was closed
     * another way.
     */
    private Runnable successRunnable = () -> onUpdateSuccess();
    /**
     * Fires 2000 ms after the last delayed UpdateFailEvent, unless a non-delayed UpdateFailEvent
     * or hide removes it first.
     */
    private Runnable failRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onUpdateFail();
        }
    };

    /**
     * Static, so other code can close the dialog without holding a reference; the event is keyed
     * by this class's fully qualified name.
     */
    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(UpdateDialog.class.getName());
    }

    /**
     * Only the UpdateEvent failure and the fail timeout report to analytics; a failed download
     * does not.
     */
    private void reportUpgradeFailed() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku_version", sku);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed", map);
    }

    private void scheduleFailTimeout() {
        // Removing first restarts the timer instead of queuing a second run: delayed events at 0 s
        // and 1.5 s give a single failure at 3.5 s.
        handler.removeCallbacks(failRunnable);
        handler.postDelayed(failRunnable, 2000);
    }

    /**
     * hide runs before the listener, so the pending runnables are already cancelled when listener
     * code reacts.
     */
    private void onUpdateFail() {
        hide();
        if (listener != null) {
            listener.updateFail();
        }
        reportUpgradeFailed();
    }

    private void onUpdateSuccess() {
        hide();
        if (null != listener) {
            listener.updateSuc();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Cancelling here covers every close path, including outside calls to hide, so a late
        // success or timeout cannot reach the listener after the dialog is gone.
        handler.removeCallbacks(successRunnable);
        handler.removeCallbacks(failRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        boolean isSuc = event.getSuccess();
        LogInfra.Log.i(TAG, "onDownloadEvent() isSuc = " + isSuc);
        // Success moves to the transport phase; failure closes the dialog and tells the listener,
        // without the analytics report.
        if (isSuc) {
            showUiState(UIType.UPDATING);
            if (null != listener) {
                listener.toTransportFile();
            }
        } else {
            hide();
            if (null != listener) {
                listener.updateFail();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransportEvent(TransportEvent event) {
        float progress = event.getProgress();
        LogInfra.Log.i(TAG, "onTransportEvent() progress = " + progress);
        // The float is truncated, so 42.7 puts the bar at 42 and the text at "42%".
        progressHorizontal.setProgress((int) progress);
        hint.setText(((int) progress) + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        boolean result = event.isResult();
        LogInfra.Log.i(TAG, "onUpdateEvent() result = " + result);
        // A true result ends the flow only when its type is suc_wait_rebooting; other successful
        // types leave the dialog showing.
        if (result) {
            UpdateEvent.Type type = event.getType();
            if (UpdateEvent.Type.suc_wait_rebooting.equals(type)) {
                // A zero delay still defers the success to a later turn of the main loop, after
                // this handler returns, so hide can still cancel it.
                handler.postDelayed(successRunnable,0);
            }
        } else {
            hide();
            if (null != listener) {
                listener.updateFail();
            }
            reportUpgradeFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFailEvent(UpdateFailEvent event) {
        LogInfra.Log.i(TAG, "updateFailEvent()");
        // A delayed event arms or restarts the 2 s fail timer; a non-delayed one only cancels a
        // pending timer and does not close the dialog.
        if (event.isDelay()) {
            scheduleFailTimeout();
        } else {
            handler.removeCallbacks(failRunnable);
        }
    }

    /**
     * DOWNLOADING shows only the spinner, UPDATING only the horizontal bar and percent text, and
     * REBOOTING the spinner with a rebooting description.
     */
    private void showUiState(UIType type) {
        switch (type) {
            case DOWNLOADING:
                progressCycle.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.GONE);
                break;
            case UPDATING:
                progressCycle.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.VISIBLE);
                hint.setVisibility(View.VISIBLE);
                break;
            case REBOOTING:
                des.setText(R.string.h5072_dialog_update_des_rebooting);
                progressCycle.setVisibility(View.VISIBLE);
                progressHorizontal.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                break;
        }
    }

    private enum UIType {
        DOWNLOADING,
        UPDATING,
        REBOOTING
    }

    public interface UpdateListener {
        void toDownloadFile();

        void toTransportFile();

        void updateFail();

        void updateSuc();
    }


}
