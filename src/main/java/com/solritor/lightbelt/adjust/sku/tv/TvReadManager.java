/*
 * Sends DIY lighting definitions to the device over BLE, reports apply results and tracks the
 * current-limit state read from the device. onApplyDiyEvent builds a MultiDiyModel, with mixture
 * points when present, and sends it through a MultiModeSetController; there, only a failed send is
 * reported. onModeEvent reports the outcome of written modes, and both diy and newDiy submodes
 * count as success. onCurrentLimitEvent passes read results to readRunnable while gaining and
 * stores limitOpen.
 */
package com.solritor.lightbelt.adjust.sku.tv;

import android.app.Activity;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.base.ReadManager;
import com.solritor.lightbelt.adjust.submode.diy.ApplyDiyEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.diy.MixtureMode;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.event.EventCurrentLimit;
import com.solritor.lightbelt.light.event.EventMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvReadManager extends ReadManager {


    public TvReadManager(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent event) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        DiyInfo diyinfo = event.diyinfo;
        MultiDiyModel model = new MultiDiyModel();
        model.type = diyinfo.diyCode;
        // brightness gets the effect id, speed gets the sub-effect ordinal or 0, and index gets
        // the DIY speed.
        model.brightness = diyinfo.effectType.id;
        DiyInfo.SubEffectType subEffectType = diyinfo.subEffectType;
        model.speed = subEffectType == null ? 0 : subEffectType.ordinal();
        model.index = diyinfo.speed;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Each int is narrowed to a byte and appended, so two RGB triples give six bytes. colors
        // must be non-null.
        for (int[] rgb : diyinfo.colors) {
            byte[] bytes = new byte[rgb.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) rgb[i];
            }
            baos.write(bytes, 0, bytes.length);
        }
        model.colorBytes = baos.toByteArray();
        // Without mixture modes, evenPoints and oddPoints are left as MultiDiyModel defines them.
        if (diyinfo.mixtureModes != null && !diyinfo.mixtureModes.isEmpty()) {
            List<MixtureMode> modes = diyinfo.mixtureModes;
            model.evenPoints = new int[modes.size()];
            model.oddPoints = new int[modes.size()];
            for (int i = 0; i < modes.size(); i++) {
                MixtureMode mixtureMode = modes.get(i);
                model.evenPoints[i] = mixtureMode.effectType.id;
                // A missing sub-effect counts as Whole. For example, modes [(id 2, null), (id 4,
                // X)] give evenPoints {2, 4} and oddPoints {Whole.ordinal(), X.ordinal()}.
                model.oddPoints[i] = (mixtureMode.subEffectType != null ? mixtureMode.subEffectType : DiyInfo.SubEffectType.Whole).ordinal();
            }
        }

        DiyModeController controller = new DiyModeController(model);
        NewDiyMode mode = new NewDiyMode();
        mode.setIndex(diyinfo.diyCode);
        MultiModeSetController multiModeSetController = new MultiModeSetController(mode, controller);
        boolean sendMsg = BleMultiComm.getInstance().send(multiModeSetController);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
        // An accepted send publishes nothing here, and the result comes from onModeEvent once the
        // write event arrives.
        if (!sendMsg) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

    @Override
    public void onModeEvent(EventMode mode) {
        ModeModel modeModel = mode.modeModel;
        if (modeModel != null && modeModel.subMode != null && mode.isWrite()) {
            DiyApplyResultEvent.sendDiyApplyResultEvent(modeModel.subMode.getType() == SubModeType.diy ||
                    modeModel.subMode.getType() == SubModeType.newDiy);
        }
        super.onModeEvent(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentLimitEvent(EventCurrentLimit event) {
        // Events that arrive after the activity finishes are ignored.
        if (isActivityFinished()) {
            return;
        }

        boolean result = event.result;
        boolean write = event.isWrite();
        LogInfra.Log.i(tag, "onCurrentLimitEvent() result = " + result + " isWrite = " + write);
        // Only read responses during gaining advance readRunnable; write acknowledgements never
        // do.
        if (lightModel.isGaining && !write) {
            readRunnable.onReadResult(result);
        }
        // A failed result leaves the previous limitOpen unchanged.
        if(result){
            boolean limitOpen = event.getLimited();
            LogInfra.Log.i(tag, "limitOpen = " + limitOpen);
            lightModel.limitOpen = limitOpen;
        }
    }
}
