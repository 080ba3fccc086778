/*
 * Reads and writes device state over BLE for the H6160/H6163 family and reports outcomes to the
 * activity through the IBleWifi callback held in ble. It supplies the base class with a pre group
 * and an after group of read controllers. Main-thread EventBus handlers store each successful
 * reply in the shared lightInfo and complete the read step through preRunnable or afterRunnable. A
 * chain of Wi-Fi soft-version then hard-version reads follows each time sync and ends in
 * onBleWifiReady. DIY apply requests become one multi-packet mode command, and its outcome is
 * re-posted as DiyApplyResultEvent.
 */
package com.solritor.lightbelt.adjust.sku.h616063;

import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.fuc.AbsBleReadManager;
import com.solritor.lightbelt.adjust.fuc.IBleWifi;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;
import com.solritor.lightbelt.adjust.submode.diy.ApplyDiyEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.diy.MixtureMode;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.devInfo.WifiHardController;
import com.solritor.lightbelt.light.controller.devInfo.WifiSoftController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventBrightness;
import com.solritor.lightbelt.light.event.EventMultiDiy;
import com.solritor.lightbelt.light.event.EventSyncTime;
import com.solritor.lightbelt.light.event.EventWifiHard;
import com.solritor.lightbelt.light.event.EventWifiSoft;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H616063BleReadManager extends AbsBleReadManager<H616063LightInfo, IBleWifi> {

    public H616063BleReadManager(H616063LightInfo lightInfo, IBleWifi bleFace) {
        super(lightInfo, bleFace);
    }

    @Override
    protected IController[] getPreControllers() {
        // Auto-time appears in both groups; onAutoTimeEvent tells the replies apart by the event's
        // enable flag.
        return new IController[]{
                new SnController(), new HwVersionController(),
                new VersionController(),
                new AutoTimeController()
        };
    }

    @Override
    protected IController[] getAfterControllers() {
        return new IController[]{
                new BrightnessController(), new AutoTimeController(true), new ModeController()
        };
    }

    /**
     * Each time-sync reply, after the base handling, restarts the Wi-Fi version chain. Time syncs
     * are sent after finishRead and after every auto-time write, so the chain can run more than
     * once.
     */
    @Override
    public void onEventSyncTime(EventSyncTime event) {
        super.onEventSyncTime(event);
        onTimeout();
    }

    /**
     * Sends only the Wi-Fi soft-version read, the first link of the chain that onEventWifiSoft
     * continues; the logged boolean reports the send, not the device reply.
     */
    private void onTimeout() {
        boolean result = BleSingleComm.getInstance().sendExtended(new WifiSoftController());
        LogInfra.Log.i(tag, "sendReadWifiSoftMsg = " + result);
    }

    @Override
    protected void finishRead() {
        // The base completion runs first, then a time sync is sent.
        super.finishRead();
        sendSyncTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiSoft(EventWifiSoft event) {
        // On a failed reply the chain stops here: no hard-version read is sent and onBleWifiReady
        // is not reached from this path.
        if (event.result) {
            String softVersion = event.getWifiSoft();
            LogInfra.Log.i(tag, "wifiSoft = " + softVersion);
            lightInfo.wifiSoftVersion = softVersion;
            boolean result = BleSingleComm.getInstance().sendExtended(new WifiHardController());
            LogInfra.Log.i(tag, "sendReadWifiHardMsg = " + result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWifiHard(EventWifiHard event) {
        // onBleWifiReady fires only after the soft and hard versions have both been read
        // successfully, in that order.
        if (event.result) {
            String hwHardVersion = event.getWifiHard();
            LogInfra.Log.i(tag, "wifiHard = " + hwHardVersion);
            lightInfo.wifiHardVersion = hwHardVersion;
            ble.onBleWifiReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.i(tag, "onAutoTimeEvent() result = " + result + " ; write = " + write);
        // Writes report through ble.onResult and are then followed by a time sync; reads complete
        // a step through preRunnable or afterRunnable.
        if (write) {
            if (result) {
                // The timer is replaced only on success, so a failed reply keeps the previous
                // timerInfo; check() runs before the assignment, so the stored object has already
                // been through it.
                AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.open = autoTimeInfo.enabled;
                timerInfo.openHour = autoTimeInfo.startHour;
                timerInfo.openMin = autoTimeInfo.startMinute;
                timerInfo.closeHour = autoTimeInfo.endHour;
                timerInfo.closeMin = autoTimeInfo.endMinute;
                timerInfo.check();
                lightInfo.timerInfo = timerInfo;
            }
            // Reported whether the write succeeded or not, and a time sync follows in both cases.
            ble.onResult((byte) 10, result);
            sendSyncTime();
        } else {
            if (result) {
                AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.open = autoTimeInfo.enabled;
                timerInfo.openHour = autoTimeInfo.startHour;
                timerInfo.openMin = autoTimeInfo.startMinute;
                timerInfo.closeHour = autoTimeInfo.endHour;
                timerInfo.closeMin = autoTimeInfo.endMinute;
                timerInfo.check();
                lightInfo.timerInfo = timerInfo;
            }
            // Read replies are routed by enable: when set they complete afterRunnable, otherwise
            // preRunnable; either way the read step completes, even on failure.
            boolean isAfter = event.enable;
            LogInfra.Log.i(tag, "isSwitchAfter = " + isAfter);
            if (isAfter) {
                afterRunnable.onReadFinished(result);

            } else {
                preRunnable.onReadFinished(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightnessEvent(EventBrightness event) {
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.i(tag, "onBrightnessEvent() result = " + result + " isWrite = " + write);
        // A brightness write reports through ble.onResult; a read always completes afterRunnable,
        // and the value is stored only when the reply succeeded.
        if (write) {
            if (result) {
                lightInfo.timerMode = event.brightness;
            }
            ble.onResult((byte) 4, result);
        } else {
            if (result) {
                int brightness = event.brightness;
                LogInfra.Log.i(tag, "brightness = " + brightness);
                lightInfo.timerMode = brightness;
            }
            afterRunnable.onReadFinished(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiDiy(EventMultiDiy event) {
        boolean result = event.result;
        LogInfra.Log.i(tag, "onEventMultiDiy() result = " + result);
        // Forwards the device's reply to a DIY apply as a DiyApplyResultEvent carrying the same
        // result.
        DiyApplyResultEvent.sendDiyApplyResultEvent(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent event) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        DiyInfo diyInfo = event.diyinfo;

        // The model fields are filled from DiyInfo exactly as assigned here; a null top-level
        // subEffectType sends 0.
        MultiDiyModel model = new MultiDiyModel();
        model.type = diyInfo.diyCode;
        model.brightness = diyInfo.effectType.id;
        DiyInfo.SubEffectType subEffectType = diyInfo.subEffectType;
        model.speed = subEffectType == null ? 0 : subEffectType.ordinal();
        model.index = diyInfo.speed;
        // Each colour channel is cast to one byte, keeping its low 8 bits, so 300 becomes 44; the
        // colour arrays are joined in order, so three int[3] colours give 9 bytes.
        ByteArrayOutputStream ocs = new ByteArrayOutputStream();
        for (int[] ints : diyInfo.colors) {
            byte[] temp = new byte[ints.length];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = (byte) ints[j];
            }
            ocs.write(temp, 0, temp.length);
        }
        model.colorBytes = ocs.toByteArray();

        // Mixture points are set only for a non-empty list; otherwise evenPoints and oddPoints
        // keep whatever the new model starts with.
        if (diyInfo.mixtureModes != null && !diyInfo.mixtureModes.isEmpty()) {
            List<MixtureMode> mixtureModes = diyInfo.mixtureModes;
            model.evenPoints = new int[mixtureModes.size()];
            model.oddPoints = new int[mixtureModes.size()];
            MixtureMode mixtureMode;
            for (int i = 0; i < mixtureModes.size(); i++) {
                mixtureMode = mixtureModes.get(i);
                model.evenPoints[i] = mixtureMode.effectType.id;
                DiyInfo.SubEffectType subEffectType1 = mixtureMode.subEffectType;
                // A missing per-point sub-effect sends Whole's ordinal, while a missing top-level
                // one sends 0.
                model.oddPoints[i] = (subEffectType1 == null ? DiyInfo.SubEffectType.Whole :
                        subEffectType1).ordinal();
            }
        }

        DiyModeController diyModeController = new DiyModeController(model);
        NewDiyMode diyMode = new NewDiyMode();
        diyMode.setIndex(diyInfo.diyCode);
        // The DIY mode index and the DIY payload travel together in one multi-mode command sent
        // through BleMultiComm.
        MultiModeSetController controller = new MultiModeSetController(diyMode, diyModeController);
        boolean result = BleMultiComm.getInstance().send(controller);
        LogInfra.Log.w(tag, "sendMsg = " + result);
        // A failed send posts a failure result right away, so listeners still get an outcome when
        // the command did not go out.
        if (!result) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }
}
