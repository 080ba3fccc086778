/*
 * Hosts the settings screen for one H5053 temperature and humidity sensor, picked by the device
 * uuid in the launch intent. On create it asks the server for the device's settings and shows a
 * loading, failed or normal state in an overlay. Every user edit (name, alarm switches,
 * calibration steps, range sliders) becomes a request built from the current `settings` with only
 * the edited field changed. The screen changes only when a `DeviceSettingsResponse` arrives, which
 * replaces `settings` and redraws everything. Reset and unbind go through confirm dialogs, and
 * their responses clear local data or jump back to the main activity.
 */
package com.lanronia.temhum.device.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.AbsDialog;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NodeView;
import com.lanronia.base2home.custom.UnbindDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.temhum.R;
import com.lanronia.temhum.R2;
import com.lanronia.temhum.custom.ResetDialog;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.config.THListIndexConfig;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.config.WarningConfig;
import com.lanronia.temhum.device.event.FreshDataEvent;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;
import com.lanronia.temhum.net.DataClearResponse;
import com.lanronia.temhum.net.DeviceSettingsResponse;
import com.lanronia.temhum.net.INet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the done listener for both confirm dialogs and as the move listener for both range
 * sliders, telling them apart by dialog name and view id.
 */
public class DeviceH5053SettingActivity extends AbsNetActivity implements AbsDialog.DoneListener, NodeView.NodeMoveListener {
    /**
     * These four views make up the overlay that `showUiState` switches between a loading spinner
     * and a failure message with a refresh button.
     */
    @BindView(R2.id.failDes)
    View failDes;
    @BindView(R2.id.failLoading)
    View failLoading;
    @BindView(R2.id.failRefresh)
    View failRefresh;
    @BindView(R2.id.errorContainer) View errorContainer;

    // 标题
    @BindView(R2.id.sensor_name_edit) ClearEditText sensorNameEdit;
    @BindView(R2.id.sensor_name_cancel) View sensorNameCancel;
    @BindView(R2.id.sensor_name_done) View sensorNameDone;

    // 温度
    @BindView(R2.id.tem_value) TextView temValue;
    @BindView(R2.id.tem_cali_value) TextView temCaliValue;
    @BindView(R2.id.tem_interval_choose) NodeView temIntervalChoose;

    @BindView(R2.id.tem_warning) ImageView temWarning;

    // 湿度
    @BindView(R2.id.hum_value) TextView humValue;
    @BindView(R2.id.hum_cali_value) TextView humCaliValue;
    @BindView(R2.id.hum_interval_choose) NodeView humIntervalChoose;
    @BindView(R2.id.hum_warning) ImageView humWarning;

    /**
     * Latest settings from the server, set only in `applySettings`; it is null until the first
     * response, and every click handler and dialog callback reads it.
     */
    protected DeviceSettings settings;
    private      String      deviceUuid;


    /**
     * Requested overlay state; `showUiState` turns any non-fail value into fail when the network
     * is down.
     */
    private static enum UIType {
        loading, fail, normal
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uuid of the device being edited; it goes into every read and update request.
        deviceUuid = getIntent().getStringExtra("intent_ac_key_device_uuid");

        // Both sliders report back to `onThumbMove`, which tells them apart by view id.
        temIntervalChoose.setListener(this);
        humIntervalChoose.setListener(this);

        String hint = ResUtil.getStringFormat(R.string.setting_device_name_hint, "12");
        StrUtil.setHintWithSize(sensorNameEdit, 13, hint);
        InputUtil.initEditText(sensorNameEdit);

        // Runs last, after the views are bound and the listeners set, because a response will
        // write into those views.
        loadSettings();
    }

    /**
     * Shows the loading overlay and then queues a read of the device settings; success ends in
     * `onDeviceSettingResponse`, failure in `onErrorResponse`.
     */
    private void loadSettings() {
        showUiState(UIType.loading);
        DSRequestCon.ReadDeviceSettingRequest settingRequest = new DSRequestCon.ReadDeviceSettingRequest(transactions.createTransaction(), getSku(), deviceUuid);
        Cache.get(INet.class).readSettings(settingRequest).enqueue(new Network.IHCallBack(settingRequest));
    }

