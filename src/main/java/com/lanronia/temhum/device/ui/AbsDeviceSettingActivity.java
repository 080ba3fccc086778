/*
 * Runs the settings screen for a Bluetooth temperature and humidity sensor: it shows calibrated
 * readings, alarm ranges and switches, the sensor name and calibration steps, and turns user edits
 * into commands sent to the device. onBeforePermissionRequest reads the device identity from the
 * launching Intent, builds the shared DeviceSettings model and a DSBleController with a
 * subclass-supplied LogicRunnable, and every later handler uses both, so that hook has to run
 * first. Controller callbacks (read success, write success or failure, new readings) pass settings
 * through applyDeviceSettings into updateSettingViews, while clicks and slider moves build
 * IController objects and hand them to sendController. Settings uploads, version sync and
 * unbinding go out as network requests; only clear-data and unbind errors are shown to the user.
 */
package com.lanronia.temhum.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NodeView;
import com.lanronia.base2home.custom.SimpleHintDialog;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.base2home.device.net.DeviceVersionSyncRequest;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.LogicRunnable;
import com.lanronia.temhum.controller.ota.OtaManager;
import com.lanronia.temhum.controller.single.BleSingleComm;
import com.lanronia.temhum.controller.single.DeviceNameController;
import com.lanronia.temhum.controller.single.HumCaliController;
import com.lanronia.temhum.controller.single.HumWarningController;
import com.lanronia.temhum.controller.single.TemCaliController;
import com.lanronia.temhum.controller.single.TemWarningController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.IDsBleAc;
import com.lanronia.temhum.device.IDsBleController;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.ble.DSBleController;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.config.WarningConfig;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.INet;
import com.lanronia.temhum.update.UpdateSucEvent;
import com.lanronia.temhum.util.THMemoryUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for the settings screen; subclasses only supply createRunnable, and the class
 * itself receives dialog results, range-slider moves and the BLE controller's callbacks through
 * the three interfaces.
 */
public abstract class AbsDeviceSettingActivity extends BaseRPEventActivity implements AbsDialog.DoneListener, NodeView.NodeMoveListener, IDsBleAc {
    /**
     * Created in onBeforePermissionRequest and destroyed in finish, onDestroy and
     * onUnbindFinished.
     */
    protected IDsBleController bleController;
    /**
     * Raw temperature and humidity from the latest onUpdateTHValue; updateSettingViews adds the
     * calibration offsets to them before display.
     */
    protected int temperature;
    protected int humidity;

    private String deviceName;
    private String bluetoothAddress;

    /**
     * Current settings model, first built from Intent extras and then replaced by the controller's
     * copy each time applyDeviceSettings runs; click handlers read it to build commands.
     */
    protected DeviceSettings deviceSettings;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Views of the not-found panel (message, rescan button, searching indicator), switched by
     * showSearching.
     */
    @BindView(R2.id.lnfd_des)
    TextView lnfdDes;
    @BindView(R2.id.lnfd_rescan)
    View lnfdRescan;
    @BindView(R2.id.lnfd_searching)
    View lnfdSearching;

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @BindView(R2.id.sensor_name_cancel)
    View sensorNameCancel;
    @BindView(R2.id.sensor_name_done)
    View sensorNameDone;
    @BindView(R2.id.sensor_name_edit)
    EditText sensorNameEdit;

    @BindView(R2.id.hum_value)
    TextView humValue;
    @BindView(R2.id.hum_interval_choose)
    NodeView humIntervalChoose;
    @BindView(R2.id.hum_warning)
    ImageView humWarning;
    @BindView(R2.id.hum_cali_value)
    TextView humCaliValue;

    @BindView(R2.id.tem_value)
    TextView temValue;
    @BindView(R2.id.tem_interval_choose)
    NodeView temIntervalChoose;
    @BindView(R2.id.tem_warning)
    ImageView temWarning;
    @BindView(R2.id.tem_cali_value)
    TextView temCaliValue;

