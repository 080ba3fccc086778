/*
 * Keeps the app's copy of one light's state in step with the device. It queues read controllers
 * and receives each reply as an EventBus event on the main thread. It stores the value in bleInfo
 * or ext, reports write results through opResult, and forwards most events with
 * getBle().sendEvent. A type 21 mode read, or a write that switches into type 2 or 21 on supported
 * firmware, triggers a read of the string colours in groups of three before notifyInfoOver. DIY
 * transfers set diyCode and start a mode write, and the next onEventMode posts the apply result
 * and clears diyCode.
 */
package com.lanronia.chassislightv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventHardVersion;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.EventSoftVersion;
import com.lanronia.base2light.ble.controller.HardVersionController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.SoftVersionController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.ble.AbsBleOpV1;
import com.lanronia.chassislightv1.ble.Ble;
import com.lanronia.chassislightv1.ble.BulbGroupColor;
import com.lanronia.chassislightv1.ble.BulbStringColorController;
import com.lanronia.chassislightv1.ble.EventBulbStringColor;
import com.lanronia.chassislightv1.ble.EventGradual;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.Mode4ColorStrip;
import com.lanronia.chassislightv1.ble.ModeController;
import com.lanronia.chassislightv1.ble.SubModeColorV2;
import com.lanronia.chassislightv1.ble.SubModeNewDiy;
import com.lanronia.chassislightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOpV1 extends AbsBleOpV1 {

    /**
     * Shared with the code that constructed this object; brightness and gradual replies are
     * written into it.
     */
    private ExtV1 ext;
    /**
     * -1 means no DIY apply is pending. It is set when a DIY or graffiti transfer succeeds and
     * reset at the end of every onEventMode, so a code applies to the next mode reply only.
     */
    private int diyCode = -1;
    /**
     * Assembled from the per-group colour replies, with brightnesses in the same slots of
     * secondaryRgbValues. Both are reallocated when group 1 arrives and handed to the new
     * SubModeColorV2 after the last group, so no later group may arrive before group 1.
     */
    private int[] rgbValues;
    private int[] secondaryRgbValues;
    /**
     * Fixed at seven entries; writeColorStripValues writes one slot per enabled segment, so
     * enabledSegments must not be longer than seven.
     */
    private int[] partColors = new int[7];


    public BleOpV1(BleInfo bleInfo, ExtV1 ext) {
        super(bleInfo);
        this.ext = ext;
    }

    @Override
    protected void loadDeviceInfo() {
        AbsBle instance = getBle();
        // Both version reads are placed ahead of the mode read in the queue; onEventMode checks
        // those versions with Support.isVersionSupported.
        AbsSingleController[] controllers = new AbsSingleController[]{
                new SoftVersionController(),
                new HardVersionController(),
                new BrightnessController(),
                new SwitchController(),
                new ModeController()
        };
        instance.startControllers(controllers);
    }

    @Override
    protected void prepareOp() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventBrightness() write = " + isWrite + " ; result = " + result);
        }
        // The value is stored only when the reply carries data. The event is forwarded either way,
        // and a write result, success or failure, is reported only for writes.
        if (result) {
            int brightness = event.getBrightness();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBrightness() brightness = " + brightness);
            }
            ext.brightness = brightness;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbStringColorV2(EventBulbStringColor event) {
        if (event.hasData()) {
            BulbGroupColor groupColor = event.groupColor;
            int group = groupColor.count;
            int bulbStringMaxNum = Support.getBulbStringMaxNum(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
            // maxGroup is the number of three-bulb groups, rounded up: 15 bulbs gives 5 groups, 16
            // gives 6.
            boolean maxNumOdd = bulbStringMaxNum % 3 == 0;
            int maxGroup = maxNumOdd ? (bulbStringMaxNum / 3) : ((bulbStringMaxNum / 3) + 1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventBulbStringColor() bulbStringMaxNum = " + bulbStringMaxNum + " ; maxGroup = " + maxGroup + " ；" +
                        " group = " + group);
            }
            // Group 1 starts a new read, so the buffers are replaced, sized to maxGroup * 3 (18
            // slots for 16 bulbs).
            if (group == 1) {
                rgbValues = new int[maxGroup * 3];
                secondaryRgbValues = new int[maxGroup * 3];
            }
            int[] array = groupColor.colors;
            int[] array1 = groupColor.brightnesses;
            // Group n fills slots from (n - 1) * 3 onward, e.g. group 2 writes from index 3. A
            // group carrying more than three entries would run into the next group's slots or past
            // the end.
            int colorIndex = Math.max(group - 1, 0) * 3;
            System.arraycopy(array, 0, rgbValues, colorIndex, array.length);
            System.arraycopy(array1, 0, secondaryRgbValues, colorIndex, array1.length);
            // Only the last group completes the read: the assembled colours and brightnesses
            // become the current mode and notifyInfoOver is called. Earlier groups only fill the
            // buffers.
            if (group == maxGroup) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(getLogTag(), "onEventBulbStringColor() lastRgbSet = " + Arrays.toString(rgbValues));
                }
                SubModeColorV2 subModeColorV2 = new SubModeColorV2();
                subModeColorV2.colorSet = rgbValues;
                subModeColorV2.brightnessSet = secondaryRgbValues;
                Mode mode = new Mode();
                mode.subMode = subModeColorV2;
                bleInfo.mode = mode;
                notifyInfoOver();
            }
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventGradual() result = " + result + " ; write = " + isWrite);
        }
        if (result) {
            int value = event.getValue();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventGradual() value = " + value);
            }
            // For type 21 mode reads, onEventMode also sets this value from the sub mode status.
            ext.gradual = value;
        }
        if (isWrite) {
            opResult.bleWrite(event.getProType(), result);
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHardVersion(EventHardVersion event) {
        if (event.hasData()) {
            String hardVersion = event.getHardVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventHardVersion() hardVersion = " + hardVersion);
            }
            // Used with versionSoft by Support.isVersionSupported to decide whether part colours
            // are read after a mode write.
            bleInfo.versionHard = hardVersion;
        }
        getBle().sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        boolean isWrite = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMode() write = " + isWrite + " ; result = " + result);
        }
        boolean needReadPartColor = false;
        if (result) {
            if (isWrite) {
                // This must be computed before bleInfo.mode is overwritten, because it compares
                // the old mode with the new one. Only firmware that readPartColor3 reads from waits
                // for the part colours; older firmware reports the write at once.
                needReadPartColor = needsPartRefresh(bleInfo.mode, event.getMode())
                        && Support.isVersionSupported(bleInfo.versionSoft, bleInfo.versionHard);
            }
            bleInfo.mode = event.getMode();
        }
        // On a successful read, a type 21 mode starts the part colour read, and notifyInfoOver
        // then waits for its last group. Any other type completes the info load at once. A failed
        // read only forwards the event.
        if (!isWrite) {
            if (result) {
                ISubMode subMode = bleInfo.mode.subMode;
                if (subMode.subModeCommandType() == 21) {
                    if (subMode instanceof SubModeColorV2) {
                        SubModeColorV2 subModeColorV2 = (SubModeColorV2) subMode;
                        ext.gradual = subModeColorV2.status;
                    }
                    readPartColor();
                } else {
                    notifyInfoOver();
                }
            }
        } else {
            boolean needWrite;
            if (result) {
                // When part colours are read, the write result is not reported from this handler.
                needWrite = !needReadPartColor;
                // The apply counts as successful only if a DIY was pending and the reported mode
                // is command type 10; a success for another type posts nothing.
                if (diyCode != -1 && bleInfo.mode.subMode.subModeCommandType() == 10) {
                    EventDiyApplyResult.postResult(true, diyCode);
                }
                String collectName = ParamFixedValue.modeClickParam(bleInfo.mode.subMode.getAnalyticModeName());
                AnalyticsRecorder.getInstance().recordTimes("use_count", bleInfo.sku, collectName);
            } else {
                // Failures are always reported, and a pending DIY apply is reported as failed.
                needWrite = true;
                if (diyCode != -1) {
                    EventDiyApplyResult.postResult(false, diyCode);
                }
            }
            if (needReadPartColor) {
                // readPartColor3 repeats the version check already folded into needReadPartColor,
                // so here it always queues the group reads.
                readPartColor3();
            }
            if (needWrite) {
                if (result) {
                    // Four-colour-strip modes hand the success report to writeColorStripValues
                    // instead of reporting it here.
                    if (bleInfo.mode instanceof Mode4ColorStrip) {
                        writeColorStripValues(event.getProType());
                    } else {
                        opResult.bleWrite(event.getProType(), true);
                    }
                } else {
                    opResult.bleWrite(event.getProType(), false);
                }
            }
        }
        getBle().sendEvent(event);
        // Cleared after every mode reply, success or not, so a DIY code is matched to one mode
        // reply only.
        diyCode = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        int graffitiId = event.getGraffitiId();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultiNewDiyGraffiti() diyCode = " + graffitiId + " ; result = " + result);
        }
        // On a successful transfer the event goes to sendMultipleEvent, the graffiti id is kept in
        // diyCode, and a mode write with that id is started. Its reply in onEventMode posts the
        // apply result.
        if (result) {
            getBle().sendMultipleEvent(event);
            diyCode = graffitiId;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(graffitiId);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure the apply is reported as failed right away and queued controllers are
            // cleared; no write result goes to opResult here.
            diyCode = -1;
            EventDiyApplyResult.postResult(false, graffitiId);
            getBle().clearControllers();
        }
    }

    @Override
    protected String getLogTag() {
        return "BleOpV1";
    }

    @Override
    public void executeSingleOp(AbsSingleController controller) {
        getBle().sendController(controller);
    }

    @Override
    public AbsBle getBle() {
        // The same Ble.instance that BlePactV1 returns, so both work on one shared object.
        return Ble.instance;
    }

    /**
     * Same flow as onEventMultiNewDiyGraffiti, keyed by the DIY index, except that a failure is
     * also reported to opResult as a failed write.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        int diyIndex = event.getDiyIndex();
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "onEventMultipleDiy diyCode = " + diyIndex + " result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            diyCode = diyIndex;
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyIndex);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            diyCode = -1;
            EventDiyApplyResult.postResult(false, diyIndex);
            getBle().clearControllers();
            opResult.bleWrite(event.getProType(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSoftVersion(EventSoftVersion event) {
        if (event.hasData()) {
            String softVersion = event.getSoftVersion();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getLogTag(), "onEventSoftVersion() softVersion = " + softVersion);
            }
            bleInfo.versionSoft = softVersion;
        }
        getBle().sendEvent(event);
    }

    protected void readPartColor3() {
        // Part colours are read only on firmware that Support.isVersionSupported accepts for the
        // stored soft and hard versions.
        boolean supportSubModeColor4PartBrightness = Support.isVersionSupported(bleInfo.versionSoft, bleInfo.versionHard);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getLogTag(), "readPartColor() supportSubModeColor4PartBrightness = " + supportSubModeColor4PartBrightness);
        }
        if (supportSubModeColor4PartBrightness) {
            readPartColor();
        }
    }

    /**
     * In a colour strip mode, a SubModeColorV2 gets partColors as its colour set and the write is
     * reported as successful. Otherwise the single colour of a SubModeColorV2 is copied into
     * partColors at each enabled segment. For example, segments 0 and 2 enabled set slots 0 and 2
     * and leave the rest as they were.
     */
    private void writeColorStripValues(byte proType2) {
        AbsMode mode = bleInfo.mode;
        // Callers must check instanceof Mode4ColorStrip first, since this cast throws otherwise.
        Mode4ColorStrip mode4ColorStrip = (Mode4ColorStrip) bleInfo.mode;
        ISubMode subMode = mode.subMode;
        if (mode4ColorStrip.colorStrip) {
            if (subMode instanceof SubModeColorV2) {
                ((SubModeColorV2) subMode).colorSet = partColors;
            }
            opResult.bleWrite(proType2, true);
        } else if (subMode instanceof SubModeColorV2) {
            SubModeColorV2 subModeColorV2 = (SubModeColorV2) subMode;
            for (int i = 0; i < subModeColorV2.enabledSegments.length; i++) {
                if (subModeColorV2.enabledSegments[i]) {
                    partColors[i] = subModeColorV2.color;
                }
            }
        }
    }

    /**
     * Queues one BulbStringColorController per three-bulb group, numbered 1 to maxGroup, e.g. six
     * controllers for 16 bulbs. The numbers match onEventBulbStringColorV2, which resets its
     * buffers on group 1 and finishes on group maxGroup.
     */
    public void readPartColor() {
        int bulbStringMaxNum = Support.getBulbStringMaxNum(bleInfo.goodsType, bleInfo.pactType, bleInfo.pactCode);
        boolean maxNumOdd = bulbStringMaxNum % 3 == 0;
        int maxGroup = maxNumOdd ? (bulbStringMaxNum / 3) : ((bulbStringMaxNum / 3) + 1);
        AbsSingleController[] controllers = new AbsSingleController[maxGroup];
        for (int i = 0; i < controllers.length; i++) {
            controllers[i] = new BulbStringColorController(i + 1);
        }
        getBle().addControllers(controllers);
    }

    /**
     * True only when switching into command type 2 or 21 from a mode that is neither: 4 to 21
     * gives true, and 21 to 2 gives false. With no previous mode or sub mode, entering 2 or 21 is
     * enough.
     */
    private boolean needsPartRefresh(@Nullable AbsMode orgMode, @NonNull AbsMode npMode) {
        byte npModeType = npMode.subMode.subModeCommandType();
        boolean npNeed = npModeType == 2 || npModeType == 21;
        if (!npNeed) {
            return false;
        }
        if (orgMode != null) {
            ISubMode orgSubMode = orgMode.subMode;
            if (orgSubMode != null) {
                byte orgModeType = orgSubMode.subModeCommandType();
                return !(orgModeType == 2 || orgModeType == 21);
            }
        }
        return npNeed;
    }
}
