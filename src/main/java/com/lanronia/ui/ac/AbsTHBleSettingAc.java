/*
 * Base settings screen for a Bluetooth temperature and humidity device. It fills the name editor,
 * the alarm range views and the calibration view from abstract getters, forwards user edits to
 * abstract callbacks, and switches the layout between searching, disconnected and connected
 * states. onBeforePermissionRequest builds the screen and shows the searching state. Once
 * permission is granted, tryConnectBle2 calls connectBle, and a main-thread handler message
 * retries it every three minutes until setBleState moves to another state. finish, onBackPressed
 * and onDestroy all go through releaseResources, whose destroyed flag limits the main cleanup to
 * one run.
 */
package com.lanronia.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.update.UpdateHint4VersionConfig;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.component.THCalibrationView;
import com.lanronia.ui.component.THHumAlarmRangeView;
import com.lanronia.ui.component.THTemAlarmRangeView;
import com.lanronia.ui.dialog.BleUpdateHintDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsTHBleSettingAc extends BaseRPEventActivity implements BaseUnUnBindM.OnUnbindListener{

    /**
     * Views are bound by numeric resource ids, and the click handlers further down reuse some of
     * the same ids, such as the name editor and its done and cancel buttons.
     */
    @BindView(6720)
    View versionFlag;
    @BindView(6718)
    View versionArrow;
    @BindView(6722)
    TextView versionShowingTv;
    @BindView(6663)
    TextView tvModel;
    @BindView(6664)
    TextView tvModel2;

    @BindView(6636)
    TextView tvHardVersion;
    @BindView(5532)
    ClearEditText deviceNameEdit;
    @BindView(5295)
    View btnDeviceNameCancel;
    @BindView(5296)
    View btnDeviceNameDone;

    @BindView(5333)
    protected THCalibrationView calibrationView;
    @BindView(5719)
    protected THHumAlarmRangeView humAlarmRangeView;
    @BindView(6489)
    protected THTemAlarmRangeView temAlarmRangeView;

    @BindView(5216)
    View bleDisconnectContainer;

    @BindView(5217)
    TextView bleDisconnectHintTv;

    @BindView(5305)
    TextView btnRescanTv;

    @BindView(5288)
    TextView btnDeleteTv;
    @BindView(5289)
    TextView btnDeleteInsideTv;

    @BindView(6324)
    View searching;
    @BindView(6162)
    View otherContainer;
    /**
     * Set after releaseResources has done its one-time cleanup; onCreate resets it.
     */
    private boolean destroyed;
    private SupManager supManager;

    /**
     * True while the name editor is in edit mode, so setNameEditMode moves the cursor only when
     * edit mode is entered.
     */
    private boolean nameEditing;
    /**
     * Set when this screen shows the update hint dialog, so dismissUpdateHintDialog sends a hide
     * event only for a dialog it opened.
     */
    protected boolean updateHintShowing;
    /**
     * Destroyed in releaseResources whenever it is non-null.
     */
    protected IUnBindM unBindM;

    /**
     * Runs on the main looper and passes each message's what code to handleMessageWhat, which
     * subclasses can override. releaseResources empties its queue and sets it to null, after which
     * sendHandlerDelayed and removeHandlerWhat2 do nothing.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleMessageWhat(what);
        }
    };

    // 设备名字编辑状态
    private void setNameEditMode(boolean editMode) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Done and cancel appear only in edit mode. Outside it, the editor wraps to two lines and
        // cannot take focus until onClickDeviceNameEdit makes it focusable again.
        btnDeviceNameDone.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btnDeviceNameCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            // Only on entering edit mode, so further taps while editing keep the cursor where the
            // user placed it.
            if (!nameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            nameEditing = true;
        } else {
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(false);
            deviceNameEdit.setFocusable(false);
            nameEditing = false;
        }
    }

    private void releaseResources() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "destroy() destroy = " + destroyed);
        }
        // Handler removal, dialog dismissal and onReleaseResources run only the first time,
        // although finish and onDestroy both reach this method. The supManager and unBindM calls
        // below run on every call.
        if (!destroyed) {
            destroyed = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // With the handler gone, later scheduling calls return early, so no retry can fire
            // after teardown.
            handler = null;

            // Closes any update hint shown under this class name, the loading dialog opened with
            // this screen's key, and every confirm dialog.
            BleUpdateHintDialog.sendHideEvent(this.getClass().getName());
            dismissLoadingDialog();
            ConfirmDialog.dismissAll();

            onReleaseResources();
        }
        if (supManager != null) {
            supManager.onDestroy();
        }

        if (unBindM != null) {
            unBindM.onDestroy();
        }

    }

    /**
     * Logs the temperature alarm view's change and forwards it to the subclass; the humidity
     * method below works the same way.
     */
    private void handleTemAlarmChange(int minAlarmTem, int maxAlarmTem, boolean alarmOn) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "temAlarmChange() minAlarmTem = " + minAlarmTem + " ; maxAlarmTem = " + maxAlarmTem + " ; alarmOn = " + alarmOn);
        }
        onTemAlarmRangeChanged(minAlarmTem, maxAlarmTem, alarmOn);
    }

    private void handleHumAlarmChange(int minAlarmHum, int maxAlarmHum, boolean alarmOn) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "humAlarmChange() minAlarmHum = " + minAlarmHum + " ; maxAlarmHum = " + maxAlarmHum + " alarmOn = " + alarmOn);
        }
        onHumAlarmRangeChanged(minAlarmHum, maxAlarmHum, alarmOn);
    }

    protected void removeHandlerWhat2(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "removeHandlerWhat() what = " + what);
        }
        if (handler != null) {
            handler.removeMessages(what);
        }
    }


    protected void showLoadingDialog() {
        // Creates the dialog with a 60 000 ms delay value and tags it with the key that
        // dismissLoadingDialog hides by.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null)
                .setEventKey("AbsTHBleSettingAc")
                .show();
    }


    /**
     * The hint is shown only when every version string is present and UpdateHint4VersionConfig
     * says this sku and version combination needs it. The combination is recorded before the
     * dialog opens. The dialog is keyed by the concrete class name, so sendHideEvent with the same
     * name can close it.
     */
    protected void showUpdateHintDialog(String softVersion, CheckVersion checkVersion) {
        if (checkVersion == null) {
            return;
        }
        String sku = getSkuModel();
        String newSoftVersion = checkVersion.getVersionSoft();
        String newHardVersion = checkVersion.getVersionHard();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onEventShowUpdateHintDialog() sku = " + sku + " ; device = " + softVersion);
            LogInfra.Log.i("AbsTHBleSettingAc", "onEventShowUpdateHintDialog() newSoftVersion = " + newSoftVersion + " ; newHardVersion = " + newHardVersion);
        }
        // An empty sku, device version, or either new version ends the method before the config is
        // read.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(softVersion) || TextUtils.isEmpty(newSoftVersion)
                ||TextUtils.isEmpty(newHardVersion)) {
            return;
        }
        boolean needShowSwitch = UpdateHint4VersionConfig.read()
                .needShowUpdateHint(sku, softVersion, newSoftVersion, newHardVersion);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onEventShowUpdateHintDialog() needShowUpdateHint = " + needShowSwitch);
        }
        if (!needShowSwitch) {
            return;
        }
        UpdateHint4VersionConfig.read()
                .recordUpdateHint(sku, softVersion, newSoftVersion, newHardVersion);
        // Set before showing so that setBleState or setVersionInfo can send the hide event while
        // the dialog is up. Confirming calls onUpdateConfirmed, the same path as a tap on the
        // version row.
        updateHintShowing = true;
        BleUpdateHintDialog.showWithListener(this,
                sku,
                () -> onUpdateConfirmed(),
                this.getClass().getName());
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        // Runs first, so the subclass getters called below (name, alarm ranges, calibration
        // values, sku) can use what it read from the intent.
        onParseIntent(getIntent());
        // 设置设备名字
        String hint =
                ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getNameMaxLength()));
        // The hint is formatted with the name length limit (22 by default) and drawn at size 12.
        // setNameEditMode(false) then starts the editor in its read-only, two-line form.
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        deviceNameEdit.setText(getDeviceName());
        setNameEditMode(false);


        // Each view is filled from the subclass before its listener is attached, and the listeners
        // forward every reported change to the matching abstract callback.
        temAlarmRangeView.setTemRange(isTemAlarmOn(), getTemAlarmRange());
        temAlarmRangeView.setListener((minAlarmTem, maxAlarmTem, alarmOn) -> handleTemAlarmChange(minAlarmTem, maxAlarmTem, alarmOn));

        humAlarmRangeView.setHumRange(getHumAlarmRange());
        humAlarmRangeView.setListener((minAlarmHum, maxAlarmHum, alarmOn) -> handleHumAlarmChange(minAlarmHum, maxAlarmHum, alarmOn));

        calibrationView.setRanges(isTemAlarmOn(), getTemCaliValues(), getHumCaliValues());
        calibrationView.setListener(new THCalibrationView.THCalibrationListener() {
            @Override
            public void onTemCali(boolean add, float integer) {
                onTemCalibrate(add, integer);
            }

            @Override
            public void onHumCali(float integer) {
                onHumCalibrate(integer);
            }
        });

        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{getSkuModel()});
        supManager.show();
        tvModel.setText(getSkuModel());
        tvModel2.setText(getSkuModel());
        // Starts in the searching state, which already arms the three-minute retry message before
        // any connection attempt.
        setBleState(3);

        // The top margin scales with screen width at 61/750. On a 1080 px wide screen that is 1080
        // * 61 / 750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Shows the searching state, which re-arms the retry timer, then asks the subclass to connect.
     * Reached on permission grant, a rescan tap, and each retry timeout.
     */
    protected void tryConnectBle2() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "tryConnectBle()");
        }
        setBleState(3);
        connectBle();
    }

    /**
     * Restores the stored name, leaves edit mode and closes the keyboard; the cancel button uses
     * it.
     */
    protected void resetDeviceName() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        deviceNameEdit.setText(getDeviceName());
        setNameEditMode(false);
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    protected void setHardVersion(String hardVersion) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        tvHardVersion.setText(hardVersion);
    }

    protected void setBleState(int state) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Any state except 2 closes an open update hint, and an unknown code changes nothing else.
        // Only state 3 schedules message 10000; states 1, 4 and 2 cancel it, which is what ends
        // the retry loop.
        if (state != 2) {
            dismissUpdateHintDialog();
        }
        // 搜索连接中
        if (state == 3) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.VISIBLE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setVisibility(View.GONE);
            btnRescanTv.setVisibility(View.GONE);
            btnDeleteTv.setVisibility(View.VISIBLE);
            // sendHandlerDelayed replaces any pending 10000 message, so repeated searching calls
            // keep a single timer that fires 180 000 ms after the latest call.
            sendHandlerDelayed(10000, 3 * 60 * 1000);
        }
        // 断开连接
        else if (state == 1) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setVisibility(View.VISIBLE);
            btnRescanTv.setVisibility(View.GONE);
            btnDeleteTv.setVisibility(View.VISIBLE);
            removeHandlerWhat2(10000);
        }
        // 断开且释放重连
        else if (state == 4) {
            otherContainer.setVisibility(View.GONE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.VISIBLE);
            bleDisconnectHintTv.setVisibility(View.VISIBLE);
            // State 4 differs from state 1 only by showing the rescan button, which leads back to
            // tryConnectBle2.
            btnRescanTv.setVisibility(View.VISIBLE);
            btnDeleteTv.setVisibility(View.VISIBLE);
            removeHandlerWhat2(10000);
        }
        // 连上蓝牙呀
        else if (state == 2) {
            // The connected state shows the settings content and hides the whole disconnect panel,
            // including its delete button.
            otherContainer.setVisibility(View.VISIBLE);
            searching.setVisibility(View.GONE);
            bleDisconnectContainer.setVisibility(View.GONE);
            removeHandlerWhat2(10000);
        }
    }

    protected void setVersionInfo(String showing, boolean canShow) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        versionShowingTv.setText(showing);
        versionFlag.setVisibility(canShow ? View.VISIBLE : View.GONE);
        versionArrow.setVisibility(canShow ? View.VISIBLE : View.GONE);

        // Hiding the update marker also closes an update hint that is still open.
        if (!canShow) {
            dismissUpdateHintDialog();
        }
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        // The connection starts only after the runtime permission is granted.
        tryConnectBle2();
    }


    /**
     * These receive the values forwarded by the alarm range and calibration view listeners set up
     * in onBeforePermissionRequest.
     */
    protected abstract void onTemAlarmRangeChanged(int minAlarmTem, int maxAlarmTem, boolean alarmOn);
    protected abstract void onTemCalibrate(boolean add, float temCaliValue);
    protected abstract void onHumAlarmRangeChanged(int minAlarmHum, int maxAlarmHum, boolean alarmOn);
    protected abstract void onHumCalibrate(float humCaliValue);

    protected abstract void onParseIntent(Intent intent);
    /**
     * Read during setup in onBeforePermissionRequest, after onParseIntent, to fill the alarm and
     * calibration views.
     */
    protected abstract boolean isTemAlarmOn();
    protected abstract int[] getTemAlarmRange();
    protected abstract float[] getTemCaliValues();
    protected abstract int[] getHumAlarmRange();
    protected abstract float[] getHumCaliValues();
    /*
     done rename device
     @param targetName : 新的名字
     */
    protected abstract void onRenameDevice(String targetName);

    protected abstract String getDeviceName();

    /**
     * The default name length limit, used both in the hint text and in the check in
     * onClickBtnDeviceDone; subclasses may override it.
     */
    protected int getNameMaxLength() {
        return 22;
    }

    /**
     * Called from tryConnectBle2 after the searching state is shown.
     */
    protected abstract void connectBle();

    protected abstract String getSkuModel();

    protected abstract boolean canShowUpdate();

    protected abstract void onUpdateConfirmed();

    /**
     * Called from releaseResources after the handler and dialogs are cleared, and only on its
     * first run.
     */
    protected abstract void onReleaseResources();

    protected abstract void onDeleteData();

    protected abstract void onDeleteDevice();

    protected abstract String getDeleteDataMessage();

    protected abstract String getDeleteDeviceMessage();

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_th_ble_setting;
    }

    /**
     * Acts only if this screen opened the hint, and clears the flag so the hide event is sent
     * once.
     */
    protected void dismissUpdateHintDialog() {
        if (updateHintShowing) {
            updateHintShowing = false;
            BleUpdateHintDialog.sendHideEvent(this.getClass().getName());
        }

    }

    @Override
    public void onBackPressed() {
        // Cleanup runs before the default back handling; later calls from finish or onDestroy skip
        // the one-time part.
        releaseResources();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "finish()");
        }
        releaseResources();
        super.finish();
    }

    /**
     * Removes any queued message with the same code first, so each code has at most one pending
     * message. Does nothing once the handler is gone.
     */
    protected void sendHandlerDelayed(int what, long delayMills) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "doHandler() what = " + what + " ; delayMills = " + delayMills);
        }
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMills);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Only code 10000, the search timeout, is handled here: it restarts the connection attempt,
     * which schedules the next timeout. An override that does not call super loses this retry.
     */
    protected void handleMessageWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "doWhat() what = " + what);
        }
        // 搜索超时后重新连接
        if (what == 10000) {
            tryConnectBle2();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        destroyed = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsTHBleSettingAc", "onDestroy()");
        }
        releaseResources();
        super.onDestroy();
    }

    protected void dismissLoadingDialog() {
        LoadingDialog.hideByKey("AbsTHBleSettingAc");
    }

    /**
     * One of the bound ids is the same as bleDisconnectContainer's. A tap on either bound view
     * only closes the keyboard.
     */
    @OnClick({5064, 5216})
    public void onClickAcContainer() {
        // Returns without action when ClickUtil reports a rapid click. Every handler below uses
        // the same check except the back button.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        InputUtil.hideSoftInput(deviceNameEdit);
    }

    @OnClick(5280)
    public void onClickBtnBack(View view) {
        // The back handler has no rapid-click check, so disabling the button keeps a second tap
        // from calling finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick(5295)
    public void onClickBtnDeivceCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        resetDeviceName();
    }

    @OnClick(5507)
    public void onClickBtnDeleteData() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Data is deleted only from the confirm dialog's yes action, and the message text comes
        // from the subclass.
        ConfirmDialog.showWithDoneListener(this, getDeleteDataMessage(),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> {
                    onDeleteData();
                });
    }

    /**
     * Bound to the ids of both btnDeleteTv and btnDeleteInsideTv. The device is removed only if
     * the user confirms.
     */
    @OnClick({5288, 5289})
    public void onClickBtnDeleteDevice() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ConfirmDialog.showWithDoneListenerAndDismiss(this, getDeleteDeviceMessage(),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes),false, () -> {
                    onDeleteDevice();
                });
    }

    @OnClick(5296)
    public void onClickBtnDeviceDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // An empty name shows the name hint toast and an over-long one shows the invalid input
        // toast. Edit mode is not left here, even on success.
        String targetName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        if (TextUtils.isEmpty(targetName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // The limit is getNameMaxLength(), which is 22 unless a subclass overrides it.
        if (!StrUtil.isLengthWithin(targetName, getNameMaxLength())) {
            showToast(R.string.invalid_input);
            return;
        }
        onRenameDevice(targetName);
    }

    @OnClick(5305)
    public void onClickBtnRescan() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        tryConnectBle2();
    }

    @OnClick(6719)
    public void onClickBtnVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The version row does nothing unless the subclass allows an update. Otherwise it takes
        // the same path as confirming the update hint.
        if (!canShowUpdate()) {
            return;
        }
        onUpdateConfirmed();
    }

    @OnClick(5532)
    public void onClickDeviceNameEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus must be re-enabled here because leaving edit mode turned it off.
        // setNameEditMode(true) then shows the done and cancel buttons.
        deviceNameEdit.setFocusable(true);
        deviceNameEdit.setFocusableInTouchMode(true);
        deviceNameEdit.requestFocus();
        InputUtil.showSoftInput(deviceNameEdit);
        setNameEditMode(true);
    }


}
