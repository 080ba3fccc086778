/*
 * Activity that drives a firmware update of a BLE device through ThUpdateDialog. launch passes a
 * display delay along with the base-class arguments, and onCreate stops any running OTA and shows
 * the sku icon. startUpdate halts the heart controller's sending and wires the dialog callbacks.
 * Download and transfer each run on the shared thread pool, and their Futures are kept so
 * onRelease can cancel them with interruption. Bluetooth-off and failed-connection events close
 * the screen, but connection events are ignored while the OTA reports rebooting.
 */
package com.lanronia.thmultiblev1.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.theme.SkuResourceV1;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.IDownloadManager;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2newth.update.ThUpdateDialog;
import com.lanronia.base2newth.update.UpdateSucEvent;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.ble.ControllerStopSend;
import com.lanronia.thmultiblev1.ble.ThBle;
import com.lanronia.thmultiblev1.ble.ThOta;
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
    private Future<?> downloadFuture;
    private Future<?> transportFuture;

    private void downloadFirmware() {
        // When checkVersion finds the file already present, the download is skipped and success is
        // reported straight through DownloadEvent. Otherwise the download manager fetches the
        // file, given the expected MD5, the target directory and the file name.
        boolean has = checkVersion.checkDownloadFile(this);
        LogInfra.Log.i(tag, "checkDownloadFile = " + has);
        if (has) {
            DownloadEvent.post(true);
        } else {
            String md5 = checkVersion.getMd5();
            File dir = checkVersion.getSaveHardFileDir(this);
            String fileName = checkVersion.getHardFileName();
            String downLoadUrl = checkVersion.getDownloadUrl();
            Cache.get(IDownloadManager.class).startDownload(downLoadUrl, md5, dir, fileName);
        }
    }

    private ThOta getOta() {
        return ThBle.instance.getOta();
    }

    /**
     * The delay is stored under the intent_ac_key_order key and read back in onCreate, where it
     * defaults to 0.
     */
    public static void launch(Activity activity, String sku, String device, int delay, @NonNull CheckVersion checkVersion) {
        Bundle arguments = AbsTHUpdateAc.buildArguments(sku, device, checkVersion);
        arguments.putInt("intent_ac_key_order", delay);
        JumpUtil.jumpWithBundle(activity, UpdateAc.class, arguments);
    }

    private void reportUpgradeSuccess() {
        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("sku_version", updateKey);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", extMap);
    }

    private void transportFirmware() {
        getOta().createOtaManager();
        // SystemClock.sleep does not throw on interrupt but keeps the interrupt flag. A
        // cancel(true) from onRelease during this second is therefore caught by the check below,
        // and the transfer never starts.
        SystemClock.sleep(1000);
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        File hardFile = checkVersion.getHardFile(this);
        getOta().startOta(hardFile);
        if (LogInfra.openLog()) {
            LogInfra.Log.e(tag, "transportFile()");
        }
    }

    @Override
    protected int getIconRes() {
        return ThemeM.getSkuIcon(sku);
    }

    @Override
    protected CharSequence getFailHint() {
        return ResUtil.getString(R.string.h5072_update_fail_hint);
    }

    @Override
    protected CharSequence getUpdateHint() {
        String hint1 = ResUtil.getString(R.string.update_des_1);
        String hint2 = ResUtil.getString(R.string.update_des_2);
        int[] colorArray = new int[]{ResUtil.getColor(R.color.FF646464), ResUtil.getColor(R.color.FF00ACE7)};
        return StrUtil.buildColoredText(new String[]{hint1, hint2}, colorArray);
    }

    @Override
    protected String getUpdateLabel() {
        return ResUtil.getString(R.string.h5072_update_label);
    }

    @Override
    protected void startUpdate(String sku) {
        // Done before the dialog opens, so sending is already stopped when any download or
        // transfer callback fires.
        ThBle.instance.getHeart().startController(new ControllerStopSend());
        ThUpdateDialog updateDialog = ThUpdateDialog.create(this, sku);
        updateDialog.setListener(new ThUpdateDialog.UpdateListener() {

            @Override
            public void toDownloadFile() {
                // Runs off the main thread; the Future is kept so onRelease can interrupt it.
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
                        transportFirmware();
                    }
                });
            }

            @Override
            public void updateFail() {
                // Hides the dialog and hands control back to the base class through
                // setUpdateState(true); the activity stays open.
                ThUpdateDialog.sendHideEvent();
                setUpdateState(true);
            }

            @Override
            public void updateSuc() {
                // The OTA is stopped first, then the success is recorded, the dialog is hidden and
                // the event is posted; finish() comes last, after the toast and the event.
                getOta().stop();
                reportUpgradeSuccess();
                ThUpdateDialog.sendHideEvent();
                showToast(R.string.h5072_update_suc);
                UpdateSucEvent.post();
                finish();
            }
        });
        updateDialog.show();
    }

    @Override
    protected void onRelease() {
        ThUpdateDialog.sendHideEvent();
        getOta().stop();
        // The null checks cover a release that happens before either task was submitted;
        // cancel(true) interrupts a task that is still running.
        if (null != downloadFuture) {
            downloadFuture.cancel(true);
        }
        if (null != transportFuture) {
            transportFuture.cancel(true);
        }
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread, even when the event is posted from
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);
        if (!btOpen) {
            showToast(R.string.h5072_update_fail_by_ble_disconnect);
            ThUpdateDialog.sendHideEvent();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops any OTA left running from an earlier session before this screen starts.
        getOta().stop();
        int delay = getIntent().getIntExtra("intent_ac_key_order", 0);
        SkuResourceV1.showSkuIcon(skuIcon, sku, "", delay, getIconRes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // OtaManager.onSuccess calls setRebooting(true) on this same ThOta, so a disconnect during
        // the reboot after a successful transfer is not reported as a failure.
        if (getOta().inRebotting()) {
            return;
        }
        boolean connectSuc = event.isSuccess();
        LogInfra.Log.i(tag, "connectSuc = " + connectSuc);
        if (!connectSuc) {
            showToast(R.string.h5072_update_fail_by_ble_disconnect);
            ThUpdateDialog.sendHideEvent();
            finish();
        }
    }

}
