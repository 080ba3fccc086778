/*
 * Drives the group control panel for one kind of BLE light. init stacks a brightness widget and a
 * mode widget in the parent layout and registers for bus events. refresh copies the brightness and
 * mode held in factorInfo into those widgets. The event handlers write each user change back into
 * factorInfo and then send a controller command through groupOp to the group's devices. onDestroy
 * disconnects the devices and tears down the widgets.
 */
package com.lanronia.bulblightv3.scenes.v1;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.v1.AbsMode0UIV1;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.adjust.v1.ModeUiV1;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.ModeController;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.pact.GroupOp;
import com.lanronia.bulblightv3.pact.Support;
import com.lanronia.ui.component.BrightnessUI;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactorBleUiV1 extends AbsFactorBleUi {
    /**
     * Created in init, so it is null until then; refresh relies on isActive to avoid touching it
     * earlier.
     */
    private BrightnessUI brightnessUi;
    private AbsMode0UIV1 modeUi;
    /**
     * Holds the group's device list and carries every command this panel sends; it is built in the
     * constructor so it exists before init or onDevicesChanged runs.
     */
    private GroupOp groupOp;

    public FactorBleUiV1(FactorInfo factorInfo) {
        super(factorInfo);
        groupOp = new GroupOp(factorInfo);
    }

    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout contentParent) {
        if (LogInfra.openLog())
            LogInfra.Log.i("FactorBleUi", "layoutFactor()");
        // Fixed view ids let the second view be anchored below the first through getId.
        int[] ids = {100, 101};
        // The array is read by index: elements 1 and 0 go to the widget in that order, and element
        // 2 equal to 1 sets its boolean option.
        int[] brightnessRange = Support.getBrightnessRange(factorInfo.getGoodsType());
        brightnessUi = new BrightnessUI(activity, brightnessRange[1], brightnessRange[0], brightnessRange[2] == 1);
        final View brightnessView = brightnessUi.getRootView();
        brightnessView.setId(ids[0]);
        // An anchor of -1 puts the brightness view at the top; the top margin is 5/375 of the
        // screen width in integer math, e.g. 1080 px gives 5400 / 375 = 14.
        addViewBelow(contentParent, brightnessView, -1, brightnessUi.getHeight(), brightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
        modeUi = new ModeUiV1(activity, factorInfo.getSku());
        final View modeView = modeUi.getFucView();
        modeView.setId(ids[1]);
        addViewBelow(contentParent, modeView, brightnessView.getId(), modeUi.getWidth(), modeUi.getHeight(), AppUtil.getScreenWidth() * 5 / 375, 0);
        // Marks the panel as connected without checking devices; each send path still checks
        // groupOp.hasConnectedDevice itself.
        connected = true;
        // Without this registration the @Subscribe handlers below receive no events.
        registerEventBus(true);
    }

    @Override
    protected void onDestroy() {
        // Devices are disconnected first; the widget null checks cover a destroy that happens
        // before init.
        groupOp.disconnectAll();
        if (null != brightnessUi)
            brightnessUi.destroy();
        if (null != modeUi)
            modeUi.onDestroy();
    }


    @Override
    public void onBleStateChanged(boolean isConnected) {
        // With no connected device only a toast is shown and no switch command is built.
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        SwitchController absController = new SwitchController(isConnected);
        groupOp.sendController(absController);
    }

    @Override
    public void onDevicesChanged(List<DeviceModel> devices) {
        groupOp.updateDevices(devices);
    }

    @Override
    public void refresh() {
        if (LogInfra.openLog())
            LogInfra.Log.i("FactorBleUi", "updateUi()");
        // Skips work while the panel is inactive, which also protects the widgets that are null
        // before init.
        if (!isActive()) {
            return;
        }
        brightnessUi.show2();
        // The mode field holds the brightness percent here, written by onBrightnessEndEvent and
        // defaulted to 100 by GroupFactorV1.
        int percent = factorInfo.mode;
        brightnessUi.updateProgress(true, percent);

        AbsMode mode = factorInfo.absMode;
        modeUi.show();
        modeUi.setMode(mode);
    }

    /**
     * 亮度调节结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEndEvent(BrightnessUI.EventBrightnessClickEvent event) {
        if (!isActive()) return;
        int brightness = event.value;
        // Stored before the connection check, so the chosen value is kept and shown by the next
        // refresh even when nothing is sent.
        factorInfo.mode = brightness;
        if (LogInfra.openLog())
            LogInfra.Log.i("FactorBleUi", "onBrightnessEndEvent() brightness = " + brightness);
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        BrightnessController brightnessController = new BrightnessController(brightness);
        groupOp.sendControllerToAll(brightnessController);
    }

    /**
     * 改变模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChangeModeEvent(ChangeModeEvent changeModeEvent) {
        if (!isActive()) return;
        if (LogInfra.openLog())
            LogInfra.Log.i("FactorBleUi", "onChangeModeEvent()");
        ISubMode iSubMode = changeModeEvent.getSubMode();
        // Wraps the picked sub-mode in a fresh Mode so applyMode can store and send it like a Mode
        // event.
        Mode mode0 = new Mode();
        mode0.subMode = iSubMode;
        applyMode(mode0);
        // Only scene sub-modes are counted: once in the total, and once under their code, e.g.
        // sceneCode 3 records "scene_3".
        if (iSubMode instanceof SubModeScenes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
            AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + ((SubModeScenes) iSubMode).sceneCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeV1Event(Mode mode0) {
        if (!isActive()) return;
        if (LogInfra.openLog())
            LogInfra.Log.i("FactorBleUi", "onModeV1Event()");
        applyMode(mode0);
    }

    private void applyMode(Mode mode0) {
        // Order is store, redraw, then send, so the widgets show the new mode even when no device
        // is connected.
        factorInfo.absMode = mode0;
        refresh();
        if (!groupOp.hasConnectedDevice()) {
            showToast(R.string.app_ble_group_no_connected_device_msg);
            return;
        }
        ModeController modeController = new ModeController(mode0);
        groupOp.sendControllerToAll(modeController);
    }
}
