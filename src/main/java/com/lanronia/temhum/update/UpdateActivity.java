package com.lanronia.temhum.update;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.download.DownloadEvent;
import com.lanronia.base2home.update.download.IDownloadManager;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.R;
import com.lanronia.temhum.controller.ota.OtaManager;
import com.lanronia.temhum.custom.UpdateDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateActivity extends AbsNetActivity implements UpdateDialog.UpdateListener {
  private CheckVersion checkVersion;
  private BluetoothGatt bluetoothGatt;
  /**
   * Pool task handles kept so onDestroy can cancel them; each stays null until its callback has
   * submitted the work.
   */
  private Future<?> downloadTask;
  private Future<?> transportTask;
  @BindView(R.id.update_version_label)
  TextView updateVersionLabel;
  @BindView(R.id.update_version_des)
  TextView updateVersionDes;
  @BindView(R.id.update_fail_hint)
  View failHint;
  @BindView(R.id.device_name)
  TextView deviceName;
  /**
   * The SKU and target software version joined by an underscore, for example SKU H5051 with
   * version 1.02 gives H5051_1.02. It is passed to the dialog and to the success analytics.
   */
  private String skuVersion;

  @OnClick(R.id.back)
  public void onClickBack(View view) {
    // Disabling the button first keeps a second tap from calling finish again while the activity
    // closes.
    view.setEnabled(false);
    finish();
  }

  @Override
  protected int getAcContentRootViewId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayout() {
    return R.layout.temhum_activity_update;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on while this activity is shown, covering the whole download and transfer.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Marks an OTA as running and not paused before any event arrives. onEventBleConnect reads the
    // running flag, and onDestroy clears both flags.
    OtaManager.getInstance().setPaused(false);
    OtaManager.getInstance().setRunning(true);
    Intent intent = getIntent();
    String name = intent.getStringExtra("intent_ac_key_device_name");
    deviceName.setText(name);
    CheckVersion checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_hard_version");
    String address = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
    // Without a CheckVersion there are no versions to show and nothing to download, so the screen
    // closes.
    if (checkVersion == null) {
      LogInfra.Log.e(TAG, "参数传递错误 checkVersion==null");
      finish();
      return;
    }

    // The gatt comes from the shared BleController rather than from a lookup by address; the
    // address is used only in the log message.
    BluetoothGatt bluetoothGatt = BleController.getInstance().getBluetoothGatt();
    if (bluetoothGatt == null) {
      LogInfra.Log.e(TAG, "无法获取 address = " + address + " 的已连接的BluetoothGatt");
      finish();
      return;
    }
    // The fields are assigned only after both checks pass, so every later method can use them
    // without null checks.
    this.bluetoothGatt = bluetoothGatt;
    this.checkVersion = checkVersion;
    showVersionInfo();
  }

  private void showVersionInfo() {
    String curVersionSoft = checkVersion.getCurVersionSoft();
    String versionSoft = checkVersion.getVersionSoft();
    String updateVersionText = String.format(getString(R.string.temhum_update_version_label), curVersionSoft, versionSoft);
    updateVersionLabel.setText(updateVersionText);
    String des = checkVersion.getDes();
    updateVersionDes.setText(des);
    setFailHintVisible(false);
    skuVersion = checkVersion.getSku() + "_" + checkVersion.getVersionSoft();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBleConnect(EventBleConnect event) {
    // Once an OTA is running and a transfer task has been submitted, connection events are ignored
    // here. Before that point, a failed connection closes the screen with a toast.
    if (OtaManager.getInstance().isRunning() && transportTask != null) {
      return;
    }
    boolean connectSuc = event.isSuccess();
    LogInfra.Log.i(TAG, "connectSuc = " + connectSuc);
    if (!connectSuc) {
      toast(R.string.temhum_update_fail_by_ble_disconnect);
      UpdateDialog.sendHideEvent();
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBTStatusEvent(BTStatusEvent event) {
    boolean btOpen = event.getEnabled();
    LogInfra.Log.i(TAG, "onBTStatusEvent() btOpen = " + btOpen);
    // Bluetooth being switched off aborts at any stage, unlike the connection handler, which stops
    // reacting once the transfer has started.
    if (!btOpen) {
      toast(R.string.temhum_update_fail_by_ble_disconnect);
      UpdateDialog.sendHideEvent();
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Cleanup hides the dialog, resets OtaManager and clears its flags so a later update starts
    // fresh. It then interrupts any pending download or transfer through cancel(true).
    super.onDestroy();
    UpdateDialog.sendHideEvent();
    OtaManager.getInstance().reset();
    OtaManager.getInstance().setPaused(false);
    OtaManager.getInstance().setRunning(false);
    if (downloadTask != null) {
      downloadTask.cancel(true);
    }
    if (transportTask != null) {
      transportTask.cancel(true);
    }
  }

  @OnClick(R.id.update)
  public void onClickUpdate(View view) {
    LogInfra.Log.i(TAG, "onClickUpdate()");
    // Without a network connection the dialog is never opened.
    if (!NetUtil.isNetworkAvailable(this)) {
      toast(R.string.network_anomaly);
      return;
    }
    view.setEnabled(false);
    setFailHintVisible(false);
    // skuVersion was set by showVersionInfo during onCreate, so it is ready before any tap.
    UpdateDialog.create(this, skuVersion).setListener(this).show();
    view.setEnabled(true);
  }

  private void setFailHintVisible(boolean visible) {
    int v = visible ? View.VISIBLE : View.GONE;
    failHint.setVisibility(v);
  }

  @Override
  public void updateFail() {
    UpdateDialog.sendHideEvent();
    setFailHintVisible(true);
  }

  @Override
  public void updateSuc() {
    LogInfra.Log.i(TAG, "updateSuc()");
    recordUpgradeSuccess();
    // Unregistering before finish stops a later disconnect or Bluetooth-off event from showing a
    // failure toast and calling finish a second time.
    unRegisterEventBus();
    toast(R.string.temhum_update_suc);
    OtaManager.getInstance().setRunning(false);
    UpdateSucEvent.sendUpdateSucEvent();
    finish();
  }

  private void recordUpgradeSuccess() {
    HashMap<String, Object> param = new HashMap<>();
    param.put("sku_version", skuVersion);
    AnalyticsRecorder.getInstance().recordMaps("bt_upgrade_success", param);
  }

  @Override
  public void toDownloadFile() {
    // Runs on the shared pool so file checks and the download stay off the main thread; the Future
    // is kept for cancellation in onDestroy.
    downloadTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
      @Override
      protected void execute() {
        runDownload();
      }
    });
  }

  private void runDownload() {
    boolean checkDownloadFile = checkVersion.checkDownloadFile(this);
    LogInfra.Log.i(TAG, "checkDownloadFile = " + checkDownloadFile);
    // If checkDownloadFile reports true, a successful DownloadEvent is posted without downloading.
    // Otherwise the download starts through the cached IDownloadManager with the URL, md5, target
    // directory and file name.
    if (checkDownloadFile) {
      DownloadEvent.post(true);
    } else {
      String md5 = checkVersion.getMd5();
      File saveHardFileDir = checkVersion.getSaveHardFileDir(this);
      String hardFileName = checkVersion.getHardFileName();
      String downloadUrl = checkVersion.getDownloadUrl();
      IDownloadManager downloadManager = Cache.get(IDownloadManager.class);
      downloadManager.startDownload(downloadUrl, md5, saveHardFileDir, hardFileName);
    }
  }

  @Override
  public void toTransportFile() {
    transportTask = ThreadPoolUtil.getThreadPool().submit(new CaughtRunnable() {
      @Override
      protected void execute() {
        runTransport();
      }
    });
  }

  private void runTransport() {
    try {
      File hardFile = checkVersion.getHardFile(this);
      FileInputStream fileInputStream = new FileInputStream(hardFile);
      // The order matters: OtaManager first receives the gatt, then the firmware stream, and only
      // then is started.
      OtaManager.getInstance().onServicesDiscovered(bluetoothGatt);
      OtaManager.getInstance().loadFirmware(fileInputStream);
      OtaManager.getInstance().start();
      LogInfra.Log.e(TAG, "transportFile()");
    } catch (IOException e) {
      e.printStackTrace();
      LogInfra.Log.i(TAG, "读取文件流失败；通知升级失败");
      UpdateEvent.sendUpdateEvent(false, null);
    }
  }
}
