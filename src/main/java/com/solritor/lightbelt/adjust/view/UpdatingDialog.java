/*
 * Runs a device update inside a dialog that cannot be closed with the back key. Showing it starts
 * a file check on a single background thread, and the result comes back on the main thread as a
 * CheckFileEvent. If the hard file is already there it goes to the transport, otherwise a download
 * starts and its DownloadEvent triggers the same transfer. FileTransportEvents then drive the
 * progress bar, the failure path, or a timed wait for the device to reboot. Each path ends with
 * hide() and an UpdateEvent that carries the outcome.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.IDownloadManager;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.file.FileTransportEvent;
import com.solritor.lightbelt.file.FileTransportManager;
import com.solritor.lightbelt.file.IFileTransport;
import com.solritor.lightbelt.file.ota.OtaManager;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.update.event.CheckFileEvent;
import com.solritor.lightbelt.update.event.UpdateEvent;
import com.solritor.lightbelt.util.FlagUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatingDialog extends BaseEventDialog {

    @BindView(R.id.dul_hint)
    TextView hint;
    @BindView(R.id.dul_progress_cycle)
    ProgressBar progressCycle;
    @BindView(R.id.dul_progress_hint)
    TextView progressHint;
    @BindView(R.id.dul_progress_horizontal)
    ProgressBar progressHorizontal;

    /**
     * hide() shuts this executor down and download() creates a new one, so the dialog can be shown
     * again after it was hidden.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private CheckVersion checkVersion;
    /**
     * Chosen once in the constructor: SKU H6101 gets a FileTransportManager and any other SKU gets
     * an OtaManager.
     */
    private IFileTransport fileTransport;
    /**
     * Tied to the main looper, so hideRunnable runs on the UI thread when the reboot delay ends.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only this delayed path reports success (UpdateEvent true); every failure path sends false
     * directly.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
            UpdateEvent.sendUpdateEvent(true);
        }
    };
    /**
     * For example, SKU "H6101" with version soft "1.2.3" gives "H6101_1.2.3". It is sent as
     * analytics metadata when an upgrade fails.
     */
    private String skuVersion;

    private UpdatingDialog(Context context, CheckVersion checkVersion) {
        super(context);
        this.checkVersion = checkVersion;
        String sku = checkVersion.getSku();
        if (Sku.H6101.name().equals(sku)) {
            fileTransport = new FileTransportManager();
        } else {
            fileTransport = new OtaManager();
        }
        skuVersion = checkVersion.getSku() + "_" + checkVersion.getVersionSoft();
        changeDialogOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Consumes the back key when the repeat count is 0, so the dialog does not handle
                // it during the update. Repeated back events and all other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
    }

    public static UpdatingDialog newInstance(Context context, CheckVersion checkVersion) {
        return new UpdatingDialog(context, checkVersion);
    }

    @Override
    protected int getWidth() {
        // 91.6% of the screen width, e.g. 1080 px becomes 989 px after truncation.
        return (int) (AppUtil.getScreenWidth() * 0.916f);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_updating_layout;
    }

    /**
     * Only toggles visibility. REBOTTONG also replaces the hint text, and the other states leave
     * that text as it is.
     */
    private void showStatus(UIStatus status) {
        switch (status) {
            case DOWNLOADING:
                progressHorizontal.setVisibility(View.GONE);
                progressCycle.setVisibility(View.VISIBLE);

                progressHint.setVisibility(View.GONE);
                break;
            case UPDATING:

                progressHorizontal.setVisibility(View.VISIBLE);
                progressCycle.setVisibility(View.GONE);

                progressHint.setVisibility(View.VISIBLE);
                break;
            case REBOTTONG:

                hint.setText(R.string.lightbelt_dul_rebooting_hint);
                progressHorizontal.setVisibility(View.GONE);
                progressCycle.setVisibility(View.VISIBLE);

                progressHint.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Cleared here at the start of an update and set again in waitForReboot().
        FlagUtil.getInstance().setThirdFlag(false);
        download();
    }


    private void download() {
        Log.i(TAG, "download()");
        showStatus(UIStatus.DOWNLOADING);
        // shutdown() in hide() is permanent for an executor, so a fresh one is needed before
        // submitting.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; onCheckFileEvent receives the result on the main
                // thread through the default EventBus.
                boolean checkDownloadFile = checkVersion.checkDownloadFile(context);
                Log.i(TAG, "checkDownloadFile = " + checkDownloadFile);
                EventBus.getDefault().post(new CheckFileEvent(checkDownloadFile));
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        // shutdown() lets an already submitted check finish but refuses new tasks.
        fileTransport.stopTransport();
        executor.shutdown();
    }

    private enum UIStatus {
        DOWNLOADING, UPDATING, REBOTTONG
    }

    /**
     * A ProgressBar max is an int. Totals at or above Integer.MAX_VALUE are therefore mapped onto
     * 1000 steps. For example, total 4294967296 with half sent gives scalePerUnit 4294967.296 and
     * progress 500 of 1000. Smaller totals use the byte counts directly.
     */
    private void updateProgress(long currentSize, long total) {
        int totalScale;
        float scalePerUnit;
        if (total >= Integer.MAX_VALUE) {
            scalePerUnit = ((float) (total)) / 1000.f;
            totalScale = 1000;
        } else {
            totalScale = (int) total;
            scalePerUnit = 1;
        }
        int progress = (int) (currentSize / scalePerUnit);
        progressHorizontal.setMax(totalScale);
        progressHorizontal.setProgress(progress);

        // The percentage is truncated, so 1999 of 2000 bytes shows "99%".
        String hint = (int) ((1.f * currentSize / total) * 100) + "%";
        progressHint.setText(hint);
    }

    private void startHardFileTransfer() {
        showStatus(UIStatus.UPDATING);
        // Same directory and file name that onCheckFileEvent passes to startDownload, so a freshly
        // downloaded file is the one transferred.
        File file = new File(checkVersion.getSaveHardFileDir(context), checkVersion.getHardFileName());
        fileTransport.startTransport(file.getAbsolutePath(), checkVersion.getVersionSoft());
    }

    /**
     * Reached only after onCheckFileEvent started a download. Success goes straight to the
     * transfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        Log.i(TAG, "onDownloadEvent()");
        boolean suc = event.getSuccess();
        Log.i(TAG, "isSuc = " + suc);
        if (suc) {
            startHardFileTransfer();
        } else {
            ToastUtil.getInstance().toast(R.string.lightbelt_download_error_label);
            // hide() also stops the transport and the executor before failure is reported.
            hide();
            UpdateEvent.sendUpdateEvent(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFileEvent(CheckFileEvent event) {
        Log.i(TAG, "onCheckFileEvent()");
        boolean isSuc = event.isSuc;
        Log.i(TAG, "isSuc = " + isSuc);
        // True means checkDownloadFile accepted the existing file, so no download is needed.
        if (isSuc) {
            startHardFileTransfer();
        } else {
            Log.i(TAG, "开启下载新文件");
            String downloadUrl = checkVersion.getDownloadUrl();
            String md5 = checkVersion.getMd5();
            File saveHardFileDir = checkVersion.getSaveHardFileDir(context);
            String hardFileName = checkVersion.getHardFileName();
            // The download manager is looked up from Cache, and its result arrives later as a
            // DownloadEvent.
            Cache.get(IDownloadManager.class).startDownload(downloadUrl, md5, saveHardFileDir, hardFileName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(FileTransportEvent event) {
        // cancle and fail take the same path: analytics record, hide, and UpdateEvent false. Types
        // not listed are ignored.
        switch (event.type) {
            case cancle:
                Log.i(TAG, "升级失败,传输取消");
                reportUpgradeFailed();
                hide();
                UpdateEvent.sendUpdateEvent(false);
                break;
            case fail:
                Log.i(TAG, "升级失败");
                reportUpgradeFailed();
                hide();
                UpdateEvent.sendUpdateEvent(false);
                break;
            case success:
                Log.i(TAG, "文件传输成功；延时30s提示用户进入升级重启中");
                waitForReboot();
                break;
            case upgrade:
                updateProgress(event.currentSize, event.totalSize);
                break;
        }
    }

    private void reportUpgradeFailed() {
        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("sku_version", skuVersion);
        // Recorded under "bt_upgrade_failed" with the SKU and version built in the constructor.
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed", metaData);
    }

    private void waitForReboot() {
        // Set before the wait and cleared again when the next update starts in dialogOnShow().
        FlagUtil.getInstance().setThirdFlag(true);
        showStatus(UIStatus.REBOTTONG);
        // The dialog keeps the rebooting hint for 5 s if the transport reports a quick reboot,
        // otherwise for 45 s, and then hideRunnable closes it.
        long delayTime = fileTransport.isQuickReboot() ? 5 * 1000 : 45 * 1000;
        handler.postDelayed(hideRunnable, delayTime);
    }


    /**
     * Posts a hide event keyed by this class name, so other code can close the dialog without
     * holding a reference to it.
     */
    public static void sendHideEvent() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(UpdatingDialog.class.getName());
    }
}
