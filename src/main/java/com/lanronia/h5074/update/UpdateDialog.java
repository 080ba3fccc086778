/*
 * Runs a device firmware-update flow as a dialog that reacts to EventBus events on the main
 * thread. Showing it sets DOWNLOADING (spinner) and requests heart data; a successful stop-send
 * reply asks the listener to download, and a successful download switches to UPDATING (percentage
 * bar) and asks it to transfer the file. Transfer progress events move the bar, and a
 * suc_wait_rebooting update result reports success. Any failure result hides the dialog and calls
 * updateFail. Pending success and delayed-failure runnables share one main-looper Handler, and
 * hide() cancels both.
 */
package com.lanronia.h5074.update;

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
import com.lanronia.h5074.R;
import com.lanronia.h5074.R2;
import com.lanronia.h5074.ble.comm.BleProcessor;
import com.lanronia.h5074.ble.comm.heart.EventStopSendDataResult;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.LogInfra.Log;
import com.solritor.base2app.util.AppUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseEventDialog {
    /**
     * Null until dialogOnShow; onDownloadEvent acts only while this is DOWNLOADING.
     */
    private UIType uiType;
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
     * Bound to the main looper, so both runnables run on the same thread as the MAIN-mode
     * subscribers below.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable successRunnable = () -> {
        succeedUpdate();
    };
    private Runnable failRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            failUpdate();
        }
    };
    /**
     * Used only as the "sku_version" value in the bt_upgrade_failed analytics record.
     */
    private String skuVersion;

    private UpdateDialog(Context context, String skuVersion) {
        super(context);
        this.skuVersion = skuVersion;
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    public static UpdateDialog create(Context context,String skuVersion) {
        return new UpdateDialog(context,skuVersion);
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(UpdateDialog.class.getName());
    }

    /**
     * Runs only through failRunnable; hide() comes first so the other pending runnable is also
     * cancelled before the listener hears of the failure.
     */
    private void sendFailEvent() {
        hide();
        if (null != listener) {
            listener.updateFail();
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed",values);
    }

    private void delayFailJob() {
        // report the update as failed unless it is cancelled within the delay
        handler.removeCallbacks(failRunnable);
        // Removing first keeps at most one pending failure; a second delayed-fail event restarts
        // the 2000 ms window rather than queuing another.
        handler.postDelayed(failRunnable, 2000);
    }

    private void failUpdate() {
        sendFailEvent();
    }

    private void succeedUpdate() {
        hide();
        if (null != listener) {
            listener.updateSuc();
        }
    }

    /**
     * DOWNLOADING and REBOOTING show only the spinner; UPDATING hides it and shows the bar and
     * percentage hint. Only REBOOTING changes the des text.
     */
    private void setUiType(UIType type) {
        this.uiType = type;
        switch (type) {
            case DOWNLOADING:
                progressCycle.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.GONE);
                break;
            case UPDATING:
                progressCycle.setVisibility(View.GONE);
                hint.setVisibility(View.VISIBLE);
                progressHorizontal.setVisibility(View.VISIBLE);
                break;
            case REBOOTING:
                des.setText(R.string.h5072_dialog_update_des_rebooting);
                progressCycle.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        setUiType(UIType.DOWNLOADING);
        BleProcessor.INSTANCE.requestHeartData();
    }

    @Override
    protected int getLayout() {
        return R.layout.h5074_dialog_update;
    }

    @Override
    protected int getWidth() {
        // For example, a 1080 px screen gives 1080 * 0.916 = 989.28, truncated to 989.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    /**
     * Returns this for chaining; the listener may stay null, and every use below checks for null.
     */
    public UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void hide() {
        super.hide();
        handler.removeCallbacks(successRunnable);
        handler.removeCallbacks(failRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        boolean isSuc = event.getSuccess();
        Log.i(TAG, "onDownloadEvent() isSuc = " + isSuc + " ; uiType = " + uiType);
        // Drops late download results, such as one arriving after the dialog has already switched
        // to UPDATING.
        if (!UIType.DOWNLOADING.equals(uiType)) {
            return;
        }
        if (isSuc) {
            setUiType(UIType.UPDATING);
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
    public void onEventStopSendDataResult(EventStopSendDataResult event) {
        boolean result = event.getResult();
        if (LogInfra.openLog()) {
            Log.i(TAG, "onEventStopSendDataResult() result = " + result);
        }
        // uiType stays DOWNLOADING here, so the coming DownloadEvent is accepted.
        if (result) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransportEvent(TransportEvent event) {
        float progress = event.getProgress();
        Log.i(TAG, "onTransportEvent() progress = " + progress);
        // The float is truncated, so 45.7 sets the bar to 45 and the hint to "45%".
        progressHorizontal.setProgress((int) progress);
        hint.setText((int) progress + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        boolean result = event.isSuccess();
        Log.i(TAG, "onUpdateEvent() result = " + result);
        if (result) {
            UpdateEvent.Type type = event.getType();
            // Only suc_wait_rebooting finishes the flow; a successful suc_send_rebooting result
            // does nothing here. Posting with zero delay defers succeedUpdate to a later main-loop
            // pass, where hide() can still cancel it.
            if (UpdateEvent.Type.suc_wait_rebooting.equals(type)) {
                handler.postDelayed(successRunnable, 0);
            }
        } else {
            // Does the same steps as sendFailEvent, inline.
            hide();
            if (null != listener) {
                listener.updateFail();
            }
            HashMap<String, Object> values = new HashMap<>();
            values.put("sku_version", skuVersion);
            AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed",values);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRetryEvent(UpdateRetryEvent event) {
        if (LogInfra.openLog()) {
            Log.i(TAG, "onUpdateRetryEvent()");
        }
        // Goes back to DOWNLOADING so the next DownloadEvent is accepted, and asks for the
        // download directly without a new heart-data request.
        setUiType(UIType.DOWNLOADING);
        if (null != listener) {
            listener.toDownloadFile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFailEvent(UpdateFailEvent event) {
        Log.i(TAG, "updateFailEvent()");
        boolean delay = event.isDelay();
        // true arms the 2 s failure timer; false cancels a timer that is already pending.
        if (delay) {
            delayFailJob();
        } else {
            handler.removeCallbacks(failRunnable);
        }
    }

    /**
     * Each callback is invoked on the main thread, from a MAIN-mode subscriber or from the
     * main-looper handler.
     */
    public interface UpdateListener {
        void toDownloadFile();

        void toTransportFile();

        void updateSuc();

        void updateFail();
    }

    private enum UIType {
        DOWNLOADING, UPDATING, REBOOTING
    }
}
