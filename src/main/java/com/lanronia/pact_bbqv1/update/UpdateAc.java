/*
 * Runs a firmware update over Bluetooth. startUpdate gives the heartbeat a ControllerStopSend and
 * opens a ThUpdateDialog, whose callbacks drive the flow. The download and transfer steps each run
 * on the shared thread pool, and their futures are kept. Failure restyles the screen and may show
 * a hint. Success reports analytics, unregisters the event bus and posts UpdateSucEvent. Bluetooth
 * being switched off, or a failed connection outside an OTA reboot, ends the screen. stopUpdate
 * hides the dialog, resets the OTA state and cancels both futures.
 */
package com.lanronia.pact_bbqv1.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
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
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.ble.ThBle;
import com.lanronia.pact_bbqv1.ble.ThOta;
import com.lanronia.pact_bbqv1.ble.controller.ControllerStopSend;
import com.lanronia.ui.dialog.DefScrollHintDialog;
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

public class UpdateAc extends AbsBbqv1UpdateAc {
    /**
     * Both futures stay null until the dialog asks for that step, and stopUpdate cancels whichever
     * is set.
     */
    private Future<?> downloadTask;
    private Future<?> transportTask;


    private void startDownloadFile() {
        // When checkDownloadFile returns true, this posts DownloadEvent(true) instead of
        // downloading. Otherwise the download manager from Cache receives the url, md5, directory
        // and file name.
        if (checkVersion.checkDownloadFile(this)) {
            DownloadEvent.post(true);
            return;
        }
        String md5 = checkVersion.getMd5();
        File dir = checkVersion.getSaveHardFileDir(this);
        String fileName = checkVersion.getHardFileName();
        String downloadUrl = checkVersion.getDownloadUrl();
        Cache.get(IDownloadManager.class).startDownload(downloadUrl,  md5, dir, fileName);
    }

    private ThOta getBleOta() {
        return ThBle.getInstance().getOta();
    }

    /**
     * Starts this screen with the extras that AbsBbqv1UpdateAc.onCreate expects.
     */
    public static void launch(Activity activity, String sku, String deviceName, @NonNull CheckVersion checkVersion) {
        JumpUtil.jumpWithBundle(activity, UpdateAc.class, createArguments(sku, deviceName, checkVersion));
    }

    private void reportUpgradeSuccess() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sku_version", skuVersion);
        AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", hashMap);
    }

    private void transportHardFile() {
        // createOta comes first, and the transfer starts one second later on this pool thread.
        // Thread.sleep clears the interrupt flag when it throws, so the catch sets the flag again
        // and returns without calling startOta.
        getBleOta().createOta();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        File hardFile = checkVersion.getHardFile(this);
        getBleOta().startOta(hardFile);
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "transportFile()");
        }
    }

    @Override
    protected int getSkuIconRes() {
        return ThemeM.getSkuIcon(sku);
    }

    @Override
    protected CharSequence getFailHint() {
        return ResUtil.getString(R.string.h5072_update_fail_hint);
    }

    @Override
    protected CharSequence getUpdateDes() {
        // The string and colour arrays are parallel, with two entries each.
        return StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.update_des_1), ResUtil.getString(R.string.update_des_2)}, new int[]{ResUtil.getColor(R.color.font_style_54_5_textColor), ResUtil.getColor(R.color.font_style_54_6_textColor)});
    }

    @Override
    protected String getUpdateLabel() {
        return ResUtil.getString(R.string.h5072_update_label);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Clears OTA state before the user can start an update from this screen.
        getBleOta().resetOta();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread instead of running it inline in the posting
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        if (!btStatusEvent.getEnabled()) {
            showToast(R.string.h5072_update_fail_by_ble_disconnect);
            ThUpdateDialog.sendHideEvent();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        // Connection failures while inRebotting is true are ignored. Any other failed connection
        // hides the dialog and leaves the screen, and a successful connection does nothing.
        if (getBleOta().inRebotting()) {
            return;
        }
        if (!eventBleConnect.isSuccess()) {
            showToast(R.string.h5072_update_fail_by_ble_disconnect);
            ThUpdateDialog.sendHideEvent();
            finish();
        }
    }

    @Override
    protected void startUpdate(String str) {
        // Runs before the dialog opens, so the ControllerStopSend is in place before any download
        // or transfer.
        ThBle.getInstance().getHeart().startController(new ControllerStopSend());

        ThUpdateDialog alertLoadingDialog = ThUpdateDialog.createWithFlag(this, str, true);
        alertLoadingDialog.setListener(new ThUpdateDialog.UpdateListener() {
            @Override
            public void toDownloadFile() {
                // The future is kept so stopUpdate can cancel the download.
                UpdateAc.this.downloadTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    public void execute() {
                        UpdateAc.this.startDownloadFile();
                    }
                });
            }

            private void onFailDone(DefScrollHintDialog defScrollHintDialog) {
                UpdateAc.this.finish();
            }

            private void onSucDone(DefScrollHintDialog defScrollHintDialog) {
                UpdateAc.this.finish();
            }

            @Override
            public void toTransportFile() {
                UpdateAc.this.transportTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        UpdateAc.this.transportHardFile();
                    }
                });
            }

            @Override
            public void updateFail() {
                ThUpdateDialog.sendHideEvent();
                UpdateAc.this.applyUpdateState(true);
                // The hint dialog appears only when checkVersion has one, and closing it finishes
                // the screen. Without a hint, the screen stays in the failed style and the update
                // button can be tapped again.
                if (checkVersion != null && checkVersion.hasFailHint()) {
                    DefScrollHintDialog.showDialog(UpdateAc.this, checkVersion.getFailHint().title, checkVersion.getFailHint().des, ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true,
                            dialog -> onFailDone(dialog));
                }
            }

            @Override
            public void updateSuc() {
                // OTA state is reset first. Unregistering from the event bus afterward keeps the
                // BT-off and disconnect handlers from finishing the screen once the update has
                // succeeded.
                getBleOta().resetOta();
                UpdateAc.this.reportUpgradeSuccess();
                UpdateAc.this.unRegisterEventBus();
                UpdateSucEvent.post();
                // With a hint, dismissing the dialog finishes the screen. Without one, the update
                // panel is hidden and the reboot panel is shown.
                if (checkVersion != null && checkVersion.hasFailHint()) {
                    DefScrollHintDialog.showDialog(UpdateAc.this, checkVersion.getFailHint().title, checkVersion.getFailHint().des, ResUtil.getString(R.string.hint_done_got_it), DefScrollHintDialog.dialogWidth, true,
                            dialog -> onSucDone(dialog));
                } else {
                    UpdateAc.this.layoutUpdate.setVisibility(View.GONE);
                    UpdateAc.this.layoutReboot.setVisibility(View.VISIBLE);
                }
            }
        });
        alertLoadingDialog.show();
    }

    @Override
    protected void stopUpdate() {
        // Reached once through cleanup(). cancel(true) interrupts running tasks, which ends
        // the wait before the transfer starts.
        ThUpdateDialog.sendHideEvent();
        getBleOta().resetOta();
        // A future is null when its step never started, so only started steps are cancelled.
        if (this.downloadTask != null) {
            this.downloadTask.cancel(true);
        }
        if (this.transportTask != null) {
            this.transportTask.cancel(true);
        }
    }
}
