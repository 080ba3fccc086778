/*
 * Variant of the bulb read manager that also reads the serial number and hardware version at
 * start. It moves the time sync away from the end of the read pass. A mode read that reports the
 * scenes7001 submode holds back the sync until NewSceneModeReadOverEvent arrives, and that handler
 * also clears the loading state. Any other mode event leaves sceneReadPending true, so the sync is
 * queued when shouldStopLoadingOnMode is asked.
 */
package com.solritor.lightbelt.adjust.sku.bulb;

import android.app.Activity;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.event.LoadingEvent;
import com.solritor.lightbelt.adjust.event.NewSceneModeReadOverEvent;
import com.solritor.lightbelt.adjust.submode.ReadRunnable;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.event.EventMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbReadManager7001 extends BulbReadManager {

    public BulbReadManager7001(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected IController[] createInitialControllers() {
        return new IController[]{new SnController(), new HwVersionController(), new VersionController(),
                new AutoTimeController(0), new AutoTimeController(1)};
    }

    @Override
    public void onReadOverEvent(ReadRunnable.ReadOverEvent event) {
        // time sync is started from the mode read or the scene read instead
    }

    @Override
    public void onModeEvent(EventMode event) {
        // The flag defaults to true for every mode event, including writes and null models. Only a
        // read that reports the scenes7001 submode clears it. It is set before delegating so that
        // it is current for shouldStopLoadingOnMode.
        sceneReadPending = true;
        if (event.modeModel != null && !event.isWrite() && event.modeModel.subMode != null
                && SubModeType.scenes7001.equals(event.modeModel.subMode.getType())) {
            sceneReadPending = false;
        }
        super.onModeEvent(event);
    }

    private boolean sceneReadPending;
    @Override
    protected boolean shouldStopLoadingOnMode()
    {
        // When the flag is true, the sync is queued before answering. For a scenes7001 read it is
        // false, and the sync waits for onNewScenesModeReadOver.
        if(sceneReadPending)onConnectTimeout();
        return sceneReadPending;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewScenesModeReadOver(NewSceneModeReadOverEvent event) {
        LogInfra.Log.i(tag, "onNewScenesModeReadOver()");
        // Once the scene data read completes, the time sync is queued and the loading indicator is
        // cleared.
        onConnectTimeout();
        LoadingEvent.updateLoading(false);
    }
}
