/*
 * Drives the read of a light's state over BLE and turns each controller's result event into fields
 * of the shared BleInfo, passing every event on through getBle().sendEvent. The read starts from a
 * fixed controller list. The mode result then decides whether more reads are queued: either four
 * bulb-string color groups, or a gradual read that itself queues those groups. onReadOver runs
 * once the last needed piece arrives. Write results update the same BleInfo and report success or
 * failure through bleCallback.onBleWrite. The diyCode field carries a DIY apply from the multi-DIY
 * event to the mode event that confirms it.
 */
package com.lanronia.h6160.adjust;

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
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.ble.controller.WifiHardVersionController;
import com.lanronia.base2light.ble.controller.WifiSoftVersionController;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6160.adjust.v1.SubModeColorV1;
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeNewDiy;
import com.lanronia.h6160.ble.SubModeScenes;
import com.lanronia.h6160.ble.v1.BulbGroupColor;
import com.lanronia.h6160.ble.v1.BulbStringColorController;
import com.lanronia.h6160.ble.v1.EventBulbStringColor;
import com.lanronia.h6160.ble.v1.EventGradual;
import com.lanronia.h6160.ble.v1.EventGradualV1;
import com.lanronia.h6160.ble.v1.Gradual4BleWifiController;
import com.lanronia.h6160.ble.v1.Gradual4BleWifiControllerV1;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BleInfo is the state object filled by every handler below; MAIN_ORDERED makes each handler run
 * on the main thread in posting order.
 */
public class BleReadManager extends AbsIotBleReadManager<BleInfo> {