    @BindView(R2.id.device_not_found_container)
    View deviceNotFoundContainer;

    /**
     * True once the name field has entered edit mode, so the cursor is moved to the end only on
     * the first entry of an editing session.
     */
    private boolean sensorNameFocused;
    /**
     * Created lazily in beNotifyBleOperation and reused; hidden in finish and onDestroy.
     */
    private SimpleHintDialog hintDialog;

    /**
     * Binding a click listener makes the not-found overlay clickable, so taps on it are consumed
     * instead of reaching the controls beneath; the empty body does nothing else.
     */
    @OnClick(R2.id.device_not_found_container)
    public void onClickOther(View view) {
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack(View view) {
        // Disabling the button stops a second quick tap from calling finish again while the screen
        // closes.
        view.setEnabled(false);
        finish();
    }

    @Override
    public String getBluetoothAddress() {
        // Null until onBeforePermissionRequest has copied it from the Intent.
        return bluetoothAddress;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        String skuName = intent.getStringExtra("intent_ac_key_sku");
        String secretCode = intent.getStringExtra("intent_ac_key_device_secretCode");
        String device = intent.getStringExtra("intent_ac_key_device_uuid");
        // The SKU is rebuilt from its name string; syncDeviceVersion, onDone and onUnbindFinished
        // later call sku.name() on it.
        Sku sku = Sku.createSkuByName(skuName);
        deviceSettings = new DeviceSettings();
        deviceSettings.address = bluetoothAddress;
        deviceSettings.deviceName = deviceName;
        deviceSettings.sku = sku;
        deviceSettings.device = device;
        deviceSettings.secretCode = secretCode;
        LogicRunnable runnable = createRunnable();
        // The controller gets this activity as its callback target and the same DeviceSettings
        // object built above.
        bleController = new DSBleController(transactions, this, runnable, deviceSettings);
        // Registering the listener routes slider thumb moves to onThumbMove.
        temIntervalChoose.setListener(this);
        humIntervalChoose.setListener(this);
        // Runs after deviceSettings is set, so getDisplayName already returns the name from the
        // Intent through the model.
        updateNotFoundText();
        String maxInput = ResUtil.getStringFormat(R.string.setting_device_name_hint, "12");
        StrUtil.setHintWithSize(sensorNameEdit, 13, maxInput);
        InputUtil.initEditText(sensorNameEdit);
    }

    @Override
    public void onUpdateTHValue(int tem, int hum, boolean isConnected) {
        // Readings are always stored, but views are redrawn only while connected; otherwise the
        // stored values appear on the next applyDeviceSettings call.
        this.temperature = tem;
        this.humidity = hum;
        if (isConnected) {
            updateSettingViews(deviceSettings);
        }
    }

    /**
     * Redraws both readings with calibration applied: text is blue when an offset is nonzero and
     * black otherwise, and the offset label is empty at zero. For example, a display offset of 0.5
     * in Celsius gives "+0.5" plus the Celsius symbol, while -0.3 gets no added sign because the
     * float already prints "-0.3".
     */
    protected void updateSettingViews(DeviceSettings deviceSettings) {
        String tUnit = StrUtil.getCelsiusSymbol();
        String f = StrUtil.getFahrenheitSymbol();
        boolean open = H5Config.read().isFahOpen();

        int blue = ResUtil.getColor(R.color.FF3AA7FF);
        int black = ResUtil.getColor(R.color.FF000000);
        int temCali = deviceSettings.temCali;
        // The stored offset is converted to the current display unit, and the reading plus offset
        // is summed in that same unit.
        float temCaliF = NumberUtil.scaledToDisplay(temCali, open);
        float floatTemCali = NumberUtil.sumScaled(open, this.temperature, temCali);
        boolean isAdjustTem = temCaliF != 0;
        int textColor = isAdjustTem ? blue : black;
        String tem = NumberUtil.formatTwoDecimals(floatTemCali);
        String temValue = open ?
                tem + f :
                tem + tUnit;
        this.temValue.setText(temValue);
        this.temValue.setTextColor(textColor);
        String temCaliStr = "";
        if (isAdjustTem) {
            temCaliStr = open
                    ? ((temCaliF > 0 ? "+" : "") + temCaliF + f)
                    : ((temCaliF > 0 ? "+" : "") + temCaliF + tUnit);
        }
        this.temCaliValue.setText(temCaliStr);
        this.temCaliValue.setTextColor(textColor);

        // Humidity is always shown with the percent symbol, whatever the Fahrenheit setting; the
        // raw reading and its offset are combined by NumberUtil.toClampedFloat.
        float floatHumCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
        boolean isAdjustHum = floatHumCali != 0;
        textColor = isAdjustHum ? blue : black;
        String hUnit = StrUtil.getPercentSymbol();
        float floatHum = NumberUtil.toClampedFloat(this.humidity, deviceSettings.humCali);
        LogInfra.Log.i(TAG, "hum = " + this.humidity + " ; humCali = " + floatHumCali + " ; humReal = " + floatHum);
        String humStr = NumberUtil.formatTwoDecimals(floatHum) + hUnit;
        humValue.setText(humStr);
        humValue.setTextColor(textColor);

        String humCaliStr = "";
        if (isAdjustHum) {
            humCaliStr = (floatHumCali > 0 ? "+" : "") + floatHumCali + hUnit;
        }
        humCaliValue.setText(humCaliStr);
        humCaliValue.setTextColor(textColor);
    }

    /**
     * Trend-chart and OTA flags are reset on every resume; a connection is started only when
     * permissions are granted and no BLE link exists, otherwise onRPPermissionGranted starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bleController.onResume();
        THMemoryUtil memoryUtil = THMemoryUtil.getInstance();
        memoryUtil.setTrendChartReading(false);
        OtaManager.getInstance().setRunning(false);
        OtaManager.getInstance().setPaused(false);
        if (isPermissionGranted() && !BleController.getInstance().isConnected()) {
            showSearching(true);
            bleController.onConnectBle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bleController.onPause();
    }

    /**
     * The H5053 SKU gets a message with the device name formatted in; every other SKU gets the
     * generic not-found text.
     */
    private void updateNotFoundText() {
        if (Sku.H5053.equals(getSku())) {
            String notFoundText = String.format(ResUtil.getString(R.string.temhum_not_found_domain_devices), getDisplayName());
            lnfdDes.setText(notFoundText);
        } else {
            lnfdDes.setText(R.string.temhum_not_found_devices);
        }
    }

    /**
     * While searching, only the indicator shows; when not searching, the message shows, and the
     * rescan button appears only if Bluetooth is enabled. For example, showSearching(false) with
     * Bluetooth off leaves the message visible and rescan hidden.
     */
    private void showSearching(boolean isSearching) {
        int vis = isSearching ? View.VISIBLE : View.GONE;
        int devVis = isSearching ? View.GONE : View.VISIBLE;
        lnfdSearching.setVisibility(vis);
        lnfdDes.setVisibility(devVis);

        devVis = !isSearching && (BleController.getInstance().isBluetoothEnabled()) ? View.VISIBLE : View.GONE;
        lnfdRescan.setVisibility(devVis);
    }

    private String getDisplayName() {
        // Falls back to the Intent name only before deviceSettings exists.
        return deviceSettings != null ? deviceSettings.deviceName : deviceName;
    }

    /**
     * Only a false argument has any effect: it makes the not-found container visible and stops the
     * searching indicator; true changes nothing.
     */
    private void setDeviceFound(boolean isNotFound) {
        if (!isNotFound) {
            setNotFoundVisible(false);
            showSearching(false);
        }
    }

    private void setNotFoundVisible(boolean isFound) {
        // True hides the container and false shows it, so onReadDeviceInfoSuc hides the panel and
        // onBleClose shows it.
        int vis = isFound ? View.GONE : View.VISIBLE;
        deviceNotFoundContainer.setVisibility(vis);
    }

    @Override
    public void onBleOpen() {
        // The setDeviceFound(true) call changes nothing; the work is restarting the search and
        // connection.
        setDeviceFound(true);
        showSearching(true);
        bleController.onConnectBle();
    }

    @Override
    public void onBleConnectFail() {
        // Shows the not-found panel with its message, plus rescan if Bluetooth is still enabled.
        setDeviceFound(false);
    }

    @Override
    public void onBleClose() {
        // Shows the not-found panel without the spinner; rescan appears only if BleController
        // still reports Bluetooth enabled.
        setNotFoundVisible(false);
        showSearching(false);
    }

    @Override
    public void onBleConnectSuc() {
        LogInfra.Log.i(TAG, "onBleConnectSuc()");
    }

    @Override
    public void finish() {
        // The controller is torn down before the activity finishes; onDestroy repeats both the
        // destroy and the dialog hide.
        bleController.destroy();
        if (hintDialog != null) {
            hintDialog.hide();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hintDialog != null) {
            hintDialog.hide();
        }
        bleController.destroy();
    }

    @Override
    public void onReadDeviceInfoSuc() {
        // The not-found panel is hidden and searching stopped, then the controller's settings
        // become the screen's model.
        setNotFoundVisible(true);
        showSearching(false);

        DeviceSettings bleDeviceSettings = bleController.getDeviceSettings();
        applyDeviceSettings(bleDeviceSettings);
        H50WarnMode h50WarnMode = bleDeviceSettings.toH50WarnMode();
        // The warning model is stored under the device id, and the waiting-info record is
        // refreshed from the same read.
        WarnConfig.read().updateWarnModel(bleDeviceSettings.device, h50WarnMode);
        WarningConfig.read().updateWaitingBleInfo(bleDeviceSettings.toWaitingBleInfo());
        // Runs after applyDeviceSettings, so the version strings it sends come from the settings
        // just read from the device.
        syncDeviceVersion();
    }

    /**
     * Sends the SKU, device id and software and hardware versions without waiting for a reply;
     * showErrorMessage hands failures of this request type to nothing, so they are not shown.
     */
    protected void syncDeviceVersion() {
        String sku = deviceSettings.sku.name();
        String device = deviceSettings.device;
        String softV = deviceSettings.versionSoft;
        String hardV = deviceSettings.versionHard;
        DeviceVersionSyncRequest request = new DeviceVersionSyncRequest(transactions.createTransaction(), sku, device, softV, hardV);
        Cache.get(IDeviceNet.class).syncVersion(request).enqueue(new Network.IHCallBack(request));
    }

    @Override
    public void onBleWriteFail(byte controllerType) {
        // 17: reset device
        if (17 == controllerType) {
            toast(R.string.temhum_reset_device_fail);
        } else {
            toast(R.string.temhum_update_settings_fail);
            // Re-applying the last confirmed settings returns sliders, switches and the name field
            // to their stored values after a failed write.
            applyDeviceSettings(deviceSettings);
        }
    }

    @Override
    public void onBleWriteSuc(byte controllerType) {
        // Every write except type 17 hides the loading dialog.
        if (controllerType != 17) {
            LoadingDialog.hideDialog();
        }
        // warning settings changed
        if (controllerType == 4 || controllerType == 3) {
            DeviceSettings bleDeviceSettings = bleController.getDeviceSettings();
            H50WarnMode h50WarnMode = bleDeviceSettings.toH50WarnMode();
            WarnConfig.read().updateWarnModel(bleDeviceSettings.device, h50WarnMode);
        }
        // device name changed
        if (controllerType == 1) {
            InputUtil.hideSoftInput((View) sensorNameEdit);
        }
        // The model is redrawn after every successful write, which also ends name editing through
        // applyDeviceSettings.
        applyDeviceSettings(deviceSettings);
        WarningConfig.read().updateWaitingBleInfo(deviceSettings.toWaitingBleInfo());
    }

    /**
     * Replaces the model, resets the name field and leaves edit mode, sets both slider ranges and
     * warning switch images, then redraws the readings. Only the temperature range follows the
     * Fahrenheit setting; the humidity range always gets false.
     */
    protected void applyDeviceSettings(DeviceSettings bleDeviceSettings) {
        deviceSettings = bleDeviceSettings;

        String editName = bleDeviceSettings.deviceName;
        sensorNameEdit.setText(editName);
        setSensorNameEditing(false);

        boolean open = H5Config.read().isFahOpen();
        int min = bleDeviceSettings.temMin;
        int max = bleDeviceSettings.temMax;
        temIntervalChoose.setRange(min, max, NodeView.Type.TEM, open);

        String tUnit = StrUtil.getCelsiusSymbol();
        String f = StrUtil.getFahrenheitSymbol();
        temIntervalChoose.setTextSuffix(open ? f : tUnit);
        int resId = bleDeviceSettings.temWarning ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        temWarning.setImageResource(resId);

        min = bleDeviceSettings.humMin;
        max = bleDeviceSettings.humMax;
        humIntervalChoose.setRange(min, max, NodeView.Type.HUM, false);
        resId = bleDeviceSettings.humWarning ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        humWarning.setImageResource(resId);
        updateSettingViews(bleDeviceSettings);
    }

    /**
     * Tapping the field enters edit mode with the keyboard; cancel restores the saved name; done
     * checks the text with StrUtil.isLengthWithin22 and sends a rename command. Edit mode ends
     * through applyDeviceSettings after either write result.
     */
    @OnClick({R2.id.sensor_name_edit, R2.id.sensor_name_cancel, R2.id.sensor_name_done})
    public void onClickSensorNameEdit(View view) {
        int id = view.getId();
        if (id == R.id.sensor_name_edit) {
            sensorNameEdit.setFocusable(true);
            sensorNameEdit.setFocusableInTouchMode(true);
            sensorNameEdit.requestFocus();
            InputUtil.showSoftInput((View) sensorNameEdit);
            setSensorNameEditing(true);

        } else if (id == R.id.sensor_name_cancel) {
            sensorNameEdit.setText(deviceSettings.deviceName);
            setSensorNameEditing(false);
            InputUtil.hideSoftInput((View) sensorNameEdit);
        } else if (id == R.id.sensor_name_done) {
            String name = sensorNameEdit.getText().toString();
            boolean validateDeviceName = StrUtil.isLengthWithin22(name);
            if (!validateDeviceName) {
                toast(R.string.invalid_input);
            } else {
                DeviceNameController controller = new DeviceNameController(name);
                sendController(controller);
            }
        }
    }

    /**
     * With a live link the command goes out through BleSingleComm, and a false return is treated
     * as a write failure for that command type. Without a link the command is neither sent nor
     * kept: a new search and connection start, and the user must repeat the action.
     */
    protected void sendController(IController controller) {
        if (BleController.getInstance().isConnected()) {
            boolean sendTransparent = BleSingleComm.getInstance().send(controller);
            if (!sendTransparent) {
                onBleWriteFail(controller.getType());
            }
        } else {
            showSearching(true);
            bleController.onConnectBle();
        }
    }

    /**
     * Shows or hides the done and cancel buttons, sets focusability, and changes the field's right
     * margin percent: 61/1000 = 0.061 when not editing and 0 while editing. The layout params are
     * changed in place and then set again so the view lays out anew; the cast needs a
     * PercentRelativeLayout parent.
     */
    private void setSensorNameEditing(boolean isEditing) {
        int vis = isEditing ? View.VISIBLE : View.GONE;
        sensorNameDone.setVisibility(vis);
        sensorNameCancel.setVisibility(vis);

        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) sensorNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal widthPercent = lp.getPercentLayoutInfo().rightMarginPercent;
        if (!isEditing) {
            sensorNameEdit.setFocusable(false);
            sensorNameEdit.setFocusableInTouchMode(false);
            widthPercent.percent = 61.0f / 1000;
            sensorNameFocused = false;
        } else {
            sensorNameEdit.setFocusableInTouchMode(true);
            sensorNameEdit.setFocusable(true);
            if (!sensorNameFocused) {
                // The cursor moves to the end of the text only on the first entry into edit mode.
                sensorNameEdit.setSelection(sensorNameEdit.getText().toString().length());
            }
            sensorNameFocused = true;
            widthPercent.percent = 0;
        }
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        sensorNameEdit.setLayoutParams(lp);
    }

