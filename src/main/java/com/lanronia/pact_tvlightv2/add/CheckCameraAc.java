/*
 * Checks whether a paired TV light reports a camera over BLE before the device moves on to Wi-Fi
 * setup, or is sent elsewhere. On resume it makes sure BLE is connected, then asks the device how
 * long it has been running. Once the device has been up at least 20 seconds, it sends a camera
 * query guarded by a 15-second timeout. Each outcome calls showState, which records the step and
 * switches between progress, Bluetooth-off, disconnected, initialising and no-camera/retry panels.
 * The main-looper handler carries the timeouts and delayed retries. Every path that leaves the
 * screen, and onDestroy, first clears all pending handler work.
 */
package com.lanronia.pact_tvlightv2.add;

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
import com.lanronia.pact_tvlightv2.ConsV1;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.R2;
import com.lanronia.pact_tvlightv2.adjust.AdjustAcV1;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.ble.CheckCameraController;
import com.lanronia.pact_tvlightv2.ble.EventCheckCamera;
import com.lanronia.pact_tvlightv2.ble.EventStartTime;
import com.lanronia.pact_tvlightv2.ble.StartTimeController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检查硬件版本（是否有摄像头）
 */
public class CheckCameraAc extends BaseRPEventActivity {
    @BindView(R2.id.progress)
    ProgressBar progress;
    @BindView(R2.id.content_container)
    PercentRelativeLayout contentContainer;
    @BindView(R2.id.hint_container_1)
    PercentRelativeLayout hintContainer1;
    @BindView(R2.id.hint_container_2)
    TextView hintContainer2;
    @BindView(R2.id.done)
    TextView done;
    @BindView(R2.id.back)
    ImageView back;
    @BindView(R2.id.ble_unable_container)
    PercentLinearLayout bleUnableContainer;
    @BindView(R2.id.ble_disconnect_container)
    PercentRelativeLayout bleDisconnectContainer;
    @BindView(R2.id.skip)
    TextView skip;

    @BindView(R2.id.ll_choose)
    PercentLinearLayout llChoose;
    @BindView(R2.id.iv_choose)
    ImageView ivChoose;
    @BindView(R2.id.rl_init)
    PercentRelativeLayout rlInit;
    /**
     * Read from the launch extras. The code branches on 100, 101 and 103, and any other value
     * counts as the 102 flow when opening Wi-Fi setup.
     */
    private int wifiSettingType;//WiFi设置方式，默认100（正常流程）
    /**
     * Set in onCreate. jumpToWifiChoose uses it so the screen stays up at least one second before
     * moving on.
     */
    private long startTime;
    //当前展示的状态，取值见STEP_*
    private int step;

