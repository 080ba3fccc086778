/*
 * Drives a screen that turns microphone input into light: initViews picks one of three mic modes
 * from saved preferences, wraps it in a RecordControllerV2 and asks for RECORD_AUDIO through the
 * dispatcher, whose callbacks start recording once access is granted. Colour, the auto-colour
 * flag, sensitivity and sub-mode are kept in SharedPreManager and pushed to every mode, and
 * subclasses refresh their own UI through updateMicUi. EventBus events feed audio samples to the
 * wave view, report that the mic is in use, stop or restart recording, and stop it when a BLE
 * connection fails. canRefreshUi gates wave drawing to the time between onResume and onStop.
 */
package com.lanronia.base2light.light.v1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.light.AudioRecordUIEvent;
import com.lanronia.base2light.light.AudioWaveView;
import com.lanronia.base2light.light.AutoRecordOccupiedEvent;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.light.IMicModeV2;
import com.lanronia.base2light.light.RecordControllerV2;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class AbsMicFragmentV3 extends AbsColorFragmentV1 {
    @BindView(R2.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R2.id.auto_color_label)
    TextView autoColorLabel;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivitySeekBar;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R2.id.music_sub_mode_dj)
    TextView musicSubModeDjTv;
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.music_sub_mode_soft)
    TextView musicSubModeSoftTv;


    @BindView(R2.id.mic_audio_wave)
    AudioWaveView audioWaveView;
    @BindView(R2.id.music_des)
    TextView musicDesTv;
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;

    /**
     * True only from onResume until onStop, onDestroyView or onDetach; onAudioRecordUIEvent drops
     * every buffer while it is false.
     */
    private boolean canRefreshUi;
    /**
     * Set only by the granted callback and cleared by the denied, never-ask and rationale paths;
     * onResume restarts recording only while it is true.
     */
    private boolean recordPermissionGranted;
    /**
     * Built once in initViews; onDestroy, onResume and the sub-mode clicks call it without a null
     * check, so they rely on initViews having run first.
     */
    private RecordControllerV2 recordController;
    /**
     * Set when the user taps the dialog button that opens the app details screen, so that onResume
     * asks for the permission again on return.
     */
    private boolean neverAskAgain;
    /**
     * Built on the first occupied event and reused, so repeated events never stack dialogs.
     */
    private DefScrollHintDialog occupiedDialog;
    /**
     * The three modes come from setMicModes; the DJ sub-mode maps to micModeSingle.
     */
    private IMicModeV2 micModeSingle;
    private IMicModeV2 micModeDynamic;
    private IMicModeV2 micModeSoft;
    /**
     * Eleven level bitmaps that the wave view receives as its row images when recording starts.
     */
    private static int[] micVoiceLabels = new int[]{R.mipmap.new_light_mic_voice_label_01, R.mipmap.new_light_mic_voice_label_02, R.mipmap.new_light_mic_voice_label_03, R.mipmap.new_light_mic_voice_label_04, R.mipmap.new_light_mic_voice_label_05, R.mipmap.new_light_mic_voice_label_06, R.mipmap.new_light_mic_voice_label_07, R.mipmap.new_light_mic_voice_label_08, R.mipmap.new_light_mic_voice_label_09, R.mipmap.new_light_mic_voice_label_10, R.mipmap.new_light_mic_voice_label_11,};
    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_mode_mic_ui_layout_v3;
    }

    /**
     * The dispatcher calls the granted callback at once if access is held, shows the rationale if
     * the system asks for one, and otherwise raises the system prompt; its result comes back
     * through onRequestPermissionsResult.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    private void requestRecordPermission() {
        AbsMicFragmentV3PermissionsDispatcher.requestRecordAudioPermission(this);
    }

    /**
     * Skips proceed once the fragment has lost its activity, so no system prompt is raised for a
     * detached screen.
     */
    private void proceedPermissionRequest(PermissionRequest permissionRequest) {
        if (getActivity() == null) {
            return;
        }
        permissionRequest.proceed();
    }

    /**
     * Saves the picked colour, marks it selected, sends it to all three modes and then lets the
     * subclass refresh its UI.
     */
    @Override
    protected void sendColorCommand(int colorPos, int color) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onColorChange()" + "--color:" + color);
        }
        saveRgbValue(color);
        setSelectedColor(color);
        updateModesColor(color);
        updateMicUi();
    }

    /**
     * Flips the saved auto-colour flag. Turning it off reads the saved colour (pure red from
     * rgbToArgb(0xff, 0, 0) if none was saved), shows the palette and sends that colour to the
     * modes; turning it on hides the palette and sends 0.
     */
    protected void autoColorChange2() {
        boolean isAutoColor = !isAutoColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "autoColorChange() changeAutoColor = " + isAutoColor);
        }
        saveAutoColor(isAutoColor);
        updateAutoColorSwitch(isAutoColor);
        int rgb = 0;
        if (isAutoColor) {
            setColorLayoutVisible(false);
        } else {
            rgb = getRgbValue();
            setColorLayoutVisible(true);
            setSelectedColor(rgb);
        }
        updateModesColor(rgb);

    }

    /**
     * Falls back to pure red when no colour has been saved.
     */
    protected int getRgbValue() {

        return SharedPreManager.getInstance().getInt("sp_key_rgb_value", UtilColor.rgbToArgb(0xff, 0, 0));
    }

    protected int getMicSensitivity() {
        // Defaults to 100, the top of the 0..100 seekbar range set in initViews.
        return SharedPreManager.getInstance().getInt("sp_key_mic_sensitivity", 100);
    }

    protected boolean isAutoColor() {
        return SharedPreManager.getInstance().getBoolean("sp_key_is_auto_color", true);
    }

    /**
     * Two saved booleans encode three sub-modes: dynamic wins when its flag is true, then DJ, and
     * soft when both are false. Dynamic is on by default.
     */
    protected boolean isDjMode() {
        return SharedPreManager.getInstance().getBoolean("sp_key_mic_type_dj", false);
    }

    protected boolean isDynamicMode() {
        return SharedPreManager.getInstance().getBoolean("sp_key_mic_type", true);
    }

    /**
     * The callers write only the pairs (true, false), (false, true) and (false, false), one per
     * sub-mode.
     */
    private void saveMicType(boolean isDynamic, boolean isDj) {
        SharedPreManager.getInstance().saveBoolean("sp_key_mic_type", isDynamic);
        SharedPreManager.getInstance().saveBoolean("sp_key_mic_type_dj", isDj);
    }

    /**
     * The dispatcher only calls this while a rationale may still be shown. Nothing is asked again
     * here, so a refusal does not bring back the rationale dialog and the system prompt.
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionDenied() {
        recordPermissionGranted = false;
        LogInfra.Log.i(logTag, "onRecordPerDenied()");
    }

    /**
     * Reached both when access is already held and after a grant. It highlights the saved
     * sub-mode, gives the wave view its bitmaps and starts recording; close events and trips to
     * settings call requestRecordPermission again, so this can run more than once per view.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionGranted() {
        LogInfra.Log.i(logTag, "onRecordPerGranted()");
        recordPermissionGranted = true;
        neverAskAgain = false;
        final boolean isDynamic = isDynamicMode();
        final boolean isDj = isDjMode();
        LogInfra.Log.i(logTag, "isDynamic = " + isDynamic + "---isDj:" + isDj);
        updateSubModeSelection(isDynamic, isDj);
        audioWaveView.setRowsBitmapSet(micVoiceLabels);
        recordController.onStartRecord();
    }

    /**
     * Reached when a refusal leaves no rationale to show. The dialog appears only while a BLE
     * device is connected: Cancel leaves neverAskAgain false, while the done button sets it and
     * opens the app details screen, so that onResume asks again on return.
     */
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionNeverAskAgain() {
        LogInfra.Log.i(logTag, "onRecordPerNeverAskAgain()");
        if (!BleController.getInstance().isConnected()) {

            return;
        }
        recordPermissionGranted = false;
        RPDialog2 rpDialog2 = RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                neverAskAgain = false;
                LogInfra.Log.i(logTag, "未授予录音权限，功能暂不可用");
            }

            @Override
            public void onRPDone() {
                // The settings screen is opened only while the fragment still has an activity.
                if (getActivity() == null) {
                    return;
                }
                neverAskAgain = true;
                LogInfra.Log.i(logTag, "跳转到应用详情界面；手动授予权限");
                RPUtil.toAppDetailInfo(getContext());
            }
        });
        rpDialog2.setButtonTexts(R.string.cancel, R.string.dra_done);
        rpDialog2.setAcceptHideEvent(true);
        rpDialog2.setDesRes(R.string.b2light_record_permission_des);
        rpDialog2.show();
    }

    /**
     * Runs only with a BLE link; the dialog's next button proceeds the request, which raises the
     * system prompt. With no link the request is neither proceeded nor cancelled, so nothing more
     * happens until the next request.
     */
    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionRationale(final PermissionRequest request) {
        if (!BleController.getInstance().isConnected()) {

            return;
        }
        recordPermissionGranted = false;
        RPDialog rpDialog = RPDialog.create(getContext(), new RPDialog.RPListener() {
            @Override
            public void onNext() {
                proceedPermissionRequest(request);
            }
        });
        rpDialog.setAcceptHideEvent(true);
        rpDialog.setDesRes(R.string.b2light_record_permission_des);
        rpDialog.show();
    }

    public void setMusicDes(boolean isCustomDes, String dxMusicDes) {
        // The view can be null when this runs before binding or after unbind.
        if (musicDesTv != null) {
            // The label is hidden when isCustomDes is false, and its text is left as it was.
            musicDesTv.setVisibility(isCustomDes ? View.VISIBLE : View.GONE);
            if (isCustomDes) {
                musicDesTv.setText(dxMusicDes);
            }
        }
    }

    protected void saveAutoColor(boolean isAutoColor) {
        SharedPreManager.getInstance().saveBoolean("sp_key_is_auto_color", isAutoColor);
    }

    protected void saveRgbValue(int rgb) {
        SharedPreManager.getInstance().saveInt("sp_key_rgb_value", rgb);
    }

    protected void saveMicSensitivity(int sensitivity) {
        SharedPreManager.getInstance().saveInt("sp_key_mic_sensitivity", sensitivity);
    }

    /**
     * Reached only when a drag ends; it saves the value, then passes it to the recorder.
     */
    protected void onSensitivityChanged(int sensitivity) {
        saveMicSensitivity(sensitivity);
        recordController.setSensitivity(sensitivity);
    }

    /**
     * Runs on the main thread. It passes the event's buffer, readSize and volume to updateWave in
     * that order, and draws nothing while the screen is not refreshable or the view is unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordUIEvent(final AudioRecordUIEvent recordUIEvent) {
        LogInfra.Log.i(logTag, "onAudioRecordUIEvent() isCanRefreshUI = " + canRefreshUi);
        if (!canRefreshUi) {
            return;
        }
        final short[] data = recordUIEvent.buffer;
        final int offset = recordUIEvent.readSize;
        final int bufferSize = recordUIEvent.volume;
        if (audioWaveView != null) {
            audioWaveView.updateWave(data, offset, bufferSize);
        }
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    /**
     * Shows the mic label, limits the seekbar to 0..100 and listens only for the end of a drag. It
     * then builds the recorder for the saved sub-mode and asks for the permission.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setMusicDes(true, ResUtil.getString(R.string.b2light_mic_model_label));
        sensitivitySeekBar.setMax(100);
        sensitivitySeekBar.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {

                onSensitivityChanged(progress);
            }

            @Override
            public void onProgressUser(int progress) {
            }
        });
        // Same order as updateSubModeSelection: dynamic first, then DJ on micModeSingle, else
        // soft. setMicModes must run before this, or the recorder receives null.
        final boolean isDynamic = isDynamicMode();
        final boolean isDj = isDjMode();
        if (isDynamic) {
            recordController = new RecordControllerV2(micModeDynamic);
        } else if (isDj) {
            recordController = new RecordControllerV2(micModeSingle);
        } else {
            recordController = new RecordControllerV2(micModeSoft);
        }
        neverAskAgain = false;
        requestRecordPermission();
    }

    /**
     * Shown only while a BLE device is connected; a dialog already on screen is not shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRecordOccupiedEvent(AutoRecordOccupiedEvent autoRecordOccupiedEvent) {
        LogInfra.Log.i(logTag, "onAutoRecordOccupiedEvent()");
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        if (occupiedDialog == null) {
            occupiedDialog = DefScrollHintDialog.create(getContext(), ResUtil.getString(R.string.b2light_dialog_mic_occupied_title), ResUtil.getString(R.string.b2light_dialog_mic_occupied_des), ResUtil.getString(R.string.hint_done_got_it), true);
        }
        if (!occupiedDialog.isShowing()) {
            occupiedDialog.show();
        }
    }

    /**
     * Called after a colour, auto-colour or sub-mode change so the subclass can redraw.
     */
    protected abstract void updateMicUi();

    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        // Taps that come too quickly after the last one are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        autoColorChange2();
        updateMicUi();
    }

    /**
     * Delivered on the main thread. isClose false asks for the permission again, and a grant
     * restarts recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAudioRecordEvent(CloseAudioRecordEvent closeAudioRecordEvent) {
        boolean isClose = closeAudioRecordEvent.close;
        LogInfra.Log.i(logTag, "onCloseAudioRecordEvent() isClose = " + isClose);
        // true stops the recorder if one exists; false asks for the permission again.
        if (isClose) {
            if (recordController != null) {
                recordController.onStopRecord();
            }
        } else {
            requestRecordPermission();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canRefreshUi = false;
        LogInfra.Log.i(logTag, "onDestroyView()");
    }

    /**
     * Stops recording and hides the occupied dialog if it was ever built.
     */
    @Override
    public void onDestroy() {
        LogInfra.Log.i(logTag, "onDestroy()");
        super.onDestroy();
        recordController.onStopRecord();
        if (occupiedDialog != null) {
            occupiedDialog.hide();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        canRefreshUi = false;
        LogInfra.Log.i(logTag, "onDetach()");
    }

    /**
     * Runs on a background thread. A failed connection hides both permission dialogs and stops the
     * recorder.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventBleConnect(EventBleConnect event) {
        if (!event.isSuccess()) {
            RPDialog.sendHideEvent();
            RPDialog2.sendHideEvent();
            if (recordController != null) {
                recordController.onStopRecord();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher send the result to the granted, denied or never-ask
        // callback.
        AbsMicFragmentV3PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        canRefreshUi = true;
        LogInfra.Log.i(logTag, "onResume() neverAsk = " + neverAskAgain);
        // back from the app settings screen: check the permission again
        if (neverAskAgain) {
            neverAskAgain = false;
            requestRecordPermission();
        } else {
            if (recordPermissionGranted) {
                recordController.onStartRecord();
            }
        }
    }

    @Override
    public void onStop() {
        canRefreshUi = false;
        super.onStop();
    }

    /**
     * Each sub-mode click saves its flag pair, swaps the recorder's mode, moves the highlight and
     * refreshes the subclass UI; DJ uses micModeSingle.
     */
    @OnClick(R2.id.music_sub_mode_dj)
    public void onClickDjSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        saveMicType(false, true);
        recordController.updateMicMode(micModeSingle);
        updateSubModeSelection(false, true);
        updateMicUi();
    }

    @OnClick(R2.id.music_sub_mode_dynamic)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        saveMicType(true, false);
        recordController.updateMicMode(micModeDynamic);
        updateSubModeSelection(true, false);
        updateMicUi();
    }

    @OnClick(R2.id.music_sub_mode_soft)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        saveMicType(false, false);
        recordController.updateMicMode(micModeSoft);
        updateSubModeSelection(false, false);
        updateMicUi();
    }

    /**
     * Each mode is checked for null, since setMicModes may not have run yet.
     */
    protected void updateModesColor(int rgb) {
        if (micModeDynamic != null) {
            micModeDynamic.setSingleColor(rgb);
        }
        if (micModeSoft != null) {
            micModeSoft.setSingleColor(rgb);
        }
        if (micModeSingle != null) {
            micModeSingle.setSingleColor(rgb);
        }
    }

    /**
     * Argument order is single (DJ), dynamic, soft.
     */
    public void setMicModes(IMicModeV2 micModeSingle2, IMicModeV2 micModeDynamic2, IMicModeV2 micModeSoft2) {
        micModeSingle = micModeSingle2;
        micModeDynamic = micModeDynamic2;
        micModeSoft = micModeSoft2;
    }

    /**
     * Hiding the colour layout also closes the palette dialog, so it cannot stay open over a
     * hidden section.
     */
    protected void setColorLayoutVisible(boolean visible) {
        componentColorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hidePaletteDialog();
        }
    }

    protected void updateAutoColorSwitch(boolean isAutoColor) {
        autoColorSwitchIv.setImageResource(isAutoColor ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * Exactly one of the three labels ends up selected, with dynamic taking precedence over DJ.
     */
    protected void updateSubModeSelection(boolean isDynamic, boolean isDj) {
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
     * Clamps to 0..100, for example 150 gives 100 and -5 gives 0. Unlike onSensitivityChanged it
     * does not save the value.
     */
    protected void setSensitivityProgress(int progress) {
        progress = Math.min(100, progress);
        progress = Math.max(0, progress);
        sensitivitySeekBar.setProgress(progress);
        if (null != recordController) {
            recordController.setSensitivity(progress);
        }
    }

    /**
     * Colour temperature, saved colour lists and the login hint are all turned off for this
     * screen.
     */
    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }


    @Override
    protected Colors getSavedColor() {
        return null;
    }


    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }
    @Override
    protected void onColorTemChanged(int newColorTemValue) {

    }
}
