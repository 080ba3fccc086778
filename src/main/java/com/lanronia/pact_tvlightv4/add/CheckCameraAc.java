/*
 * Screens a BLE-connected device before Wi-Fi setup. It checks the Bluetooth link, asks the device
 * how long it has been running, waits until it has run at least 20 minutes, then requests a camera
 * check and moves on when that passes. startCheckProcess drives the flow, and onResume, the retry
 * and reconnect buttons, the connect event and the start-time event each re-enter it, directly or
 * through reconnectBle. BLE results arrive as EventBus events, and timeouts run on a main-thread
 * Handler. setState, with the helpers it calls, decides which containers are visible, and the
 * state it stores also gates the done button. wifiSettingType, read from the launching intent,
 * picks the exit: Wi-Fi choice, the adjust screen or simply finishing.
 */
package com.lanronia.pact_tvlightv4.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.pact_tvlightv4.ConsV1;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.R2;
import com.lanronia.pact_tvlightv4.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.CheckCameraController;
import com.lanronia.pact_tvlightv4.ble.EventCheckCamera;
import com.lanronia.pact_tvlightv4.ble.EventStartTime;
import com.lanronia.pact_tvlightv4.ble.StartTimeController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckCameraAc extends BaseRPEventActivity {
    @BindView(R2.id.progress)
    ProgressBar progress;
    @BindView(R2.id.ble_unable_container)
    PercentLinearLayout bleUnableContainer;
    @BindView(R2.id.ble_disconnect_container)
    PercentRelativeLayout bleDisconnectContainer;
    @BindView(R2.id.done)
    TextView done;
    @BindView(R2.id.back)
    ImageView back;
    @BindView(R2.id.skip)
    TextView skip;
    @BindView(R2.id.ll_choose)
    PercentLinearLayout llChoose;
    @BindView(R2.id.iv_choose)
    ImageView ivChoose;
    @BindView(R2.id.rl_init)
    PercentRelativeLayout rlInit;
    @BindView(R2.id.content_container)
    PercentRelativeLayout contentContainer;
    @BindView(R2.id.hint_container_1)
    PercentRelativeLayout hintContainer1;
    @BindView(R2.id.hint_container_2)
    TextView hintContainer2;
    /**
     * Set in onCreate; jumpToWifiChoose uses it to keep this screen up for at least one second.
     */
    private long startTime;
    private SupManager supManager;
    private AddInfoV1 addInfo;
    private int wifiSettingType;
    /**
     * Holds one of the STATE_ constants; the visibility helpers, updateDoneButton and onClickDone
     * all read it.
     */
    private int state;
    /**
     * Runs on the main looper so its messages can touch views. MSG_WHAT_CHECK_CAMERA is the 15 s
     * camera-check timeout and is treated like a failed check: CAM0 the first time, BACK0 after
     * that. MSG_WHAT_BLE_CONNECT re-runs checkBluetooth 15 s after a reconnect attempt.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (MSG_WHAT_CHECK_CAMERA == what) {
                if (checkFailed) {
                    setState(STATE_CHECK_FAILED_BACK0);
                } else {
                    setState(STATE_CHECK_FAILED_CAM0);
                }
            } else if (MSG_WHAT_BLE_CONNECT == what) {
                checkBluetooth();
            }
        }
    };
    private static final int MSG_WHAT_CHECK_CAMERA = 1001;
    private static final int MSG_WHAT_BLE_CONNECT = 1002;
    private static final int ADJUST_TYPE_P0 = 100;
    private static final int ADJUST_TYPE_P1 = 101;
    private static final int ADJUST_TYPE_P3 = 103;
    /**
     * Becomes true once the device reports 20 or more minutes of run time, or after the computed
     * wait. It switches startCheckProcess from the start-time query to the camera check and is
     * never reset.
     */
    private boolean deviceInitialized = false;
    /**
     * Set when CAM0 is first entered, so any later failure, whether by event or by timeout, goes
     * to BACK0 instead.
     */
    private boolean checkFailed = false;

    /**
     * Either starts a scan-and-connect and arms a 15 s fallback check, or, if already connected,
     * goes straight to the check. An EventBleConnect, success or failure, clears that fallback.
     */
    private void reconnectBle() {
        if (!BleController.getInstance().isConnected()) {
            // 还没有连接上，需要扫描连接
            Ble.instance.connectBle(addInfo.bleAddress, true);
            // 15s后检查蓝牙状态
            handler.removeMessages(MSG_WHAT_BLE_CONNECT);
            handler.sendEmptyMessageDelayed(MSG_WHAT_BLE_CONNECT, 15000L);
        } else {
            startCheckProcess();
        }
    }

    /**
     * Leaves the add flow for the adjust screen. It does nothing while the app is in the
     * background; otherwise it drops the BLE controllers and closes Bluetooth before building the
     * bundle from addInfo.
     */
    private void gotoAdjustAc() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        Ble.instance.clearControllers();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class<?> mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = ConsV1.buildAdjustBundle(addInfo.sku, addInfo.device, "", addInfo.goodsType,
                addInfo.deviceName, addInfo.bleName, addInfo.bleAddress, addInfo.wifiMac,
                addInfo.topic, addInfo.versionHard, addInfo.versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV1.class, bundle);
    }

    /**
     * These values are only compared for equality against state. STATE_CHECKING_TIME_CAM1 is 101,
     * the same as ADJUST_TYPE_P1, so keep the two sets apart.
     */
    private static final int STATE_CHECKING_TIME_CAM1 = 101;
    private static final int STATE_INIT_BLE2 = 102;
    private static final int STATE_INIT_BLE_ING3 = 103;
    private static final int STATE_CHECK_FAILED_CAM0 = 104;
    private static final int STATE_CHECK_FAILED_BACK0 = 105;
    private static final int STATE_INITING4 = 106;

    /**
     * The state is stored first because updateSkipVisibility, updateBackVisibility and
     * updateDoneButton all read this.state. The switch runs after the two visibility helpers, so
     * where a case sets back, its choice wins: back is visible in STATE_INIT_BLE2 even for
     * ADJUST_TYPE_P0.
     */
    private void setState(int state) {
        this.state = state;
        updateSkipVisibility();
        updateBackVisibility();
        // supManager is dismissed only in the checking state and shown in every other state; it is
        // null until onBeforePermissionRequest has run.
        if (null != supManager) {
            if (state == STATE_CHECKING_TIME_CAM1) {
                supManager.dismiss();
            } else {
                supManager.show();
            }
        }
        switch (state) {
            case STATE_CHECK_FAILED_CAM0:
                // Marks that the first failure has been shown. This case also reveals the choose
                // checkbox, which updateDoneButton ties the retry button to.
                checkFailed = true;
                progress.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                done.setText(R.string.ap_bind_retry);
                hintContainer1.setVisibility(View.VISIBLE);
                hintContainer2.setVisibility(View.GONE);
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                llChoose.setVisibility(View.VISIBLE);
                rlInit.setVisibility(View.GONE);
                break;
            case STATE_CHECK_FAILED_BACK0:
                progress.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                done.setText(R.string.ap_bind_retry);
                hintContainer1.setVisibility(View.GONE);
                hintContainer2.setVisibility(View.VISIBLE);
                hintContainer2.setText(R.string.tvlv4_camera_hint3);
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                llChoose.setVisibility(View.GONE);
                rlInit.setVisibility(View.GONE);
                break;
            case STATE_CHECKING_TIME_CAM1:
                back.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                rlInit.setVisibility(View.GONE);
                break;
            case STATE_INIT_BLE2:
                back.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                bleDisconnectContainer.setVisibility(View.GONE);
                rlInit.setVisibility(View.GONE);
                break;
            case STATE_INIT_BLE_ING3:
                back.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                bleDisconnectContainer.setVisibility(View.VISIBLE);
                rlInit.setVisibility(View.GONE);
                break;
            // This case leaves skip, llChoose and the two BLE containers as they were; back was
            // already hidden by updateSkipVisibility.
            case STATE_INITING4:
                progress.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                rlInit.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                hintContainer1.setVisibility(View.GONE);
                hintContainer2.setVisibility(View.GONE);
                break;
        }
        // Runs last so the done button's enabled state matches the state just stored.
        updateDoneButton();
    }

    /**
     * Both the system back key and the back icon go through here, so back does nothing while the
     * icon is hidden, for example during the check.
     */
    private void handleBack() {
        if (back.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    /**
     * 检测蓝牙是否可用
     *
     * @return false，跳转流程
     */
    private boolean checkBluetooth() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "checkBt btOpen:" + BleController.getInstance().isBluetoothEnabled() + "---connect:" + BleController.getInstance().isConnected());
        }
        // Returns true only when BleController.getInstance().isConnected() is true. Otherwise P0 goes straight to
        // AdjustAcV1. Other types show the reconnect view, or the Bluetooth-off view when s() is
        // false.
        boolean ret = true;
        // do/while(false) is only a breakable block: when connected it breaks out with ret still
        // true.
        do {
            if (BleController.getInstance().isConnected()) {
                break;
            }
            ret = false;
            if (ADJUST_TYPE_P0 == wifiSettingType) {
                gotoAdjustAc();
            } else {
                if (BleController.getInstance().isBluetoothEnabled()) {
                    setState(STATE_INIT_BLE_ING3);
                } else {
                    // 提示用户手动打开蓝牙
                    setState(STATE_INIT_BLE2);
                }
            }
        } while (false);
        return ret;
    }

    /**
     * In CAM0 the retry button stays disabled and faded to 0.3 alpha until the checkbox is ticked.
     * In every other state it is enabled and opaque.
     */
    private void updateDoneButton() {
        if (STATE_CHECK_FAILED_CAM0 == state) {
            boolean selected = ivChoose.isSelected();
            done.setEnabled(selected);
            done.setAlpha(selected ? 1 : 0.3f);
        } else {
            done.setEnabled(true);
            done.setAlpha(1f);
        }
    }

    /**
     * 未完成初始化时查询设备启动时间，否则检查摄像头
     */
    private void startCheckProcess() {
        // Stops here when not connected; checkBluetooth has already changed the screen or left for
        // the adjust screen.
        if (!checkBluetooth()) {
            return;
        }
        setState(STATE_CHECKING_TIME_CAM1);
        // Repeated calls, from onResume or retries, can each post this runnable. The
        // has...Controller checks keep a second controller of the same kind from being started
        // while one exists.
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (!deviceInitialized) {
                    boolean exit = Ble.instance.hasStartTimeController();
                    if (!exit) {
                        Ble.instance.startControllers(new StartTimeController());
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(tag, "不存在StartTimeController 发送");
                        }
                    } else {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(tag, "已存在StartTimeController 不发送");
                        }
                    }
                } else {
                    // Arms the 15 s camera timeout before sending and replaces any earlier one, so
                    // a silent device still ends in a failed state.
                    handler.removeMessages(MSG_WHAT_CHECK_CAMERA);
                    handler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_CAMERA, 15000L);
                    boolean exit = Ble.instance.hasCheckCameraController();
                    if (!exit) {
                        Ble.instance.startControllers(new CheckCameraController());
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(tag, "不存在CheckCameraController 发送");
                        }
                    } else {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(tag, "已存在CheckCameraController 不发送");
                        }
                    }
                }
            }
        }, 200);
    }

    /**
     * Launch entry point. The two extras are read back in onBeforePermissionRequest, and addInfo
     * must not be null because that method dereferences it.
     */
    public static void start(Context context, @NonNull AddInfoV1 addInfo, int wifiSettingType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        bundle.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);
        JumpUtil.jump(context, CheckCameraAc.class, bundle);
    }

    /**
     * Keeps the screen up for at least 1000 ms after onCreate. A result 300 ms after start waits
     * 700 ms more; one that arrives after 1000 ms goes at once.
     */
    private void jumpToWifiChoose() {
        long delay = 0;
        long cur = System.currentTimeMillis();
        long wait = cur - startTime;
        if (wait < 1000) {
            delay = 1000 - wait;
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "延迟跳转 delay:" + delay);
            }
        }
        // Clears every pending message and runnable, including the camera timeout and the BLE
        // check, so none can change state after the jump is queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // Any type other than P0 or P1 gets startWifiOnly. P3 never reaches here, because
                // onEventCheckCamera finishes instead.
                if (ADJUST_TYPE_P0 == wifiSettingType) {
                    WifiChooseAc.startCalibrationWifi(CheckCameraAc.this, addInfo);
                } else if (ADJUST_TYPE_P1 == wifiSettingType) {
                    WifiChooseAc.startWifiWithCheckCamera(CheckCameraAc.this, addInfo);
                } else {
                    WifiChooseAc.startWifiOnly(CheckCameraAc.this, addInfo);
                }
                finish();
            }
        }, delay);
    }

    /**
     * ADJUST_TYPE_P0 hides back in every state; other types hide it only while checking.
     */
    private void updateBackVisibility() {
        if (ADJUST_TYPE_P0 == wifiSettingType) {
            back.setVisibility(View.GONE);
        } else if (ADJUST_TYPE_P1 == wifiSettingType) {
            back.setVisibility(STATE_CHECKING_TIME_CAM1 != state ? View.VISIBLE : View.GONE);
        } else {
            back.setVisibility(STATE_CHECKING_TIME_CAM1 != state ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * During the init wait this hides back and returns, leaving skip as it was. Otherwise skip is
     * offered only for ADJUST_TYPE_P0, and not while checking.
     */
    private void updateSkipVisibility() {
        if (STATE_INITING4 == state) {
            back.setVisibility(View.GONE);
            return;
        }
        if (ADJUST_TYPE_P0 == wifiSettingType) {
            skip.setVisibility(STATE_CHECKING_TIME_CAM1 != state ? View.VISIBLE : View.GONE);
        } else {
            skip.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch extras; a missing type defaults to ADJUST_TYPE_P0. supManager is created
     * here so setState can use it.
     */
    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", ADJUST_TYPE_P0);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{addInfo.sku});
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv4_ac_check_camera;
    }

    /**
     * When Bluetooth turns off, checkBluetooth shows the Bluetooth-off view, or for P0 goes to the
     * adjust screen. When it turns on, non-P0 types try to reconnect, and P0 does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onBTStatusEvent:" + event.getEnabled());
        }
        if (!event.getEnabled()) {
            checkBluetooth();
        } else {
            if (ADJUST_TYPE_P0 != wifiSettingType) {
                reconnectBle();
            }
        }
    }

    /**
     * super is not called, so the system back key closes this screen only when handleBack allows
     * it.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        handleBack();
    }

    /**
     * Both the checkbox image and its label toggle the same selection, and the done button is
     * re-evaluated right away.
     */
    @OnClick({R2.id.iv_choose, R2.id.tv_choose})
    public void onClickChoose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ivChoose.setSelected(!ivChoose.isSelected());
        updateDoneButton();
    }

    /**
     * Acts only in the two failed states, where it restarts the whole check. checkFailed stays
     * set, so another failure shows BACK0.
     */
    @OnClick(R2.id.done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (STATE_CHECK_FAILED_CAM0 == state || STATE_CHECK_FAILED_BACK0 == state) {
            startCheckProcess();
        }
    }

    @OnClick(R2.id.rl_init)
    public void onClickInit() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickInit()");
        }
    }

    /**
     * The toast only warns; the reconnect still runs. For non-P0 types with Bluetooth still off,
     * the 15 s fallback check lands on STATE_INIT_BLE2 unless a connect event arrives first.
     */
    @OnClick(R2.id.ble_disconnect_wifi_set_done)
    public void onClickReconnectBle() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.bluetooth_unable_des);
        }
        setState(STATE_CHECKING_TIME_CAM1);
        reconnectBle();
    }

    /**
     * ADJUST_TYPE_P3 just closes. Every other type leaves for the adjust screen, which
     * gotoAdjustAc skips while the app is in the background.
     */
    @OnClick(R2.id.skip)
    public void onClickSkip() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (ADJUST_TYPE_P3 == wifiSettingType) {
            finish();
        } else {
            gotoAdjustAc();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offsets top_flag by 61/750 of the screen width using integer division: a screen 1080
        // wide gives 61*1080/750 = 87.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Drops pending timeouts and delayed runnables so none touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (null != supManager) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onEventBleConnect:" + event.isSuccess());
        }
        // Clears every pending message and runnable, including the 15 s fallback check, before
        // acting on the result.
        handler.removeCallbacksAndMessages(null);
        if (event.isSuccess()) {
            startCheckProcess();
        } else {
            setState(STATE_INIT_BLE_ING3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCamera(EventCheckCamera event) {
        // Events that arrive while the screen is finishing are ignored, so no state change or jump
        // happens on a closing screen.
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        handler.removeMessages(MSG_WHAT_CHECK_CAMERA);

        // Removes the controller that produced this result, so a later startCheckProcess can start
        // a fresh CheckCameraController.
        Ble.instance.removeController(event.getCommandType());

        if (event.getResult()) {
            if (ADJUST_TYPE_P3 == wifiSettingType) {
                finish();
            } else {
                jumpToWifiChoose();
            }
        } else {
            // A negative result follows the same path as the timeout: CAM0 first, then BACK0.
            if (checkFailed) {
                setState(STATE_CHECK_FAILED_BACK0);
            } else {
                setState(STATE_CHECK_FAILED_CAM0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartTime(EventStartTime event) {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }

        Ble.instance.removeController(event.getCommandType());

        // At 20 minutes or more the device counts as initialized, and the camera check starts
        // right away.
        int minutes = event.getMinutes();
        if (minutes >= 20) {
            deviceInitialized = true;
            startCheckProcess();
            return;
        }
        // 设备初始化未完成，等待后再检查
        int delay = (20 - minutes + 1) * 1000;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "设备初始化中，delay:" + delay);
        }

        setState(STATE_INITING4);
        // removeCallbacksAndMessages in jumpToWifiChoose, onEventBleConnect and onDestroy cancels
        // this runnable.
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                deviceInitialized = true;
                startCheckProcess();
            }
        }, delay);
    }

    /**
     * Each resume restarts the check from the current connection state. Once deviceInitialized is
     * true, a resume goes straight to the camera check instead of asking for the start time again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCheckProcess();
    }
}
