/*
 * Reads and tracks device state for one light and mirrors it into the shared BleInfo. Controllers
 * read in array order, and once reading ends the Wi-Fi version controllers are queued. Each event
 * handler updates info only when the operation succeeded, reports writes through bleCallback, and
 * forwards the event through the Ble. A DIY or scene applied over multi-link is followed by a
 * single-link mode write, and pendingDiyCode carries the DIY code across to the mode result.
 */
package com.lanronia.h6159.ble;

import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.event.WifiInputLimitEvent;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.adjust.ble_iot.AbsIotBleReadManager;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.AutoTimeController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventAutoTime;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6159.adjust.BleInfo;
import com.lanronia.h6159.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsIotBleReadManager<BleInfo> {

    // 多蓝牙模式时，起到一个中转的作用
    private int pendingDiyCode = -1;


    public BleReadManager(BleInfo info, IBle ble) {
        super(info, ble);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }

    /**
     * The array order is the read order. ModeController comes last, and a successful mode read
     * then triggers onReadOver.
     */
    @Override
    protected AbsSingleController[] getControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                createSyncTimeController(),
                new AutoTimeController(0),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
        };
    }

    /**
     * Reports a connection in progress only while the reboot flag is set.
     */
    @Override
    protected boolean isBleConnecting() {
        boolean connecting = UtilFlag.instance.hasFlag("key_flag_rebooting");
        return connecting;
    }

    /**
     * Queues the Wi-Fi version reads only after the base class has finished its own read-over
     * handling. Their completion leads to onWifiVersionOver.
     */
    @Override
    protected void onReadOver() {
        super.onReadOver();
        AbsSingleController[] controllers = new AbsSingleController[]{
                new WifiSoftVersionController(),
                new WifiHardVersionController()
        };
        getBle().addControllers(controllers);
    }

    /**
     * A successful read and a successful write both replace info.timerInfo with a new checked
     * TimerInfo. Only a write, whether it succeeded or failed, is reported to bleCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean write = event.isWrite();
        boolean result = event.isResult();
        if (write) {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isOpen());
                timerInfo.openHour = event.getOpenHour();
                timerInfo.openMin = event.getOpenMin();
                timerInfo.closeHour = event.getCloseHour();
                timerInfo.closeMin = event.getCloseMin();
                timerInfo.repeat = event.getRepeat();
                timerInfo.check();
                info.timerInfo = timerInfo;
            }
            bleCallback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(event.isOpen());
                timerInfo.openHour = event.getOpenHour();
                timerInfo.openMin = event.getOpenMin();
                timerInfo.closeHour = event.getCloseHour();
                timerInfo.closeMin = event.getCloseMin();
                timerInfo.repeat = event.getRepeat();
                timerInfo.check();
                info.timerInfo = timerInfo;
            }
        }
        // Forwarded in every case, including failures, so other listeners on the Ble also get the
        // result.
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.isResult();
        if (write) {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "write brightness = " + brightness);
                }
                info.brightness = brightness;
            }
            bleCallback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "read brightness = " + brightness);
                }
                info.brightness = brightness;
            }
        }
        getBle().sendEvent(event);
    }


    /**
     * This is the first step of a two-step DIY apply. Success here starts a single-link mode write
     * and records pendingDiyCode, so onModeEvent can post the final result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyIndex();
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        if (result) {
            // The multi-link event is forwarded before the follow-up controller starts.
            getBle().sendMultipleEvent(event);
            pendingDiyCode = diyCode;
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            pendingDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Scenes use the same two-step path as DIY, but no pending code is kept. The mode write alone
     * reports success, while a multi-link failure is reported here as a failed write.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.isResult();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            bleCallback.onBleWrite(event.getProType(), false);
        }
    }

    /**
     * Handles every mode result, including those from the DIY and scene flows. pendingDiyCode is
     * reset at the end in all branches, so a stale code cannot attach to a later mode write.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.isResult();
        if (write) {
            if (result) {
                info.mode = event.getMode();
                // A DIY success is posted only when a DIY apply is pending and the mode written
                // back is the new-DIY sub-mode, command byte 10.
                if (pendingDiyCode != -1 && info.mode.subMode.subModeCommandType() == BleProtocol.sub_mode_new_diy) {
                    EventDiyApplyResult.postResult(true, pendingDiyCode);
                }
                // The analytics name comes from the scene table for scene modes. If that gives an
                // empty string, or the mode is not a scene, the sub-mode's own analytic name is
                // used.
                String mode = "";
                if (info.mode.subMode instanceof SubModeScenes) {
                    SubModeScenes subModeScenes = (SubModeScenes) info.mode.subMode;
                    mode = ScenesM.instance.getAnalyticName(info.getSku(), subModeScenes.getScene());
                }
                if (TextUtils.isEmpty(mode)) {
                    mode = info.mode.subMode.getAnalyticModeName();
                }

                mode = ParamFixedValue.modeClickParam(mode);
                AnalyticsRecorder.getInstance().recordTimes("use_count", info.getSku(), mode);
            } else {
                // A failed write reports failure for any pending DIY code, whatever sub-mode was
                // attempted.
                if (pendingDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, pendingDiyCode);
                }
            }
            bleCallback.onBleWrite(event.getProType(), result);
        } else {
            // A successful mode read calls onReadOver, which queues the Wi-Fi version controllers.
            if (result) {
                info.mode = event.getMode();
                onReadOver();
            }
        }
        getBle().sendEvent(event);
        pendingDiyCode = -1;
    }

    @Override
    protected void onWifiVersionOver() {
        super.onWifiVersionOver();
        String version = info.versionSoft;
        String wifiVersion = info.getWifiSoftVersion();
        int[] ints = Sku.getEffectRange(version, wifiVersion);
        WifiInputLimitEvent.post(ints[0], ints[1]);
    }
}
