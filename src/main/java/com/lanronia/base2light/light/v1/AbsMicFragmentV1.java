/*
 * Runs the microphone mode of the light screen. initViews registers the fragment on EventBus and
 * builds a RecordController from the stored sub-mode choice. It then runs the record-audio
 * permission check, whose callbacks below either start recording or show dialogs. Audio events
 * from the bus redraw the wave view only while canRefreshUi is true; onResume sets it, and onStop,
 * onDestroyView and onDetach clear it. Tapping a sub-mode saves the choice, swaps the controller's
 * mode and moves the highlight. setMicModes must run before initViews, because initViews hands one
 * of the two modes to the controller.
 */
package com.lanronia.base2light.light.v1;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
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
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.ResUtil;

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
public abstract class AbsMicFragmentV1 extends AbsModeFragment {

    /**
     * Preference key for the chosen sub-mode: true means dynamic and false means soft. Reads
     * default to true when nothing has been saved.
     */
    private static final String SP_KEY_MIC_TYPE = "sp_key_mic_type";

    /**
     * Set only through setMicModes. If that has not happened before initViews, the
     * RecordController is built with null.
     */
    protected IMicMode dynamicMicMode;
    protected IMicMode softMicMode;

    /**
     * Created in initViews. The null checks in the bus handlers cover events that arrive before
     * that.
     */
    private RecordController recordController;

    //界面刷新标志
    //注意onActivityCreated->onResume->onStop->onDestroyView->onDestroy->onDetach
    //另外，App休眠是onStop -> App唤醒是onResume。
    private boolean canRefreshUi;

    //是否点了设置里的拒绝需要设置录音权限提示
    private boolean neverAskAgain;
    //是否开启录音权限
    private boolean recordPermissionGranted;

    /**
     * AbsMicFragmentV1_ViewBinding assigns these four fields and clears them to null on unbind,
     * which is why some handlers below test them for null.
     */
    @BindView(6351)
    AudioWaveView audioWaveView;
    @BindView(6439)
    TextView musicSubModeDynamicTv;
    @BindView(6442)
    TextView musicSubModeSoftTv;
    @BindView(6435)
    TextView musicDesTv;

    //麦克风被占用提示弹窗
    private DefScrollHintDialog occupiedDialog;

    //音量波形图标
    private static int[] voiceLabelBitmaps = {R.mipmap.new_light_mic_voice_label_01, R.mipmap.new_light_mic_voice_label_02, R.mipmap.new_light_mic_voice_label_03, R.mipmap.new_light_mic_voice_label_04, R.mipmap.new_light_mic_voice_label_05, R.mipmap.new_light_mic_voice_label_06, R.mipmap.new_light_mic_voice_label_07, R.mipmap.new_light_mic_voice_label_08, R.mipmap.new_light_mic_voice_label_09, R.mipmap.new_light_mic_voice_label_10, R.mipmap.new_light_mic_voice_label_11};

    /**
     * Skips the request when the fragment is detached, since proceeding makes the fragment call
     * requestPermissions.
     */
    private void proceedPermissionRequest(final PermissionRequest request) {
        if (getActivity() == null) {
            return;
        }
        request.proceed();
    }