    @OnClick(R2.id.tem_warning)
    public void onClickTemWarning(View view) {
        // The toggled value is sent together with the current range, and the model changes only
        // after the device confirms the write.
        boolean temAlert = !deviceSettings.temWarning;
        LogInfra.Log.i(TAG, "onClickTemWarning() temWarning = " + temAlert);
        TemWarningController controller = new TemWarningController(temAlert, deviceSettings.temMin, deviceSettings.temMax);
        sendController(controller);
    }

    @OnClick(R2.id.hum_warning)
    public void onClickHumWarning(View view) {
        boolean humAlert = !deviceSettings.humWarning;
        LogInfra.Log.i(TAG, "onClickHumWarning() humWarning = " + humAlert);
        HumWarningController controller = new HumWarningController(humAlert, deviceSettings.humMin, deviceSettings.humMax);
        sendController(controller);
    }

    /**
     * Steps the temperature offset by 0.1 in the display unit, capped at 1.6 in Celsius and 2.9 in
     * Fahrenheit. For example, at 1.6 in Celsius "add" gives min(1.7, 1.6) = 1.6, still at the
     * limit, so a toast shows and nothing is sent; at -1.6 "add" gives -1.5, below the limit, so
     * it is sent.
     */
    @OnClick({R2.id.tem_cali_add, R2.id.tem_cali_sub})
    public void onClickTemCali(View view) {
        LogInfra.Log.i(TAG, "onClickTemCali()");
        int tempCali = deviceSettings.temCali;
        boolean open = H5Config.read().isFahOpen();
        float floatTemCali = NumberUtil.scaledToDisplay(tempCali, open);
        LogInfra.Log.i(TAG, "floatTemCali = " + floatTemCali);
        float max = open ? 2.9f : 1.6f;
        float min = -max;

        // Compares absolute values, so sitting at either end counts as being at the limit before
        // the click.
        boolean beforeMax = Math.abs(max) <= Math.abs(floatTemCali);
        boolean add = false;
        int id = view.getId();
        if (id == R.id.tem_cali_add) {
            floatTemCali = Math.min(floatTemCali + 0.1f, max);
            add = true;
        } else if (id == R.id.tem_cali_sub) {
            floatTemCali = Math.max(min, floatTemCali - 0.1f);
        }
        // already at the limit before this click and still at it
        boolean isOverFlow = beforeMax && Math.abs(max) <= Math.abs(floatTemCali);
        if (isOverFlow) {
            toast(add ? R.string.temhum_over_tem_cali : R.string.temhum_over_tem_cali_min);
            return;
        }
        // The display value is converted back to the stored scale and clamped to ±160 before
        // sending.
        int temCali = NumberUtil.toScaledInt(floatTemCali, open);
        if (temCali > 0) {
            temCali = (int) Math.min(160.0f, temCali);
        } else {
            temCali = (int) Math.max(-160.0f, temCali);
        }
        LogInfra.Log.i(TAG, "temCali = " + temCali);
        TemCaliController controller = new TemCaliController(temCali);
        sendController(controller);
    }

