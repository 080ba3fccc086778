/*
 * Keeps a device-info object in step with the light's BLE replies and passes each reply on. Event
 * handlers run on the main thread in posting order. They update deviceInfo from brightness,
 * gradual, mode and bulb-group replies, report write outcomes through callback.onBleWrite, and
 * then forward the event to the Ble singleton. A read pass runs the init controllers in order and
 * ends with finishRead, either on the mode reply or, for color sub-mode 21 on supported firmware,
 * after the second bulb-group reply. DIY events start a ModeController, and that controller's mode
 * write reply posts the DIY apply result using currentDiyCode.
 */
package com.lanronia.h6119.adjust;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.adjust.ble.AbsBleReadManager;
import com.lanronia.base2light.ac.adjust.ble.IBle;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.light.CloseAudioRecordEvent;
import com.lanronia.base2light.util.UtilFlag;
import com.lanronia.h6119.ble.Ble;
import com.lanronia.h6119.ble.BulbGroupColor;
import com.lanronia.h6119.ble.BulbStringColorController;
import com.lanronia.h6119.ble.EventBulbStringColor;
import com.lanronia.h6119.ble.EventGradual;
import com.lanronia.h6119.ble.EventMultipleDiy;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.Mode4ColorStrip;
import com.lanronia.h6119.ble.ModeController;
import com.lanronia.h6119.ble.SubModeColorV2;
import com.lanronia.h6119.ble.SubModeNewDiy;
import com.lanronia.h6119.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleReadManager extends AbsBleReadManager<BleInfo> {

    /**
     * Bulb colors collected from the bulb-group replies, six slots with three per group. A new
     * array is made when group 1 arrives, and it becomes the colorSet of a new sub-mode after
     * group 2.
     */
    private int[] lastRgbSet;
    /**
     * Per-bulb brightness, filled alongside lastRgbSet at the same offsets.
     */
    private int[] lastLightnessSet;

    /**
     * DIY id whose mode write is pending, or -1 for none. The DIY handlers set it, and onModeEvent
     * resets it to -1 at the end of every call.
     */
    private int currentDiyCode = -1;

    /**
     * One color per bulb for the strip mode. While the strip is off, writeColorStrip records
     * segment colors into it. While the strip is on, the same array is handed to the sub-mode as
     * its colorSet.
     */
    private int[] bulbColors = new int[6];

    BleReadManager(BleInfo deviceInfo, IBle callback) {
        super(deviceInfo, callback);
    }


    /**
     * Every send, controller start and event forward in this class goes through this one Ble
     * instance.
     */
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The version controllers come before ModeController. A color-mode read reply calls
     * readPartColor, which needs versionSoft and versionHard.
     */
    @Override
    protected AbsSingleController[] createInitControllers() {
        return new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new SwitchController(),
                new BrightnessController(),
                new ModeController(),
        };
    }

    /**
     * Called only after a successful mode write whose mode is a Mode4ColorStrip. When the strip is
     * enabled, the sub-mode's colorSet points at bulbColors itself, not a copy, and the write is
     * reported. Otherwise the sub-mode color is stored in each selected slot. For example,
     * segments {true, false, true, false, false, false} with color C set bulbColors[0] and
     * bulbColors[2] to C.
     */
    private void writeColorStrip(byte type) {
        ISubMode mode = deviceInfo.mode.subMode;
        if (((Mode4ColorStrip) deviceInfo.mode).colorStripEnabled) {
            if (mode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColorV2 = (SubModeColorV2) mode;
                subModeColorV2.colorSet = bulbColors;
            }
            callback.onBleWrite(type, true);
        } else {
            if (mode instanceof SubModeColorV2) {
                SubModeColorV2 subModeColorV2 = (SubModeColorV2) mode;
                for (int i = 0; i < subModeColorV2.segments.length; i++) {
                    if (subModeColorV2.segments[i]) {
                        bulbColors[i] = subModeColorV2.color;
                    }
                }
            }
        }
    }

    /**
     * Inverts the flag for the close event: passing true for open posts false.
     */
    private void setAudioRecordEnabled(boolean open) {
        CloseAudioRecordEvent.post(!open);
    }

    /**
     * A reconnect is retried only while the rebooting flag is set in UtilFlag.
     */
    @Override
    protected boolean shouldRetryConnect() {
        return UtilFlag.instance.getFlag("key_flag_rebooting");
    }

    /**
     * A write reply stores the brightness when it carries data and always reports the outcome to
     * callback. A read reply only stores the value. The event is forwarded last, so listeners see
     * deviceInfo already updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBrightnessEvent(EventBrightness event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onBrightnessEvent() write = " + write + " ; result = " + result);
        if (write) {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) LogInfra.Log.i(tag, "write brightness = " + brightness);
                deviceInfo.brightness = brightness;
            }
            callback.onBleWrite(event.getProType(), result);
        } else {
            if (result) {
                int brightness = event.getBrightness();
                if (LogInfra.openLog()) LogInfra.Log.i(tag, "read brightness = " + brightness);
                deviceInfo.brightness = brightness;
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Merges the two bulb-group replies into six-slot arrays. Group 1 must arrive before group 2,
     * because group 1 allocates fresh arrays and group 2 builds the color sub-mode in
     * deviceInfo.mode and finishes the read. Replies without data are only forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColor(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor groupColor = event.groupColor;
            int group = groupColor.groupId;
            if (LogInfra.openLog())
                LogInfra.Log.i(tag, "onEventBulbStringColor() bulbStringMaxNum = " + 6 + " ; maxGroup = " + (6 / 3) + " ；" +
                        " group = " + group);
            if (group == 1) {
                lastRgbSet = new int[6];
                lastLightnessSet = new int[6];
            }
            int[] rgbSet = groupColor.colors;
            int[] lightnessSet = groupColor.brightnesses;
            // Group g starts at slot (g - 1) * 3, so group 1 fills 0 to 2 and group 2 fills 3 to
            // 5. A group id of 0 maps to offset 0 instead of a negative index.
            int offset = Math.max(group - 1, 0) * 3;
            // Each group may carry at most three values. Otherwise it writes into the next group's
            // slots, or arraycopy throws once it passes slot 5.
            System.arraycopy(rgbSet, 0, lastRgbSet, offset, rgbSet.length);
            System.arraycopy(lightnessSet, 0, lastLightnessSet, offset, lightnessSet.length);
            if (group == 2) {
                if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(lastRgbSet));
                SubModeColorV2 subMode = new SubModeColorV2();
                subMode.colorSet = lastRgbSet;
                subMode.brightnessSet = lastLightnessSet;
                Mode mode = new Mode();
                mode.subMode = subMode;
                deviceInfo.mode = mode;
                finishRead();
            }
        }
        getBle().sendEvent(event);
    }

    /**
     * Stores the gradual value as deviceInfo.colorType whenever data is present. Only write
     * replies are reported to callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventGradual() result = " + result + " ; write = " + write);
        if (result) {
            int value = event.getGradualValue();
            if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventGradual() value = " + value);
            deviceInfo.colorType = value;
        }
        if (write) {
            callback.onBleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    /**
     * On success, sends the multi-packet event, remembers the DIY id and starts a ModeController
     * with a DIY sub-mode, whose write reply later posts the apply result. On failure, posts a
     * failed result and clears the queued controllers. This event is not passed to sendEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int diyCode = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result);
        if (result) {
            getBle().sendMultipleEvent(event);
            this.currentDiyCode = diyCode;
            Mode mode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(diyCode);
            mode.subMode = subMode;
            ModeController modeString = new ModeController(mode);
            getBle().startControllers(modeString);
        } else {
            currentDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Same flow as onEventMultiNewDiyGraffiti, using this event's DIY id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyCode = event.getDiyId();
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onEventMultipleDiy diyCode = " + diyCode + " result = " + result);
        if (result) {
            getBle().sendMultipleEvent(event);
            this.currentDiyCode = diyCode;
            Mode mode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(diyCode);
            mode.subMode = subMode;
            ModeController modeString = new ModeController(mode);
            getBle().startControllers(modeString);
        } else {
            currentDiyCode = -1;
            EventDiyApplyResult.postResult(false, diyCode);
            getBle().clearControllers();
        }
    }

    /**
     * Handles write and read replies of the mode command. On a successful write it does four
     * things: it posts DIY success when an id is pending and the new sub-mode type is 10, sets
     * audio recording, records analytics, and then reports the write. On a failed write it posts
     * DIY failure for a pending id and reports the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onModeEvent(EventMode event) {
        boolean write = event.isWrite();
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onModeEvent() write = " + write + " ; result = " + result);
        boolean colorSubMode = false;
        if (result) {
            if (write) {
                // Must run before deviceInfo.mode is overwritten on the next line, since it
                // compares the old mode with the new one.
                colorSubMode = isColorSubModeSwitch(deviceInfo.mode, event.getMode());
            }
            deviceInfo.mode = event.getMode();
        }
        if (write) {
            if (result) {
                deviceInfo.mode = event.getMode();
                if (this.currentDiyCode != -1 && deviceInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, this.currentDiyCode);
                }
                // Audio recording stays open only in sub-mode type 12.
                setAudioRecordEnabled(deviceInfo.mode.subMode.subModeCommandType() == 12);
                String modeClickParam = ParamFixedValue.modeClickParam(deviceInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceInfo.getDevice(), modeClickParam);
            }
            boolean writeColor = false;
            if (result) {
                // Entering the color mode from another mode also reads the per-bulb colors.
                if (colorSubMode) {
                    readPartColor();
                    // The write is reported as successful at once, without waiting for the
                    // bulb-group replies.
                    callback.onBleWrite(event.getProType(), true);
                } else {
                    writeColor = true;
                }
                if (writeColor){
                    if (deviceInfo.mode instanceof Mode4ColorStrip){
                        writeColorStrip(event.getProType());
                    } else {
                        callback.onBleWrite(event.getProType(), true);
                    }
                }
            } else {
                if (currentDiyCode != -1) {
                    EventDiyApplyResult.postResult(false, currentDiyCode);
                }
                callback.onBleWrite(event.getProType(), result);
            }
        } else {
            if (result) {
                ISubMode subMode = deviceInfo.mode.subMode;
                byte subModeCommandType = subMode.subModeCommandType();
                // For type 21 on firmware with bulb-group reads, finishRead is left to the group 2
                // bulb reply. Every other case finishes the read here.
                if (subModeCommandType == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        SubModeColorV2 subColorV2 = (SubModeColorV2) subMode;
                        // The color status goes into colorType, the same field that onEventGradual
                        // fills.
                        deviceInfo.colorType = subColorV2.status;
                        readPartColor();
                    }
                    if (!Sku.isFirmwareSupported(deviceInfo.softVersion, deviceInfo.hardVersion)) {
                        finishRead();
                    }
                } else {
                    deviceInfo.mode = event.getMode();
                    finishRead();
                }
                setAudioRecordEnabled(deviceInfo.mode.subMode.subModeCommandType() == 12);
            }
        }

        // The event is forwarded after deviceInfo is updated. The pending DIY id is then dropped,
        // so it applies to one mode reply only.
        getBle().sendEvent(event);
        currentDiyCode = -1;
    }

    /**
     * On supported firmware, queues one bulb-group read controller per group; on other firmware it
     * reads nothing. softVersion and hardVersion must already be read.
     */
    protected void readPartColor() {
        boolean flag = Sku.isFirmwareSupported(deviceInfo.softVersion, deviceInfo.hardVersion);
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "readPartColor() supportSubModeColor4PartBrightness = " + flag);
        if (flag) {
            createBulbStringControllers();
        }
    }

    /**
     * Returns true when the new sub-mode is a color type (2 or 21) and the current one is not. For
     * example, current 10 and new 21 gives true, while current 2 and new 21 gives false. With no
     * current mode or sub-mode, any color type counts as a switch.
     */
    private boolean isColorSubModeSwitch(@Nullable AbsMode currentMode, @NonNull AbsMode newMode) {
        ISubMode subMode = newMode.subMode;
        byte subModeCommandType = subMode.subModeCommandType();
        boolean isColorSubMode = subModeCommandType == 2 || subModeCommandType == 21;
        if (isColorSubMode && currentMode != null && currentMode.subMode != null) {
            byte currentSubModeCommandType = currentMode.subMode.subModeCommandType();
            return !(currentSubModeCommandType == 2 || currentSubModeCommandType == 21);
        }
        return isColorSubMode;
    }

    /**
     * Six bulbs in groups of three give two controllers, for groups 1 and 2, added in group order.
     */
    private void createBulbStringControllers() {
        int maxGroup = 6 / 3;
        AbsSingleController[] bulbStringControllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < maxGroup; i++) {
            int group = i + 1;
            BulbStringColorController bulbStringController = new BulbStringColorController(group);
            bulbStringControllers[i] = bulbStringController;
        }
        getBle().addControllers(bulbStringControllers);
    }
}
