/*
 * A progress dialog that drives the update steps through bus events. Showing it switches to
 * DOWNLOADING and asks BleProcessor for status. A stop-send-data result triggers the listener's
 * download. A download result moves the dialog to UPDATING and triggers the transfer. OTA progress
 * events fill the bar, and the OTA result ends in updateSuc or updateFail. uiType makes download
 * results count only while DOWNLOADING.
 */
package com.lanronia.h5072.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.h5072.R;
import com.lanronia.h5072.R2;
import com.lanronia.h5072.ble.comm.BleProcessor;
import com.lanronia.h5072.ble.comm.heart.EventStopSendDataResult;
import com.lanronia.h5072.ble.otal.OtaFlag;
import com.lanronia.h5072.ble.otal.OtaProgressEvent;
import com.lanronia.h5072.ble.otal.OtaResultEvent;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseEventDialog {
    @BindView(R2.id.progress_cycle)
    ProgressBar progressCycle;
    @BindView(R2.id.progress_hint)
    TextView hint;
    @BindView(R2.id.progress_horizontal)
    ProgressBar progressHorizontal;
    @BindView(R2.id.des)
    TextView des;
    private UpdateListener listener;
    /**
     * Runs on the main looper. hide() clears all its callbacks, so hiding before hideRunnable runs
     * also skips updateSuc.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = () -> onUpdateSuc();
    private UIType uiType;
    private String skuVersion;

    private UpdateDialog(Context context, String skuVersion) {
        super(context);
        this.skuVersion = skuVersion;
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    /**
     * The second argument is stored as skuVersion and used only by the failure analytics event.
     */
    public static UpdateDialog create(Context context, String sku) {
        return new UpdateDialog(context, sku);
    }


    /**
     * Hides the dialog through a broadcast keyed by this class name, so callers need no reference
     * to the instance.
     */
    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(UpdateDialog.class.getName());
    }


    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Sets the UI first, so uiType is DOWNLOADING before any DownloadEvent can arrive.
        updateUi(UIType.DOWNLOADING);
        BleProcessor.INSTANCE.requestStatus();
    }

    UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getWidth() {
        // 91.6% of the screen width. Example: 1080 px gives 989 px, because the cast drops the
        // fraction of 989.28.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    @Override
    protected int getLayout() {
        return R.layout.h5072_dialog_update;
    }

    @Override
    public void hide() {
        super.hide();
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        boolean isSuc = event.getSuccess();
        LogInfra.Log.i(TAG, "onDownloadEvent() isSuc = " + isSuc + " ; uiType = " + uiType);
        // Results that arrive in any other state are ignored, for example a late event after the
        // dialog has moved to UPDATING.
        if (!UIType.DOWNLOADING.equals(uiType)) {
            return;
        }
        if (isSuc) {
            updateUi(UIType.UPDATING);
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
    public void onOtaResultEvent(OtaResultEvent event) {
        boolean result = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onOtaResultEvent() result = " + result);
        }

        if (result) {
            // Marks OTA active before the success callback, so UpdateAc ignores the disconnect
            // that may follow. Success is posted with zero delay rather than run inline, so the
            // current event delivery finishes first.
            OtaFlag.getInstance().setActive(true);
            handler.postDelayed(hideRunnable, 0);

        } else {
            // Only this failure path records "bt_upgrade_failed". Download and stop-send failures
            // call updateFail without it.
            onUpdateFail();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaProgressEvent(OtaProgressEvent event) {
        int percent = event.getPercent();
        LogInfra.Log.i(TAG, "onTransportEvent() percent = " + percent);
        // The percent is used as given for the bar and the text, e.g. 42 shows "42%". The bar's
        // maximum comes from the layout.
        progressHorizontal.setProgress(percent);
        hint.setText(percent + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStopSendDataResult(EventStopSendDataResult result) {
        boolean isSuc = result.getResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventStopSendDataResult() result = " + isSuc);
        }
        // This result is what starts the download. A failure hides the dialog and reports
        // updateFail.
        if (isSuc) {
            if (null != listener) {
                listener.toDownloadFile();
            }
        } else {
            hide();
            if (null != listener) {
                listener.updateFail();
            }
        }
    }

    private void trackUpgradeFailed() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed",params);
    }

    private void onUpdateFail() {
        hide();
        if (null != listener) {
            listener.updateFail();
        }
        trackUpgradeFailed();
    }

    private void onUpdateSuc() {
        hide();
        if (null != listener) {
            listener.updateSuc();
        }
    }

    /**
     * Stores the type before changing the views, because onDownloadEvent checks uiType.
     * DOWNLOADING and REBOOTING show the spinner. UPDATING shows the horizontal bar with the
     * percent text.
     */
    private void updateUi(UIType type) {
        uiType = type;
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
            default:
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
