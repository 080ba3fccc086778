/*
 * Drives a device settings screen for name, temperature and humidity alarm ranges, calibration,
 * reporting interval, version, delete and Wi-Fi change. Setup in onBeforePermissionRequest fills
 * the views from abstract getters and wires each component's listener to an abstract action, so
 * subclasses supply both data and behaviour. Which panels are visible is decided only by
 * setPageState; the screen starts in state 3 (searching), and when permission is granted it sets
 * that state again and calls startScan. finish, onBackPressed and onDestroy each call leavePage,
 * and the closing flag lets its teardown run once per instance.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.ScrollableNestedScrollView;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THIntervalViewV3;
import com.lanronia.ui.component.THTemAlarmRangeView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsTHBleWifiSettingAc extends BaseRPEventActivity {
  @BindView(R2.id.scroll_container)
  ScrollableNestedScrollView scrollContainer;
  @BindView(R2.id.device_name_edit)
  ClearEditText deviceNameEdit;
  @BindView(R2.id.btn_device_name_done)
  View btnDeviceNameDone;
  @BindView(R2.id.btn_device_name_cancel)
  View btnDeviceNameCancel;
  @BindView(R2.id.other_container)
  View otherContainer;
  @BindView(R2.id.tem_alarm_range)
  protected THTemAlarmRangeView temAlarmRangeView;
  @BindView(R2.id.hum_alarm_range)
  protected THHumAlarmRangeView humAlarmRangeView;
  @BindView(R2.id.calibration)
  protected THCalibrationView calibrationView;
  @BindView(R2.id.interval_view_v3)
  protected THIntervalViewV3 intervalViewV3;
  @BindView(R2.id.version_showing)
  TextView versionShowingTv;
  @BindView(R2.id.version_flag)
  View versionFlag;
  @BindView(R2.id.version_arrow)
  View versionArrow;
  @BindView(R2.id.tv_hard_version)
  TextView tvHardVersion;
  @BindView(R2.id.ble_disconnect_container)
  View bleDisconnectContainer;
  @BindView(R2.id.searching)
  View searching;
  @BindView(R2.id.ble_disconnect_hint)
  TextView bleDisconnectHintTv;
  @BindView(R2.id.btn_rescan)
  TextView btnRescanTv;
  @BindView(R2.id.btn_delete)
  TextView btnDeleteTv;
  @BindView(R2.id.btn_delete_inside)
  TextView btnDeleteInsideTv;
  @BindView(R2.id.tv_model)
  TextView tvModel;
  @BindView(R2.id.tv_model_2)
  TextView tvModel2;
  /**
   * True while an update hint is considered shown. dismissUpdateHint sends the hide event only
   * when this is true and then resets it. It is protected, so subclasses can set it.
   */
  protected boolean hintShowing ;
  /**
   * Remembers whether edit mode is already on, so the cursor jumps to the end only on the first
   * switch into editing and not on repeated calls.
   */
  private boolean deviceNameEditing;
  /**
   * Guards leavePage so its teardown runs once, even though three exit paths call it. It is reset
   * in onCreate.
   */
  private boolean closing;
  /**
   * Created in onBeforePermissionRequest. It stays null if leavePage runs before setup, which is
   * why leavePage checks it.
   */
  private SupManager supManager;

  /**
   * Switches the name field between single-line and focusable with Done and Cancel shown, and
   * two-line and unfocusable with both buttons gone. It returns early once the activity is
   * finishing or destroyed, so late calls do not touch the views.
   */
  private void setDeviceNameEditMode(boolean editing) {
    if (isFinishedOrDestroyed()) {
      return;
    }
    btnDeviceNameDone.setVisibility(editing ? View.VISIBLE : View.GONE);
    btnDeviceNameCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
    if (editing) {
      StrUtil.setSingleLine(deviceNameEdit);
      deviceNameEdit.setFocusable(true);
      deviceNameEdit.setFocusableInTouchMode(true);
      if (!deviceNameEditing){
        StrUtil.moveCursorToEnd(deviceNameEdit);
      }
      deviceNameEditing = true;
    } else {
      StrUtil.setMultiLine(deviceNameEdit, 2);
      deviceNameEdit.setFocusableInTouchMode(false);
      deviceNameEdit.setFocusable(false);
      deviceNameEditing = false;
    }
  }

  private void leavePage() {
    if (closing) {
      return;
    }
    // closing is set before the teardown steps, so a later call from onDestroy after finish
    // returns at once. release() runs last, after the hint dialog is hidden and supManager is
    // destroyed.
    closing = true;
    showLoading();
    BleUpdateHintDialog.sendHideEvent(getClass().getName());
    if (supManager != null) {
      supManager.onDestroy();
    }
    release();
  }
  // region 温湿度告警
  private void onTemAlarmChange(int minAlarmTem, int maxAlarmTem, boolean alarmOn) {
    // Logs only when logging is enabled, then passes the reported values to the subclass
    // unchanged; no range check is done here.
    if (LogInfra.openLog()) {
      LogInfra.Log.i("AbsTHBleWifiSettingAc", "temAlarmChange() minAlarmTem = " + minAlarmTem +
          " ; maxAlarmTem = " + maxAlarmTem + " ; alarmOn = " + alarmOn);
    }
    setTemAlarm(minAlarmTem,maxAlarmTem,alarmOn);
  }

  protected abstract void setTemAlarm(int minAlarmTem, int maxAlarmTem, boolean alarmOn);

  private void onHumAlarmChange(int minAlarmHum, int maxAlarmHum, boolean alarmOn) {
    if (LogInfra.openLog()) {
      LogInfra.Log.i("AbsTHBleWifiSettingAc", "humAlarmChange() minAlarmHum = " + minAlarmHum +
          " ; maxAlarmHum = " + maxAlarmHum + " alarmOn = " + alarmOn);
    }
    setHumAlarm(minAlarmHum, maxAlarmHum, alarmOn);
  }

  protected abstract void setHumAlarm(int minAlarmHum, int maxAlarmHum, boolean alarmOn);
  // endregion
  // region 温湿度校准

  protected abstract void setTemCali(boolean isPositive, float tem);

  protected abstract void setHumCali(float hum);
  // endregion

  protected abstract void setInterval( int pos);

  /**
   * Limit shared by the hint text and the Done check. With 22, the hint is formatted with "22",
   * and a trimmed name that fails StrUtil.isLengthWithin(name, 22) is rejected with an
   * invalid-input toast. Subclasses may override it.
   */
  protected int getDeviceNameMaxLength(){
    return 22;
  }

  /**
   * Cancel path: discards typed text by reloading getDeviceName, leaves edit mode and hides the
   * keyboard.
   */
  protected void resetDeviceName() {
    deviceNameEdit.setText(getDeviceName());
    setDeviceNameEditMode(false);
    InputUtil.hideSoftInput(deviceNameEdit);
  }

  @Override
  protected void onBeforePermissionRequest() {
    super.onBeforePermissionRequest();
    // handleIntent is called before any getter below, so state the subclass loads from the intent
    // is available to getDeviceName, getModel and the range getters.
    handleIntent(getIntent());
    // The hint text is built from the current maximum length and shown at size 12.
    String hintStr = ResUtil.getStringFormat(R.string.setting_device_name_hint,String.valueOf(getDeviceNameMaxLength()));
    StrUtil.setHintWithSize(deviceNameEdit,12,hintStr);
    InputUtil.initEditText(deviceNameEdit);
    deviceNameEdit.setText(getDeviceName());
    setDeviceNameEditMode(false);

    tvModel.setText(getModel());
    tvModel2.setText(getModel());
    temAlarmRangeView.setTemRange(isFahrenheit(),getTemAlarmRange());
    // Each component's callback is routed to an abstract setter, so changes made in the UI reach
    // the subclass immediately.
    temAlarmRangeView.setListener((minAlarmTem, maxAlarmTem, alarmOn) -> onTemAlarmChange(minAlarmTem, maxAlarmTem, alarmOn));

    humAlarmRangeView.setHumRange(getHumAlarmRange());
    humAlarmRangeView.setListener((minAlarmHum, maxAlarmHum, alarmOn) -> onHumAlarmChange(minAlarmHum, maxAlarmHum, alarmOn));

    calibrationView.setRanges(isFahrenheit(),getTemCaliValues(),getHumCaliValues());
    calibrationView.setListener(new THCalibrationView.THCalibrationListener(){

      @Override
      public void onTemCali(boolean isPositive, float tem) {
        setTemCali(isPositive,tem);
      }

      @Override
      public void onHumCali(float hum) {
        setHumCali(hum);
      }
    });

    intervalViewV3.setIntervalStr(getIntervalValues());
    intervalViewV3.setListener(pos->setInterval(pos));

    supManager = new SupManager(this, UiConfig.createAboutUs(),new String[]{getModel()});
    supManager.show();

    // searching
    setPageState(3);

    // Top margin scales with screen width using integer arithmetic. For example, a 1080 px wide
    // screen gives 1080 * 61 / 750 = 87 px. Multiplying first avoids losing the fraction before
    // the division.
    adjustTopMargin(R.id.top_flag,AppUtil.getScreenWidth() * 61 / 750);
  }

  protected abstract boolean isFahrenheit();

  protected abstract float[] getHumCaliValues();

  protected abstract float[] getTemCaliValues();

  protected abstract int[] getIntervalValues();

  protected abstract int[] getHumAlarmRange() ;

  protected abstract int[] getTemAlarmRange();

  protected abstract boolean canUpgrade();

  protected abstract String getDeviceName();

  protected abstract String getModel();

  protected abstract void handleIntent(Intent intent);

  protected abstract void release();

  protected abstract void renameDevice(String name);

  protected abstract void deleteDevice();

  protected abstract void deleteData();

  protected abstract void startScan();

  protected abstract void startUpgrade();

  protected abstract String getDeleteDataHint();
  protected abstract String getDeleteDeviceHint();

  protected abstract void changeWifi();

  /**
   * Page states: 1 disconnected, 2 normal, 3 searching, 4 disconnected with rescan.
   */
  protected void setPageState(int pageState) {
    // Every state except 2 dismisses the update hint. State 2 changes only three views, and a
    // value outside 1 to 4 does nothing beyond dismissing the hint.
    if (pageState != 2) {
      dismissUpdateHint();
    }
    if (pageState == 3) {
      otherContainer.setVisibility(View.GONE);
      searching.setVisibility(View.VISIBLE);
      bleDisconnectContainer.setVisibility(View.VISIBLE);
      bleDisconnectHintTv.setVisibility(View.GONE);
      btnRescanTv.setVisibility(View.GONE);
      btnDeleteTv.setVisibility(View.VISIBLE);
    } else if (pageState == 1) {
      otherContainer.setVisibility(View.GONE);
      searching.setVisibility(View.GONE);
      bleDisconnectContainer.setVisibility(View.VISIBLE);
      bleDisconnectHintTv.setVisibility(View.VISIBLE);
      btnRescanTv.setVisibility(View.GONE);
      btnDeleteTv.setVisibility(View.VISIBLE);
    } else if (pageState == 4) {
      otherContainer.setVisibility(View.GONE);
      searching.setVisibility(View.GONE);
      bleDisconnectContainer.setVisibility(View.VISIBLE);
      bleDisconnectHintTv.setVisibility(View.VISIBLE);
      btnRescanTv.setVisibility(View.VISIBLE);
      btnDeleteTv.setVisibility(View.VISIBLE);
    } else if (pageState == 2) {
      otherContainer.setVisibility(View.VISIBLE);
      searching.setVisibility(View.GONE);
      bleDisconnectContainer.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onRPPermissionGranted() {
    // Returns the page to searching before scanning, so the UI reflects the scan that startScan
    // begins.
    super.onRPPermissionGranted();
    setPageState(3);
    startScan();
  }

  protected void dismissUpdateHint(){
    // The flag check makes repeated calls send at most one hide event until the flag is set again.
    if (hintShowing) {
      hintShowing = false;
      BleUpdateHintDialog.sendHideEvent(getClass().getName());
    }
  }

  @Override
  public void finish() {
    // Teardown runs before super.finish(), while the views and supManager are still usable.
    leavePage();
    super.finish();
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.compoent_ac_th_ble_wifi_setting;
  }

  @Override
  public void onBackPressed() {
    leavePage();
    super.onBackPressed();
  }

  @OnClick({R2.id.ac_container, R2.id.ble_disconnect_container})
  public void onClickAcContainer() {
    // Tapping the background or the disconnect area only hides the soft keyboard; rapid repeat
    // taps are ignored.
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    InputUtil.hideSoftInput(deviceNameEdit);
  }

  @OnClick(R2.id.btn_back)
  public void onClickBtnBack(View v) {
    // Disabling the button blocks a second tap from calling finish again. This handler has no
    // rapid-click check.
    v.setEnabled(false);
    finish();
  }

  @OnClick(R2.id.btn_device_name_cancel)
  public void onClickBtnDeivceCancel() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    resetDeviceName();
  }

  @OnClick(R2.id.delete_data_container)
  public void onClickBtnDeleteData() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // Deletion happens only through the dialog's done listener, so deleteData runs only after the
    // user confirms.
    ConfirmDialog.showWithDoneListener(this, getDeleteDataHint(),ResUtil.getString(R.string.no),
        ResUtil.getString(R.string.yes), this::deleteData);
  }

  @OnClick({R2.id.btn_delete, R2.id.btn_delete_inside})
  public void onClickBtnDeleteDevice() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    ConfirmDialog.showWithDoneListener(this, getDeleteDeviceHint(),ResUtil.getString(R.string.no),
            ResUtil.getString(R.string.yes), this::deleteDevice);
  }

  @OnClick(R2.id.btn_device_name_done)
  public void onClickBtnDeviceDone() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // The name is trimmed first. An empty result shows the name hint toast, a name within the
    // limit goes to renameDevice, and anything longer shows the invalid-input toast. Edit mode is
    // not left here in any of these cases.
    String name = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
    if (TextUtils.isEmpty(name)) {
      showToast(R.string.name_lights_hint);
    } else if (StrUtil.isLengthWithin(name, getDeviceNameMaxLength())) {
      renameDevice(name);
    }else {
      showToast(R.string.invalid_input);
    }

  }

  @OnClick(R2.id.btn_rescan)
  public void onClickBtnRescan() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    setPageState(3);
    startScan();
  }

  @OnClick(R2.id.version_container)
  public void onClickBtnVersion() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // Taps do nothing unless the subclass reports that an upgrade is possible.
    if (canUpgrade()) {
      startUpgrade();
    }
  }

  @OnClick(R2.id.change_wifi)
  public void onClickChangeWifi() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    changeWifi();
  }

  @OnClick(R2.id.device_name_edit)
  public void onClickDeviceNameEdit() {
    if (ClickUtil.instance.isRapidClick()) {
      return;
    }
    // Focus is requested before the keyboard is shown and edit mode is entered, so the keyboard
    // opens on the name field.
    deviceNameEdit.setFocusable(true);
    deviceNameEdit.setFocusableInTouchMode(true);
    deviceNameEdit.requestFocus();
    InputUtil.showSoftInput(deviceNameEdit);
    setDeviceNameEditMode(true);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Clearing closing before super.onCreate ensures leavePage can run its teardown for this
    // instance.
    closing = false;
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    // After finish has already run leavePage, this call returns at once because of the closing
    // flag.
    leavePage();
    super.onDestroy();
  }

  protected void showLoading() {
    LoadingDialog.hideByKey("AbsTHBleWifiSettingAc");
  }


}
