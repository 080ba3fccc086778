/*
 * Group control panel for H6001 lights: it lays out a brightness slider and a mode panel, then
 * turns user actions into controllers that GroupOp sends to the group's devices. factorInfo is the
 * shared state: mode holds the brightness step, absMode holds the current Mode, and refresh
 * redraws both views from it. Once init registers this object, EventBus delivers brightness, mode,
 * submode and mic events on the main thread, and each handler does nothing while the UI is
 * inactive. init must run before refresh, which uses both views without null checks.
 */
package com.lanronia.h6001.sku;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6001.R;
import com.lanronia.h6001.adjust.ModeUi;
import com.lanronia.h6001.ble.GroupOp;
import com.lanronia.h6001.ble.MicController;
import com.lanronia.h6001.ble.Mode;
import com.lanronia.h6001.ble.ModeController;
import com.lanronia.h6001.ble.SubModeScenes;
import com.lanronia.ui.component.BrightnessUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactorBleUi extends AbsFactorBleUi {
    private BrightnessUI brightnessUi;
    private AbsMode3UIV1 modeUi;
    /**
     * Built in the constructor from the same FactorInfo, so it exists before init and is
     * disconnected in onDestroy.
     */
    private GroupOp groupOp;

    public FactorBleUi(FactorInfo factorInfo) {
        super(factorInfo);
        groupOp = new GroupOp(factorInfo);
    }

    @Override
    public void init(AppCompatActivity a, PercentRelativeLayout root) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "layoutFactor()");
        }
        // ids becomes {100, 101, 102, 103, 104}; the mode view is placed below the view with id
        // 100.
        int id = 100;
        // Scales 5 units of a 375-wide reference to the screen width; for example, a 1080 px
        // screen gives 1080 * 5 / 375 = 14 after integer division.
        int margin = AppUtil.getScreenWidth() * 5 / 375;
        int[] ids = new int[]{id++, id++, id++, id++, id};
        // 254 and 20 are the same pair that refresh passes to NumUtil.percentToValue and
        // onBrightnessEndEvent passes to NumberUtil.countSteps.
        brightnessUi = new BrightnessUI(a, 254, 20, true);
        View mBrightnessView = brightnessUi.getRootView();
        mBrightnessView.setId(ids[0]);
        addViewBelow(root, mBrightnessView, -1, brightnessUi.getHeight(), brightnessUi.getWidth(), margin, 0);

        modeUi = new ModeUi(a, factorInfo.getSku());
        View mModeView = modeUi.getFucView();
        mModeView.setId(ids[1]);
        addViewBelow(root, mModeView, mBrightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), margin, 0);

        connected = true;
        // Registering is what lets the @Subscribe handlers below receive events.
        registerEventBus(true);
    }


    @Override
    protected void onDestroy() {
        // Devices are disconnected before the views are released; the null checks cover a destroy
        // that happens before init has built the views.
        groupOp.disconnectAll();
        if (brightnessUi != null) {
            brightnessUi.destroy();
        }
        if (modeUi != null) {
            modeUi.onDestroy();
        }
    }

    @Override
    public void onBleStateChanged(boolean isOn) {
        // With no device connected, the user gets a toast and no controller is built.
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        // Uses sendController, whereas brightness and mode changes go through sendControllerToAll.
        groupOp.sendController(new SwitchController(isOn));
    }

    @Override
    public void onDevicesChanged(List<DeviceModel> devices) {
        groupOp.updateDevices(devices);
    }


    @Override
    public void refresh() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "updateUi()");
        }
        if (!isActive()) {
            return;
        }
        int value = factorInfo.mode;
        brightnessUi.show2();

        // Turns the stored factorInfo.mode back into a slider position; GroupFactor seeds mode
        // with 100.
        int progress = NumUtil.percentToValue(254, 20, factorInfo.mode);
        brightnessUi.updateProgress(true, progress);

        AbsMode absMode = factorInfo.absMode;
        modeUi.show();
        modeUi.setMode(absMode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        if (!isActive()) {
            return;
        }
        int value = event.value;
        // The level is stored before the connection check, so it is kept even when nothing can be
        // sent.
        factorInfo.mode = NumberUtil.countSteps(254, 20, value);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onBrightnessEndEvent() brightness = " + value);
        }
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        BrightnessController controller = new BrightnessController(value);
        groupOp.sendControllerToAll(controller);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onModeV1Event()");
        }
        applyMode(mode);
    }

    private void applyMode(Mode mode) {
        // The mode is stored and the views redrawn before the connection check, so the panel shows
        // the choice even with no connected device.
        factorInfo.absMode = mode;
        refresh();
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        ModeController controller = new ModeController(mode);
        groupOp.sendControllerToAll(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (!isActive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("FactorBleUi", "onChangeModeEvent()");
        }
        ISubMode iSubMode = event.getSubMode();
        // The bare submode from the event is wrapped in a fresh Mode so it can go through
        // applyMode.
        Mode mode = new Mode();
        mode.subMode = iSubMode;
        applyMode(mode);

        // Scene use is counted only after the mode is applied, in two counters: a total and one
        // per scene; scene 12, for example, adds to "scene_12".
        if (iSubMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) iSubMode).getScene());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMicController(MicController micController) {
        if (!isActive()) {
            return;
        }
        // Mic updates go only through sendFirstController and skip the connected-device check that
        // the other handlers make.
        groupOp.sendFirstController(micController);
    }
}
