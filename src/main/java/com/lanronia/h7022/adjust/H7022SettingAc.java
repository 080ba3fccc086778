/*
 * Runs the settings screen for one device. onCreate reads identity, versions, the name length
 * limit and the bulb count from the launching intent, then fills the name field, bulb count, guide
 * list and device info. Changing the bulb count needs a Bluetooth link; without one, a confirm
 * dialog opens the connect dialog, and both its 20-second timeout and real results go to
 * onBleConnectResult. A chosen count is sent through H7022Ble, and the screen shows it only once
 * an EventBulbNum with data arrives. A rename sends a tagged network request, and only the
 * matching response commits the new name.
 */
package com.lanronia.h7022.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.BleConnectDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.EventSmartHomeResult;
import com.lanronia.base2home.device.Guide;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.SmartHomeGuideM;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.unbind.IUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV1;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.lanronia.h7022.H7022Constant;
import com.lanronia.h7022.R;
import com.lanronia.h7022.R2;
import com.lanronia.h7022.add.BulbNumSettingDialog;
import com.lanronia.h7022.add.WifiChooseAc;
import com.lanronia.h7022.ble.BulbNumController;
import com.lanronia.h7022.ble.EventBulbNum;
import com.lanronia.h7022.ble.EventConnectBle;
import com.lanronia.h7022.ble.EventConnectResult;
import com.lanronia.h7022.ble.H7022Ble;
import com.lanronia.ui.component.DeviceBaseInfoViewNoRoundBg;
import com.lanronia.ui.component.GuideView;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7022SettingAc extends AbsNetActivity implements BleConnectDialog.ConnectListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so removeCallbacks can cancel exactly the task that
     * postDelayed scheduled.
     */
    private final Runnable connectTimeoutTask = () -> onConnectTimeout();

    /**
     * Reports a timeout as a failure result through the same path real connect results use; it has
     * an effect only while the connect dialog is showing.
     */
    private void onConnectTimeout() {
        onBleConnectResult(new EventConnectResult(EventConnectResult.RESULT_FAILURE));
    }

    protected String sku;
    protected String device;
    protected String deviceName;
    protected String bleAddress;
    protected String hardVersion;
    protected String softVersion;
    /**
     * Maximum length for a new device name; it is 22 when the intent carries none.
     */
    protected int nameInputLimit;

    /**
     * True while the name field is in edit mode; setDeviceNameEditing uses it to move the cursor
     * to the end only on entering edit mode, not on every later tap.
     */
    private boolean deviceNameEditing;
    /**
     * Last known bulb count: the intent's value (default 1) at start, then each count reported by
     * EventBulbNum.
     */
    private int bulbNum;
    private SupManager supManager;

    @BindView(R2.id.device_name_edit)
    ClearEditText deviceNameEdit;
    @BindView(R2.id.device_name_cancel)
    View deviceNameCancel;
    @BindView(R2.id.device_name_done)
    View deviceNameDone;
    @BindView(R2.id.bulb_setting_label)
    TextView bulbSettingLabel;
    @BindView(R2.id.bulb_setting_num)
    TextView bulbSettingNum;
    @BindView(R2.id.bulb_setting_sub_num)
    TextView bulbSettingSubNum;
    @BindView(R2.id.guide_view)
    GuideView guideView;
    @BindView(R2.id.device_base_info_container)
    DeviceBaseInfoViewNoRoundBg infoView;

    private BleConnectDialog connectDialog;

    /**
     * Packs the screen's inputs under the same keys onCreate reads back from the launching
     * intent's extras; a key mismatch would leave that field null or at its default.
     */
    public static Bundle createArguments(String sku, String device, String deviceName, int deviceNameInputLimit, int bulbNum, String bleAddress, String versionHard, String versionSoft) {
        Bundle args = new Bundle();
        args.putString("sku", sku);
        args.putString("device", device);
        args.putString("deviceName", deviceName);
        args.putInt("deviceNameInputLimit", deviceNameInputLimit);
        args.putInt("intent_ac_key_bulb_num", bulbNum);
        args.putString("intent_ac_key_ble_address", bleAddress);
        args.putString("intent_ac_key_version_hard", versionHard);
        args.putString("intent_ac_key_version_soft", versionSoft);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h7022_act_bulb_setting;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        device = intent.getStringExtra("device");
        deviceName = intent.getStringExtra("deviceName");
        bleAddress = intent.getStringExtra("intent_ac_key_ble_address");
        hardVersion = intent.getStringExtra("intent_ac_key_version_hard");
        softVersion = intent.getStringExtra("intent_ac_key_version_soft");
        nameInputLimit = intent.getIntExtra("deviceNameInputLimit", 22);
        // Built once per screen; unbindDevice uses it after the user confirms, and onDestroy
        // releases it.
        unBinder = new UnUnBindMV1(this, sku, device);
        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(nameInputLimit));
        StrUtil.setHintWithSize(deviceNameEdit, 12, hint);
        InputUtil.initEditText(deviceNameEdit);
        // Shows the current name, then setDeviceNameEditing(false) locks the field read-only until
        // the user taps it.
        deviceNameEdit.setText(deviceName);
        setDeviceNameEditing(false);
        bulbNum = getIntent().getIntExtra("intent_ac_key_bulb_num", 1);
        showBulbNum(bulbNum);

        // Created once and reused; onBleConnectResult checks whether it is showing to decide
        // whether a result still matters.
        connectDialog = BleConnectDialog.create(this, this);
        refreshGuide(true);

        infoView.setDeviceInfo(hardVersion, sku);
        // The top offset scales with screen width at 61/750; on a 1080 px screen that is 1080 * 61
        // / 750 = 87 px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResult(EventConnectResult event) {
        // Results that arrive after the dialog is gone are dropped, which also turns a late
        // timeout into a no-op.
        if (!connectDialog.isShowing()) {
            return;
        }
        // Any result, real or timed out, cancels the pending timeout so it cannot report a second
        // failure later.
        handler.removeCallbacks(connectTimeoutTask);
        if (event.isSuccess()) {
            connectDialog.hide();
        } else {
            // Keeps the dialog open and updates its status with !isFailure() as the first flag,
            // rather than hiding it.
            connectDialog.setStatus(!event.isFailure(), false);
        }
    }

    @Override
    public boolean startConnectBle() {
        EventConnectBle.postConnect();
        return true;
    }

    private void requestBleConnect() {
        // With Bluetooth off, no dialog or timeout is started; the user only gets a toast.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.main_operation_fail_ble_not_open);
            return;
        }
        connectDialog.show();
        // Clears any earlier timeout before arming a new 20 000 ms one, so repeated requests never
        // leave two pending.
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, 20 * 1000);
    }

    private void showBulbNum(int bulbNum) {
        bulbSettingNum.setText(ResUtil.getStringFormat(R.string.bulb_unit, bulbNum));
        // The second line is bulbNum multiplied by the per-bulb figure for the fixed key H7022
        // rather than sku; for example, 3 bulbs with a figure of 10 would show 30.
        bulbSettingSubNum.setText(ResUtil.getStringFormat(R.string.bulb_num, bulbNum * H7022Constant.getNumPerBulb("H7022")));
    }

    private void setBulbNum(int num) {
        // Without a live link nothing is sent, and the shown count stays as it is.
        if (!BleController.getInstance().isConnected()) {
            showToast(R.string.bluetooth_disconnect);
            return;
        }
        // The screen is not updated here; the loading dialog stays up until onEventBulbNum sees
        // the write event, and the shown count changes only when an event carries data.
        BulbNumController numController = new BulbNumController(num);
        H7022Ble.instance.sendController(numController);
        LoadingDialog.create(this).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBulbNum(EventBulbNum event) {
        // A write event closes the loading dialog opened by setBulbNum; events without the write
        // flag leave it alone.
        if (event.isWrite()) {
            LoadingDialog.hideLoading();
        }
        // Only events that carry data change the stored and shown count, so a write
        // acknowledgement alone does not.
        if (event.hasData()) {
            bulbNum = event.getBulbNum();
            showBulbNum(bulbNum);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending timeout so it cannot run against a destroyed screen.
        handler.removeCallbacks(connectTimeoutTask);
        if (supManager != null) {
            supManager.onDestroy();
        }
        if (unBinder != null) {
            unBinder.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightNameResponse(DeviceNameResponse response) {
        // Ignores responses to requests that this screen did not create through its transactions.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        LogInfra.Log.i(tag, "onLightNameResponse()");
        DeviceNameRequest request = response.getRequest();
        // The committed name comes from the request that was sent, so deviceName changes only
        // after the server accepts it; Cancel restores this value.
        deviceName = request.getDeviceName();
        // Posted only on success, so listeners never see a rejected name.
        NameUpdateEvent.post(this.sku, this.device, deviceName);
        InputUtil.hideSoftInput(deviceNameEdit);
        setDeviceNameEditing(false);
        LoadingDialog.hideLoading();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // Hides the loading dialog on any error, so a failed rename does not leave the spinner up;
        // this method does not leave edit mode.
        super.onErrorResponse(response);
        LoadingDialog.hideLoading();
    }

    /**
     * 删除设备
     */
    @OnClick(R2.id.btn_delete)
    public void onClickUnbind(View view) {
        // Unbinding happens only when the user picks yes; the dialog's done listener calls
        // unbindDevice.
        ConfirmDialog.showWithDoneListener(this,
                ResUtil.getString(R.string.dialog_unbind_label),
                ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> unbindDevice());
    }

    private IUnBindM unBinder;

    //del
    private void unbindDevice() {
        // Delegates to the UnUnBindMV1 built in onCreate for this sku and device.
        unBinder.unbindDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSmartHomeResult(EventSmartHomeResult response) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventSmartHomeResult()");
        }
        // Reloads the guide list with false, where onCreate passes true.
        refreshGuide(false);
    }

    //guide
    private void refreshGuide(boolean cache) {
        // Events can arrive after the screen finishes; returning early then avoids touching the
        // views of a finished activity.
        if (isFinishedOrDestroyed()) {
            return;
        }
        List<Guide> guides = SmartHomeGuideM.instance.getCachedGuides(cache, sku);
        guideView.setGuides(sku, guides);
    }

    //wifi
    @OnClick(R2.id.wifi_setting_container)
    public void onClickWifi(View view) {
        openWifiChoose();
    }

    private void openWifiChoose() {
        WifiChooseAc.startFromContext(this, sku, device, "", bleAddress, deviceName, 0x20, 0x40, hardVersion, softVersion);
    }

    //name
    @OnClick({R2.id.device_name_edit, R2.id.device_name_cancel, R2.id.device_name_done})
    public void onClickNameEdit(View view) {
        // Three views share this handler, and it tells them apart by view id.
        int id = view.getId();
        if (id == R.id.device_name_edit) {
            // Makes the read-only field editable and raises the keyboard before switching to edit
            // mode.
            deviceNameEdit.setFocusable(true);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.requestFocus();
            InputUtil.showSoftInput(deviceNameEdit);
            setDeviceNameEditing(true);
        } else if (id == R.id.device_name_cancel) {
            // Drops unsaved edits by restoring the last committed name.
            deviceNameEdit.setText(deviceName);
            setDeviceNameEditing(false);
            InputUtil.hideSoftInput(deviceNameEdit);
        } else if (id == R.id.device_name_done) {
            onClickDone();
        }
    }

    private void onClickDone() {
        LogInfra.Log.i(tag, "onClickDone()");
        // The text is trimmed first, so a name made only of spaces counts as empty.
        String newDeviceName = StrUtil.trimOrEmpty(deviceNameEdit.getText().toString());
        LogInfra.Log.i(tag, "newDeviceName = " + newDeviceName);
        if (TextUtils.isEmpty(newDeviceName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // Names that pass the check against nameInputLimit go to the server; others only get a
        // toast and stay in the field.
        boolean isValidName = StrUtil.isLengthWithin(newDeviceName, nameInputLimit);
        LogInfra.Log.i(tag, "isValidName = " + isValidName);
        if (isValidName) {
            updateDeviceName7(newDeviceName);
        } else {
            showToast(R.string.invalid_input);
        }
    }

    private void updateDeviceName7(String newDeviceName) {
        // The loading dialog stays up until onLightNameResponse or onErrorResponse hides it.
        LoadingDialog.create(this).show();
        // A fresh transaction tags the request so onLightNameResponse can match its response.
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), this.sku, this.device, newDeviceName);
        // The call is asynchronous; deviceName is not changed here but only when the matching
        // response arrives.
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack<>(request));
    }

    protected void setDeviceNameEditing(boolean enable) {
        // Done and Cancel are shown only in edit mode.
        int goneOrVisible = enable ? View.VISIBLE : View.GONE;
        deviceNameDone.setVisibility(goneOrVisible);
        deviceNameCancel.setVisibility(goneOrVisible);
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) deviceNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = lp.getPercentLayoutInfo();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal pv = percentLayoutInfo.rightMarginPercent;
        // Leaving edit mode sets a single line, removes focusability and uses the wider
        // right-margin fraction of 0.061.
        if (!enable) {
            StrUtil.setSingleLine(deviceNameEdit);
            deviceNameEdit.setFocusable(false);
            deviceNameEdit.setFocusableInTouchMode(false);
            pv.percent = 0.061f;
            deviceNameEditing = false;
        } else {
            // Edit mode allows up to two lines.
            StrUtil.setMultiLine(deviceNameEdit, 2);
            deviceNameEdit.setFocusableInTouchMode(true);
            deviceNameEdit.setFocusable(true);
            // Moves the cursor to the end only on the switch into edit mode, so further taps while
            // editing keep the user's cursor position.
            if (!deviceNameEditing) {
                StrUtil.moveCursorToEnd(deviceNameEdit);
            }
            deviceNameEditing = true;
            pv.percent = 0.031944f;
        }
        // Sets both the right and end margin to screen width times the fraction in pv.percent. On a 1080
        // px screen, 0.061 gives 65 px when idle and 0.031944 gives 34 px while editing.
        lp.setMarginEnd(lp.rightMargin = (int) (AppUtil.getPhoneScreenWidth() * pv.percent));
        LogInfra.Log.i(tag, "lp.rightMargin = " + lp.rightMargin);
        // Reapplying the params makes the margin change take effect.
        deviceNameEdit.setLayoutParams(lp);
    }

    @OnClick(R2.id.bulb_num_container)
    public void onViewClicked(View view) {
        // Without a link, it offers to connect instead of opening the count picker; yes starts the
        // connect dialog with its timeout.
        if (!BleController.getInstance().isConnected()) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.ble_control_hint_des),
                    ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> requestBleConnect());
            return;
        }
        // The picker starts at the current count and passes the chosen number to setBulbNum.
        BulbNumSettingDialog.create(this, sku, bulbNum, num -> setBulbNum(num)).show();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View view) {
        // Disabling the button ignores further taps while the screen finishes.
        view.setEnabled(false);
        finish();
    }
}