    /**
     * The isRegistered checks make both directions idempotent, because EventBus throws if an
     * object is registered twice.
     */
    private void setEventBusRegistered(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Leads to exactly one of three paths: onRecordPermissionGranted at once if the permission is
     * held, the rationale dialog, or the system prompt, whose answer comes back through
     * onRequestPermissionsResult.
     */
    protected void requestRecordPermission() {
        AbsMicFragmentV1PermissionsDispatcher.requestPermissionsWithCheck(AbsMicFragmentV1.this);
    }

    /**
     * For example, on a fresh install nothing is stored, so this returns true and the dynamic mode
     * is used.
     */
    protected boolean readMicTypeIsDynamic() {
        return SharedPreManager.getInstance().getBoolean(SP_KEY_MIC_TYPE, true);
    }

    /**
     * Reached when the user refused but may still be asked. Nothing is asked again here, so a
     * refusal does not bring back the explanation dialog and the system prompt.
     */
    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    void onRecordPermissionDenied() {
        recordPermissionGranted = false;
        Log.i(logTag, "onRecordPerDenied()");
    }

    /**
     * Reached both when the permission is already held and when the user has just granted it.
     * Clearing neverAskAgain stops onResume from running the check again. The highlight is
     * restored from the stored choice before recording starts.
     */
    @NeedsPermission("android.permission.RECORD_AUDIO")
    void onRecordPermissionGranted() {
        Log.i(logTag, "onRecordPerGranted()");
        recordPermissionGranted = true;
        neverAskAgain = false;
        boolean isDynamic = readMicTypeIsDynamic();
        Log.i(logTag, "isDynamic = " + isDynamic);
        updateSubModeSelection(isDynamic);
        audioWaveView.setRowsBitmapSet(voiceLabelBitmaps);
        recordController.onStartRecord();
    }

    @OnNeverAskAgain("android.permission.RECORD_AUDIO")
    void onRecordPermissionNeverAskAgain() {
        Log.i(logTag, "onRecordPerNeverAskAgain()");
        // While BLE is disconnected no dialog is shown, and recordPermissionGranted keeps its
        // previous value.
        if (!BleController.getInstance().isConnected()) return;
        recordPermissionGranted = false;
        //缺少权限时, 提示用户跳转至设置界面赋予权限
        RPDialog2 dialog = RPDialog2.create(getContext(), new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                neverAskAgain = false;
                Log.i(logTag, "未授予录音权限，功能暂不可用");
            }

            @Override
            public void onRPDone() {
                // The settings screen needs a context, so nothing is done once the fragment is
                // detached.
                if (getActivity() == null) {
                    return;
                }
                neverAskAgain = true;
                Log.i(logTag, "跳转到应用详情界面；手动授予权限");
                RPUtil.toAppDetailInfo(getContext());
            }
        });
        dialog.setButtonTexts(R.string.cancel, R.string.dra_done);
        // Pairs with RPDialog2.sendHideEvent in onEventBleConnect, which is sent when a connection
        // attempt fails.
        dialog.setAcceptHideEvent(true);
        dialog.setDesRes(R.string.b2light_record_permission_des);
        dialog.show();
    }

    @OnShowRationale("android.permission.RECORD_AUDIO")
    void onRecordPermissionRationale(final PermissionRequest request) {
        // Like the settings dialog, this explanation appears only while BLE is connected.
        if (!BleController.getInstance().isConnected()) return;
        recordPermissionGranted = false;
        //给用户弹窗提醒，需要录音权限
        RPDialog dialog = RPDialog.create(getContext(), new RPDialog.RPListener() {
            @Override
            public void onNext() {
                // Continuing makes the dispatcher's request object ask the system with request
                // code 2.
                proceedPermissionRequest(request);
            }
        });
        dialog.setAcceptHideEvent(true);
        dialog.setDesRes(R.string.b2light_record_permission_des);
        dialog.show();
    }

    protected void saveMicType(boolean isDynamic) {
        SharedPreManager.getInstance().saveBoolean(SP_KEY_MIC_TYPE, isDynamic);
    }

    public void setMicModes(IMicMode dynamicMicMode, IMicMode softMicMode) {
        this.dynamicMicMode = dynamicMicMode;
        this.softMicMode = softMicMode;
    }

    /**
     * Exactly one of the two sub-mode labels is selected at any time.
     */
    protected void updateSubModeSelection(boolean isDynamic) {
        if (!isDynamic) {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(true);
        } else {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
        }
    }

    /**
     * When isMic is false the text view is hidden and its text is left unchanged. The null check
     * covers calls made before binding or after unbind.
     */
    protected void updateMusicDes(boolean isMic, String des) {
        if (musicDesTv != null) {
            musicDesTv.setVisibility(isMic ? View.VISIBLE : View.GONE);
            if (isMic) {
                musicDesTv.setText(des);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_compoent_mode_mic_ui_layout;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {

    }

    /**
     * The controller must exist before the permission check, because a permission already held
     * calls onRecordPermissionGranted immediately and that starts recording.
     */
    @Override
    protected void initViews() {
        setEventBusRegistered(true);
        recordController = new RecordController(readMicTypeIsDynamic() ? dynamicMicMode : softMicMode);
        neverAskAgain = false;  //强制将默认权限设置为false
        requestRecordPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordUIEvent(AudioRecordUIEvent event) {
        Log.i(logTag, "onAudioRecordUIEvent() isCanRefreshUI = " + canRefreshUi);
        if (!canRefreshUi) return;
        short[] buffer = event.buffer;
        int start = event.readSize;
        int size = event.volume;
        if (audioWaveView != null) {
            audioWaveView.updateWave(buffer, start, size);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRecordOccupiedEvent(AutoRecordOccupiedEvent event) {
        Log.i(logTag, "onAutoRecordOccupiedEvent()");
        // 仅在蓝牙已连接时提示弹窗
        if (!BleController.getInstance().isConnected()) return;
        if (occupiedDialog == null) {
            String title = ResUtil.getString(R.string.b2light_dialog_mic_occupied_title);
            String des = ResUtil.getString(R.string.b2light_dialog_mic_occupied_des);
            String btn = ResUtil.getString(R.string.hint_done_got_it);
            occupiedDialog = DefScrollHintDialog.create(getContext(), title, des, btn, true);
        }
        if (!occupiedDialog.isShowing()) occupiedDialog.show();
    }

    @OnClick(6439)
    public void onClickDynamicSubMode() {
        // Taps that ClickUtil marks as rapid are ignored. Otherwise the choice is saved first, so
        // that a later initViews or permission grant restores this mode.
        if (ClickUtil.instance.isRapidClick()) return;
        saveMicType(true);
        recordController.updateMicMode(dynamicMicMode);
        updateSubModeSelection(true);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @OnClick(6442)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        saveMicType(false);
        recordController.updateMicMode(softMicMode);
        updateSubModeSelection(false);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    /**
     * Delivered on the main thread. A close event stops recording. Any other value re-runs the
     * permission check, which restarts recording when the permission is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAudioRecordEvent(CloseAudioRecordEvent event) {
        boolean isClose = event.close;
        Log.i(logTag, "onCloseAudioRecordEvent() isClose = " + isClose);
        if (isClose) {
            // A close event can come before initViews has created the controller.
            if (recordController != null) recordController.onStopRecord();
        } else {
            requestRecordPermission();
        }
    }

    /**
     * Unregistering first stops further bus events. The controller is then stopped and any open
     * occupied dialog is hidden.
     */
    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy()");
        setEventBusRegistered(false);
        super.onDestroy();
        recordController.onStopRecord();
        if (occupiedDialog != null) occupiedDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canRefreshUi = false;
        Log.i(logTag, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        canRefreshUi = false;
        Log.i(logTag, "onDetach()");
    }

    /**
     * ASYNC delivery runs this off the main thread. A failed connection hides both permission
     * dialogs and stops recording, while a successful one starts nothing here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventBleConnect(final EventBleConnect connect) {
        if (!connect.isSuccess()) {
            RPDialog.sendHideEvent();
            RPDialog2.sendHideEvent();
            if (recordController != null) recordController.onStopRecord();
        }
    }

    /**
     * Hands the grant results to the dispatcher, which matches them against request code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AbsMicFragmentV1PermissionsDispatcher.onRequestPermissionsResultCheck(AbsMicFragmentV1.this, requestCode, grantResults);
    }

    /**
     * If the user went to settings from the dialog, the check runs again. Otherwise, for example
     * when the app wakes after onStop, recording restarts only if the permission was granted
     * earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        canRefreshUi = true;
        Log.i(logTag, "onResume() neverAsk = " + neverAskAgain);
        if (neverAskAgain) {
            neverAskAgain = false;
            requestRecordPermission();
        } else if (recordPermissionGranted) {
            recordController.onStartRecord();
        }
    }

    @Override
    public void onStop() {
        // Cleared before the superclass call, so wave events from this point on are ignored.
        // Recording itself is not stopped here.
        canRefreshUi = false;
        super.onStop();
        Log.i(logTag, "onStop()");
    }
}