    /**
     * Same stepping as temperature, with a fixed ±9.0 limit: at 9.0 "add" stays at 9.0 and shows
     * the toast, while "sub" goes to 8.9 and is sent.
     */
    @OnClick({R2.id.hum_cali_add, R2.id.hum_cali_sub})
    public void onClickHumCali(View view) {
        LogInfra.Log.i(TAG, "onClickHumCali()");
        float floatHumCali = NumberUtil.scaledToFloat(deviceSettings.humCali);
        float max = 9.0f;
        float min = -max;

        boolean beforeMax = Math.abs(max) <= Math.abs(floatHumCali);
        boolean add = false;
        int id = view.getId();
        if (id == R.id.hum_cali_add) {
            floatHumCali = Math.min(floatHumCali + 0.1f, max);
            add = true;
        } else if (id == R.id.hum_cali_sub) {
            floatHumCali = Math.max(floatHumCali - 0.1f, min);
        }
        // already at the limit before this click and still at it
        boolean isOverFlow = beforeMax && Math.abs(max) <= Math.abs(floatHumCali);
        if (isOverFlow) {
            toast(add ? R.string.temhum_over_hum_cali : R.string.temhum_over_hum_cali_min);
            return;
        }
        // The clamp uses the same conversion as the value, so the sent offset never exceeds the
        // scaled form of 9.0.
        int humCali = NumberUtil.floatToScaled(floatHumCali);
        if (humCali > 0) {
            humCali = Math.min(NumberUtil.floatToScaled(max), humCali);
        } else {
            humCali = Math.max(-NumberUtil.floatToScaled(max), humCali);
        }
        LogInfra.Log.i(TAG, "humCali = " + humCali);
        HumCaliController controller = new HumCaliController(humCali);
        sendController(controller);
    }

