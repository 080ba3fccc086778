/*
 * Runs a Bluetooth firmware update screen on top of AbsTHUpdateAc. onCreate marks OtaManager as
 * running and takes the current GATT from BleController, closing the screen if there is none.
 * startUpdate shows an UpdateDialog whose listener runs the download and then the transfer to
 * OtaManager on the shared thread pool. Results come back through the dialog callbacks; turning
 * Bluetooth off or a failed connection closes the screen. onRelease resets OtaManager and cancels
 * both background tasks, undoing the shared state set in onCreate.
 */
package com.lanronia.temhum.update;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;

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
import com.lanronia.temhum.R;
import com.lanronia.temhum.controller.ota.OtaManager;
import com.lanronia.temhum.custom.UpdateDialog;
import com.lanronia.temhum.device.Sku;
import com.lanronia.ui.ac.AbsTHUpdateAc;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateAc extends AbsTHUpdateAc {

    /**
     * Taken once in onCreate and handed to OtaManager when the transfer starts.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Both futures are kept so onRelease can cancel their work with interruption.
     */
    private Future<?> transportFuture;
    private Future<?> downloadFuture;

    /**
     * Runs on a worker thread. When the inherited checkVersion.checkDownloadFile passes, it only
     * posts DownloadEvent true. Otherwise it starts downloading the URL into the save directory
     * under the expected file name, passing the MD5 along.
     */
    private void startDownloadIfNeeded() {
        boolean checkDownloadFile = checkVersion.checkDownloadFile(this);
        LogInfra.Log.i(TAG, "checkDownloadFile = " + checkDownloadFile);
        if (checkDownloadFile) {
            DownloadEvent.post(true);
        } else {
            String md5 = checkVersion.getMd5();
            File saveHardFileDir = checkVersion.getSaveHardFileDir(this);
            String hardFileName = checkVersion.getHardFileName();
            String downloadUrl = checkVersion.getDownloadUrl();
            Cache.get(IDownloadManager.class).startDownload(downloadUrl, md5, saveHardFileDir, hardFileName);
        }
    }

    @Override
    public void startUpdate(String skuName) {
        UpdateDialog updateDialog = UpdateDialog.create(UpdateAc.this, skuName);
        // The download and transfer steps run on the thread pool, and their futures are stored so
        // onRelease can cancel them.
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void updateSuc() {
                reportUpgradeSuccess();
                setUpdateState(false);
                toast(R.string.h5072_update_suc);
                // Clears the running flag set in onCreate before posting UpdateSucEvent and
                // closing the screen.
                OtaManager.getInstance().setRunning(false);
                UpdateSucEvent.sendUpdateSucEvent();
                finish();
            }

            @Override
            public void updateFail() {
                // Hides the dialog and sets the update state to true, where the success path sets
                // it to false.
                UpdateDialog.sendHideEvent();
                setUpdateState(true);
            }

            @Override
            public void toDownloadFile() {
                downloadFuture = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    public void execute() {
                        startDownloadIfNeeded();
                    }
                });
            }

            @Override
            public void toTransportFile() {
                transportFuture = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        transportFile5();
                    }
                });
            }
        });
        updateDialog.show();
    }

    private void reportUpgradeSuccess() {
        HashMap<String, Object> maps = new HashMap<>();
        // Records the update key as sku_version under the bt_upgrade_success event.
        maps.put("sku_version", updateKey);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", maps);
    }

    /**
     * The GATT is handed to OtaManager before the firmware stream is loaded and the transfer
     * started. A failure to read the file is reported as an UpdateEvent with result false and no
     * type.
     */
    private void transportFile5() {
        try {
            File strBin = checkVersion.getHardFile(this);
            FileInputStream fis = new FileInputStream(strBin);
            OtaManager.getInstance().onServicesDiscovered(bluetoothGatt);
            OtaManager.getInstance().loadFirmware(fis);
            OtaManager.getInstance().start();
            LogInfra.Log.e(TAG, "transportFile()");
        } catch (IOException e) {
            e.printStackTrace();
            LogInfra.Log.i(TAG, "读取文件流失败；通知升级失败");
            UpdateEvent.sendUpdateEvent(false, null);
        }
    }

    @Override
    protected int getIconRes() {
        return Sku.getSkuRes(sku);
    }

    /**
     * @return 标签文案
     */
    @Override
    protected String getUpdateLabel() {
        return ResUtil.getString(R.string.h5072_update_label);
    }

    @Override
    protected CharSequence getFailHint() {
        return ResUtil.getString(R.string.h5072_update_fail_hint);
    }

    @Override
    protected CharSequence getUpdateHint() {
        String style_3 = ResUtil.getString(R.string.update_des_1);
        String style_4 = ResUtil.getString(R.string.update_des_2);
        int style_3_color = ResUtil.getColor(R.color.font_style_54_5_textColor);
        int style_4_color = ResUtil.getColor(R.color.font_style_54_6_textColor);
        // The two localized strings are paired by index with the two colors.
        return StrUtil.buildColoredText(new String[]{style_3, style_4}, new int[]{style_3_color, style_4_color});
    }

    @Override
    protected void onRelease() {
        UpdateDialog.sendHideEvent();
        OtaManager.getInstance().reset();
        OtaManager.getInstance().setPaused(false);
        OtaManager.getInstance().setRunning(false);
        if (downloadFuture != null) {
            downloadFuture.cancel(true);
        }
        if (transportFuture != null) {
            transportFuture.cancel(true);
        }
    }

    /**
     * Delivered on the main thread in queue order; turning Bluetooth off ends the update with a
     * toast and closes the screen.
     */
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the pause flag lets onEventBleConnect react to connection events for this
        // session.
        OtaManager.getInstance().setPaused(false);
        OtaManager.getInstance().setRunning(true);
        bluetoothGatt = BleController.getInstance().getBluetoothGatt();
        // Without a GATT there is no device to send firmware to, so the screen closes at once.
        if (bluetoothGatt == null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Connection events are ignored while OtaManager is paused. Otherwise a failed connection
        // ends the update in the same way as turning Bluetooth off.
        if (OtaManager.getInstance().isPaused()) return;
        boolean connectedSuc = event.isSuccess();
        LogInfra.Log.i(TAG, "connectSuc = " + connectedSuc);
        if (!connectedSuc) {
            toast(R.string.h5072_update_fail_by_ble_disconnect);
            UpdateDialog.sendHideEvent();
            finish();
        }
    }

    /**
     * Opens this screen for callers, with sku, update key and version details packed by
     * AbsTHUpdateAc.buildArguments.
     */
    public static void startUpdate(Activity activity, String sku, String updateKey, @NonNull CheckVersion checkVersion) {
        JumpUtil.jumpWithBundle(activity, UpdateAc.class, AbsTHUpdateAc.buildArguments(sku, updateKey, checkVersion));
    }
}
