/*
 * Variant of the home read manager that always applies DIY effects with the multi-packet command
 * and does no firmware version check. Controller lists, read-over handling and auto-time handling
 * are inherited unchanged from ReadManager. An apply that cannot be sent posts a failed
 * DiyApplyResultEvent at once; otherwise the result comes from the mode write echo in onModeEvent.
 */
package com.solritor.lightbelt.adjust.sku.home;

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
import com.solritor.lightbelt.light.event.EventMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeReadManager6107 extends ReadManager {

    public HomeReadManager6107(Activity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyDiyEvent(ApplyDiyEvent event) {
        LogInfra.Log.i(tag, "onApplyDiyEvent()");
        applyMultiDiy1(event.diyinfo);
    }

    /**
     * Fills a MultiDiyModel field by field from the DIY info, packs the colors, and sends the
     * result over the multi-packet channel with a NewDiyMode indexed by the DIY code.
     */
    private void applyMultiDiy1(DiyInfo diyInfo) {
        MultiDiyModel multiDiyModel = new MultiDiyModel();
        multiDiyModel.type = diyInfo.diyCode;
        multiDiyModel.brightness = diyInfo.effectType.id;
        multiDiyModel.speed = diyInfo.subEffectType == null ? 0 : diyInfo.subEffectType.ordinal();
        multiDiyModel.index = diyInfo.speed;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Color arrays are narrowed to bytes and concatenated in list order, so two three-value
        // entries yield six bytes.
        for (int[] color : diyInfo.colors) {
            byte[] bytes = new byte[color.length];
            for (int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte) color[i];
            }
            byteStream.write(bytes, 0, bytes.length);
        }
        multiDiyModel.colorBytes = byteStream.toByteArray();

        // Each mixture entry keeps its own effect id, but its evenPoints slot is always the
        // ordinal of Whole, whatever sub effect the entry holds.
        if (diyInfo.mixtureModes != null && !diyInfo.mixtureModes.isEmpty()) {
            List<MixtureMode> mixtureModes = diyInfo.mixtureModes;
            int[] typeList = new int[mixtureModes.size()];
            int[] subList = new int[mixtureModes.size()];
            multiDiyModel.oddPoints = typeList;
            multiDiyModel.evenPoints = subList;
            for (int i = 0; i < mixtureModes.size(); ++i) {
                MixtureMode mixtureMode = mixtureModes.get(i);
                typeList[i] = mixtureMode.effectType.id;
                subList[i] = DiyInfo.SubEffectType.Whole.ordinal();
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
     * Posts true as the apply result only when the written submode is diy or newDiy, and false for
     * any other written submode, then lets the base class apply the mode.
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