    @OnClick(R2.id.lnfd_rescan)
    public void onClickRescan(View view) {
        LogInfra.Log.i(TAG, "onClickRescan()");
        // Rescan restarts the search indicator and the connection attempt.
        showSearching(true);
        bleController.onConnectBle();
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        LogInfra.Log.i(TAG, "获取到蓝牙和位置权限");
        // First connection attempt once Bluetooth and location permissions are granted.
        showSearching(true);
        bleController.onConnectBle();
    }

    @Override
    public void onDone(AbsDialog dialog) {
        String dialogName = dialog.getDialogName();
        // Only the unbind dialog triggers a request; other dialogs' done events are ignored.
        if (UnbindDialog.class.getSimpleName().equals(dialogName)) {
            DeviceUnbindRequest request = new DeviceUnbindRequest(transactions.createTransaction(), deviceSettings.device, deviceSettings.sku.name());
            Cache.get(IDeviceNet.class).unbindDevice(request).enqueue(new Network.IHCallBack(request));
        }
    }

    /**
     * EventBus delivers the unbind reply on the main thread, so views and dialogs can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        LogInfra.Log.i(TAG, "onDeviceUnbindResponse()");
        onUnbindFinished(response.message);
    }

    /**
     * Shows the server message, stops BLE, then opens the configured main activity with the
     * unbound device id and SKU under the two Intent keys, and finally closes Bluetooth.
     */
    protected void onUnbindFinished(String message) {
        toast(message);
        bleController.destroy();
        LoadingDialog.hideDialog();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", deviceSettings.device);
        bundle.putString("intent_ac_key_sku", deviceSettings.sku.name());
        Class<?> mainAc = Base2homeConfig.getConfig().getMainAcClass();
        JumpUtil.jumpWithBundle(this, mainAc, true, bundle);
        BleController.getInstance().closeBt();
    }

