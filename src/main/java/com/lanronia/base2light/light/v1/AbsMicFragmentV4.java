/*
 * Base fragment for a light mode driven by the phone's microphone. It drives recording through a
 * RecordControllerV2 that holds one of three shared mode objects (dynamic, soft, DJ), draws the
 * waveform, and offers sensitivity, sub-mode and auto-color controls. Settings are kept in
 * SharedPreManager under keys built from sku and device, and static helpers let other code read
 * them and post the colour on EventBus. Lifecycle methods and BLE events pass the connection state
 * to handleConnectChanged, and recording starts only once RECORD_AUDIO has been granted.
 * Subclasses implement onMicConfigChanged, which runs after every colour, auto-color or sub-mode
 * change.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.mic.controller.EventMicPause;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.light.AudioRecordUIEvent;
import com.lanronia.base2light.light.AudioWaveView;
import com.lanronia.base2light.light.AutoRecordOccupiedEvent;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.light.IMicModeV3;
import com.lanronia.base2light.light.RecordControllerV2;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTGattConnectEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ui.component.HeaderUI;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class AbsMicFragmentV4 extends AbsColorFragmentV1 {
    /**
     * Static, so every instance of this class shares these objects and any call to setMicModes
     * replaces them; the colour and pick-up helpers skip a mode that is null.
     */
    private static IMicModeV3 djMicMode;
    private static IMicModeV3 dynamicMicMode;
    private static IMicModeV3 softMicMode;
    /**
     * Three sub-mode tabs; updateSubModeSelection keeps exactly one of them selected.
     */
    @BindView(R2.id.musicSubModeDynamicTv)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.musicSubModeSoftTv)
    TextView musicSubModeSoftTv;
    @BindView(R2.id.musicSubModeDjTv)
    TextView musicSubModeDjTv;
    @BindView(R2.id.musicDesTv)
    TextView musicDesTv;
    /**
     * Its maximum is set to 100 in initViews, and a value is saved and applied only when the user
     * finishes dragging.
     */
    @BindView(R2.id.sensitivitySeekBar)
    LinearProgressSeekBarV1 sensitivitySeekBar;
    @BindView(R2.id.sensitivity_mini_icon)
    View sensitivity_mini_icon;
    /**
     * Visible only while connected; frames arrive through onAudioRecordUIEvent.
     */
    @BindView(R2.id.audioWaveView)
    AudioWaveView audioWaveView;
    @BindView(R2.id.sensitivity_label)
    View sensitivity_label;
    /**
     * bg_view and bottom_flag show while connected; their "2" counterparts and tvDisconnectHint
     * show in the opposite state.
     */
    @BindView(R2.id.bg_view)
    View bg_view;
    @BindView(R2.id.bottom_flag)
    View bottom_flag;
    @BindView(R2.id.bg_view2)
    View bg_view2;
    @BindView(R2.id.bottom_flag2)
    View bottom_flag2;
    @BindView(R2.id.tvDisconnectHint)
    View tvDisconnectHint;
    @BindView(R2.id.autoColorIcon)
    ImageView autoColorIcon;
    @BindView(R2.id.autoColorLabel)
    TextView autoColorLabel;
    @BindView(R2.id.autoColorSwitchIv)
    ImageView autoColorSwitchIv;
    /**
     * Hidden whenever auto color is on, even while connected.
     */
    @BindView(R2.id.componentColorLayout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.music_sub_mode_bg)
    View music_sub_mode_bg;
    /**
     * 已启动
     */
    private boolean resumed;
    /**
     * 重新检测录音权限
     */
    private boolean recheckPermission;
    /**
     * 记录设备之前的连接状态
     */
    private Boolean lastConnected = null;
    /**
     * 是否有录音权限
     */
    private boolean hasRecordPermission;
    /**
     * Built in initViews around the mode that matches the saved sub-mode; later tab clicks swap
     * its mode instead of creating a new controller.
     */
    private RecordControllerV2 recordController;
    /**
     * Copy of the color-mode flag read in initViews, pushed to all three modes by
     * applyPickUpByColorMode.
     */
    private boolean pickUpByColor = false;

    /**
     * Eleven drawable ids handed to the wave view once permission is granted.
     */
    private static int[] voiceLabelIcons = {
            R.mipmap.new_light_mic_voice_label_01,
            R.mipmap.new_light_mic_voice_label_02,
            R.mipmap.new_light_mic_voice_label_03,
            R.mipmap.new_light_mic_voice_label_04,
            R.mipmap.new_light_mic_voice_label_05,
            R.mipmap.new_light_mic_voice_label_06,
            R.mipmap.new_light_mic_voice_label_07,
            R.mipmap.new_light_mic_voice_label_08,
            R.mipmap.new_light_mic_voice_label_09,
            R.mipmap.new_light_mic_voice_label_10,
            R.mipmap.new_light_mic_voice_label_11
    };
    /**
     * Created on the first occupied event and then reused, so repeated events never stack dialogs.
     */
    private DefScrollHintDialog occupiedDialog;

    /**
     * 保存模式
     */
    public static void setSupportMicStatus(String sku, String device, SupportMicStatus status) {
        // Hands its arguments unchanged to saveSupportMicStatus.
        saveSupportMicStatus(sku, device, status);
    }

    /**
     * Stores the enum ordinal, so the declaration order of SupportMicStatus decides what saved
     * values mean. Saving support_new_order also clears the color-mode flag, so
     * isMicModeByPhoneColorMode then returns false.
     */
    public static void saveSupportMicStatus(String sku, String device, SupportMicStatus status) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment存", "sku+device" + sku + device + "\t" + status.ordinal());
        }
        // This key has no separator between sku and device, unlike getPrefKey: sku "S" and device
        // "D" give "SD" plus the suffix.
        SharedPreManager.getInstance().saveInt(sku + device + "sp_key_support_mic_mode_by_phone", status.ordinal());
        if (SupportMicStatus.support_new_order.equals(status)) {
            saveMicModeByPhoneColorMode(sku, device, false);
        }
    }

    /**
     * Sends only when the color-mode flag is set. getRgbValue builds its key the same way as
     * getPrefKey, so it reads what saveRgbValue stored. Auto color replaces that value with red,
     * and the RGB bytes are posted on the default EventBus.
     */
    public static void sendFinalColor(String sku, String device) {
        if (!isMicModeByPhoneColorMode(sku, device)) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "sendMsgHexStr setFinalColor");
        }
        int rgb = getRgbValue(sku, device);
        //自动取色的话，下发红色
        if (isAutoColor(sku, device)) {
            rgb = UtilColor.rgbToArgb(255, 0, 0);
        }
        MicSetRgbController micSetRgbController = new MicSetRgbController(UtilColor.toRgbBytes(rgb), true);
        EventBus.getDefault().post(micSetRgbController);
    }

    /**
     * Same as sendFinalColor, but gated by isMicModeByPhone. That check is also true when only the
     * color-mode flag is set, so this sends in every case sendFinalColor does and more.
     */
    public static void sendInitColor(String sku, String device) {
        if (!isMicModeByPhone(sku, device)) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "sendMsgHexStr setInitColor");
        }
        int rgb = getRgbValue(sku, device);
        //自动取色的话，下发红色
        if (isAutoColor(sku, device)) {
            rgb = UtilColor.rgbToArgb(255, 0, 0);
        }
        MicSetRgbController micSetRgbController = new MicSetRgbController(UtilColor.toRgbBytes(rgb), true);
        EventBus.getDefault().post(micSetRgbController);
    }

    /**
     * Every mode that is present gets the same flag, so switching sub-mode later keeps it.
     */
    private void applyPickUpByColorMode() {
        if (dynamicMicMode != null)
            dynamicMicMode.setPickUpByColorMode(pickUpByColor);
        if (softMicMode != null)
            softMicMode.setPickUpByColorMode(pickUpByColor);
        if (djMicMode != null)
            djMicMode.setPickUpByColorMode(pickUpByColor);
    }

    /**
     * Without permission this does nothing; recording then starts from onRecordPermissionGranted
     * instead.
     */
    private void startRecord() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "开启录音startRecord");
        }
        if (hasRecordPermission) {
            recordController.onStartRecord();
        }
    }

    /**
     * The PermissionsDispatcher helper either calls onRecordPermissionGranted at once or routes to
     * the rationale, denied or never-ask callbacks below.
     */
    private void requestRecordPermission() {
        if (hasRecordPermission) return;
        AbsMicFragmentV4PermissionsDispatcher.requestRecordAudioPermission(this);
    }

    /**
     * Repeated states are ignored: true after true, or false after false, returns at once. A null
     * lastConnected, as after construction or onStop, always lets the call through, so onResume
     * reapplies the views after every stop.
     */
    private synchronized void handleConnectChanged(boolean connected) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "connectChanged" + connected + lastConnected);
        }
        if (lastConnected != null) {
            if (!lastConnected && !connected) return;
            if (lastConnected && connected) return;
        }
        lastConnected = connected;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "connectChanged 复制后" + lastConnected);
        }

        // On connect the final colour is sent before recording starts; on disconnect only
        // recording is stopped.
        if (connected) {
            sendFinalColor(getSku(), getDevice());
            startRecord();
        } else {
            if (recordController != null) {
                recordController.onStopRecord();
            }
        }
        // One visibility for every connected-only view, then the reverse for the disconnected-hint
        // views.
        int visible = connected ? View.VISIBLE : View.GONE;
        audioWaveView.setVisibility(visible);
        musicDesTv.setVisibility(visible);
        autoColorIcon.setVisibility(visible);
        autoColorLabel.setVisibility(visible);
        autoColorSwitchIv.setVisibility(visible);
        sensitivity_mini_icon.setVisibility(visible);
        sensitivity_label.setVisibility(visible);
        music_sub_mode_bg.setVisibility(visible);
        bg_view.setVisibility(visible);
        bottom_flag.setVisibility(visible);
        sensitivitySeekBar.setVisibility(visible);
        componentColorLayout.setVisibility(visible);

        // Runs after the bulk update so auto color overrides the connected state for the colour
        // picker.
        if (isAutoColorEnabled()){
            componentColorLayout.setVisibility(View.GONE);
        }

        int visible2 = connected ? View.GONE : View.VISIBLE;

        bg_view2.setVisibility(visible2);
        bottom_flag2.setVisibility(visible2);
        tvDisconnectHint.setVisibility(visible2);
    }

    /**
     * Falls back to opaque red when nothing is stored.
     */
    public static int getRgbValue(String sku, String device) {
        return SharedPreManager.getInstance().getInt(sku + "_" + device + "sp_key_rgb_value", UtilColor.rgbToArgb(255, 0, 0));
    }

    private static SupportMicStatus getSupportMicStatus(String sku, String device) {
        // The default 2 parses to not_support, so a device that was never saved counts as
        // unsupported.
        int supportMicStatus = SharedPreManager.getInstance().getInt(sku + device + "sp_key_support_mic_mode_by_phone", 2);
        SupportMicStatus status = SupportMicStatus.parseOrdinal(supportMicStatus);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "supportMicStatus取" + status.ordinal() + "\t" + supportMicStatus + "\t" + sku + device);
        }
        return status;
    }

    /**
     * Defaults to true, the same entry and default that isAutoColorEnabled reads through
     * getPrefKey.
     */
    public static boolean isAutoColor(String sku, String device) {
        return SharedPreManager.getInstance().getBoolean(sku + "_" + device + "sp_key_is_auto_color", true);
    }

    /**
     * True if either the mic-by-phone flag or the color-mode flag is set; the second is read only
     * when the first is false.
     */
    public static boolean isMicModeByPhone(String sku, String device) {
        boolean microModeValue = SharedPreManager.getInstance().getBoolean(sku + device + "sp_key_is_mic_mode_by_phone", false);
        if (!microModeValue) {
            microModeValue = isMicModeByPhoneColorMode(sku, device);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "isMicModeByPhone：" + microModeValue);
        }
        return microModeValue;
    }

    /**
     * 判断是否是取色模式
     */
    public static boolean isMicModeByPhoneColorMode(String sku, String device) {
        boolean value = SharedPreManager.getInstance().getBoolean(sku + device + "sp_key_support_mic_mode_by_phone_color_mode", false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "isMicModeByPhoneColorMode:" + value);
        }
        return value;
    }

    public static boolean isSupportMicModeByPhone(String sku, String device) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment isSupportMicModeByPhone：", sku + device);
        }
        // Both support_new_order and support_color_order count as supported.
        return !getSupportMicStatus(sku, device).equals(SupportMicStatus.not_support);
    }

    /**
     * If the fragment has no activity the request is never proceeded, so the permission prompt
     * does not appear.
     */
    private void continuePermissionRequest(PermissionRequest request) {
        if (getActivity() == null) return;
        request.proceed();
    }

    /**
     * 一进入页面就保存状态
     */
    private void saveMicModeOnEnter() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "一进入该页面保存状态：" + getSku() + getDevice());
        }
        SharedPreManager.getInstance().saveBoolean(getSku() + getDevice() + "sp_key_is_mic_mode_by_phone", true);
        /**
         * 之前是取色模式的话，一并保存
         */
        if (getSupportMicStatus(getSku(), getDevice()).equals(SupportMicStatus.support_color_order)) {
            saveMicModeByPhoneColorMode(getSku(), getDevice(), true);
        }
    }

    /**
     * 麦克风按钮状态的切换
     */
    public static void toggleMicModeByPhone(String sku, String device) {
        // Reads the combined state from isMicModeByPhone, so when only the color flag was set this
        // saves false.
        saveMicModeByPhone(sku, device, !isMicModeByPhone(sku, device));
    }

    /**
     * Under support_color_order the color-mode flag follows the same value; otherwise it is left
     * as it was.
     */
    public static void saveMicModeByPhone(String sku, String device, boolean enable) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "saveMicModeByPhone：" + enable);
        }
        SharedPreManager.getInstance().saveBoolean(sku + device + "sp_key_is_mic_mode_by_phone", enable);
        if (getSupportMicStatus(sku, device).equals(SupportMicStatus.support_color_order)) {
            saveMicModeByPhoneColorMode(sku, device, enable);
        }
    }

    public static void saveMicModeByPhoneColorMode(String sku, String device, boolean enable) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "saveMicModeByPhoneColorMode：" + enable);
        }
        SharedPreManager.getInstance().saveBoolean(sku + device + "sp_key_support_mic_mode_by_phone_color_mode", enable);
    }

    /**
     * Two booleans encode three sub-modes: (true, false) is dynamic, (false, true) is DJ, (false,
     * false) is soft.
     */
    private void saveMicType(boolean isDynamic, boolean isDj) {
        SharedPreManager.getInstance().saveBoolean(getPrefKey("sp_key_mic_type"), isDynamic);
        SharedPreManager.getInstance().saveBoolean(getPrefKey("sp_key_mic_type_dj"), isDj);
    }

    protected void saveMicSensitivity(int value) {
        SharedPreManager.getInstance().saveInt(getPrefKey("sp_key_mic_sensitivity"), value);
    }

    /**
     * Applies the same colour to every mode that is present; toggleAutoColor passes 0 here when
     * auto color is turned on.
     */
    protected void applySingleColor(int rgbValue) {
        if (dynamicMicMode != null)
            dynamicMicMode.setSingleColor(rgbValue);
        if (softMicMode != null)
            softMicMode.setSingleColor(rgbValue);
        if (djMicMode != null)
            djMicMode.setSingleColor(rgbValue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_mode_mic_ui_layout_v4;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    protected boolean isAutoColorEnabled() {
        return SharedPreManager.getInstance().getBoolean(getPrefKey("sp_key_is_auto_color"), true);
    }

    protected boolean isMicTypeDj() {
        // Defaults to true, so with nothing saved isMicType is false and initViews picks the DJ
        // mode.
        return SharedPreManager.getInstance().getBoolean(getPrefKey("sp_key_mic_type_dj"), true);
    }

    protected boolean isMicType() {
        return SharedPreManager.getInstance().getBoolean(getPrefKey("sp_key_mic_type"), false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setMusicDes(true, ResUtil.getString(R.string.b2light_mic_model_label));

        saveMicModeOnEnter();
        pickUpByColor = isMicModeByPhoneColorMode(getSku(), getDevice());
        applyPickUpByColorMode();

        sensitivitySeekBar.setMax(100);
        sensitivitySeekBar.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressUser(int progress) {
            }

            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChangeEnd(progress);
            }
        });

        // Dynamic takes priority over DJ when both flags are true; soft is used only when both are
        // false.
        boolean micType = isMicType();
        boolean micTypeDj = isMicTypeDj();
        if (micType) {
            //动感麦
            recordController = new RecordControllerV2(dynamicMicMode);
        } else if (micTypeDj) {
            //dj麦
            recordController = new RecordControllerV2(djMicMode);
        } else {
            //柔美麦
            recordController = new RecordControllerV2(softMicMode);
        }
        // Cleared so onResume does not ask again unless the never-ask dialog sends the user to
        // settings.
        recheckPermission = false;
        requestRecordPermission();
    }

    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    void onRecordPermissionDenied() {
        hasRecordPermission = false;
        LogInfra.Log.i(logTag, "onRecordPerDenied()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordUIEvent(AudioRecordUIEvent event) {
        // Frames are dropped while not resumed, and the null check covers calls before views are
        // bound.
        if (!resumed) return;
        short[] buffer = event.buffer;
        int readSize = event.readSize;
        int per = event.volume;
        if (null != audioWaveView)
            audioWaveView.updateWave(buffer, readSize, per);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRecordOccupiedEvent(AutoRecordOccupiedEvent event) {
        LogInfra.Log.i(logTag, "onAutoRecordOccupiedEvent()");
        // The dialog is shown only while the BLE controller reports a connection.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        if (occupiedDialog == null) {
            occupiedDialog = DefScrollHintDialog.create(getContext(), ResUtil.getString(R.string.b2light_dialog_mic_occupied_title), ResUtil.getString(R.string.b2light_dialog_mic_occupied_des), ResUtil.getString(R.string.hint_done_got_it), true);
        }
        // The isShowing check keeps a single dialog on screen when events repeat.
        if (!occupiedDialog.isShowing())
            occupiedDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onChangeModeEvent()");
        }
        if (recordController != null) {
            // Pauses the recording rather than stopping it.
            recordController.pause();
        }
    }

    @OnClick(R2.id.autoColorSwitchIv)
    public void onClickAutoSwitch() {
        // ClickUtil drops rapid clicks. The new value is saved before onMicConfigChanged, so
        // subclasses read the updated setting.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        toggleAutoColor();
        onMicConfigChanged();
    }

    @OnClick(R2.id.musicSubModeDjTv)
    public void onClickDjSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        boolean isDynamic = false;
        boolean isDj = true;
        // Saves the DJ type, swaps the controller's mode, updates the tabs, then notifies
        // subclasses.
        saveMicType(isDynamic, isDj);
        recordController.updateMicMode(djMicMode);
        updateSubModeSelection(isDynamic, isDj);
        onMicConfigChanged();
    }

    @OnClick(R2.id.musicSubModeDynamicTv)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        boolean isDynamic = true;
        boolean isDj = false;
        saveMicType(isDynamic, isDj);
        recordController.updateMicMode(dynamicMicMode);
        updateSubModeSelection(isDynamic, isDj);
        onMicConfigChanged();
    }

    @OnClick(R2.id.music_switch_v)
    public void onClickMicModeByPhone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        // Pauses local recording and counts the use before posting EventSwitchMicPickUpType; the
        // switch itself happens in that event's subscribers.
        if (recordController != null) {
            recordController.pause();
        }

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup", "device");

        EventSwitchMicPickUpType.post();
    }

    /**
     * Persisted by ordinal, so the saved values are 0, 1 and 2 in declaration order.
     */
    public enum SupportMicStatus {
        support_new_order,
        support_color_order,
        not_support;

        public static SupportMicStatus parseOrdinal(int status) {
            // Any value other than 0 or 1, including negatives and the stored default 2, maps to
            // not_support.
            switch (status) {
                case 0:
                    return support_new_order;
                case 1:
                    return support_color_order;
                default:
                    return not_support;
            }
        }
    }

    @OnClick(R2.id.musicSubModeSoftTv)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        boolean isDynamic = false;
        boolean isDj = false;
        // Soft is stored as (false, false).
        saveMicType(isDynamic, isDj);
        recordController.updateMicMode(softMicMode);
        updateSubModeSelection(isDynamic, isDj);
        onMicConfigChanged();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCloseAudioRecordEvent(CloseAudioRecordEvent event) {
        boolean isClose = event.close;
        LogInfra.Log.i(logTag, "onCloseAudioRecordEvent() isClose = " + isClose);
        if (isClose && recordController != null) {
            recordController.onStopRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordController.onStopRecord();

        // Also hides the occupied dialog if one was created.
        if (occupiedDialog != null) {
            occupiedDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // resumed is cleared here as well, and recording stops even if onStop did not run first.
        resumed = false;
        if (recordController != null) {
            recordController.onStopRecord();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTGattConnect(BTGattConnectEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "蓝牙连接状态发生变化：" + event.getType());
        }
        //蓝牙服务发现中
        if (BTGattConnectEvent.Type.discoveringService == event.getType()) {
            handleConnectChanged(true);
        }
        //蓝牙断开
        if (BTGattConnectEvent.Type.disconnect == event.getType()) {
            handleConnectChanged(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        // On a failed connection, hide events close any open permission dialogs (both set
        // setAcceptHideEvent(true)) and recording stops; the views are left to
        // handleConnectChanged.
        if (!event.isSuccess()) {
            RPDialog.sendHideEvent();
            RPDialog2.sendHideEvent();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "蓝牙断开连接：");
            }
            if (recordController != null)
                recordController.onStopRecord();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMicPause(EventMicPause event) {
        // Pauses the recording rather than stopping it, as the mode-change handler does.
        if (recordController != null) {
            recordController.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderClickEvent(HeaderUI.EventHeaderClick headerClick) {
        int type = headerClick.type;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onHeaderClickEvent()");
        }
        // Only header click type 1 pauses recording.
        if (type == 1 && recordController != null) {
            recordController.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the annotated permission callbacks below run.
        AbsMicFragmentV4PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isConnected = BleController.getInstance().isConnected();
        // resumed is set before handleConnectChanged so wave frames are accepted at once.
        // recheckPermission is true only after the never-ask dialog sent the user to app settings,
        // and it is cleared first so the request runs once.
        resumed = true;
        if (recheckPermission) {
            recheckPermission = false;
            requestRecordPermission();
        }
        handleConnectChanged(isConnected);
    }

    @Override
    public void onStop() {
        resumed = false;
        if (recordController != null) {
            recordController.onStopRecord();
        }
        // Resetting lastConnected makes the next onResume apply the connection views even if the
        // state has not changed; this state is cleared before super.onStop.
        lastConnected = null;
        super.onStop();
    }

    @NeedsPermission("android.permission.RECORD_AUDIO")
    void onRecordPermissionGranted() {
        hasRecordPermission = true;
        recheckPermission = false;
        updateSubModeSelection(isMicType(), isMicTypeDj());
        audioWaveView.setRowsBitmapSet(voiceLabelIcons);
        recordController.onStartRecord();
    }

    @OnNeverAskAgain("android.permission.RECORD_AUDIO")
    void onRecordPermissionNeverAskAgain() {
        LogInfra.Log.i(logTag, "onRecordPerNeverAskAgain()");
        // While disconnected nothing is shown. Otherwise a dialog offers the app details screen:
        // Done sets recheckPermission so onResume asks again on return, and Cancel clears it.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        hasRecordPermission = false;
        RPDialog2 rpDialog = RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                recheckPermission = false;
                LogInfra.Log.i(logTag, "未授予录音权限，功能暂不可用");
            }

            @Override
            public void onRPDone() {
                if (getActivity() == null) return;
                recheckPermission = true;
                LogInfra.Log.i(logTag, "跳转到应用详情界面；手动授予权限");
                RPUtil.toAppDetailInfo(getContext());
            }
        });
        rpDialog.setButtonTexts(R.string.cancel, R.string.dra_done);
        rpDialog.setAcceptHideEvent(true);
        rpDialog.setDesRes(R.string.b2light_record_permission_des);
        rpDialog.show();
    }

    protected void onSensitivityChangeEnd(int end) {
        // Called from the seek bar's end-of-drag callback; the value is stored first, then passed
        // to the controller.
        saveMicSensitivity(end);
        recordController.setSensitivity(end);
    }

    @OnShowRationale("android.permission.RECORD_AUDIO")
    void onShowPermissionRationale(final PermissionRequest request) {
        // While disconnected the request is left pending; otherwise confirming the dialog proceeds
        // through continuePermissionRequest.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        hasRecordPermission = false;
        RPDialog dialog = RPDialog.create(getContext(), () -> continuePermissionRequest(request));
        dialog.setAcceptHideEvent(true);
        dialog.setDesRes(R.string.b2light_record_permission_des);
        dialog.show();
    }

    protected void saveAutoColor(boolean b) {
        SharedPreManager.getInstance().saveBoolean(getPrefKey("sp_key_is_auto_color"), b);
    }

    protected void saveRgbValue(int rgbValue) {
        SharedPreManager.getInstance().saveInt(getPrefKey("sp_key_rgb_value"), rgbValue);
    }

    @Override
    protected void sendColorCommand(int colorMode, int rgbValue) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onColorChange()--color:" + rgbValue);
        }

        saveRgbValue(rgbValue);
        setSelectedColor(rgbValue);

        applySingleColor(rgbValue);
        onMicConfigChanged();
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

    protected void setAutoColorSwitchIcon(boolean isAutoColor) {
        autoColorSwitchIv.setImageResource(isAutoColor ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * 颜色、取色或子模式变化后调用
     */
    protected abstract void onMicConfigChanged();

    protected void updateSubModeSelection(boolean isDynamic, boolean isDj) {
        // If both flags are true, dynamic is selected, the same priority initViews uses.
        if (isDynamic) {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
            musicSubModeDjTv.setSelected(false);
        } else if (isDj) {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(false);
            musicSubModeDjTv.setSelected(true);
        } else {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(true);
            musicSubModeDjTv.setSelected(false);
        }
    }

    /**
     * An instance method writing static fields, so the modes apply to every instance. They need to
     * be set before initViews, which builds recordController from them.
     */
    public void setMicModes(IMicModeV3 djMicMode, IMicModeV3 dynamicMicMode, IMicModeV3 softMicMode) {
        AbsMicFragmentV4.djMicMode = djMicMode;
        AbsMicFragmentV4.dynamicMicMode = dynamicMicMode;
        AbsMicFragmentV4.softMicMode = softMicMode;
    }

    @Override
    protected void onColorTemChanged(int value) {

    }

    protected void setComponentColorVisible(boolean visible) {
        // Hiding the layout also closes the palette dialog.
        componentColorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hidePaletteDialog();
        }
    }

    public void setMusicDes(boolean show, String des) {
        // Checks for null so it can run before view binding; the text changes only when the view
        // is shown.
        if (musicDesTv != null) {
            musicDesTv.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                musicDesTv.setText(des);
            }
        }
    }

    protected void setSensitivity(int value) {
        // Clamps to 0–100: 130 becomes 100 and -5 becomes 0. The bar updates even when there is no
        // controller yet.
        value = Math.min(100, Math.max(0, value));
        sensitivitySeekBar.setProgress(value);
        if (recordController != null) {
            recordController.setSensitivity(value);
        }
    }

    protected void toggleAutoColor() {
        // Flips and saves the flag, then updates the icon. Turning auto off restores the saved
        // colour (red by default) in the picker and the modes; turning it on hides the picker and
        // applies 0 to the modes.
        boolean isAutoColor = !isAutoColorEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "autoColorChange() changeAutoColor = " + isAutoColor);
        }
        saveAutoColor(isAutoColor);
        setAutoColorSwitchIcon(isAutoColor);

        int rgbValue = 0;
        if (!isAutoColor) {
            rgbValue = getSavedRgbValue();
            setComponentColorVisible(true);
            setSelectedColor(rgbValue);
        } else {
            setComponentColorVisible(false);
        }
        applySingleColor(rgbValue);
    }

    protected String getPrefKey(String tagPrefix) {
        // Example: sku "S", device "D" and prefix "sp_key_rgb_value" give "S_Dsp_key_rgb_value".
        return getSku() + "_" + getDevice() + tagPrefix;
    }

    protected int getSavedRgbValue() {
        return SharedPreManager.getInstance().getInt(getPrefKey("sp_key_rgb_value"), UtilColor.rgbToArgb(255, 0, 0));
    }

    protected int getSavedSensitivity() {
        // Defaults to 100, the seek bar's maximum.
        return SharedPreManager.getInstance().getInt(getPrefKey("sp_key_mic_sensitivity"), 100);
    }
}
