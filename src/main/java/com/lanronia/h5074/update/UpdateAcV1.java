/*
 * Firmware upgrade screen for devices updated through ThOta, following the same flow as the
 * OtaManager screen. onCreate registers a fresh ThOta with the shared OtaFlag and closes the
 * screen when no GATT connection exists. UpdateDialog's listener runs the download and then the
 * transfer on the thread pool. Failure, success and release replace or clear the ThOta held by
 * OtaFlag. Unlike the OtaManager screen, it keeps no GATT reference and hands ThOta only the
 * firmware file.
 */
package com.lanronia.h5074.update;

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
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h5074.R;
import com.lanronia.h5074.ble.OtaFlag;
import com.lanronia.h5074.ble.otav1.ThOta;
import com.lanronia.h5074.chart.Sku;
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

public class UpdateAcV1 extends AbsTHUpdateAc {

    /**
     * Kept so onRelease can interrupt the background download and transfer.
     */
    private Future<?> downloadFuture;
    private Future<?> transportFuture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtaFlag.instance.switchToThOta(new ThOta());
        // The connection is only checked here, not stored; the transfer needs no GATT handle from
        // this class.
        if (BleController.getInstance().getBluetoothGatt() == null) {
            LogInfra.Log.e(TAG, "无法获取已连接的BluetoothGatt");
            finish();
        }
    }


    public static void launch(Activity activity, String sku, String device, @NonNull CheckVersion checkVersion) {
        // The start bundle is built by AbsTHUpdateAc.buildArguments from the sku, device and
        // version details.
        JumpUtil.jumpWithBundle(activity, UpdateAcV1.class, AbsTHUpdateAc.buildArguments(sku, device, checkVersion));
    }

    @Override
    protected int getIconRes() {
        return Sku.getSkuRes(sku);
    }

    @Override
    protected CharSequence getFailHint() {
        return ResUtil.getString(R.string.h5072_update_fail_hint);
    }

    @Override
    protected CharSequence getUpdateHint() {
        return StrUtil.buildColoredText(new String[]{
                        ResUtil.getString(R.string.update_des_1),
                        ResUtil.getString(R.string.update_des_2)},
                new int[]{
                        ResUtil.getColor(R.color.font_style_54_5_textColor),
                        ResUtil.getColor(R.color.font_style_54_6_textColor)}
        );
    }

    @Override
    protected String getUpdateLabel() {
        return ResUtil.getString(R.string.h5072_update_label);
    }

    @Override
    protected void startUpdate(String updateDes) {
        UpdateDialog updateDialog = UpdateDialog.create(this, updateDes);
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void toDownloadFile() {
                // Runs off the main thread inside CaughtRunnable; the future is kept for
                // cancellation.
                downloadFuture = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    public void execute() {
                        downloadFirmware();
                    }
                });
            }

            @Override
            public void toTransportFile() {
                transportFuture = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        transportFile();
                    }
                });
            }

            @Override
            public void updateFail() {
                // A new ThOta replaces the used one so a retry begins fresh, and any running
                // download is cancelled.
                OtaFlag.instance.setThOta(new ThOta());
                UpdateDialog.sendHideEvent();
                setUpdateState(true);
                cancelDownload();
            }

            @Override
            public void updateSuc() {
                // On success, the code clears OTA state, logs, reports analytics, hides the
                // dialog, shows a toast, broadcasts UpdateSucEvent and closes the screen.
                OtaFlag.instance.clearOta();
                LogInfra.Log.i(TAG, "updateSuc()");
                reportUpgradeSuccess();
                UpdateDialog.sendHideEvent();
                showToast(R.string.h5072_update_suc);
                UpdateSucEvent.sendSuc();
                finish();
            }
        });
        updateDialog.show();
    }

    private void downloadFirmware() {
        boolean checkDownloadFile = checkVersion.checkDownloadFile(this);
        LogInfra.Log.i(TAG, "checkDownloadFile = " + checkDownloadFile);
        // A true checkDownloadFile skips the network and posts DownloadEvent.post(true) at once.
        // Otherwise the file is fetched, with its MD5, into the version's save directory.
        if (checkDownloadFile) {
            DownloadEvent.post(true);
        } else {
            String checkMd5 = checkVersion.getMd5();
            File dir = checkVersion.getSaveHardFileDir(this);
            String fileName = checkVersion.getHardFileName();
            String url = checkVersion.getDownloadUrl();
            Cache.get(IDownloadManager.class).startDownload(url, checkMd5, dir, fileName);
        }
    }

    private void transportFile() {
        ThOta thOta = OtaFlag.instance.getThOta();
        // Falls back to a new, registered ThOta when OtaFlag no longer holds one, such as after
        // clearOta.
        if (thOta == null) {
            thOta = new ThOta();
            OtaFlag.instance.switchToThOta(thOta);
        }
        // init runs first, then a one-second pause. After that, start receives the firmware File
        // itself rather than an opened stream.
        thOta.init();
        SystemClock.sleep(1 * 1000);
        thOta.start(checkVersion.getHardFile(this));
        LogInfra.Log.e(TAG, "transportFile()");
    }

    @Override
    protected void onRelease() {
        UpdateDialog.sendHideEvent();
        OtaFlag.instance.clearOta();
        cancelDownload();

        if (downloadFuture != null) {
            downloadFuture.cancel(true);
        }
        if (transportFuture != null) {
            transportFuture.cancel(true);
        }
    }

    private void cancelDownload() {
        Cache.get(IDownloadManager.class).cancelDownload();
    }

    private void reportUpgradeSuccess() {
        HashMap<String, Object> values = new HashMap<>();
        // Records updateKey as sku_version in the bt_upgrade_success analytics event.
        values.put("sku_version", updateKey);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", values);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
        // Bluetooth being turned off aborts the update and closes the screen.
        if (!btOpen) {
            showToast(R.string.h5072_update_fail_by_ble_disconnect);
            UpdateDialog.sendHideEvent();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // While OtaFlag reports a reboot, connection results are ignored, so a drop in that phase
        // does not close the screen.
        if (OtaFlag.instance.rebooting()) return;
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "connectSuc = " + connectSuc);
        if (!connectSuc) {
            showToast(R.string.h5072_update_fail_by_ble_disconnect);
            UpdateDialog.sendHideEvent();
            finish();
        }
    }

}