    @Override
    public void onThumbMove(NodeView nodeView, int min, int max) {
        // The slider's view id picks the temperature or humidity handler.
        int id = nodeView.getId();
        if (id == R.id.tem_interval_choose) {
            LogInfra.Log.i(TAG, "tem min = " + min + " ; max = " + max);
            onTemRangeChanged(min, max);
        } else if (id == R.id.hum_interval_choose) {
            LogInfra.Log.i(TAG, "hum min = " + min + " ; max = " + max);
            onHumRangeChanged(min, max);
        }
    }

    /**
     * A command is sent only when the range really changed: stored 30..70 released at 30..70 sends
     * nothing, 30..75 sends the new range with the current switch state.
     */
    private void onHumRangeChanged(int min, int max) {
        int sMin = deviceSettings.humMin;
        int sMax = deviceSettings.humMax;
        if (sMin != min || sMax != max) {
            HumWarningController controller = new HumWarningController(deviceSettings.humWarning, min, max);
            sendController(controller);
        }
    }

    /**
     * Same rule as humidity, keeping the current temperature warning flag.
     */
    private void onTemRangeChanged(int min, int max) {
        int sMin = deviceSettings.temMin;
        int sMax = deviceSettings.temMax;
        if (sMin != min || sMax != max) {
            TemWarningController controller = new TemWarningController(deviceSettings.temWarning, min, max);
            sendController(controller);
        }
    }

