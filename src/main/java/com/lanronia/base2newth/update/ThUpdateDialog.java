/*
 * Shows a modal dialog that follows a device update through download, transfer and reboot stages,
 * driven entirely by EventBus subscriber methods that run on the main thread. On show it switches
 * to the spinner state and asks the UpdateListener to start the download. A successful
 * DownloadEvent switches to the progress bar and asks for the transfer, and TransportEvent updates
 * the percentage. UpdateFailEvent and UpdateResultEvent then decide the outcome through a
 * main-looper Handler. Each outcome hides the dialog, which cancels pending runnables, then calls
 * the listener and drops it so no later event reaches it.
 */
package com.lanronia.base2newth.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2newth.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThUpdateDialog extends BaseEventDialog {
    private UpdateListener listener;
    /**
     * Used only as the sku_version value in the failure analytics record; may be null and is
     * stored as such.
     */
    private String skuVersion;
    /**
     * Stays false with the two-argument constructor; when true a suc_wait_rebooting result reports
     * success at once instead of after the 5 s rebooting state.
     */
    private boolean quickReboot;
    /**
     * These four views are assigned by ThUpdateDialog_ViewBinding and are null again after its
     * unbind, so UI updates assume the binding is live.
     */
    @BindView(R2.id.progress_cycle)
    ProgressBar progressCycle;
    @BindView(R2.id.progress_horizontal)
    ProgressBar progressHorizontal;
    @BindView(R2.id.progress_hint)
    TextView hint;
    @BindView(R2.id.des)
    TextView des;

    protected ThUpdateDialog(Context context, String skuVersion, boolean quickReboot) {
        super(context);
        this.skuVersion = skuVersion;
        this.quickReboot = quickReboot;
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    protected ThUpdateDialog(Context context, String skuVersion) {
        super(context);
        this.skuVersion = skuVersion;
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(ThUpdateDialog.class.getName());
    }

    private void reportUpdateFailed() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed", map);
    }

    public static ThUpdateDialog create(Context context, String skuVersion) {

        return new ThUpdateDialog(context, skuVersion);
    }

    public static ThUpdateDialog createWithFlag(Context context, String skuVersion, boolean quickReboot) {
        return new ThUpdateDialog(context, skuVersion, quickReboot);
    }

    /**
     * Removing before posting restarts the 2 s window, so repeated failed events push the deadline
     * back instead of queuing several failure calls; a later non-failed UpdateFailEvent cancels
     * it.
     */
    private void scheduleFailTimeout() {
        handler.removeCallbacks(failRunnable);
        handler.postDelayed(failRunnable, 2000);
    }

    /**
     * hide runs first, so both pending runnables are cancelled before the listener hears of the
     * failure; nulling the listener afterwards keeps any later event from calling it again.
     */
    private void notifyUpdateFail() {
        this.hide();
        if (null != listener)
            listener.updateFail();
        reportUpdateFailed();
        listener = null;
    }

    /**
     * Unlike the failure path, no analytics record is made here.
     */
    private void notifyUpdateSuc() {
        this.hide();
        if (null != listener)
            listener.updateSuc();
        listener = null;
    }

    /**
     * Only REBOOTING changes the des text, and no other state sets it back.
     */
    private void updateUi(UIType type) {
        switch (type) {
            case UPDATING:
                progressCycle.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.VISIBLE);
                hint.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                progressCycle.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.GONE);
                break;
            case REBOOTING:
                this.des.setText(R.string.h5072_dialog_update_des_rebooting);
                progressCycle.setVisibility(View.VISIBLE);
                progressHorizontal.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Bound to the main looper, so the delayed outcome runnables touch the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable sucRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            notifyUpdateSuc();
        }
    };
    private Runnable failRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            notifyUpdateFail();
        }
    };

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        updateUi(UIType.DOWNLOADING);
        if (listener != null) listener.toDownloadFile();
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_th_update;
    }

    @Override
    protected int getWidth() {
        // Multiplying before dividing keeps precision in integer math: a 1080 px screen gives 1080
        // * 343 = 370440, then / 375 = 987.
        return AppUtil.getScreenWidth() * 343 / 375;
    }

    /**
     * Besides hiding, this cancels both outcome runnables and clears the inherited context
     * reference; every outcome path goes through here.
     */
    @Override
    public void hide() {
        super.hide();
        handler.removeCallbacks(sucRunnable);
        handler.removeCallbacks(failRunnable);
        context = null;
    }

    public ThUpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A value of 42 sets the bar to 42 and the hint to "42%"; the text is not limited to the bar's
     * range.
     */
    protected void updateProgress(int progress) {
        progressHorizontal.setProgress(progress);
        String progressHint = progress + "%";
        hint.setText(progressHint);
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued behind whatever is running, so the view
     * changes here are on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDownloadEvent(DownloadEvent event) {
        boolean isSuc = event.getSuccess();
        LogInfra.Log.i("ThUpdateDialog", "onDownloadEvent() isSuc = " + isSuc);
        if (isSuc) {
            updateUi(UIType.UPDATING);
            if (listener != null) listener.toTransportFile();
        } else {
            // This download-failure path calls updateFail without recording the analytics event
            // that the other failure paths record.
            this.hide();
            if (listener != null) listener.updateFail();
            listener = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTransportEvent(TransportEvent event) {
        int progress = event.progress;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThUpdateDialog", "onTransportEvent() progress = " + progress);
        }
        updateProgress(progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateFailEvent(UpdateFailEvent event) {
        boolean failed = event.failed;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThUpdateDialog", "onUpdateFailEvent()");
        }

        // true starts or restarts the 2 s failure timer; false cancels a pending one, so only a
        // failure not withdrawn within 2 s reaches the listener.
        if (failed) {
            scheduleFailTimeout();
        } else {
            handler.removeCallbacks(failRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateResultEvent(UpdateResultEvent event) {
        boolean result = event.success;
        UpdateResultEvent.SucType type = event.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThUpdateDialog", "onUpdateResultEvent() result = " + result + " ; type = " + type);
        }

        if (result) {
            // Only suc_wait_rebooting is acted on; a success with suc_send_rebooting leaves the
            // dialog as it is.
            if (UpdateResultEvent.SucType.suc_wait_rebooting.equals(type)) {
                if (quickReboot) {
                    // Posted rather than called directly, so success is reported after this event
                    // handler returns, still on the main thread.
                    handler.post(sucRunnable);
                } else {
                    // Show the rebooting state for a while before reporting success
                    updateUi(UIType.REBOOTING);
                    handler.postDelayed(sucRunnable, 5000);
                }
            }
        } else {
            // An explicit failed result bypasses the 2 s timer and fails at once.
            this.hide();
            if (null != listener) listener.updateFail();
            reportUpdateFailed();
            listener = null;
        }
    }

    /**
     * Selects which of the spinner, progress bar and percentage hint are visible.
     */
    private enum UIType {
        DOWNLOADING,
        UPDATING,
        REBOOTING,
    }

    public interface UpdateListener {
        void toDownloadFile();

        void toTransportFile();

        void updateFail();

        void updateSuc();
    }
}
