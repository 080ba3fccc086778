/*
 * Drives the microphone light mode screen. It gets RECORD_AUDIO through
 * AbsMicFragmentV2PermissionsDispatcher, then starts a RecordController on the mic mode chosen by
 * a stored preference. While the fragment is resumed, it draws incoming audio buffers on a wave
 * view. Recording stops on a BLE disconnect, a close event or onDestroy. Three flags tie the
 * permission flow to the lifecycle: recordPermissionGranted, neverAskAgain and canRefreshUi.
 * setMicModes must run before initViews, because initViews builds the RecordController from the
 * two mode fields and then starts the permission check.
 */
package com.lanronia.base2light.light.v1;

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
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.light.AudioRecordUIEvent;
import com.lanronia.base2light.light.AudioWaveView;
import com.lanronia.base2light.light.AutoRecordOccupiedEvent;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.light.IMicMode;
import com.lanronia.base2light.light.RecordController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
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
public abstract class AbsMicFragmentV2 extends AbsColorFragmentV1 {
    /**
     * Row bitmaps for the wave view, eleven entries, handed to audioWaveView every time the
     * permission is granted.
     */
    private static int[] micVoiceLabels = {R.mipmap.new_light_mic_voice_label_01, R.mipmap.new_light_mic_voice_label_02,
            R.mipmap.new_light_mic_voice_label_03, R.mipmap.new_light_mic_voice_label_04,
            R.mipmap.new_light_mic_voice_label_05, R.mipmap.new_light_mic_voice_label_06,
            R.mipmap.new_light_mic_voice_label_07, R.mipmap.new_light_mic_voice_label_08,
            R.mipmap.new_light_mic_voice_label_09, R.mipmap.new_light_mic_voice_label_10,
            R.mipmap.new_light_mic_voice_label_11};
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R2.id.auto_color_label)
    TextView autoColorLabel;
    @BindView(R2.id.music_des)
    TextView musicDesTv;
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.music_sub_mode_soft)
    TextView musicSubModeSoftTv;
    @BindView(R2.id.mic_audio_wave)
    AudioWaveView audioWaveView;
    /**
     * True only between onResume and the next onStop, onDestroyView or onDetach, and checked
     * before every wave update.
     */
    private boolean canRefreshUi;
    private IMicMode dynamicMicMode;
    /**
     * Set only when the user leaves for the app settings screen from the never-ask-again dialog,
     * so that the next onResume checks the permission again.
     */
    private boolean neverAskAgain;
    private RecordController recordController;
    /**
     * Lets onResume restart recording directly instead of running the whole permission flow again.
     */
    private boolean recordPermissionGranted;
    private DefScrollHintDialog scrollHintDialog;
    private IMicMode softMicMode;

    /**
     * Can run several times: from initViews, after a return from settings, and on a close event
     * with close false. Each run reselects the sub-mode tab from the preference, resets the wave
     * bitmaps and calls onStartRecord.
     */
    @NeedsPermission({"android.permission.RECORD_AUDIO"})
    void onRecordPermissionGranted() {
        LogInfra.Log.i(logTag, "onRecordPerGranted()");
        recordPermissionGranted = true;
        neverAskAgain = false;
        boolean isDynamic = isDynamicMicType();
        LogInfra.Log.i(logTag, "isDynamic = " + isDynamic);
        updateMusicSubMode(isDynamic);
        audioWaveView.setRowsBitmapSet(micVoiceLabels);
        recordController.onStartRecord();
    }

    /**
     * The dispatcher either calls onRecordPermissionGranted at once, shows the rationale dialog,
     * or opens the system prompt with request code 3.
     */
    private void requestRecordPermission() {
        AbsMicFragmentV2PermissionsDispatcher.checkRecordPermission(this);
    }

    @OnShowRationale({"android.permission.RECORD_AUDIO"})
    void showRecordPermissionRationale(final PermissionRequest permissionRequest) {
        // With no BLE connection no dialog appears and the request is left pending, neither
        // proceeded nor cancelled.
        if (!BleController.getInstance().isConnected()) return;
        recordPermissionGranted = false;
        // Accepting the dialog proceeds the request, which opens the system permission prompt.
        RPDialog rpDialog = RPDialog.create(getContext(), () -> proceedPermissionRequest(permissionRequest));
        rpDialog.setAcceptHideEvent(true);
        rpDialog.setDesRes(R.string.b2light_record_permission_des);
        rpDialog.show();
    }

    private void proceedPermissionRequest(PermissionRequest permissionRequest) {
        // A fragment that is no longer attached cannot call requestPermissions without throwing,
        // so the request is dropped instead.
        if (getActivity() == null) return;
        permissionRequest.proceed();
    }

    /**
     * Nothing is asked again here, so a refusal does not bring back the rationale and the system
     * prompt.
     */
    @OnPermissionDenied({"android.permission.RECORD_AUDIO"})
    void onRecordPermissionDenied() {
        recordPermissionGranted = false;
        LogInfra.Log.i(logTag, "onRecordPerDenied()");
    }

    /**
     * The dispatcher calls this when the prompt is denied and the system no longer offers a
     * rationale.
     */
    @OnNeverAskAgain({"android.permission.RECORD_AUDIO"})
    void onRecordPermissionNeverAskAgain() {
        LogInfra.Log.i(logTag, "onRecordPerNeverAskAgain()");
        if (!BleController.getInstance().isConnected()) return;
        recordPermissionGranted = false;
        RPDialog2 rpDialog2 = RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                // Cancelling leaves neverAskAgain false, so onResume will not ask for the
                // permission again.
                neverAskAgain = false;
                LogInfra.Log.i(logTag, "未授予录音权限，功能暂不可用");
            }

            @Override
            public void onRPDone() {
                if (getActivity() == null) return;
                // The flag is set before the settings screen opens, so onResume re-runs the
                // permission check when the user comes back.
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

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_mode_mic_ui_layout_v2;
    }

    /**
     * Both modes must be set before initViews runs. Otherwise the RecordController is built with a
     * null mode.
     */
    public void setMicModes(IMicMode dynamicMode, IMicMode softMode) {
        dynamicMicMode = dynamicMode;
        softMicMode = softMode;
    }

    protected void setComponentColorVisible(boolean isVisible) {
        componentColorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Hiding the color section also closes an open palette dialog.
        if (!isVisible) hidePaletteDialog();
    }

    protected void updateAutoColorVisibility(boolean isVisible) {
        autoColorIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        autoColorLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        autoColorSwitchIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * This mode gives the base class no saved color indexes, and no saved color below.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The stored choice is read only once, here. Later sub-mode taps swap the mode through
        // updateMicMode on this same controller.
        recordController = new RecordController(isDynamicMicType() ? dynamicMicMode : softMicMode);
        neverAskAgain = false;
        // Permission is checked as soon as the views exist. Recording starts from
        // onRecordPermissionGranted, not from here.
        requestRecordPermission();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

    protected void setAutoColorSwitchImage(boolean isOpened) {
        autoColorSwitchIv.setImageResource(isOpened ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(value = {R2.id.auto_color_switch})
    public void onClickAutoSwitch() {
        // Taps that come too fast are ignored before any state changes.
        if (ClickUtil.instance.isRapidClick()) return;
        switchAutoColor();
    }

    @OnClick(value = {R2.id.music_sub_mode_dynamic})
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The choice is saved first, so later reads of isDynamicMicType, in initViews or
        // onRecordPermissionGranted, match the controller's mode.
        saveMicType(true);
        recordController.updateMicMode(dynamicMicMode);
        updateMusicSubMode(true);
    }

    @OnClick(value = {R2.id.music_sub_mode_soft})
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        saveMicType(false);
        recordController.updateMicMode(softMicMode);
        updateMusicSubMode(false);
    }

    private void saveMicType(boolean isDynamic) {
        SharedPreManager.getInstance().saveBoolean("sp_key_mic_type", isDynamic);
    }

    protected boolean isDynamicMicType() {
        // Defaults to true, so with no saved choice the dynamic mode is used.
        return SharedPreManager.getInstance().getBoolean("sp_key_mic_type", true);
    }

    protected void updateMusicSubMode(boolean isDynamic) {
        // Exactly one of the two sub-mode tabs is marked selected.
        if (!isDynamic) {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(true);
        } else {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
        }
    }

    protected void updateMusicDes(boolean isShown, String des) {
        // The field is null after the view binding is cleared, so the call then does nothing.
        if (musicDesTv != null) {
            musicDesTv.setVisibility(isShown ? View.VISIBLE : View.GONE);
            if (isShown) this.musicDesTv.setText(des);
        }
    }

    protected abstract void switchAutoColor();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordUIEvent(AudioRecordUIEvent audioRecordUIEvent) {
        LogInfra.Log.i(logTag, "onAudioRecordUIEvent() isCanRefreshUI = " + canRefreshUi);
        // Buffers that arrive while the fragment is not resumed, or after its view is gone, are
        // dropped.
        if (!canRefreshUi) return;
        short[] buffer = audioRecordUIEvent.buffer;
        int readSize = audioRecordUIEvent.readSize;
        int volume = audioRecordUIEvent.volume;
        if (audioWaveView != null) audioWaveView.updateWave(buffer, readSize, volume);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRecordOccupiedEvent(AutoRecordOccupiedEvent autoRecordOccupiedEvent) {
        LogInfra.Log.i(logTag, "onAutoRecordOccupiedEvent()");
        if (!BleController.getInstance().isConnected()) return;
        // The dialog is created once and reused. It is shown only when not already visible, so
        // repeated events do not stack dialogs.
        if (this.scrollHintDialog == null) {
            scrollHintDialog = DefScrollHintDialog.create(getContext(), ResUtil.getString(R.string.b2light_dialog_mic_occupied_title), ResUtil.getString(R.string.b2light_dialog_mic_occupied_des), ResUtil.getString(R.string.hint_done_got_it), true);
        }
        if (!scrollHintDialog.isShowing()) scrollHintDialog.show();
    }

    /**
     * Runs on a background thread. Only failed connections are handled: both permission dialogs
     * are sent a hide event and recording stops.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventBleConnect(EventBleConnect connect) {
        if (connect.isSuccess()) return;
        RPDialog.sendHideEvent();
        RPDialog2.sendHideEvent();
        if (recordController != null) recordController.onStopRecord();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAudioRecordEvent(CloseAudioRecordEvent closeAudioRecordEvent) {
        boolean isClose = closeAudioRecordEvent.close;
        LogInfra.Log.i(logTag, "onCloseAudioRecordEvent() isClose = " + isClose);
        // close true stops recording. close false re-runs the permission flow, which restarts
        // recording once permission is held.
        if (isClose) {
            if (recordController != null) recordController.onStopRecord();
        } else requestRecordPermission();
    }

    @Override
    public void onDestroy() {
        LogInfra.Log.i(logTag, "onDestroy()");
        super.onDestroy();
        // Stops recording when the fragment itself is destroyed, not just its view. The hint
        // dialog is hidden as well.
        recordController.onStopRecord();
        if (scrollHintDialog != null) scrollHintDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks wave updates, because the bound views are about to be cleared.
        canRefreshUi = false;
        LogInfra.Log.i(logTag, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        canRefreshUi = false;
        LogInfra.Log.i(logTag, "onDetach()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which handles only request code 3.
        AbsMicFragmentV2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        canRefreshUi = true;
        LogInfra.Log.i(logTag, "onResume() neverAsk = " + neverAskAgain);
        // Back from the app settings screen: check the permission again
        if (neverAskAgain) {
            // The flag is cleared before the request, so a later resume does not trigger a second
            // check.
            neverAskAgain = false;
            requestRecordPermission();
        } else if (recordPermissionGranted) {
            // Once permission is held, every resume restarts recording.
            recordController.onStartRecord();
        }
    }

    @Override
    public void onStop() {
        // The flag is cleared before super.onStop, so events that arrive during the stop no longer
        // touch the wave.
        canRefreshUi = false;
        super.onStop();
        LogInfra.Log.i(logTag, "onStop()");
    }
}
