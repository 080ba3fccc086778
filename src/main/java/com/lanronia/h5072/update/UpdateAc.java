/*
 * A firmware update screen for a Bluetooth device. startUpdate opens UpdateDialog and gives it a
 * listener. When the dialog asks, the firmware file is downloaded on a pool thread, then handed to
 * OtaFlag for transfer on another pool thread. The dialog then reports failure or success back
 * through the listener. Switching Bluetooth off, or losing the connection while OTA is not active,
 * ends the screen. OtaFlag is a shared singleton that is reset on create, on release and on
 * success, so its flag cannot carry over between runs.
 */
package com.lanronia.h5072.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.IDownloadManager;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5072.R;
import com.lanronia.h5072.ble.otal.OtaFlag;
import com.lanronia.h5072.ble.otal.OtaManager;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.ui.ac.AbsTHUpdateAc;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateAc extends AbsTHUpdateAc {
    private Future<?> downloadTask;
    private Future<?> transportTask;


    @Override
    protected int getIconRes() {
        return Sku.getSkuRes(sku);
    }

    @Override
    protected CharSequence getFailHint() {
        return ResUtil.getString(R.string.h5072_update_fail_hint);
    }

    @Override
    protected String getUpdateLabel() {
        return ResUtil.getString(R.string.h5072_update_label);
    }

    @Override
    protected CharSequence getUpdateHint() {
        return StrUtil.buildColoredText(new String[]{
                        ResUtil.getString(R.string.update_des_1),
                        ResUtil.getString(R.string.update_des_2)
                },
                new int[]{
                        ResUtil.getColor(R.color.font_style_54_5_textColor),
                        ResUtil.getColor(R.color.font_style_54_6_textColor)
                }
        );
    }

    /**
     * Packs the sku, the update key and the version check into the bundle the screen is started
     * with.
     */
    public static void launch(Activity activity, String sku, String updateKey, @NonNull CheckVersion checkVersion) {
        JumpUtil.jumpWithBundle(activity, UpdateAc.class, AbsTHUpdateAc.buildArguments(sku, updateKey, checkVersion));
    }


    @Override
    protected void onRelease() {
        UpdateDialog.sendHideEvent();
        OtaFlag.getInstance().reset();

        cancelDownload();
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (transportTask != null) {
            transportTask.cancel(true);
        }
    }

    @Override
    protected void startUpdate(String version) {
        UpdateDialog updateDialog = UpdateDialog.create(this, version);
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void toDownloadFile() {
                // Runs on a pool thread, and the future is kept so onRelease can interrupt it.
                downloadTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    public void execute() {
                        downloadFile();
                    }
                });
            }

            @Override
            public void toTransportFile() {
                transportTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        transportFile();
                    }
                });
            }

            @Override
            public void updateFail() {
                UpdateDialog.sendHideEvent();
                setUpdateState(true);
                cancelDownload();
            }

            @Override
            public void updateSuc() {
                OtaFlag.getInstance().reset();
                LogInfra.Log.i(TAG, "updateSuc()");
                trackUpgradeSuccess();
                UpdateDialog.sendHideEvent();
                toast(R.string.h5072_update_suc);
                UpdateSucEvent.post();
                finish();
            }
        });
        updateDialog.show();
    }

    /**
     * Records "bt_upgrade_success" with updateKey sent as sku_version.
     */
    private void trackUpgradeSuccess() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku_version", updateKey);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success",params);
    }

    private void cancelDownload() {
        // Cache.get is used without a null check, so an IDownloadManager must be registered before
        // any cancel.
        IDownloadManager downloadManager = Cache.get(IDownloadManager.class);
        downloadManager.cancelDownload();
    }


    /**
     * If the file is already present, a successful DownloadEvent is posted at once, and the dialog
     * moves to UPDATING without downloading. Otherwise the manager starts downloading from the URL
     * into the save directory and file name, with the md5. The dialog only advances when a
     * DownloadEvent arrives.
     */
    private void downloadFile() {
        boolean isDownloadFileExist = checkVersion.checkDownloadFile(this);
        LogInfra.Log.i(TAG, "checkDownloadFile = " + isDownloadFileExist);
        if (isDownloadFileExist) {
            DownloadEvent.post(true);
            return;
        }
        String md5 = checkVersion.getMd5();
        File fileDir = checkVersion.getSaveHardFileDir(this);
        String fileName = checkVersion.getHardFileName();
        String downloadUrl = checkVersion.getDownloadUrl();
        IDownloadManager downloadManager = Cache.get(IDownloadManager.class);
        downloadManager.startDownload(downloadUrl, md5, fileDir, fileName);
    }

    private void transportFile() {
        // Installs a new OtaManager as the listener, then waits one second. Android's
        // SystemClock.sleep does not throw on interrupt but keeps the flag set, so a cancel(true)
        // from onRelease during the wait is caught by the check below.
        OtaFlag.getInstance().setListener(new OtaManager());
        SystemClock.sleep(1000);
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        File hardFile = checkVersion.getHardFile(this);
        // Hands the firmware file to OtaFlag to start the transfer. The dialog follows it through
        // OtaProgressEvent and OtaResultEvent.
        OtaFlag.getInstance().notifyStartOta(hardFile);
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "transportFile()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
        if (!btOpen) {
            toast(R.string.h5072_update_fail_by_ble_disconnect);
            UpdateDialog.sendHideEvent();
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        if (OtaFlag.getInstance().isActive()) {
            return;
        }
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "connectSuc = " + connectSuc);
        if (!connectSuc) {
            toast(R.string.h5072_update_fail_by_ble_disconnect);
            UpdateDialog.sendHideEvent();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtaFlag.getInstance().reset();
    }
}
