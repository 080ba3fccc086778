/*
 * Runs a firmware upgrade inside a dialog that the user cannot dismiss. On show, a background
 * thread checks whether the firmware file is already on disk and posts a CheckFileEvent back to
 * the main thread. If the file is there, the upgrade starts right away through the OTA file
 * transport; otherwise a download starts, and the upgrade follows when a successful DownloadEvent
 * arrives. FileTransportEvents then drive the progress bar and close the dialog, and each outcome
 * posts an UpdateEvent. hide() stops the transport and shuts down the executor, and download2()
 * builds a new executor if the dialog is shown again.
 */
package com.lanronia.tool.barbecue.custom;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.IDownloadManager;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.R2;
import com.lanronia.tool.barbecue.event.CheckFileEvent;
import com.lanronia.tool.barbecue.event.UpdateEvent;
import com.lanronia.tool.barbecue.file.FileTransportEvent;
import com.lanronia.tool.barbecue.file.IFileTransport;
import com.lanronia.tool.barbecue.file.ota.OtaManager;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmwareUpgradeDialog extends BaseEventDialog {
    @BindView(R2.id.ud_progress_hint)
    TextView progressHint;
    @BindView(R2.id.ud_progress_horizontal)
    ProgressBar progressHorizontal;
    @BindView(R2.id.ud_progress_cycle)
    ProgressBar progressCycle;
    private CheckVersion checkVersion;
    /**
     * A single worker thread keeps the disk check off the main thread; hide() shuts it down, so
     * download2() may replace it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private IFileTransport fileTransport;
    /**
     * Built as sku + "_" + soft version and sent only with failure analytics.
     */
    private String skuVersion;

    protected FirmwareUpgradeDialog(Context context, CheckVersion checkVersion) {
        super(context);
        this.checkVersion = checkVersion;
        fileTransport = new OtaManager();
        // Outside touches do not close the dialog, and the key listener consumes back events with
        // repeat count zero, so a plain back press does not close it either; the handlers below
        // close it by calling hide().
        changeDialogOutside(false);
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        skuVersion = checkVersion.getSku()+"_"+checkVersion.getVersionSoft();
    }

    public static FirmwareUpgradeDialog create(Context context, CheckVersion checkVersion) {
        return new FirmwareUpgradeDialog(context, checkVersion);
    }

    private void download2() {
        LogInfra.Log.i(TAG, "download()");
        // Shows only the spinner while the file is checked or downloaded.
        updateUiStatus(UIStatus.DOWNLOADING);
        // A shut-down executor rejects new tasks, so after an earlier hide() a new one is needed
        // before execute.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> checkFile());
    }

    private void startUpgrade() {
        updateUiStatus(UIStatus.UPDATING);
        // Uses the same directory and file name that the check and the download use, so all three
        // point at one file.
        File saveHardFile=new File(checkVersion.getSaveHardFileDir(context),checkVersion.getHardFileName());
        fileTransport.upgrade(saveHardFile.getAbsolutePath(),checkVersion.getVersionSoft());
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(FirmwareUpgradeDialog.class.getName());
    }

    private void checkFile() {
        boolean checkDownload=checkVersion.checkDownloadFile(context);
        LogInfra.Log.i(TAG,"checkDownloadFile = "+checkDownload);
        // Runs on the worker thread; posting through EventBus moves the result to onCheckFileEvent
        // on the main thread, where views may be touched.
        EventBus.getDefault().post(new CheckFileEvent(checkDownload));
    }
    private void reportUpgradeFailed(){
        HashMap<String,Object> map=new HashMap<>();
        // Failure events carry only the sku_version key.
        map.put("sku_version",skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_failed",map);
    }
    private void updateUiStatus(UIStatus uiStatus) {
        switch (uiStatus) {
            case DOWNLOADING: {
                progressCycle.setVisibility(View.VISIBLE);
                progressHint.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.GONE);
            }
            break;
            // Transfer mode hides the spinner and shows the bar and the percent text, which
            // updateProgress fills in.
            case UPDATING: {
                progressCycle.setVisibility(View.GONE);
                progressHorizontal.setVisibility(View.VISIBLE);
                progressHint.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    private void updateProgress(long currentSize, long totalSize) {
        float secondTotal = 1;
        int max = 0;
        // Sizes beyond the int range are scaled down to a max of 1000 steps
        if (totalSize >= Integer.MAX_VALUE) {
            secondTotal = totalSize * 1f / 1000f;
            max = 1000;
        } else {
            max = (int) totalSize;
        }
        // With totalSize 2000, max is 2000 and secondTotal is 1, so currentSize 500 gives progress
        // 500; with a total of 4,000,000,000, secondTotal is 4,000,000, so half the bytes gives
        // 500 of 1000.
        int progress = (int) (currentSize * 1f / secondTotal);
        progressHorizontal.setMax(max);
        progressHorizontal.setProgress(progress);
        // The percent comes from the raw sizes, not the scaled bar values: 500 of 2000 gives
        // "25%".
        String progressStr = (int) (currentSize * 1f / totalSize * 100f) + "%";
        progressHint.setText(progressStr);
    }

    @Override
    protected int getWidth() {
        // The dialog is 91.6% of the screen width.
        int width = (int) (AppUtil.getScreenWidth() * 0.916f);
        return width;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Each show starts the check-then-download-or-upgrade sequence.
        download2();
    }

    @Override
    protected int getLayout() {
        return R.layout.bbq_dialog_firmware_upgrade;
    }

    @Override
    public void hide() {
        super.hide();
        // Stops any transfer in progress and frees the worker thread; every ending path below goes
        // through here.
        fileTransport.stop();
        executor.shutdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFileEvent(CheckFileEvent event) {
        LogInfra.Log.i(TAG,"onCheckFileEvent()");
        boolean isSuc=event.isSuc;
        LogInfra.Log.i(TAG,"isSuc = "+isSuc);
        // A file already on disk skips the download.
        if(isSuc){
            startUpgrade();
        }else{
            LogInfra.Log.i(TAG,"开启下载新文件");
            String downloadUrl=checkVersion.getDownloadUrl();
            String md5=checkVersion.getMd5();
            File fileDir=checkVersion.getSaveHardFileDir(context);
            String fileName=checkVersion.getHardFileName();
            // The download manager comes from Cache; its result arrives later as a DownloadEvent,
            // handled by onDownloadEvent.
            Cache.get(IDownloadManager.class).startDownload(downloadUrl,md5,fileDir,fileName);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        LogInfra.Log.i(TAG,"onDownloadEvent()");
        boolean isSuc=event.getSuccess();
        LogInfra.Log.i(TAG,"isSuc = "+isSuc);
        if (isSuc){
            startUpgrade();
        }else{
            toast(R.string.b2light_download_error_label);
            hide();
            UpdateEvent.sendUpdateEvent(false);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(FileTransportEvent event) {
        FileTransportEvent.Type type=event.type;
        switch (type){
            // Cancel and fail both record the failure to analytics before closing; success closes
            // without recording.
            case cancle:{
                reportUpgradeFailed();
                LogInfra.Log.i(TAG,"升级失败,传输取消");
                hide();
                UpdateEvent.sendUpdateEvent(true);
            }
            break;
            case fail:{
                reportUpgradeFailed();
                LogInfra.Log.i(TAG,"升级失败");
                hide();
                UpdateEvent.sendUpdateEvent(true);
            }
            break;
            case success:{
                LogInfra.Log.i(TAG,"文件传输成功；提示用户重启");
                hide();
                UpdateEvent.sendUpdateEvent(true);
            }
            break;
            // Progress events only refresh the bar and text and leave the dialog open.
            case upgrade:{
                long currentSize=event.currentSize;
                long totalSize=event.totalSize;
                updateProgress(currentSize,totalSize);
            }
            break;
        }
    }

    private enum UIStatus {
        DOWNLOADING,
        UPDATING
    }
}
