/*
 * Screen for the microphone light mode: it captures audio through a RecordController, draws the
 * levels in an AudioWaveView, and sends colors from AudioRecordEvent as a MicModel through
 * ModeModel.sendSilent. initViews registers with EventBus, picks the stored power or soft
 * IMicMode, builds the controller and starts the record-permission flow, so setModes must run
 * before initViews. Permission outcomes arrive through MicFragmentPermissionsDispatcher in the
 * annotated callbacks, which set recordPermitted and neverAskAgain; onResume reads both to decide
 * between restarting capture and asking again. canRefreshUi limits waveform drawing to the period
 * between onResume and onStop.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.ble.BleController;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.AudioRecordEvent;
import com.solritor.lightbelt.adjust.event.AudioRecordUIEvent;
import com.solritor.lightbelt.adjust.event.AutoRecordOccupiedEvent;
import com.solritor.lightbelt.adjust.event.BTDisconnectEvent;
import com.solritor.lightbelt.adjust.event.CloseAudioRecordEvent;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.mic.mode.IMicMode;
import com.solritor.lightbelt.adjust.view.AudioOccupiedDialog;
import com.solritor.lightbelt.adjust.view.AudioWaveView;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.MicModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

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
public class MicFragment extends BaseModeFragment {

    /**
     * Bound by MicFragment_ViewBinding, which throws if the id is missing and sets both fields to
     * null on unbind.
     */
    @BindView(R.id.mic_audio_wave)
    AudioWaveView audioWaveView;

    @BindView(R.id.mic_model_music_icon_container)
    View modelMusicIconContainer;

    /**
     * recordPermitted becomes true only in onRecordPermissionGranted and lets onResume restart
     * capture; canRefreshUi is true from onResume until onStop, onDestroyView or onDetach and
     * gates the waveform updates.
     */
    private boolean recordPermitted, canRefreshUi;
    /**
     * Set when the user chooses to open the app details screen from the never-ask-again dialog;
     * the next onResume clears it and asks again, so a grant made on that screen is picked up.
     */
    private boolean neverAskAgain;
    /**
     * Created on the first occupied-microphone event and reused afterwards; onDestroy hides it.
     */
    private AudioOccupiedDialog occupiedDialog;
    /**
     * Created in initViews; the click handlers, onResume and onDestroy call it directly, so they
     * depend on initViews having run.
     */
    private RecordController recordController;
    /**
     * Strategies handed to RecordController: initViews picks one from the stored effect, and the
     * click handlers swap between them.
     */
    protected IMicMode powerMode;
    protected IMicMode softMode;

    /**
     * Eleven frames given to AudioWaveView.setRowsBitmapSet once the record permission is granted.
     */
    private static int[] voiceLabelIcons = new int[]{
            R.mipmap.lightbelt_light_mic_voice_label_01, R.mipmap.lightbelt_light_mic_voice_label_02,
            R.mipmap.lightbelt_light_mic_voice_label_03, R.mipmap.lightbelt_light_mic_voice_label_04,
            R.mipmap.lightbelt_light_mic_voice_label_05, R.mipmap.lightbelt_light_mic_voice_label_06,
            R.mipmap.lightbelt_light_mic_voice_label_07, R.mipmap.lightbelt_light_mic_voice_label_08,
            R.mipmap.lightbelt_light_mic_voice_label_09, R.mipmap.lightbelt_light_mic_voice_label_10,
            R.mipmap.lightbelt_light_mic_voice_label_11
    };

    public void setModes(IMicMode powerMode, IMicMode softMode) {
        this.powerMode = powerMode;
        this.softMode = softMode;
    }

    /**
     * Switches to the dynamic effect: updates the background, swaps the controller's strategy so
     * the next analysed buffer goes to powerMode, then saves the choice so MusicEffectType.read
     * returns dynamic from then on.
     */
    @OnClick(R.id.mic_model_power_icon)
    public void onClickMicPower(View view) {
        updatePowerIcon(true);
        MusicEffectType type = MusicEffectType.dynamic;
        recordController.setMicMode(powerMode);
        type.save();
    }

    /**
     * Mirror of onClickMicPower for the soft effect and softMode.
     */
    @OnClick(R.id.mic_model_soft_icon)
    public void onClickMicSoft(View view) {
        updatePowerIcon(false);
        MusicEffectType type = MusicEffectType.soft;
        recordController.setMicMode(softMode);
        type.save();
    }

    /**
     * The container background shows which effect is active: the power image for true, the soft
     * image for false.
     */
    private void updatePowerIcon(boolean isPower) {
        int res = isPower ? R.mipmap.lightbelt_light_btn_mic_power : R.mipmap.lightbelt_light_btn_mic_soft;
        modelMusicIconContainer.setBackgroundResource(res);
    }

    @Override
    protected void initViews() {
        Log.i(tag, "toConnectBle()");
        // Registration comes before the permission request because a permission already held
        // starts recording synchronously, and the events that recording posts reach only
        // registered subscribers.
        EventBus.getDefault().register(this);
        super.initViews();
        neverAskAgain = false;
        MusicEffectType type = MusicEffectType.read();
        // Anything other than soft, including the dynamic value read() stores when nothing was
        // saved, selects powerMode.
        IMicMode mode = (type == MusicEffectType.soft) ? softMode : powerMode;
        recordController = new RecordController(mode);
        // If the permission is already held, this calls onRecordPermissionGranted at once and
        // capture starts here; otherwise it shows the rationale dialog or the system prompt.
        MicFragmentPermissionsDispatcher.requestRecordPermissionWithCheck(this);//进页面默认打开 申请权限
    }

    @Override
    public void onResume() {
        super.onResume();
        canRefreshUi = true;
        Log.i(tag, "onResume() neverAsk = " + neverAskAgain);
        // Returning from the app details screen: request again, so a permission granted there goes
        // through the normal granted callback.
        if (neverAskAgain) {
            neverAskAgain = false;
            MicFragmentPermissionsDispatcher.requestRecordPermissionWithCheck(this);//再次打开申请权限
        } else {
            // startRecording does nothing while the record is already recording, so repeated
            // resumes start no second analysis task.
            if (recordPermitted) {
                recordController.startRecording();
            }
        }
    }

    /**
     * Reached directly when the permission is already held, or from the permission result; it
     * restores the effect icon, sets the wave frames and starts capture.
     */
    @NeedsPermission("android.permission.RECORD_AUDIO")
    void onRecordPermissionGranted() {
        Log.i(tag, "onRecordPerGranted()");
        recordPermitted = true;
        neverAskAgain = false;
        MusicEffectType type = MusicEffectType.read();
        // read() returns dynamic when nothing is stored, so the icon defaults to the power image.
        boolean isDynamic = MusicEffectType.dynamic .equals(type);
        Log.i(tag, "isDynamic = " + isDynamic);
        updatePowerIcon(isDynamic);
        audioWaveView.setRowsBitmapSet(voiceLabelIcons);
        recordController.startRecording();
    }

    /**
     * Takes an RGB triple on the main thread and sends it as a MicModel built with false; rgb
     * needs at least three entries. The result of sendSilent is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordEvent(AudioRecordEvent event) {
        Log.i(tag, "onAudioRecordEvent()");
        int[] rgb = event.rgb;
        MicModel micModel = new MicModel(false);
        micModel.micRed = rgb[0];
        micModel.micGreen = rgb[1];
        micModel.micBlue = rgb[2];
        boolean sendModeIgnoreReturn = ModeModel.sendSilent(micModel);
        Log.i(tag, "sendModeIgnoreReturn = " + sendModeIgnoreReturn + " ; micModel = " + micModel.toString());
    }

    /**
     * Runs on the main thread. true stops capture; false asks for permission again, and a grant
     * restarts capture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAudioRecordEvent(CloseAudioRecordEvent event) {
        boolean close = event.isClose;
        Log.i(tag, "onCloseAudioRecordEvent() isClose = " + close);
        if (close) {
            if (recordController != null) {
                recordController.stopRecording();
            }
        } else {
            MicFragmentPermissionsDispatcher.requestRecordPermissionWithCheck(this);
        }
    }

    /**
     * Runs on an EventBus background thread, not the main thread; it only asks both dialog types
     * to hide through their static hide events.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onBTDisconnectEvent(BTDisconnectEvent event) {
        Log.i(tag, "蓝牙断开");
        RPDialog.sendHideEvent();
        RPDialog2.sendHideEvent();
    }


    @Override
    public void onStop() {
        // Waveform events are dropped from here on, but capture keeps running, because onStop does
        // not stop the controller.
        canRefreshUi = false;
        super.onStop();
        Log.i(tag, "onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(tag, "onStart()");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(tag, "onAttach()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(tag, "onPause()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Also cleared here and in onDestroyView, so drawing stays off even if the fragment is
        // torn down without passing onStop first.
        canRefreshUi = false;
        Log.i(tag, "onDetach()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canRefreshUi = false;
        Log.i(tag, "onDestroyView()");
    }

    /**
     * Fed by the analysis thread at most about every 100 ms; frames are dropped while the fragment
     * is not visible or after unbind has set audioWaveView to null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordUIEvent(AudioRecordUIEvent recordUIEvent) {
        Log.i(tag, "onAudioRecordUIEvent() isCanRefreshUI = " + canRefreshUi);
        if (!canRefreshUi) {//在后台时
            return;
        }
        short[] shorts = recordUIEvent.buffer;
        int readSize = recordUIEvent.readSize;
        int amplitude = recordUIEvent.avgValue;
        if (audioWaveView != null) {
            audioWaveView.updateRhythm(shorts, readSize, amplitude);
        }
    }

    /**
     * Shown only while the BLE controller reports a connection; otherwise no dialog appears and
     * the request is not proceeded. Confirming the dialog re-issues the system prompt, unless the
     * fragment has been detached by then.
     */
    @OnShowRationale("android.permission.RECORD_AUDIO")
    void showRecordRationale(final PermissionRequest request) {
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        recordPermitted = false;
        RPDialog.create(getContext(), new RPDialog.RPListener() {
            @Override
            public void onNext() {
                if (getActivity() == null)
                    return;
                Log.i(tag, "提示使用录音权限的用途");
                request.proceed();
            }
        }).setCancelOutside(true).setDesRes(R.string.lightbelt_dra_record_permission_des).show();
    }

    /**
     * Asks again at once, so a plain denial leads back to the rationale or the system prompt until
     * the user grants or picks never ask again.
     */
    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    void onRecordPermissionDenied() {
        recordPermitted = false;
        Log.i(tag, "onRecordPerDenied()");
        MicFragmentPermissionsDispatcher.requestRecordPermissionWithCheck(this);
    }

    /**
     * Only with a BLE connection: cancel leaves the feature off, while done sets neverAskAgain and
     * opens the app details screen so that onResume asks again on return.
     */
    @OnNeverAskAgain("android.permission.RECORD_AUDIO")
    void onRecordPermissionNeverAskAgain() {
        Log.i(tag, "onRecordPerNeverAskAgain()");
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        recordPermitted = false;
        RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                neverAskAgain = false;
                Log.i(tag, "未授予录音权限，功能暂不可用");
            }

            @Override
            public void onRPDone() {
                if (getActivity() == null)
                    return;
                neverAskAgain = true;
                Log.i(tag, "跳转到应用详情界面；手动授予权限");

                RPUtil.toAppDetailInfo(getContext());
            }
        }).setButtonTexts(R.string.dra_cancel, R.string.dra_done).setCancelOutside(true).setDesRes(R.string.lightbelt_dra_record_permission_des).show();
    }

    /**
     * Unregisters first so no events reach the fragment during teardown, then stops and releases
     * the recorder and hides the occupied dialog if it exists.
     */
    @Override
    public void onDestroy() {
        Log.i(tag, "onDestroy()");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        recordController.stopRecording();
        if (occupiedDialog != null) {
            occupiedDialog.hide();
        }
    }

    /**
     * Forwards the result so the dispatcher can route it to the granted, denied or never-ask-again
     * callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MicFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public SubModeType getSubModeType() {
        return SubModeType.mic;
    }

    /**
     * No-op: this fragment applies nothing from a SubMode, and light output comes from
     * onAudioRecordEvent instead.
     */
    @Override
    protected void applyMode(SubMode subMode) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_mic_layout;
    }

    /**
     * Raised when an analysis run ended without reading any audio. It is skipped without a BLE
     * connection, and the dialog is created once and never shown twice while visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRecordOccupiedEvent(AutoRecordOccupiedEvent event) {
        Log.i(tag, "onAutoRecordOccupiedEvent()");
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        if (occupiedDialog == null) {

            occupiedDialog = AudioOccupiedDialog.create(getContext(), R.string.lightbelt_dao_title, R.string.lightbelt_dao_des, R.string.hint_done_got_it);
        }
        if (!occupiedDialog.isShowing()) {
            occupiedDialog.show();
        }
    }
}