    /**
     * Each type check returns after enqueuing, so a request goes to at most one endpoint, with the
     * general DeviceSettingRequest checked last.
     */
    @Override
    public void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request) {
        LogInfra.Log.i(TAG, "onUpdateSetting() request = " + request);
        if (request instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            DSRequestCon.DeviceSettingUploadRateRequest uploadRateReq = (DSRequestCon.DeviceSettingUploadRateRequest) request;
            Cache.get(INet.class).updateSettingsUploadRate(uploadRateReq).enqueue(new Network.IHCallBack(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            DSRequestCon.DeviceSettingNameRequest nameReq = (DSRequestCon.DeviceSettingNameRequest) request;
            Cache.get(INet.class).updateSettingsName(nameReq).enqueue(new Network.IHCallBack(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            DSRequestCon.DeviceSettingTemRequest temReq = (DSRequestCon.DeviceSettingTemRequest) request;
            Cache.get(INet.class).updateSettingsTem(temReq).enqueue(new Network.IHCallBack(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            DSRequestCon.DeviceSettingHumRequest humReq = (DSRequestCon.DeviceSettingHumRequest) request;
            Cache.get(INet.class).updateSettingsHum(humReq).enqueue(new Network.IHCallBack(request));
            return;
        }
        if (request instanceof DSRequestCon.DeviceSettingRequest) {
            DSRequestCon.DeviceSettingRequest deviceSettingRequest = (DSRequestCon.DeviceSettingRequest) request;
            Cache.get(INet.class).updateSettings(deviceSettingRequest).enqueue(new Network.IHCallBack(request));
        }
    }

    @Override
    public void onClearData(DataClearRequest request) {

    }

    /**
     * Only clear-data and unbind errors reach the base error display, and clear-data also hides
     * the loading dialog; errors from settings uploads and version sync are only logged here.
     */
    @Override
    protected void showErrorMessage(ErrorResponse error) {
        LogInfra.Log.i(TAG, "showErrorMessage()");
        boolean handle = false;
        BaseRequest request = error.request;
        if (request instanceof DataClearRequest) {
            handle = true;
            LoadingDialog.hideDialog();
        } else if (request instanceof DeviceUnbindRequest) {
            handle = true;
        }
        if (handle) {
            super.showErrorMessage(error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucEvent(UpdateSucEvent event) {
        LogInfra.Log.i(TAG, "onUpdateSucEvent()");
        // Each update-success event asks the user to operate the device over BLE.
        beNotifyBleOperation();
    }

    public void beNotifyBleOperation() {
        // The dialog is built once and reused, and show is skipped while it is already visible, so
        // repeated events do not stack dialogs.
        if (hintDialog == null) {
            hintDialog = SimpleHintDialog.newInstance(this, R.string.temhum_notify_user_operation_ble, R.string.done);
        }
        if (!hintDialog.isShowing()) {
            hintDialog.show();
        }
    }

    /**
     * Called once in onBeforePermissionRequest; its result is handed to the DSBleController
     * constructor.
     */
    protected abstract LogicRunnable createRunnable();
}
