/*
 * Reads state from the home light and applies DIY effects to it. ReadManager runs the controllers
 * returned by the two create methods, and a clock sync is queued once that read is over. Auto-time
 * replies advance the running read, update the shared LightModel and, for writes, are passed to
 * the UI as HomeAutoTimeUpdateEvent. DIY apply requests choose the multi-packet or single-packet
 * command by firmware version. A command that cannot be handed off is reported as failed at once;
 * otherwise the outcome comes from the mode write echo in onModeEvent.
 */
package com.solritor.lightbelt.adjust.sku.home;

import android.app.Activity;
import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.base.ReadManager;
import com.solritor.lightbelt.adjust.event.HomeAutoTimeUpdateEvent;
import com.solritor.lightbelt.adjust.submode.ReadRunnable;
import com.solritor.lightbelt.adjust.submode.diy.ApplyDiyEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.diy.MixtureMode;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.mode.ModeController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SingleDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;
import com.solritor.lightbelt.light.event.EventMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeReadManager extends ReadManager {

    public HomeReadManager(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected IController[] createModeControllers() {
        return new IController[]{new BrightnessController(), new ModeController()};
    }

    @Override
    protected IController[] createInitialControllers() {
        return new IController[]{new VersionController(), new AutoTimeController()};
    }

    /**
     * Runs the base read-over handling first, then queues a time sync taken at this moment; the
     * boolean only says whether it was queued, not whether the device accepted it.
     */
    @Override
    public void onReadOverEvent(ReadRunnable.ReadOverEvent event) {
        super.onReadOverEvent(event);
        boolean queued = BleSingleComm.getInstance().enqueue(new SyncTimeController(SyncTimeInfo.now()));
        Log.i(tag, "syncTimeAction = " + queued);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(EventAutoTime event) {
        if (isActivityFinished()) {
            return;
        }
        boolean result = event.result;
        boolean write = event.isWrite();
        Log.i(tag, "onAutoTimeEvent() result = " + result + " ; write = " + write);
        // Only read replies that arrive while the model is gaining advance the read sequence;
        // write acknowledgements never count toward it.
        if (lightModel.isGaining && !write) {
            readRunnable.onReadResult(result);
        }
        // A failed reply keeps the previous autoTimeInfo1. The value is assigned before the update
        // event below is posted, so UI handlers that read autoTimeInfo1 see the new value.
        if (result) {
            lightModel.autoTimeInfo1 = event.autoTimeInfo;
        }
        if (write) {
            HomeAutoTimeUpdateEvent.sendHomeAutoTimeUpdateEvent(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent event) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        int ver = 0;
        try {
            // Drops the dots and reads the digits as one number, e.g. "1.01.20" gives 10120 and
            // "1.01.19" gives 10119; if parsing fails, ver stays 0 and the single-packet path is
            // taken.
            ver = Integer.parseInt(lightModel.lightVersion.replace(".", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Firmware 1.01.20 and later take the multi-packet DIY command
        if (ver >= 10120) {
            applyMultiDiy(event.diyinfo);
        } else {
            applySingleDiy(event.diyinfo);
        }
    }

    /**
     * Fills a MultiDiyModel from the DIY info, assigning each field exactly as written here, and
     * sends it with a NewDiyMode indexed by the DIY code. A false send is reported at once as a
     * failed apply; a successful send is reported later by onModeEvent.
     */
    private void applyMultiDiy(DiyInfo diyInfo) {
        MultiDiyModel multiDiyModel = new MultiDiyModel();
        multiDiyModel.type = diyInfo.diyCode;
        multiDiyModel.brightness = diyInfo.effectType.id;
        multiDiyModel.speed = diyInfo.subEffectType == null ? 0 : diyInfo.subEffectType.ordinal();
        multiDiyModel.index = diyInfo.speed;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Each color array is narrowed to bytes and appended in list order, e.g. colors {255,0,0}
        // and {0,0,255} give the six bytes FF 00 00 00 00 FF.
        for (int[] color : diyInfo.colors) {
            byte[] bytes = new byte[color.length];
            for (int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte) color[i];
            }
            byteStream.write(bytes, 0, bytes.length);
        }
        multiDiyModel.colorBytes = byteStream.toByteArray();

        // Mixture arrays are built only for a non-empty list; index i of oddPoints and of
        // evenPoints both describe mixture mode i, so the two arrays have the same length.
        if (diyInfo.mixtureModes != null && !diyInfo.mixtureModes.isEmpty()) {
            List<MixtureMode> mixtureModes = diyInfo.mixtureModes;
            int[] typeList = new int[mixtureModes.size()];
            int[] subList = new int[mixtureModes.size()];
            multiDiyModel.oddPoints = typeList;
            multiDiyModel.evenPoints = subList;
            for (int i = 0; i < mixtureModes.size(); ++i) {
                MixtureMode mixtureMode = mixtureModes.get(i);
                typeList[i] = mixtureMode.effectType.id;
                subList[i] = mixtureMode.subEffectType.ordinal();
            }
        }

        DiyModeController controller = new DiyModeController(multiDiyModel);
        NewDiyMode newDiyMode = new NewDiyMode();
        newDiyMode.setIndex(diyInfo.diyCode);
        MultiModeSetController mode = new MultiModeSetController(newDiyMode, controller);
        boolean sendMsg = BleMultiComm.getInstance().send(mode);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
        if (!sendMsg) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

    /**
     * Path for older firmware: the DIY info goes into a SingleDiyMode inside a ModeModel and is
     * queued on the single-packet channel; only a failure to queue is reported here.
     */
    private void applySingleDiy(DiyInfo diyinfo) {
        SingleDiyMode subMode = new SingleDiyMode(diyinfo);
        ModeModel modeModel = new ModeModel();
        modeModel.subMode = subMode;
        ModeController modeController = new ModeController(modeModel, true);
        boolean sendMsg = BleSingleComm.getInstance().enqueue(modeController);
        LogInfra.Log.i(tag, "sendMsg = " + sendMsg);
        if (!sendMsg) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

    /**
     * On a mode write echo that carries a submode, posts as the apply result whether the device
     * now runs either DIY type, before the base class updates the mode; reads post nothing.
     */
    @Override
    public void onModeEvent(EventMode event) {
        ModeModel modeModel = event.modeModel;
        if (modeModel != null && modeModel.subMode != null && event.isWrite()) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(modeModel.subMode.getType() == SubModeType.diy || modeModel.subMode.getType() == SubModeType.newDiy);
        }
        super.onModeEvent(event);
    }
}