    @Override
    protected int getLayout() {
        return R.layout.temhum_activity_device_setting_5053;
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabled first so a second tap during finishing does nothing.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.reset)
    public void onClickResetDevice(View view) {
        LogInfra.Log.i(TAG, "onClickResetDevice()");
        ResetDialog.newInstance(this, R.string.temhum_dialog_reset_des, this).show();
    }

    @OnClick(R2.id.delete_sensor)
    public void onClickDeleteSensor(View view) {
        view.setEnabled(false);
        UnbindDialog.newInstance(this, this, R.string.dialog_unbind_label, R.string.yes, R.string.no).show();
        view.setEnabled(true);
    }

    @OnClick(R2.id.failRefresh)
    public void onClickFailRefresh(View view) {
        // When offline it only shows a toast, so the failure overlay stays in place; otherwise it
        // reloads the settings.
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            toast(R.string.net_fail_hint);
            return;
        }
        view.setEnabled(false);
        loadSettings();
        view.setEnabled(true);
    }


    private Sku getSku() {
        return Sku.H5053;
    }

    /**
     * Both branches read `settings.device` and `settings.sku`, so they need a loaded settings
     * object; the unbind result is handled in `onDeviceUnbindResponse` and the reset result in
     * `onDataClearResponse`.
     */
    @Override
    public void onDone(AbsDialog dlg) {
        String dialogName = dlg.getDialogName();
        if (UnbindDialog.class.getSimpleName().equals(dialogName)) { // 解绑
            DeviceUnbindRequest request = new DeviceUnbindRequest(transactions.createTransaction(), settings.device, settings.sku.name());
            Cache.get(IDeviceNet.class).unbindDevice(request).enqueue(new Network.IHCallBack(request));
        }
        if (ResetDialog.class.getSimpleName().equals(dialogName)) { // 重置数据
            LoadingDialog.createDialog(this, R.style.DialogDim).show();
            DataClearRequest request = new DataClearRequest(transactions.createTransaction(), settings.device, settings.sku.name());
            Cache.get(INet.class).dataClear(request).enqueue(new Network.IHCallBack(request));
        }
    }

    /**
     * Runs on a background thread so the database clear in `clearLocalData` stays off the main
     * thread; the device and sku come from the original request, not from `settings`.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataClearResponse(DataClearResponse response) {
        LogInfra.Log.i(TAG, "DataClearResponse()");
        final String message = response.message;
        DataClearRequest request = response.getRequest();
        String device = request.device;
        Sku sku = Sku.createSkuByName(request.sku);
        if (sku == null) {
            LogInfra.Log.e(TAG, "重置数据的sku参数错误");
            return;
        }

        clearLocalData(message, device, sku);
    }

    /**
     * Deletes the device's stored data, drops its entry from the list index config and marks a
     * fresh-data event to send on leaving. The toast and dialog hide go through `runOnUiThread`
     * because this is called from the background handler.
     */
    private void clearLocalData(final String message, String device, Sku sku) {
        // 要考虑下数据库操作的耗时
        // 1.清空设备所有数据
        DbController.clearData(sku, device);

        // 2.初始化 list sort
        THListIndexConfig.read().remove(device);
        // Deferred rather than sent now; `flushFreshData` sends it when the screen is left.
        freshDataPending = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(message);
                LoadingDialog.hideDialog();
            }
        });
    }

    /**
     * Set when local data was cleared; cleared again once the fresh-data event has been sent.
     */
    private boolean freshDataPending;

    @Override
    public void finish() {
        super.finish();
        flushFreshData();
    }

    private void flushFreshData() {
        if (freshDataPending) {
            freshDataPending = false;
            FreshDataEvent.sendFreshData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        flushFreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUnbindResponse(DeviceUnbindResponse response) {
        LogInfra.Log.i(TAG, "onDeviceUnbindResponse()");
        toast(response.message);
        unRegisterEventBus();
        // Hands the unbound device id and its sku to the main activity through the intent bundle.
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_unbind", settings.device);
        bundle.putString("intent_ac_key_sku", getSku().name());
        // 返回主页
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getMainAcClass(), true, bundle);
    }

    /**
     * Example: calling with loading while offline turns it into fail, so the user sees the refresh
     * button instead of a spinner. Normal hides the whole overlay.
     */
    private void showUiState(UIType type) {
        // 兼容网络失败情况
        if (!UIType.fail.equals(type) && !NetUtil.isNetworkAvailable(this)) {
            type = UIType.fail;
        }
        if (UIType.loading.equals(type)) {
            errorContainer.setVisibility(View.VISIBLE);
            failDes.setVisibility(View.GONE);
            failRefresh.setVisibility(View.GONE);
            failLoading.setVisibility(View.VISIBLE);
        } else if (UIType.normal.equals(type)) {
            errorContainer.setVisibility(View.GONE);
        } else if (UIType.fail.equals(type)) {
            errorContainer.setVisibility(View.VISIBLE);
            failDes.setVisibility(View.VISIBLE);
            failRefresh.setVisibility(View.VISIBLE);
            failLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new settings and redraws every part of the screen from them. It then pushes the
     * alarm mode and the waiting-device info into the two warning configs, so those stay in step
     * with each server reply.
     */
    private void applySettings(DeviceSettings data) {
        settings = data;
        String deviceName = data.deviceName;

        // The name box shows "<bleName>-<deviceName>" with the prefix set as a fixed header. For
        // example, bleName "ABC" and deviceName "Kitchen" display as "ABC-Kitchen".
        String hint = data.bleName + "-";
        deviceName = hint + deviceName;
        sensorNameEdit.setHeader(hint);
        sensorNameEdit.setText(deviceName);
        setNameEditable(false); // 默认不允许编辑
        InputUtil.hideSoftInput((View) sensorNameEdit);

        // The Fahrenheit choice affects only the temperature slider and its suffix; the humidity
        // slider is always given false.
        boolean isF = H5Config.read().isFahOpen();

        // 温度浮窗
        int temMin = data.temMin;
        int temMax = data.temMax;
        temIntervalChoose.setRange(temMin, temMax, NodeView.Type.TEM, isF);

        // 温度告警
        String centigrade = StrUtil.getCelsiusSymbol();
        String fah = StrUtil.getFahrenheitSymbol();
        temIntervalChoose.setTextSuffix(isF ? fah : centigrade);

        // The switch image only mirrors the server flag; tapping it sends a request instead of
        // flipping the image.
        int temWarningOff = data.temWarning ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        temWarning.setImageResource(temWarningOff);

        // 湿度浮窗
        int humMin = data.humMin;
        int humMax = data.humMax;
        humIntervalChoose.setRange(humMin, humMax, NodeView.Type.HUM, false);

        // 湿度告警
        int humWarningOff = data.humWarning ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        humWarning.setImageResource(humWarningOff);
        // Called after `settings` is assigned, because it reads from the field rather than from
        // the parameter.
        updateReadings();

        // 告警
        H50WarnMode warnMode = data.toH50WarnMode();
        // Warning configs are refreshed from every settings response, not only from the first
        // load.
        WarnConfig.read().updateWarnModel(data.device, warnMode);
        WarningConfig.read().updateWaitingBleInfo(data.toWaitingBleInfo());
    }

    /**
     * Shows or hides the done and cancel buttons, switches focusability, and changes the edit
     * box's right margin percent between 0.061 when read-only and 0 when editing. The changed
     * layout params are set again so the new margin takes effect.
     */
    private void setNameEditable(boolean editable) {
        int displayMode = editable ? View.VISIBLE : View.GONE;
        sensorNameDone.setVisibility(displayMode);
        sensorNameCancel.setVisibility(displayMode);

        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) sensorNameEdit.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal pv = lp.getPercentLayoutInfo().rightMarginPercent;
        if (!editable) {
            sensorNameEdit.setFocusable(false);
            sensorNameEdit.setFocusableInTouchMode(false);
            pv.percent = 0.061F;
            nameEditing = false;
        } else {
            sensorNameEdit.setFocusableInTouchMode(true);
            sensorNameEdit.setFocusable(true);
            // The cursor moves to the end only when editing starts, so a repeat call while already
            // editing keeps the user's cursor.
            if (!nameEditing) {
                sensorNameEdit.setSelection(sensorNameEdit.getText().toString().length());
            }
            nameEditing = true;

            pv.percent = 0;
        }
        LogInfra.Log.i(TAG, "lp.rightMargin = " + lp.rightMargin);
        sensorNameEdit.setLayoutParams(lp);
    }

    /**
     * Redraws the temperature and humidity values with their calibration offsets. A value and its
     * offset use the highlight color only when the offset is non-zero, and a zero offset leaves
     * the offset text empty.
     */
    protected void updateReadings() {
        String centigrade = StrUtil.getCelsiusSymbol();
        String fah = StrUtil.getFahrenheitSymbol();
        boolean isF = H5Config.read().isFahOpen();

        int colorHigh = ResUtil.getColor(R.color.FF3AA7FF);
        int colorNormal = ResUtil.getColor(R.color.FF000000);

        // 温度数值
        int temCali = settings.temCali;
        // The shown temperature combines the raw reading and the calibration in the current unit;
        // the calibration is converted on its own only for the offset label.
        float tem = NumberUtil.sumScaled(isF, settings.tem, temCali);
        float floatTemCali = NumberUtil.scaledToDisplay(temCali, isF);
        boolean highlight = floatTemCali != 0;
        int color = highlight ? colorHigh : colorNormal;
        String temStr = isF ? (NumberUtil.formatTwoDecimals(tem) + fah) : (NumberUtil.formatTwoDecimals(tem) + centigrade);
        temValue.setText(temStr);
        temValue.setTextColor(color);
        // Positive offsets get an explicit "+", and negative ones already carry "-". For example,
        // 0.5 in Celsius shows "+0.5" followed by the Celsius symbol.
        String floatTemCaliStr = highlight ? (isF ? ((floatTemCali > 0 ? "+" : "") + floatTemCali + fah) : ((floatTemCali > 0 ? "+" : "") + floatTemCali + centigrade)) : "";
        temCaliValue.setText(floatTemCaliStr);
        temCaliValue.setTextColor(color);

        // 湿度数值
        float floatHumCali = NumberUtil.scaledToFloat(settings.humCali);
        boolean highlightHum = floatHumCali != 0;
        int colorHum = highlightHum ? colorHigh : colorNormal;
        String humUnit = StrUtil.getPercentSymbol();
        // The shown humidity comes from the raw reading plus the raw calibration together; only
        // the log line uses the converted calibration.
        float hum = NumberUtil.toClampedFloat(settings.hum, settings.humCali);
        LogInfra.Log.i(TAG, "hum = " + settings.hum + " ; humCali = " + floatHumCali + " ; humReal = " + hum);
        String humStr = NumberUtil.formatTwoDecimals(hum) + humUnit;
        humValue.setText(humStr);
        humValue.setTextColor(colorHum);
        // For example, a converted calibration of -1.5 shows "-1.5" followed by the percent
        // symbol, and 2.0 shows "+2.0".
        String humCaliStr = highlightHum ? ((floatHumCali > 0 ? "+" : "") + floatHumCali + humUnit) : "";
        humCaliValue.setText(humCaliStr);
        humCaliValue.setTextColor(colorHum);
    }

    /**
     * True while the name box is in edit mode; `setNameEditable` uses it to move the cursor only
     * on entering that mode.
     */
    private boolean nameEditing = false;

    @OnClick({R2.id.sensor_name_edit, R2.id.sensor_name_cancel, R2.id.sensor_name_done})
    public void onClickSensorNameEdit(View view) {
        int id = view.getId();
        // Focus and the keyboard are set up before `setNameEditable(true)`, which then puts the
        // cursor at the end of the current text.
        if (id == R.id.sensor_name_edit) {
            sensorNameEdit.setFocusable(true);
            sensorNameEdit.setFocusableInTouchMode(true);
            sensorNameEdit.requestFocus();
            InputUtil.showSoftInput((View) sensorNameEdit);
            setNameEditable(true);
        } else if (id == R.id.sensor_name_cancel) {
            // Cancel rebuilds the text from `settings` and drops any typed changes; nothing is
            // sent.
            String hint = settings.bleName + "-";
            String deviceName = hint + settings.deviceName;
            sensorNameEdit.setText(deviceName);
            setNameEditable(false);
            InputUtil.hideSoftInput((View) sensorNameEdit);
        } else if (id == R.id.sensor_name_done) { // 完成修改
            String text = sensorNameEdit.getText().toString();
            String hint = settings.bleName + "-";
            // Removes the "<bleName>-" header to get the bare name. For example, "ABC-Kitchen"
            // with bleName "ABC" gives "Kitchen"; an empty result is refused with a toast.
            String newDeviceName = text.substring(hint.length(), text.length());
            if (TextUtils.isEmpty(newDeviceName)) {
                toast(R.string.temhum_name_device_hint);
                return;
            }
            LogInfra.Log.i(TAG, "newDeviceName = " + newDeviceName);
            // The name is sent only if it passes the length check; the box stays editable until a
            // settings response redraws the screen.
            boolean isValid = StrUtil.isLengthWithin22(newDeviceName);
            if (!isValid) {
                toast(R.string.invalid_input);
                return;
            }
            DSRequestCon.DeviceSettingNameRequest request = new DSRequestCon.DeviceSettingNameRequest(transactions.createTransaction(), getSku(), deviceUuid, newDeviceName);
            sendSettingRequest(request);
        }
    }

    @OnClick(R2.id.tem_warning)
    public void onClickTemWarning(View view) {
        // Sends the flipped alarm flag together with the unchanged range and calibration, because
        // the temperature request carries the whole temperature group.
        boolean temWarningOFF = !settings.temWarning;
        LogInfra.Log.i(TAG, "onClickTemWarning() temWarning = " + temWarningOFF);
        DSRequestCon.DeviceSettingTemRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(), getSku(), deviceUuid, settings.temMin, settings.temMax, temWarningOFF, settings.temCali);
        sendSettingRequest(request);
    }
    @OnClick(R2.id.hum_warning)
    public void onClickHumWarning(View view) {
        boolean humWarningOFF = !settings.humWarning;
        LogInfra.Log.i(TAG, "onClickHumWarning() humWarning = " + humWarningOFF);
        DSRequestCon.DeviceSettingHumRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(), getSku(), deviceUuid, settings.humMin, settings.humMax, humWarningOFF, settings.humCali);
        sendSettingRequest(request);
    }

    // 温度校准
    @OnClick({R2.id.tem_cali_sub, R2.id.tem_cali_add})
    public void onClickTemCali(View view) {
        LogInfra.Log.i(TAG, "onClickTemCali()");
        int temCali = settings.temCali;

        boolean isF = H5Config.read().isFahOpen();
        float floatTemCali = NumberUtil.scaledToDisplay(temCali, isF);
        LogInfra.Log.i(TAG, "floatTemCali = " + floatTemCali);
        // The calibration step limit depends on the display unit, while the stored value is
        // clamped to ±160 further down in every case.
        float limit = isF ? 2.9F : 1.6F;

        boolean needToast = false;
        boolean add = false;
        // Records whether the offset was already at or past the limit before this tap.
        if (Math.abs(limit) <= Math.abs(floatTemCali)) {
            needToast = true;
        }
        int id = view.getId();
        if (id == R.id.tem_cali_add) {
            // Example in Celsius: 1.5 becomes 1.6 and is sent without a toast; at 1.6 the value
            // stays 1.6, `needToast` is true, the "over" toast shows and nothing is sent.
            floatTemCali = Math.min(floatTemCali + 0.1F, limit);
            add = true;
        } else if (id == R.id.tem_cali_sub) {
            floatTemCali = Math.max(-limit, floatTemCali - 0.1F);
            add = false;
        }

        // A tap that moves the value back inside the limit still goes through. For example, -1.6
        // with sub stays -1.6 and shows the minimum toast, but 1.6 with sub becomes 1.5 and is
        // sent.
        if (needToast && (Math.abs(limit) <= Math.abs(floatTemCali))) {
            int stringRes = add ? R.string.temhum_over_tem_cali : R.string.temhum_over_tem_cali_min;
            toast(stringRes);
            return;
        }
        // Converts the display offset back to the stored scaled integer in the current unit, then
        // clamps it to ±160 before sending.
        temCali = NumberUtil.toScaledInt(floatTemCali, isF);
        if (temCali > 0) {
            temCali = (int) Math.min(160.0F, temCali);
        } else {
            temCali = (int) Math.max(-160.0F, temCali);
        }
        LogInfra.Log.i(TAG, "temCali = " + temCali);
        DSRequestCon.DeviceSettingTemRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(), getSku(), deviceUuid, settings.temMin, settings.temMax, settings.temWarning, temCali);
        sendSettingRequest(request);
    }

    // 湿度校准
    @OnClick({R2.id.hum_cali_sub, R2.id.hum_cali_add})
    public void onClickHumCali(View view) {
        LogInfra.Log.i(TAG, "onClickHumCali()");
        // Humidity uses the same step rules as temperature, with a fixed ±9.0 limit in either
        // unit.
        float floatHumCali = NumberUtil.scaledToFloat(settings.humCali);
        float limit = 9.0F;

        boolean needToast = false;
        boolean add = false;
        if (Math.abs(limit) <= Math.abs(floatHumCali)) {
            needToast = true;
        }
        int id = view.getId();
        if (id == R.id.hum_cali_add) {
            // Example: 8.9 becomes 9.0 and is sent; at 9.0 another add stays at 9.0 and shows the
            // over-limit toast; 9.0 with sub becomes 8.9 and is sent.
            floatHumCali = Math.min(floatHumCali + 0.1F, 9.0F);
            add = true;
        } else if (id == R.id.hum_cali_sub) {
            floatHumCali = Math.max(floatHumCali - 0.1F, -9.0F);
            add = false;
        }

        if (needToast && (Math.abs(limit) <= Math.abs(floatHumCali))) {
            int stringRes = add ? R.string.temhum_over_hum_cali : R.string.temhum_over_hum_cali_min;
            toast(stringRes);
            return;
        }
        // The stored value is clamped against the scaled form of 9.0 in both directions before
        // sending.
        int humCali = NumberUtil.floatToScaled(floatHumCali);
        if (humCali > 0) {
            humCali = Math.min(NumberUtil.floatToScaled(9.0F), humCali);
        } else {
            humCali = Math.max(-NumberUtil.floatToScaled(9.0F), humCali);
        }
        LogInfra.Log.i(TAG, "humCali = " + humCali);
        DSRequestCon.DeviceSettingHumRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(), getSku(), deviceUuid, settings.humMin, settings.humMax, settings.humWarning, humCali);
        sendSettingRequest(request);
    }

    @Override
    public void onThumbMove(NodeView view, int min, int max) {
        int id = view.getId();
        if (id == R.id.tem_interval_choose) {
            LogInfra.Log.i(TAG, "tem min = " + min + " ; max = " + max);
            updateTemRange(min, max);
        } else if (id == R.id.hum_interval_choose) {
            LogInfra.Log.i(TAG, "hum min = " + min + " ; max = " + max);
            updateHumRange(min, max);
        }
    }

    private void updateHumRange(int min, int max) {
        int oldMin = settings.humMin;
        int oldMax = settings.humMax;
        // Skips the request when the thumbs end on the same values, so no loading dialog or server
        // call happens for a no-op move.
        if (oldMin == min && oldMax == max) {
            return;
        }
        DSRequestCon.DeviceSettingHumRequest request = new DSRequestCon.DeviceSettingHumRequest(transactions.createTransaction(), getSku(), deviceUuid, min, max, settings.humWarning, settings.humCali);
        sendSettingRequest(request);
    }

    private void updateTemRange(int min, int max) {
        int oldMin = settings.temMin;
        int oldMax = settings.temMax;
        if (oldMin == min && oldMax == max) {
            return;
        }
        DSRequestCon.DeviceSettingTemRequest request = new DSRequestCon.DeviceSettingTemRequest(transactions.createTransaction(), getSku(), deviceUuid, min, max, settings.temWarning, settings.temCali);
        sendSettingRequest(request);
    }

    /**
     * Offline, it shows a toast and the failure overlay and sends nothing. Online, it shows the
     * loading dialog and picks the service call from the request's concrete type; a successful
     * result closes the dialog in `onDeviceSettingResponse`.
     */
    private void sendSettingRequest(DSRequestCon.BaseDeviceSettingRequest request) {
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            toast(R.string.net_fail_hint);
            showUiState(UIType.fail);
            return;
        }

        LoadingDialog.createDialog(this, R.style.DialogDim).show();
        LogInfra.Log.i(TAG, "onUpdateSetting() request = " + request);
        // Each update has its own service method, so the request is cast to its concrete type
        // before the matching call.
        if (request instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            Cache.get(INet.class).updateSettingsUploadRate((DSRequestCon.DeviceSettingUploadRateRequest) request).enqueue(new Network.IHCallBack(request));
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            Cache.get(INet.class).updateSettingsName((DSRequestCon.DeviceSettingNameRequest) request).enqueue(new Network.IHCallBack(request));
        } else if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            Cache.get(INet.class).updateSettingsTem((DSRequestCon.DeviceSettingTemRequest) request).enqueue(new Network.IHCallBack(request));
        } else if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            Cache.get(INet.class).updateSettingsHum((DSRequestCon.DeviceSettingHumRequest) request).enqueue(new Network.IHCallBack(request));
        } else if (request instanceof DSRequestCon.DeviceSettingRequest) {
            Cache.get(INet.class).updateSettings((DSRequestCon.DeviceSettingRequest) request).enqueue(new Network.IHCallBack(request));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSettingResponse(DeviceSettingsResponse response) {
        LoadingDialog.hideDialog();
        applySettings(response.getSettings());
        showUiState(UIType.normal);
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        LogInfra.Log.i(TAG, "onErrorResponse()");
        BaseRequest request = errorResponse.request;
        LoadingDialog.hideDialog();
        boolean noMUnInnerError = false;
        // A failed settings read also switches the overlay to its failure state, which offers the
        // refresh button.
        if (request instanceof DataClearRequest || request instanceof DeviceUnbindRequest) {
            noMUnInnerError = true;
        } else if (request instanceof DSRequestCon.ReadDeviceSettingRequest) {
            showUiState(UIType.fail);
            noMUnInnerError = true;
        }
        if (noMUnInnerError || errorResponse.isNetworkBroken()) {
            super.onErrorResponse(errorResponse);
        }
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.hideDialog();
        super.onDestroy();
    }

    /**
     * The handler is empty; registering it makes the overlay clickable, so taps on it are consumed
     * there.
     */
    @OnClick(R2.id.errorContainer)
    public void onClickErrorContainer(View view) {
    }

}
