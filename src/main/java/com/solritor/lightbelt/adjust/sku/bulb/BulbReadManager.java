/*
 * Reads a bulb's state over the shared BLE connection and keeps the shared LightModel current. The
 * two controller factories give the base ReadManager its lists: version plus both auto-time groups
 * at start, and brightness, delay-close and mode for the mode read. When a read pass ends, a
 * time-sync command is queued. The main-thread EventBus handlers report each auto-time and
 * delay-close read answer to readRunnable while lightModel.isGaining is set. They then copy
 * successful results into the model.
 */
package com.solritor.lightbelt.adjust.sku.bulb;

import android.app.Activity;
import android.util.Log;

import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.base.ReadManager;
import com.solritor.lightbelt.adjust.event.UpdateUIByTimeEvent;
import com.solritor.lightbelt.adjust.submode.ReadRunnable;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventDelayClose;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbReadManager extends ReadManager {

    public BulbReadManager(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected IController[] createModeControllers() {
        return new IController[]{new BrightnessController(), new DelayCloseController(),
                new ModeController()};
    }

    @Override
    protected IController[] createInitialControllers() {
        // Group indices 0 and 1 match the two slots that onAutoTimeEvent fills: group 0 goes to
        // autoTimeInfo1 and group 1 to autoTimeInfo2.
        return new IController[]{new VersionController(), new AutoTimeController(0),
                new AutoTimeController(1)};
    }

    @Override
    public void onReadOverEvent(final ReadRunnable.ReadOverEvent event) {
        // The base handling runs first, and only then is the time sync queued.
        super.onReadOverEvent(event);
        onConnectTimeout();
    }

    protected void onConnectTimeout() {
        // Builds the sync command from the current time. enqueue reports whether the command was
        // accepted, and that result is only logged.
        boolean exeSyncAction = BleSingleComm.getInstance().enqueue(new SyncTimeController(SyncTimeInfo.now()));
        Log.i(tag, "exeSyncAction = " + exeSyncAction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(final EventAutoTime event) {
        // Events that arrive after the activity has finished are ignored, so late BLE replies
        // never touch the model.
        if (isActivityFinished()) {
            return;
        }
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.i(tag, "onAutoTimeEvent() result = " + result + " ; write = " + write);
        // Only read replies are reported to readRunnable; write confirmations are left out even
        // while isGaining is set.
        if (lightModel.isGaining&&!write) {
            readRunnable.onReadResult(result);
        }
        if (!result) {
            return;
        }
        AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
        int group = autoTimeInfo.group;
        Log.i(tag, "group = " + group);
        // Groups other than 0 and 1 are dropped. A successful write reply is stored here as well,
        // unlike in onDelayCloseTimeEvent.
        if (group == 0) {
            lightModel.autoTimeInfo1 = autoTimeInfo;
        } else if (group == 1) {
            lightModel.autoTimeInfo2 = autoTimeInfo;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayCloseTimeEvent(final EventDelayClose event) {
        if (isActivityFinished()) {
            return;
        }
        boolean write = event.isWrite();
        boolean result = event.result;
        Log.i(tag, "onDelayCloseTimeEvent() result = " + result + " isWrite = " + write);
        if (lightModel.isGaining&&!write) {
            readRunnable.onReadResult(result);
        }
        if (!result) {
            return;
        }
        // Only a successful read updates delayTimeInfo and triggers the UI refresh; a successful
        // write reply changes nothing here.
        if (!write) {
            lightModel.delayTimeInfo = event.delayTimeInfo;
            UpdateUIByTimeEvent.sendUpdateUIByTime();
        }
    }
}
