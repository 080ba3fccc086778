/*
 * Turns a DIY lighting definition from an ApplyDiyEvent into a BLE command and reports the apply
 * outcome through DiyApplyResultEvent. onApplyDiyEvent builds a MultiDiyModel and wraps it in a
 * DiyModeController. That controller goes inside a MultiModeSetController, together with a
 * NewDiyMode holding the DIY code, and is sent. The send path reports only a failed send. When a
 * write-mode event arrives, onModeEvent reports the result, and success means the written submode
 * is newDiy.
 */
package com.solritor.lightbelt.adjust.sku.site;

import android.app.Activity;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.base.ReadManager;
import com.solritor.lightbelt.adjust.submode.diy.ApplyDiyEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyApplyResultEvent;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.VersionController;
import com.solritor.lightbelt.light.controller.devInfo.HwVersionController;
import com.solritor.lightbelt.light.controller.devInfo.SnController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.MultiModeSetController;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.multi.DiyModeController;
import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;
import com.solritor.lightbelt.light.event.EventMode;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarSiteReadManager extends ReadManager {

    public CarSiteReadManager(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    /**
     * ReadManager gets three controllers as its starting set: SnController, HwVersionController
     * and VersionController, in that order.
     */
    @Override
    protected IController[] createInitialControllers() {
        return new IController[]{
                new SnController(),
                new HwVersionController(),
                new VersionController()
        };
    }

    @Override
    public void onModeEvent(EventMode mode) {
        ModeModel modeModel = mode.modeModel;
        // Read responses and events without a submode publish nothing, and the base handling runs
        // afterwards in every case.
        if(modeModel != null && modeModel.subMode != null && mode.isWrite()){
            DiyApplyResultEvent.sendDiyApplyResultEvent(modeModel.subMode.getType() == SubModeType.newDiy);
        }
        super.onModeEvent(mode);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent event) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        DiyInfo diyinfo = event.diyinfo;
        MultiDiyModel model = new MultiDiyModel();
        model.type = diyinfo.diyCode;
        // Fields are filled by position, not by name: brightness takes the effect id, speed takes
        // the sub-effect ordinal (0 when none), and index takes the DIY speed.
        model.brightness = diyinfo.effectType.id;
        DiyInfo.SubEffectType subEffectType = diyinfo.subEffectType;
        model.speed = (subEffectType == null ? 0 : subEffectType.ordinal());
        model.index = diyinfo.speed;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Each colour array is narrowed int by int to bytes and appended, so {255,0,0} and
        // {0,128,0} give six bytes FF 00 00 00 80 00. Values above 255 keep only their low 8 bits,
        // and colors must be non-null.
        for (int[] rgb : diyinfo.colors) {
            byte[] bytes = new byte[rgb.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) rgb[i];
            }
            baos.write(bytes, 0, bytes.length);
        }
        model.colorBytes = baos.toByteArray();
        DiyModeController controller = new DiyModeController(model);
        NewDiyMode mode = new NewDiyMode();
        mode.setIndex(diyinfo.diyCode);
        MultiModeSetController multiModeSetController = new MultiModeSetController(mode, controller);
        boolean sendMsg = BleMultiComm.getInstance().send(multiModeSetController);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
        // An accepted send publishes nothing here, and the result comes from onModeEvent once the
        // write event arrives.
        if(!sendMsg){
            DiyApplyResultEvent.sendDiyApplyResultEvent(false);
        }
    }

}