    public BleReadManager(BleInfo info, IBle iBle) {
        super(info, iBle);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The reboot flag held in UtilFlag is what decides whether BLE is treated as connecting.
     */
    @Override
    protected boolean isBleConnecting() {
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }

    /**
     * The controllers are given in this order for the initial read. ModeController comes last, and
     * its read result in onModeEvent is what ends the read or queues more controllers.
     */
    @Override
    protected AbsSingleController[] getControllers() {
        return new AbsSingleController[]{new SoftVersionController(), new HardVersionController(), createSyncTimeController(), new AutoTimeController(0), new SwitchController(), new BrightnessController(), new ModeController()};
    }

    /**
     * After the base read completes, the Wi-Fi firmware version controllers are appended, so the
     * Wi-Fi versions are requested only after the BLE read is over.
     */
    @Override
    protected void onReadOver() {
        super.onReadOver();
        getBle().addControllers(new WifiSoftVersionController(), new WifiHardVersionController());
    }

    /**
     * Once the soft version is known, a device that passes Sku.isDreamColorSupported gets a
     * Gradual4BleWifiController submitted. The cast is guarded because getBle() is typed as
     * AbsBle.
     */
    @Override
    protected void onSoftVersionOver() {
        super.onSoftVersionOver();
        boolean supportNewDreamColor = Sku.isDreamColorSupported(this.info.getSku(), this.info.versionSoft);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "readVersionSoftSuc() supportNewDreamColor = " + supportNewDreamColor);
        }
        if (supportNewDreamColor) {
            AbsBle ble = getBle();
            if (ble instanceof Ble) {
                ((Ble) ble).submitControllers(new Gradual4BleWifiController());
            }
        }
    }

    /**
     * Sku.getPackRange combines the BLE and Wi-Fi soft versions into a range, and its elements 0
     * and 1 are posted as the Wi-Fi input limits.
     */
    @Override
    protected void onWifiVersionOver() {
        super.onWifiVersionOver();
        int[] range = Sku.getPackRange(this.info.versionSoft, this.info.getWifiSoftVersion());
        WifiInputLimitEvent.post(range[0], range[1]);
    }

    /**
     * For writes, the timer in BleInfo is replaced only on success, while the callback reports
     * either outcome. For reads, a successful result replaces it without any callback. Both
     * branches build the TimerInfo the same way and call check() before storing it, and the event
     * is always forwarded afterward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAutoTimeEvent(EventAutoTime e) {
        if (e.isWrite()) {
            if (e.isResult()) {
                TimerInfo info = new TimerInfo();
                info.setOpen(e.isOpen());
                info.openHour = e.getOpenHour();
                info.openMin = e.getOpenMin();
                info.closeHour = e.getCloseHour();
                info.closeMin = e.getCloseMin();
                info.repeat = e.getRepeat();
                info.check();
                this.info.timerInfo = info;
            }
            bleCallback.onBleWrite(e.getCommandType(), e.isResult());
        } else if (e.isResult()) {
            TimerInfo info = new TimerInfo();
            info.setOpen(e.isOpen());
            info.openHour = e.getOpenHour();
            info.openMin = e.getOpenMin();
            info.closeHour = e.getCloseHour();
            info.closeMin = e.getCloseMin();
            info.repeat = e.getRepeat();
            info.check();
            this.info.timerInfo = info;
        }
        getBle().sendEvent(e);
    }

    /**
     * This handler follows the same write/read split as the timer handler: brightness is stored
     * only on a successful result, and only writes notify bleCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness e) {
        if (e.isWrite()) {
            if (e.isResult()) {
                int brightness = e.getBrightness();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "write brightness = " + brightness);
                }
                this.info.brightness = brightness;
            }
            bleCallback.onBleWrite(e.getCommandType(), e.isResult());
        } else if (e.isResult()) {
            int brightness = e.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "read brightness = " + brightness);
            }
            this.info.brightness = brightness;
        }
        getBle().sendEvent(e);
    }

    /**
     * Buffer of 16 ints (4 groups of 4) assembled across bulb-string events. It is allocated when
     * group 1 arrives and reused for groups 2 to 4.
     */
    private int[] rgbSet;

    /**
     * Groups arrive numbered 1 to 4, matching the four controllers from addBulbStringControllers.
     * Group g is copied at offset (g - 1) * 4, so group 3 lands in slots 8 to 11, and Math.max
     * keeps a group of 0 at offset 0. The copy relies on group 1 arriving first so that the buffer
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.isResult()) {
            BulbGroupColor color = event.color;
            int group = color.count;
            int maxGroup = 4;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventBulbStringColor() maxGroup = " + maxGroup + " \uff1b group = " + group);
            }
            if (group == 1) {
                rgbSet = new int[maxGroup * 4];
            }
            System.arraycopy(color.colors, 0, rgbSet, Math.max((group - 1), 0) * 4, color.colors.length);
            // Only the fourth group completes the set: the whole buffer becomes the LED colors of
            // a SubModeColorV1 mode in BleInfo, and the read is finished.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(logTag, "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbSet));
                }
                SubModeColorV1 subMode = new SubModeColorV1();
                subMode.ledColors = rgbSet;
                AbsMode mode = new Mode();
                mode.subMode = subMode;
                this.info.mode = mode;
                onReadOver();
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * A successful result stores the value as colorTemp for both reads and writes, but only writes
     * notify bleCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual e) {
        boolean result = e.isResult();
        boolean write = e.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventGradual() result = " + result + " ; write = " + write);
        }
        if (result) {
            int colorTemp = e.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventGradual() value = " + colorTemp);
            }
            this.info.colorTemp = colorTemp;
        }
        if (write) {
            bleCallback.onBleWrite(e.getCommandType(), result);
        }
        getBle().sendEvent(e);
    }

    /**
     * Reached through addGradualV1Controller when a read mode has command type 0x02. Success
     * stores colorTemp and then queues the four bulb-string group reads, so onReadOver waits for
     * group 4. On failure nothing more is queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradualV1(EventGradualV1 e) {
        boolean result = e.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventGradualV1() result = " + result);
        }
        if (result) {
            int colorTemp = e.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "onEventGradualV1() value = " + colorTemp);
            }
            this.info.colorTemp = colorTemp;
            addBulbStringControllers();
        }
        getBle().sendEvent(e);
    }

    /**
     * Index of the DIY being applied, or -1 when none. It is set by onEventMultipleDiy, then read
     * and cleared at the end of every onModeEvent.
     */
    private int diyCode = -1;

    /**
     * On success the event is forwarded as a multiple event, the index is remembered, and a
     * ModeController carrying SubModeNewDiy is started; its write result comes back through
     * onModeEvent, which posts the DIY apply outcome. On failure the apply is reported as failed
     * at once and pending controllers are cleared. The local diyCode shadows the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy e) {
        int diyCode = e.getDiyIndex();
        boolean result = e.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(e);
            this.diyCode = diyCode;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyCode);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            this.diyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Mirrors the DIY handler for scenes: success starts a ModeController with the chosen scene,
     * while failure clears controllers and reports a failed write directly. No index is kept,
     * because onModeEvent reads the scene from the mode itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes e) {
        boolean result = e.isResult();
        int scenesCode = e.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(e);
            AbsMode mode = new Mode();
            SubModeScenes scene = new SubModeScenes();
            scene.setScene(scenesCode);
            mode.subMode = scene;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            bleCallback.onBleWrite(e.getCommandType(), false);
        }
    }

    /**
     * Builds one controller per group, numbered 1 to 4, which is the same count as maxGroup in
     * onEventBulbStringColor.
     */
    private void addBulbStringControllers() {
        BulbStringColorController sets[] = new BulbStringColorController[4]; //H6160
        for (int i = 0; i < sets.length; i++) {
            sets[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(sets);
    }

    private void addGradualV1Controller() {
        Gradual4BleWifiControllerV1 controller = new Gradual4BleWifiControllerV1();
        getBle().addControllers(controller);
    }

    /**
     * True only for a successful write of a mode with command type 0x0b on a device that passes
     * Sku.isDreamColorSupported, when the mode already held in BleInfo is not 0x0b. For example, a
     * stored 0x02 followed by a written 0x0b gives true, and 0x0b followed by 0x0b gives false. A
     * null stored mode or sub-mode counts as not 0x0b.
     */
    private boolean isMode2Color4NewDreamColor(boolean result, boolean write, AbsMode mode) {
        if (result) {
            if (write) {
                boolean needFilter = Sku.isDreamColorSupported(this.info.getSku(), this.info.versionSoft) && mode.subMode.subModeCommandType() == 0x0b;
                return needFilter && !(this.info.mode != null && this.info.mode.subMode != null && this.info.mode.subMode.subModeCommandType() == 0x0b);
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode e) {
        boolean write = e.isWrite();
        boolean result = e.isResult();
        // This must be computed before this.info.mode is overwritten below, since it compares
        // against the previous mode.
        boolean isMode2Color4NewDreamColor = isMode2Color4NewDreamColor(result, write, e.getMode());
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onModeEvent() isMode2Color4NewDreamColor = " + isMode2Color4NewDreamColor);
        }
        // Set to false when more reads are queued, so the write callback or onReadOver waits for
        // the bulb-string or gradual results instead of firing now.
        boolean callBack = true;
        if (write) {
            if (result) {
                this.info.mode = e.getMode();
                // A DIY apply is confirmed only when the written sub-mode has command type 0x0a.
                // Other successful writes post nothing for the pending DIY, and diyCode is cleared
                // at the end either way.
                if (diyCode != -1 && this.info.mode.subMode.subModeCommandType() == 0x0a) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                BleInfo info = this.info;
                ISubMode subModes = info.mode.subMode;
                // The analytics name prefers the scene's name from ScenesM, and an empty result
                // falls back to the sub-mode's own analytic name.
                String name = subModes instanceof SubModeScenes ? ScenesM.instance.getAnalyticName(info.getSku(), ((SubModeScenes) subModes).getScene()) : "";
                if (TextUtils.isEmpty(name)) {
                    name = subModes.getAnalyticModeName();
                }
                name = ParamFixedValue.modeClickParam(name);
                AnalyticsRecorder.getInstance().recordTimes("use_count", this.info.getSku(), name);
                // On a switch into 0x0b from another type, the segment colors are read back and
                // the write callback is not sent from here.
                if (isMode2Color4NewDreamColor) {
                    addBulbStringControllers();
                    callBack = false;
                }
            } else {
                // A failed write while a DIY is pending reports that DIY as failed.
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
            }
            if (callBack) {
                bleCallback.onBleWrite(e.getCommandType(), result);
            }
        } else {
            if (result) {
                this.info.mode = e.getMode();
                ISubMode subMode = this.info.mode.subMode;
                byte command = subMode.subModeCommandType();
                boolean support = Sku.isDreamColorSupported(this.info.getSku(), this.info.versionSoft);
                if (support) {
                    if (command == 0x0b) {// 当前就是新幻彩颜色模式-读取分段颜色
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(logTag, "onModeEvent() 当前就是新幻彩颜色模式-读取分段颜色");
                        }
                        if (subMode instanceof SubModeColorV1) {
                            this.info.colorTemp = ((SubModeColorV1) subMode).gradualType;
                        }
                        addBulbStringControllers();
                        callBack = false;
                    } else if (command == 0x02) {// 当前读取到的是旧幻彩颜色模式-读取渐变和分段颜色
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w(logTag, "onModeEvent() 当前读取到的是旧幻彩颜色模式-读取渐变和分段颜色");
                        }
                        addGradualV1Controller();
                        callBack = false;
                    }
                }
                // Any read that queued no further controllers ends the read here, including every
                // read on a device without dream color support.
                if (callBack) {
                    onReadOver();
                }
            }
        }
        // The event is forwarded for every outcome, and diyCode resets so a DIY index never
        // carries over to a later mode event.
        getBle().sendEvent(e);
        diyCode = -1;
    }
}
