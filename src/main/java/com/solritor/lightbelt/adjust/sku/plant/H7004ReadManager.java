/*
 * Manages device reads for one plant light model. It queues serial number, hardware version,
 * firmware version and two auto-time slots as initial reads, plus a red/blue read for the mode.
 * When the base read sequence reports it is over, it queues a clock sync with the current time.
 * Red/blue and auto-time reply events, handled on the main thread, feed results back to
 * readRunnable while the model isGaining, then copy the reply into lightModel. A red/blue reply
 * also refreshes the UI and clears the loading indicator.
 */
package com.solritor.lightbelt.adjust.sku.plant;

import android.app.Activity;
import android.util.Log;

import com.lanronia.ble.BleController;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.base.ReadManager;
import com.solritor.lightbelt.adjust.event.LoadingEvent;
import com.solritor.lightbelt.adjust.event.UpdateUIEvent;
import com.solritor.lightbelt.adjust.submode.ReadRunnable;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.plant.RedBlueController;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventRedBlue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H7004ReadManager extends ReadManager {

    public H7004ReadManager(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected IController[] createInitialControllers() {
        // The two AutoTimeController instances are built with 0 and 1, the same values
        // onAutoTimeEvent checks as the reply's group.
        return new IController[]{new SnController(),
                new HwVersionController(), new VersionController(),
                new AutoTimeController(0), new AutoTimeController(1)};
    }

    @Override
    protected IController[] createModeControllers() {
        return new IController[]{new RedBlueController()};
    }

    @Override
    public void onReadOverEvent(ReadRunnable.ReadOverEvent event) {
        // The base handling runs first, and then the sync is queued. The boolean from enqueue is
        // only logged, so a failure to queue is not retried.
        super.onReadOverEvent(event);
        boolean syncTimeAction = BleSingleComm.getInstance().enqueue(new SyncTimeController(SyncTimeInfo.now()));
        Log.i(tag, "syncTimeAction = " + syncTimeAction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRedBlue(EventRedBlue event) {
        // Replies that arrive after the activity has finished are dropped.
        if (isActivityFinished()) {
            return;
        }

        // Red/blue replies are also ignored while disconnected. onAutoTimeEvent has no such check.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        boolean result = event.result;
        boolean isWrite = event.isWrite();
        Log.w(tag, "onEventRedBlue() result = " + result + " ; write = " + isWrite);
        // Only read replies during gaining advance readRunnable. A write reply instead clears
        // loading right away, whether or not it succeeded.
        if (lightModel.isGaining && !isWrite) {
            readRunnable.onReadResult(result);
        }
        if (isWrite) {
            LoadingEvent.updateLoading(false);
        }

        // A failed reply stops here, before the model is touched, so red and blue keep their old
        // values.
        if (!result) {
            return;
        }
        if (!isWrite) {
            readRunnable.onReadComplete();
        }

        // isGaining is cleared only when the light is on. With the switch off it stays set, and
        // later read replies keep reaching readRunnable.
        if (lightModel.lightSwitchOn) {
            lightModel.isGaining = false;
        }


        // Successful reads and writes both overwrite red and blue from the reply, then send a UI
        // update and clear loading again.
        lightModel.red = event.red;
        lightModel.blue = event.blue;
        UpdateUIEvent.sendUpdateUIEvent();
        LoadingEvent.updateLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(EventAutoTime event) {
        if (isActivityFinished()) {
            return;
        }
        boolean result = event.result;
        boolean isWrite = event.isWrite();
        Log.i(tag, "onAutoTimeEvent() result = " + result + " ; write = " + isWrite);
        // Auto-time replies report to readRunnable in the same way but never call onReadComplete.
        if (lightModel.isGaining && !isWrite) {
            readRunnable.onReadResult(result);
        }
        if (!result) {
            return;
        }
        AutoTimeInfo infoResp = event.autoTimeInfo;
        int group = infoResp.group;
        Log.i(tag, "group = " + group);
        // Group 0 fills autoTimeInfo1 and group 1 fills autoTimeInfo2. Any other group value is
        // ignored.
        if (group == 0) {
            lightModel.autoTimeInfo1 = infoResp;
        } else if (group == 1) {
            lightModel.autoTimeInfo2 = infoResp;
        }
    }
}