    /**
     * Built from the sku once the extras are read. showState dismisses it on STEP_INIT and shows
     * it on every other step.
     */
    private SupManager supManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets top_flag's height to 61/750 of the screen width. For example, a 1080 px wide screen
        // gives 1080*61/750 = 87 px with integer division.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        startTime = System.currentTimeMillis();
    }

    /**
     * Runs on the main thread, so timeout handling can update views directly. The check timeout
     * shows the first-failure or retry-failure state depending on hasRetried. The BLE timeout
     * re-runs checkBluetooth, which shows the disconnected or Bluetooth-off panel if the link is
     * still down.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int msgType = msg.what;
            if (MSG_WHAT_CHECK_TIMEOUT == msgType) {
                if (hasRetried) {
                    showState(STEP_RETRY_CHECK_CAMERA_TIMEOUT);
                } else {
                    showState(STEP_CHECK_CAMERA_TIMEOUT);
                }
            } else if (MSG_WHAT_CHECK_BLE_TIMEOUT == msgType) {
                checkBluetooth();
            }
        }
    };

    private AddInfo addInfo;

    //通过handler发送此what时候需要移除
    private static final int MSG_WHAT_CHECK_TIMEOUT = 1001;
    private static final int MSG_WHAT_CHECK_BLE_TIMEOUT = 1002;
    /**
     * Values for step and showState. They start at 101 so they do not overlap the message codes
     * above.
     */
    private static final int STEP_INIT = 101;
    private static final int STEP_BLE_NOT_SUPPORT = 102;
    private static final int STEP_BLE_DISCONNECT = 103;
    private static final int STEP_CHECK_CAMERA_TIMEOUT = 104;
    private static final int STEP_RETRY_CHECK_CAMERA_TIMEOUT = 105;
    private static final int STEP_GET_START_TIME = 106;
    /**
     * Becomes true once the device reports at least 20 seconds of uptime, or once the wait for
     * that has passed. While it is false, startCheckCamera asks for uptime and does not query the
     * camera.
     */
    private boolean deviceReady = false;
    /**
     * Set when the first no-camera state is shown, so a second failure shows the retry hint
     * without the checkbox.
     */
    private boolean hasRetried = false;

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // addInfo must be present. The SupManager line below dereferences it at once.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
        wifiSettingType = intent.getIntExtra("intent_ac_key_wifi_setting_type", 100);
        supManager = new SupManager(CheckCameraAc.this, UiConfig.createDefault(), addInfo.sku);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvlv2_ac_check_camera;
    }

    /**
     * When not connected, it starts a connection to the stored address and arms a 15-second guard.
     * onEventBleConnect cancels that guard when the result arrives. When already connected, it
     * goes straight to the camera check.
     */
    private void ensureBleConnected() {
        if (!BleController.getInstance().isConnected()) {
            Ble.sharedInstance.connectBle(addInfo.bleAddress, true);
            handler.removeMessages(MSG_WHAT_CHECK_BLE_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_BLE_TIMEOUT, 15_000);
        } else {
            startCheckCamera();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onBTStatusEvent:" + event.getEnabled());
        }
        // Bluetooth being turned off routes through checkBluetooth. In flow 100 that leaves for
        // the main screen, and otherwise it shows the Bluetooth-off panel. Turning it back on
        // reconnects only outside flow 100.
        if (!event.getEnabled()) {
            checkBluetooth();
        } else {
            if (100 != wifiSettingType) {
                ensureBleConnected();
            }
        }

    }

    private void jumpToMain() {
        // Does nothing while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        // Drops pending BLE controllers and closes Bluetooth before leaving, so no in-flight query
        // reports to a finished screen.
        Ble.sharedInstance.clearControllers();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = ConsV1.createAdjustBundle(addInfo.sku, addInfo.device, "", addInfo.goodsType, addInfo.deviceName, addInfo.bleName, addInfo.bleAddress, addInfo.wifiMac, addInfo.topic, addInfo.versionHard, addInfo.versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV1.class, bundle);
    }


    private void showState(int step) {
        this.step = step;

        updateSkipVisibility();
        updateBackVisibility();

        // The null check covers calls made before onBeforePermissionRequest has created
        // supManager.
        if (null != supManager) {
            if (STEP_INIT == step) {
                supManager.dismiss();
            } else {
                supManager.show();
            }
        }
        // Each case hides the panels that other steps show. INIT, BLE_NOT_SUPPORT and
        // BLE_DISCONNECT also set back directly, overriding what updateBackVisibility chose just
        // above.
        switch (step) {
            case STEP_INIT://init

                back.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                rlInit.setVisibility(View.GONE);
                break;
            case STEP_BLE_NOT_SUPPORT://bt off

                back.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                bleDisconnectContainer.setVisibility(View.GONE);
                rlInit.setVisibility(View.GONE);
                break;
            case STEP_BLE_DISCONNECT://disconnect

                back.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                bleDisconnectContainer.setVisibility(View.VISIBLE);
                rlInit.setVisibility(View.GONE);
                break;
            case STEP_CHECK_CAMERA_TIMEOUT:
                // Entering this step is what marks the first attempt as failed. A later failure
                // from the handler or onEventCheckCamera then picks
                // STEP_RETRY_CHECK_CAMERA_TIMEOUT.
                hasRetried = true;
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
            case STEP_RETRY_CHECK_CAMERA_TIMEOUT:
                progress.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                done.setText(R.string.ap_bind_retry);
                hintContainer1.setVisibility(View.GONE);
                hintContainer2.setVisibility(View.VISIBLE);
                hintContainer2.setText(R.string.tvlv2_camera_hint3);
                bleDisconnectContainer.setVisibility(View.GONE);
                bleUnableContainer.setVisibility(View.GONE);
                llChoose.setVisibility(View.GONE);
                rlInit.setVisibility(View.GONE);
                break;
            case STEP_GET_START_TIME://device initialization
                progress.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                rlInit.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                hintContainer1.setVisibility(View.GONE);
                hintContainer2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Runs last because it reads the new step and must override done's enabled state after the
        // switch.
        updateDoneButton();
    }


    /**
     * The system back key and the back icon both close the screen only while the icon is visible.
     * During STEP_INIT, for example, back presses are ignored.
     */
    private void exitIfBackVisible() {
        if (View.VISIBLE == back.getVisibility()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitIfBackVisible();
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) return;
        exitIfBackVisible();
    }

    @OnClick(R2.id.done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) return;

        // Done restarts the camera check only from the two failure steps. In other steps a tap
        // does nothing.
        if (STEP_CHECK_CAMERA_TIMEOUT == step || STEP_RETRY_CHECK_CAMERA_TIMEOUT == step) {
            startCheckCamera();
        }

    }
    @OnClick({R2.id.iv_choose, R2.id.tv_choose})
    public void onClickChoose() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Toggles the confirmation checkbox. While in the first failure step, done is enabled only
        // while it is selected.
        ivChoose.setSelected(!ivChoose.isSelected());
        updateDoneButton();
    }

    @OnClick(R2.id.rl_init)
    public void onClickInit() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickInit()");
        }
    }

    private void updateDoneButton() {
        if (STEP_CHECK_CAMERA_TIMEOUT == this.step) {
            boolean isSelect = ivChoose.isSelected();
            done.setEnabled(isSelect);
            // An unchecked box shows done at 30% opacity as well as disabling it.
            done.setAlpha(isSelect ? 1f : 0.3f);
        } else {
            done.setEnabled(true);
            done.setAlpha(1f);
        }
    }

    @OnClick(R2.id.ble_disconnect_wifi_set_done)
    public void onClickReconnectBle() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The toast only informs the user. The screen still shows progress and tries to connect,
        // and onBTStatusEvent or the 15-second guard handles the result.
        if (!BleController.getInstance().isBluetoothEnabled()) {
            showToast(R.string.bluetooth_unable_des);
        }
        showState(STEP_INIT);
        ensureBleConnected();
    }

    @OnClick(R2.id.skip)
    public void onClickSkip() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Flow 103 simply closes this screen. Other flows go to the main screen with the adjust
        // page.
        if (103 == wifiSettingType) {
            finish();
        } else {
            jumpToMain();
        }
    }

    /**
     * Returns true only when BLE is connected. Otherwise it moves the UI as a side effect and
     * returns false: flow 100 leaves for the main screen, and other flows show the Bluetooth-off
     * or disconnected panel.
     */
    private boolean checkBluetooth() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "checkBt btOpen:" + BleController.getInstance().isBluetoothEnabled() + "---connect:" + BleController.getInstance().isConnected());
        }
        if (BleController.getInstance().isConnected()) {
            return true;
        } else {
            if (100 == wifiSettingType) {
                jumpToMain();
            } else if (!BleController.getInstance().isBluetoothEnabled()) {
                showState(STEP_BLE_NOT_SUPPORT);
            } else {
                showState(STEP_BLE_DISCONNECT);
            }
            return false;
        }
    }

    private void startCheckCamera() {
        if (!checkBluetooth()) return;
        showState(STEP_INIT);
        // The 200 ms delay comes after showing progress. The contains checks keep a repeat call,
        // such as onResume plus a connect event, from queueing a second controller of the same
        // kind.
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {

                if (!deviceReady) {
                    if (!Ble.sharedInstance.containsStartTimeController()) {
                        Ble.sharedInstance.startControllers(new StartTimeController());
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(tag, "不存在StartTimeController 发送");
                        }
                    } else {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(tag, "已存在StartTimeController 不发送");
                        }
                    }
                } else {
                    // The 15-second timeout is armed only for the camera query, not for the uptime
                    // query.
                    handler.removeMessages(MSG_WHAT_CHECK_TIMEOUT);
                    handler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_TIMEOUT, 15_000);
                    if (!Ble.sharedInstance.containsCheckCameraController()) {
                        Ble.sharedInstance.startControllers(new CheckCameraController());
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

    @Override
    protected void onResume() {
        super.onResume();
        startCheckCamera();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBleConnect(EventBleConnect event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "onEventBleConnect:" + event.isSuccess());
        }
        // Drops every pending timeout and delayed start before acting on the connect result, so an
        // old BLE timeout cannot override it.
        handler.removeCallbacksAndMessages(null);
        if (event.isSuccess()) {
            //connect success
            startCheckCamera();
        } else {
            showState(STEP_BLE_DISCONNECT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartTime(EventStartTime event) {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        // Removes the finished controller so a later startCheckCamera may queue a new one.
        Ble.sharedInstance.removeController(event.getCommandType());
        if (event.getTime() >= 20) {
            deviceReady = true;
            startCheckCamera();
        } else {
            // Waits until the device passes 20 seconds plus one extra second. For example, a
            // reported time of 5 gives (20-5+1)*1000 = 16000 ms before deviceReady is set and the
            // check restarts.
            int delay = (20 - event.getTime() + 1) * 1000;
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "设备初始化中，delay:" + delay);
            }
            showState(STEP_GET_START_TIME);
            handler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    deviceReady = true;
                    startCheckCamera();
                }
            }, delay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckCamera(EventCheckCamera event) {
        if (isFinishedOrDestroyed() || isFinishing()) {
            return;
        }
        // A reply cancels the 15-second timeout so it cannot overwrite the result shown below.
        handler.removeMessages(MSG_WHAT_CHECK_TIMEOUT);
        Ble.sharedInstance.removeController(event.getCommandType());
        // With a camera, flow 103 just closes. Other flows open Wi-Fi setup. Without a camera, the
        // failure state depends on whether a retry has already happened.
        if (event.getCameraExists()) {
            //有摄像头
            if (103 == wifiSettingType) {
                finish();
            } else {
                jumpToWifiChoose();
            }
        } else {
            if (hasRetried) {
                showState(STEP_RETRY_CHECK_CAMERA_TIMEOUT);
            } else {
                //无摄像头
                showState(STEP_CHECK_CAMERA_TIMEOUT);
            }

        }
    }

    private void jumpToWifiChoose() {
        long currentTime = System.currentTimeMillis();
        long delay = 0;
        // Keeps the screen up at least one second from onCreate. For example, 400 ms elapsed gives
        // a delay of 600 ms, and anything past 1000 ms gives 0.
        if (currentTime - startTime < 1000) {
            delay = 1000 - (currentTime - startTime);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "延迟跳转 delay:" + delay);
            }
        }
        // Clears pending timeouts and retries so none fire during the delay and change the state
        // while leaving.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // 正常流程
                if (100 == wifiSettingType) {
                    // 返回配wifi界面
                    WifiChooseAc.launchNormal(CheckCameraAc.this, addInfo);
                }
                // 101流程
                else if (101 == wifiSettingType) {
                    // 返回配wifi界面
                    WifiChooseAc.launchType101(CheckCameraAc.this, addInfo);
                } else {
                    // 返回配wifi界面
                    WifiChooseAc.launchType102(CheckCameraAc.this, addInfo);
                }
                finish();
            }
        }, delay);
    }

    private void updateBackVisibility() {
        if (100 == wifiSettingType) {
            back.setVisibility(View.GONE);
        } else if (101 == wifiSettingType) {
            back.setVisibility(STEP_INIT == step ? View.GONE : View.VISIBLE);
        } else {
            back.setVisibility(STEP_INIT == step ? View.GONE : View.VISIBLE);
        }
    }

    private void updateSkipVisibility() {
        // During device initialisation back is hidden here, and skip keeps its previous
        // visibility.
        if (step == STEP_GET_START_TIME) {
            back.setVisibility(View.GONE);
            return;
        }
        if (100 == wifiSettingType) {
            // Skip is offered only in flow 100, and not while progress is showing.
            skip.setVisibility(STEP_INIT == step ? View.GONE : View.VISIBLE);
        } else {
            skip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending timeouts and delayed runnables so none touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (null != supManager) supManager.onDestroy();
        super.onDestroy();
    }

    /**
     * The extras keys must match the ones read in onBeforePermissionRequest. addInfo is required
     * there.
     */
    public static void launch(Context context, @NonNull AddInfo addInfo, int wifiSettingType) {
        Bundle extras = new Bundle();
        extras.putParcelable("intent_ac_key_addInfo", addInfo);
        extras.putInt("intent_ac_key_wifi_setting_type", wifiSettingType);
        JumpUtil.jump(context, CheckCameraAc.class, extras);
    }
}
