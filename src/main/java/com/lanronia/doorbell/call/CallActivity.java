/*
 * Shows an incoming doorbell call for the client held by CallManager and redraws itself from
 * CallStatus events on the event bus. On creation it starts a max-priority ringtone alarm,
 * registers headset and phone-state listeners, then renders the client's current status. Accepting
 * runs the record-audio permission flow through CallActivityPermissionsDispatcher; once that
 * succeeds the call is answered, ringing stops and audio priority is requested. While calling, a
 * per-second timer and the sensor manager run. The end status stops them and finishes the screen,
 * and onDestroy releases the alarm, timer, sensors and listeners.
 */
package com.lanronia.doorbell.call;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.alarm.AlarmConfig;
import com.lanronia.base2home.alarm.AlarmManager;
import com.lanronia.base2home.alarm.AlarmPriority;
import com.lanronia.base2home.alarm.PriorityManager;
import com.lanronia.base2home.alarm.RingType;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.call.voicetime.CallClient;
import com.lanronia.doorbell.call.voicetime.CallInfo;
import com.lanronia.doorbell.call.voicetime.CallManager;
import com.lanronia.doorbell.call.voicetime.CallStatus;
import com.lanronia.doorbell.device.event.NetWorkStatusEvent;
import com.lanronia.doorbell.device.event.RecordErrorEvent;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CallActivity extends AbsNetActivity implements HeadsetPlugReceiver.OnHeadsetPlugChange {

    @BindView(6857)
    View view;
    @BindView(5111)
    TextView deviceName;
    @BindView(5108)
    TextView callingDes;
    @BindView(5109)
    TextView callingTimer;
    @BindView(5107)
    View acceptContainer;
    @BindView(6218)
    TextView networkBad;
    @BindView(5112)
    View handsFreeContainer;
    @BindView(5113)
    ImageView handsFreeIcon;

    /**
     * The user's speaker choice, flipped by the hands-free button. It is applied again on entering
     * calling and when a headset is unplugged.
     */
    private boolean handsFree = false;

    /**
     * Set only by onCallStatus, not by the first render in onCreate. The headset handler acts only
     * while this is calling.
     */
    private CallStatus callStatus = CallStatus.wait;
    private CallClient callClient;
    private CallInfo callInfo;
    private SensorManager sensorManager;
    private Timer callTimer;
    /**
     * Incremented on the timer thread once per tick and turned into the mm:ss text.
     */
    private int callSeconds;
    private AlarmConfig alarmConfig;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private HeadsetPlugReceiver headsetPlugReceiver;

    // 标记 ： 权限是在设置界面授予的
    private boolean permissionFromSettings;

    @Override
    protected int getLayout() {
        return R.layout.doorbell_activity_call;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    /**
     * Setting the flag makes onResume run the permission request again once the user comes back
     * from the app settings screen.
     */
    private void openAppDetailsXiaomi() {
        permissionFromSettings = true;
        LogInfra.Log.i(TAG, "xiaomi onNeverAskForPermission--> onNext()");
        RPUtil.toAppDetailInfo(this);
    }

    /**
     * Same as the Xiaomi path: the flag makes onResume retry the request after the settings
     * screen.
     */
    private void openAppDetails() {
        permissionFromSettings = true;
        LogInfra.Log.i(TAG, "onNeverAskForPermission--> onNext()");
        RPUtil.toAppDetailInfo(this);
    }

    /**
     * Confirming the rationale dialog continues the pending request, which leads to the system
     * permission prompt.
     */
    private void proceedRationale(PermissionRequest request) {
        LogInfra.Log.i(TAG, "showRationalePermission--> onNext()");
        request.proceed();
    }

    /**
     * Adds one count under "use_count" for this module with the given event name.
     */
    private void recordCallEvent(String event) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "H7205", event);
    }

    /**
     * When the phone goes off-hook for a regular call, the doorbell call is terminated unless it
     * has already ended; ringing is only logged. The listener is kept in a field so onDestroy can
     * detach it.
     */
    private void listenPhoneState() {
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                LogInfra.Log.i(TAG, "CustomPhoneStateListener state: " + state + " incomingNumber: " + incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // "电话响铃";
                        LogInfra.Log.i(TAG, "CustomPhoneStateListener onCallStateChanged endCall");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // "通话中";
                        LogInfra.Log.e(TAG, "电话接听");
                        if (callStatus != CallStatus.end) {
                            callClient.terminateCall();
                        }
                        break;
                }
            }

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
                LogInfra.Log.i(TAG, "CustomPhoneStateListener onServiceStateChanged: "+serviceState);
            }
        };

        // If the telephony service is unavailable no listener is registered, and onDestroy checks
        // for that null.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            // Register a listener for call state changes.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * The Timer runs on a daemon thread. Its first tick comes after one second and then one every
     * second.
     */
    private void startCallTimer() {
        if (isActivityDestroyed()) {
            return;
        }
        callingTimer.setVisibility(View.VISIBLE);
        callingTimer.setText("00:00");
        callTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks that fire after the activity starts finishing are skipped; the timer
                // itself is cancelled in the end state and in onDestroy.
                if (isFinishing()) {
                    return;
                }
                callSeconds++;
                // Example: callSeconds 75 gives min 1 and sec 15, shown as "01:15"; past 99
                // minutes the minute part grows to three digits.
                int min = callSeconds / 60;
                int sec = callSeconds % 60; // 秒

                // Views may only be changed on the main thread, so the text is posted there from
                // the timer thread.
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    public void runSafe() {
                        String time = (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
                        callingTimer.setText(time);
                    }
                });
            }
        };

        callTimer.schedule(timerTask, 1000, 1000);
    }

    private void updateHandsFreeIcon() {
        int iconRes = handsFree ? R.mipmap.new_doorbell_call_btn_handfree_press : R.mipmap.new_doorbell_call_btn_handfree;
        handsFreeIcon.setImageResource(iconRes);
    }

    /**
     * A null status is handled as end. wait shows the accept button; accepting hides every
     * control; calling shows hands-free, applies the current choice, starts the timer and enables
     * the sensor; end cancels the timer, disables the sensor and finishes the activity.
     */
    private void updateCallStatus(CallStatus status) {
        if (isActivityDestroyed()) {
            return;
        }
        if (status == null) {
            status = CallStatus.end;
        }
        switch (status) {
            case wait:
                callingDes.setText(R.string.doorbell_ac_get_calling_des);
                acceptContainer.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                handsFreeContainer.setVisibility(View.GONE);
                break;
            case accepting:
                callingDes.setText(R.string.doorbell_ac_accepting_des);
                acceptContainer.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                handsFreeContainer.setVisibility(View.GONE);
                break;
            case calling:
                callingDes.setText(R.string.doorbell_ac_receive_calling_des);
                view.setVisibility(View.INVISIBLE);
                acceptContainer.setVisibility(View.GONE);
                handsFreeContainer.setVisibility(View.VISIBLE);
                // The client gets the stored choice here, so a toggle made before the call
                // connected still takes effect.
                callClient.setHandsFree(handsFree);
                updateHandsFreeIcon();

                startCallTimer();
                sensorManager.enable();
                break;
            case end:
                // callTimer is null if the call never reached calling.
                if (callTimer != null) {
                    callTimer.cancel();
                }
                sensorManager.disable();
                finish();
                break;
        }
    }

    /**
     * Description text for the never-ask and rationale dialogs; the Xiaomi dialog uses the same
     * string directly.
     */
    protected int getPermissionDesRes() {
        return R.string.doorbell_audio_record_permission_des;
    }

    /**
     * A denial asks again at once. After a denial the dispatcher usually finds a rationale is due,
     * so this loops through the rationale dialog until the user grants or chooses never ask.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionDenied() {
        LogInfra.Log.i(TAG, "onDeniedPermission()");
        CallActivityPermissionsDispatcher.requestRecordAudioPermission(this);
    }


    /**
     * Called by the dispatcher once the runtime permission is held. An extra RPUtil check must
     * also pass; if it fails, a dialog sends the user to app settings, and onResume retries on
     * return.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionAllowed() {
        boolean checkAppRPForXiaoMi = RPUtil.checkAppRPForXiaoMi(this, "android:coarse_location");
        LogInfra.Log.i(TAG, "checkAppRPForXiaoMi = " + checkAppRPForXiaoMi);
        if (!checkAppRPForXiaoMi) {
            RPDialog dialog = RPDialog.create(this, () -> openAppDetailsXiaomi());
            dialog.setDesRes(R.string.doorbell_audio_record_permission_des);
            dialog.show();
        } else {
            onRecordPermissionGranted();
        }
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionNeverAsk() {
        LogInfra.Log.i(TAG, "onNeverAskForPermission()");
        RPDialog dialog = RPDialog.create(this, () -> openAppDetails());
        dialog.setDesRes(getPermissionDesRes());
        dialog.show();
    }


    /**
     * Answers the call, stops the ringing for this device, then requests audio priority with the
     * same config that started the alarm; onDestroy clears that request with clearIfMatches.
     */
    protected void onRecordPermissionGranted() {
        LogInfra.Log.i(TAG, "onRPPermissionGranted()");
        callClient.answerCall();
        AlarmManager.instance.stopAlarm(callInfo.sku, callInfo.device);
        PriorityManager.instance.requestAudio(alarmConfig);
    }

    /**
     * The dialog's confirm action continues the library request.
     */
    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void onRecordPermissionRationale(PermissionRequest request) {
        LogInfra.Log.i(TAG, "showRationalePermission()");
        RPDialog dialog = RPDialog.create(this, () -> proceedRationale(request));
        dialog.setDesRes(getPermissionDesRes());
        dialog.show();
    }

    /**
     * Without a client or call info the screen finishes at once. The null checks in onDestroy
     * cover the fields that were never set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callClient = CallManager.getInstance().getCallClient();
        if (callClient == null || callClient.getCallInfo() == null) {
            finish();
            return;
        }
        callInfo = callClient.getCallInfo();

        headsetPlugReceiver = new HeadsetPlugReceiver(this);
        headsetPlugReceiver.register(this);

        deviceName.setText(callClient.getCallInfo().deviceName);
        AlarmConfig.Builder builder = new AlarmConfig.Builder(callInfo.sku, callInfo.device);
        builder.setPriority(AlarmPriority.priority_max);
        builder.setRingType(RingType.RINGTONE);
        builder.setDuration(-1);
        builder.setBackgroundRing(false);
        alarmConfig = builder.build();
        // Ringing starts before the first render; it stops on answer or in onDestroy.
        AlarmManager.instance.startAlarm(alarmConfig);

        sensorManager = new SensorManager();

        listenPhoneState();

        // The client may already be past wait. If its status is end, the screen finishes right
        // away.
        updateCallStatus(callClient.getCallStatus());
    }

    /**
     * The back key is ignored, so the screen closes only through an end status or the early finish
     * in onCreate.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Undoes what onCreate and the calling state set up: alarm, audio priority, timer, sensors,
     * headset receiver and phone listener.
     */
    @Override
    protected void onDestroy() {
        if (callInfo != null) {
            AlarmManager.instance.stopAlarm(callInfo.sku, callInfo.device);
        }
        PriorityManager.instance.clearIfMatches(alarmConfig);
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (null != sensorManager) {
            sensorManager.release();
        }
        if (null != headsetPlugReceiver) {
            headsetPlugReceiver.unregister();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != telephonyManager) {
                // Disconnect our phone state listener from Android when we leave
                // this screen.
                if (null != phoneStateListener) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
        super.onDestroy();
    }

    //耳机 拔插
    @Override
    public void onHeadsetPlugChange(boolean isHeadsetPlug) {
        // Headset changes matter only while calling. A plugged headset forces the speaker off;
        // unplugging restores the user's choice. The isRegistered check ignores callbacks after
        // the receiver is unregistered.
        if (callStatus != CallStatus.calling) {
            return;
        }
        if (headsetPlugReceiver.isRegistered()) {
            if (!isHeadsetPlug) {
                callClient.setHandsFree(handsFree);
            }else{
                callClient.setHandsFree(false);
            }
        }
    }

    /**
     * The button is disabled to stop repeated requests; nothing shown here enables it again, even
     * after a denial.
     */
    @OnClick(5107)
    public void onClickAccept(View view) {
        view.setEnabled(false);
        recordCallEvent("call_answer");
        CallActivityPermissionsDispatcher.requestRecordAudioPermission(this);
    }

    /**
     * The icon and the client follow the new value together, so the UI matches the audio route.
     */
    @OnClick(5112)
    public void onClickHandsFree(View view) {
        handsFree = !handsFree;
        updateHandsFreeIcon();
        callClient.setHandsFree(handsFree);
    }

    /**
     * Asks the client to end the call; the screen itself closes only when an end status reaches
     * onCallStatus.
     */
    @OnClick(5114)
    public void onClickHangUp(View view) {
        callClient.terminateCall();
        ToastUtil.getInstance().toast(R.string.doorbell_ac_call_end_des);
    }


    /**
     * Runs on the main thread. It stores the status for the headset handler, then redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStatus(CallStatus status) {
        callStatus = status;
        updateCallStatus(status);
    }

    /**
     * A true error shows the recording hint dialog; false hides any such dialog that is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordError(RecordErrorEvent event) {
        if (event.getError()) {
            DefScrollHintDialog.showDialog(this, ResUtil.getString(R.string.h721214_record_des),
                    ResUtil.getString(R.string.h721214_record_error), ResUtil.getString(R.string.hint_done_got_it),
                    DefScrollHintDialog.dialogWidth, true, null);
        } else {
            DefScrollHintDialog.sendHideEvent();
        }
    }

    /**
     * A true flag shows the poor-network banner and records the event; false hides the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatus(NetWorkStatusEvent event) {
        if (isActivityDestroyed()) {
            return;
        }
        if (event.getConnected()) {
            recordCallEvent("call_network_poor");
            networkBad.setVisibility(View.VISIBLE);
        } else {
            networkBad.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the result to the dispatcher, which picks the allowed, never-ask or denied handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the dispatcher
        CallActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * The flag is cleared before the new request, so each return from settings triggers only one
     * request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogInfra.Log.i(TAG, "onResume() isOnNeverAskForPermission = " + permissionFromSettings);
        if (permissionFromSettings) {
            permissionFromSettings = false;
            CallActivityPermissionsDispatcher.requestRecordAudioPermission(this);
        }
    }
}
