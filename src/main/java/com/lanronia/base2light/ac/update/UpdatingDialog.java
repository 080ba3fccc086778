/*
 * A non-cancellable dialog that runs a firmware update from start to finish. Showing the dialog
 * starts the flow. A background executor checks for an already-downloaded file and posts
 * CheckFileEvent. The main-thread handler then either upgrades straight away or starts a download,
 * and a successful DownloadEvent also leads to the upgrade. FileTransportEvent then drives the
 * progress bar, the reboot wait, or failure handling. Each ending hides the dialog and posts an
 * UpdateResultEvent with the outcome.
 */
package com.lanronia.base2light.ac.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.IDownloadManager;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.util.UtilFlag;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatingDialog extends BaseEventDialog {
    @BindView(R2.id.dul_progress_hint)
    TextView progressHint;
    @BindView(R2.id.dul_hint)
    TextView hint;
    @BindView(R2.id.dul_progress_horizontal)
    ProgressBar progressHorizontal;
    @BindView(R2.id.dul_progress_cycle)
    ProgressBar progressCycle;

    private IFileTransport fileTransport;
    /**
     * Single worker for the file check. hide shuts it down, and startDownload2 replaces it if it
     * is already shut down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private CheckVersion checkVersion;
    private String skuVersion;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by both reboot paths so that the success result is posted only after the dialog
     * hides. Wrapping it in CaughtRunnable runs the body through runSafe.
     */
    private Runnable hideRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            hide();
            UpdateResultEvent.postResult(true);
        }
    };

    private UpdatingDialog(Context context, CheckVersion checkVersion, IFileTransport fileTransport) {
        super(context);
        this.checkVersion = checkVersion;
        this.fileTransport = fileTransport;
        // Analytics key made of the sku and the soft version joined by an underscore, for example
        // "H1_1.2.3". It is used only when reporting a failed upgrade.
        this.skuVersion = checkVersion.getSku() + "_" + checkVersion.getVersionSoft();
        // Outside touches and the back button cannot close the dialog. It ends only through the
        // hide paths below.
        changeDialogOutside(false);
        ignoreBackPressed();
    }

    public static UpdatingDialog create(Context context, CheckVersion checkVersion, IFileTransport fileTransport) {
        return new UpdatingDialog(context, checkVersion, fileTransport);
    }

    private void startDownload2() {
        showStatus(UIStatus.DOWNLOADING);
        // A dialog that was hidden and shown again would otherwise hand work to a terminated
        // executor, which rejects it.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        // checkFile runs off the main thread. Its answer comes back as a CheckFileEvent handled on
        // the main thread in onCheckFileEvent.
        executor.execute(this::checkFile);
    }

    private void startUpgrade() {
        // Posted before the transfer starts so that AbsBle.onEventUpdate clears all queued
        // controller commands.
        EventUpdate.post();
        showStatus(UIStatus.UPDATING);
        // The same directory and file name that the download writes to, so a checked or downloaded
        // file is found here.
        File file = new File(checkVersion.getSaveHardFileDir(context), checkVersion.getHardFileName());
        fileTransport.upgrade(file.getAbsolutePath(), checkVersion.getVersionSoft());
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(UpdatingDialog.class.getName());
    }

    private void checkFile() {
        boolean exists = checkVersion.checkDownloadFile(context);
        CheckFileEvent.post(exists);
    }


    private void startRebooting() {
        // Set to true while waiting for the device to restart. dialogOnShow resets it to false.
        UtilFlag.INSTANCE.setFlag("key_flag_rebooting", true);
        showStatus(UIStatus.REBOOTING);
        // With a success hint, the dialog hides at once. Otherwise the wait is 5000 ms when the
        // transport reports isOta, else 45000 ms, before hiding and posting success.
        if (checkVersion != null && checkVersion.hasSucHint()) {
            handler.post(hideRunnable);
        } else {
            handler.postDelayed(hideRunnable, fileTransport.isOta() ? 5000 : 45_000);
        }
    }

    private void reportUpgradeFailed() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed", param);
    }

    private enum UIStatus {
        DOWNLOADING,
        UPDATING,
        REBOOTING;
    }

    private void showStatus(UIStatus status) {
        // Skipped once views are unbound, for example after hide.
        if (!isViewOk()) return;
        switch (status) {
            case DOWNLOADING:
                progressCycle.setVisibility(View.VISIBLE);
                progressHint.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.GONE);
                break;
            case UPDATING:
                progressCycle.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.VISIBLE);
                progressHint.setVisibility(View.VISIBLE);
                break;
            case REBOOTING:
                hint.setText(R.string.b2light_dul_rebooting_hint);
                progressCycle.setVisibility(View.VISIBLE);
                progressHorizontal.setVisibility(View.GONE);
                progressHint.setVisibility(View.GONE);
                break;
        }
    }

    private void updateProgress(long current, long total) {
        int max;
        float factor;
        // Totals at or above Integer.MAX_VALUE are scaled to a 1000-step bar. For total
        // 3,000,000,000 the factor is 3,000,000, so current 1,500,000,000 gives progress 500.
        // Smaller totals use total as max with a factor of 1.
        if (total >= Integer.MAX_VALUE) {
            max = 1000;
            factor = total * 1F / max;
        } else {
            max = (int) total;
            factor = 1F;
        }
        int progress = (int) (current * 1F / factor);
        progressHorizontal.setMax(max);
        progressHorizontal.setProgress(progress);
        // Percent is computed directly from current and total. For example, 250 of 1000 shows
        // "25%".
        String progressValue = (int) (current * 1F / total * 100) + "%";
        progressHint.setText(progressValue);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Clears any rebooting flag left over from an earlier run before the new flow begins.
        UtilFlag.INSTANCE.setFlag("key_flag_rebooting",false);
        startDownload2();
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_dialog_updating;
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.916F);
    }

    @Override
    public void hide() {
        super.hide();
        // Stops the transfer, ends the worker and drops the view bindings. After this, showStatus
        // is a no-op because of its isViewOk check.
        if (fileTransport != null) {
            fileTransport.stop();
        }
        executor.shutdown();
        unbinderButterKnife();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFileEvent(CheckFileEvent event) {
        // A file already present skips the download. Otherwise the cached download manager fetches
        // it with the expected MD5 into the upgrade path, and the result arrives as a
        // DownloadEvent.
        if (event.getSuccess()) {
            startUpgrade();
        } else {
            Log.i(TAG, "开启下载新文件");
            String downloadUrl = checkVersion.getDownloadUrl();
            String downloadMd5 = checkVersion.getMd5();
            File file = checkVersion.getSaveHardFileDir(context);
            String hardFileName = checkVersion.getHardFileName();
            Cache.get(IDownloadManager.class).startDownload(downloadUrl, downloadMd5, file, hardFileName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        Log.i(TAG, "onDownloadEvent()");
        boolean isSuc = event.getSuccess();
        Log.i(TAG, "isSuc = " + isSuc);
        if (isSuc) {
            startUpgrade();
        } else {
            toast(R.string.b2light_download_error_label);
            hide();
            UpdateResultEvent.postResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(FileTransportEvent event) {
        // Cancel and fail are handled the same way: the failure is recorded in analytics, the
        // dialog hides, and a false result is posted.
        switch (event.eventType) {
            case upgrade:
                updateProgress(event.current, event.total);
                break;
            case success:
                startRebooting();
                break;
            case cancle:
            case fail:
                reportUpgradeFailed();
                hide();
                UpdateResultEvent.postResult(false);
                break;
        }
    }

}
