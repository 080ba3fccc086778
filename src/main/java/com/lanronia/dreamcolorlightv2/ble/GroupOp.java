/*
 * Receives lighting events from the EventBus on the main thread and routes them to the per-device
 * AbsGroupBle entries held in the inherited bleMap, which is keyed by Bluetooth address.
 * Brightness, gradual and mode events are broadcast to every started entry. DIY, graffiti and
 * scene events carry their target address in the label field and reach that one entry only. When
 * such a targeted event has data, a Mode with the matching sub-mode is wrapped in a ModeController
 * and sent to the same address through sendControllerTo. All targeted paths except new scenes then
 * post EventGroupOpDiyResult.
 */
package com.lanronia.dreamcolorlightv2.ble;

import android.text.TextUtils;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventDiyTemplate4NewScenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.base2light.group.ble.AbsGroupOp;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collection;

public class GroupOp extends AbsGroupOp {
    public GroupOp(FactorInfo f) {
        super(f);
    }

    /**
     * Gives 0 when the packet starts 0xAA, 0x01 and its third byte is 0x00, and 1 for any other
     * third byte; a null packet or another header gives -1. For example {0xAA, 0x01, 0x05} gives 1
     * and {0xAB, 0x01, 0x00} gives -1.
     */
    @Override
    protected int parseHeartOnOff(byte[] data) {
        if (data != null && data[0] == (byte) 0xAA && data[1] == 0x01) {
            return data[2] == 0x00 ? 0 : 1;
        }
        return -1;
    }

    /**
     * Factory hook the base class calls to build the entry it stores for each address; every entry
     * created here is a GroupBle.
     */
    @Override
    protected AbsGroupBle createGroupBle(DeviceModel deviceModel, String bleAddress) {
        return new GroupBle(deviceModel, bleAddress);
    }

    /**
     * Brightness events name no device, so the same event goes to each started entry in bleMap and
     * entries not yet started are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventBrightness() result = " + result + " ; write = " + write);
        }
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle groupBle : values) {
            if (groupBle.isStarted()) {
                groupBle.dispatchEvent(event);
            }
        }
    }

    /**
     * Handles a DIY template applied to a new scene on the one device named by event.label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {
        boolean result = event.hasData();
        final int scenesCode = event.sceneId;
        final int diyCode = event.templateIndex;
        final String bleAddress = event.label;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventDiyTemplate4NewScenes() result = " + result + " ; scenesCode = " + scenesCode + " ; diyCode = " + diyCode + " ; bleAddress = " + bleAddress);
        }
        // An empty or null label names no target, so the event is dropped without touching any
        // entry.
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null) {
            // The raw event is forwarded only to a started entry, but the mode write below happens
            // whenever the event has data, whether or not the entry has started.
            if (groupBle.isStarted()) {
                groupBle.sendEventToMultiple(event);
            }
            if (result) {
                // Builds a scene sub-mode from the event's sceneId, so the mode sent to the device
                // carries that scene code.
                AbsMode mode = new Mode();
                SubModeScenes subMode = new SubModeScenes();
                subMode.setSceneCode(scenesCode);
                mode.subMode = subMode;
                sendControllerTo(bleAddress, new ModeController(mode));

                // Reports success to listeners only on the data path; an event without data posts
                // nothing.
                EventGroupOpDiyResult.post(true);
            }
        } else {
            // No entry exists for this address, so nothing is sent and the case is only logged.
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AbsGroupOp", "onEventDiyTemplate4NewScenes() bleAddress = " + bleAddress + " ; 未找到对应的设备AbsGroupBle");
            }
        }
    }

    /**
     * Gradual events are broadcast in the same way as brightness: every started entry receives
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGradual(EventGradual event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventGradual() result = " + result + " ; write = " + write);
        }
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle groupBle : values) {
            if (groupBle.isStarted()) {
                groupBle.dispatchEvent(event);
            }
        }
    }

    /**
     * Mode events are also broadcast to every started entry, with no address filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        boolean write = event.isWrite();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventMode() result = " + result + " ; write = " + write);
        }
        Collection<AbsGroupBle> values = bleMap.values();
        for (AbsGroupBle groupBle : values) {
            if (groupBle.isStarted()) {
                groupBle.dispatchEvent(event);
            }
        }
    }

    /**
     * Unlike the other targeted handlers, this one never forwards the raw event to the entry; it
     * only sends a mode and posts the result when the event has data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultiNewDiyGraffiti(EventMultiNewDiyGraffiti event) {
        final  int diyCode=event.getGraffitiId();
        boolean result = event.hasData();
        final String bleAddress = event.label;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventMultiNewDiyGraffiti() diyCode = " + diyCode + " ; result = " + result + " ； bleAddress = " + bleAddress);
        }
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null) {
            if (result) {
                AbsMode mode=new Mode();
                // The graffiti id is used as the DIY code, so graffiti is written to the device as
                // a new-DIY sub-mode.
                mode.subMode=new SubModeNewDiy(diyCode);
                sendControllerTo(bleAddress,new ModeController(mode));
                EventGroupOpDiyResult.post(true);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AbsGroupOp", "onEventMultiNewDiyGraffiti() bleAddress = " + bleAddress + " ; 未找到对应的设备AbsGroupBle");
            }
        }
    }

    /**
     * Forwards the event to the started entry, then, when it has data, sends a new-DIY mode built
     * from getDiyIndex to the same address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        final int diyCode = event.getDiyIndex();
        final boolean result = event.hasData();
        final String bleAddress = event.label;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventMultipleDiy diyCode = " + diyCode + " result = " + result + " ; bleAddress = " + bleAddress);
        }
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null) {
            if (groupBle.isStarted()) {
                groupBle.sendEventToMultiple(event);
            }
            if (result) {
                AbsMode mode=new Mode();
                mode.subMode=new SubModeNewDiy(diyCode);
                sendControllerTo(bleAddress,new ModeController(mode));
                EventGroupOpDiyResult.post(true);
            }

        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AbsGroupOp", "onEventMultipleDiy() bleAddress = " + bleAddress + " ; 未找到对应的设备AbsGroupBle");
            }
        }
    }

    /**
     * Follows the same steps as onEventDiyTemplate4NewScenes, but takes the scene code from
     * sceneIndex and posts no EventGroupOpDiyResult after sending the mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        String bleAddress = event.label;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsGroupOp", "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode + " ; bleAddress = " + bleAddress);
        }
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }
        AbsGroupBle groupBle = bleMap.get(bleAddress);
        if (groupBle != null) {
            if (groupBle.isStarted()) {
                groupBle.sendEventToMultiple(event);
            }
            if (result) {
                AbsMode mode = new Mode();
                SubModeScenes subMode = new SubModeScenes();
                subMode.setSceneCode(scenesCode);
                mode.subMode = subMode;
                sendControllerTo(bleAddress, new ModeController(mode));
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("AbsGroupOp", "onEventMultipleNewScenes() bleAddress = " + bleAddress + " ; 未找到对应的设备AbsGroupBle");
            }
        }
    }
}
