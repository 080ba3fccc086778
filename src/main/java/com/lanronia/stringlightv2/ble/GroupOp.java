/*
 * The group-side receiver that turns heartbeat bytes into an on/off state and relays controller
 * results from the EventBus to each member light's GroupBle in bleMap. Brightness and mode results
 * go to every started member. DIY and new-scenes results are routed by the event label, used as a
 * BLE address, and go only to that member if it is started. When those results carry data, a
 * ModeController with the DIY or scene code is then sent to the same address. All handlers run in
 * posting order on the main thread.
 */
package com.lanronia.stringlightv2.ble;

import android.text.TextUtils;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventBrightness;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.base2light.group.ble.AbsGroupOp;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupOp extends AbsGroupOp {

    public GroupOp(FactorInfo factorInfo) {
        super(factorInfo);
    }

    @Override
    protected int parseHeartOnOff(byte[] opBytes) {
        if (opBytes != null) {
            // Only frames starting with 0xAA 0x01 count as heartbeats. Byte 2 is the switch state:
            // any non-zero value gives 1 (on) and zero gives 0 (off).
            if (opBytes[0] == (byte) 0xAA && opBytes[1] == (byte) 0x01) {
                return opBytes[2] != 0x00 ? 1 : 0;
            }
        }
        // -1 covers a null array and any other frame; for example, AA 05 01 gives -1.
        return -1;
    }

    @Override
    protected AbsGroupBle createGroupBle(DeviceModel deviceModel, String groupSku) {
        return new GroupBle(deviceModel, groupSku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBrightness(EventBrightness result) {
        boolean data = result.hasData();
        boolean write = result.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsGroupOp", "onEventBrightness() result = "+data+" ; write = "+write);
        }
        // Every started member receives the same event; members that are not started are skipped.
        for (AbsGroupBle value : bleMap.values()) {
            if (value.isStarted()) {
                value.dispatchEvent(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode result) {
        boolean data = result.hasData();
        boolean write = result.isWrite();
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsGroupOp", "onEventMode() result = "+data+" ; write = "+write);
        }
        // Uses the same fan-out as onEventBrightness.
        for (AbsGroupBle value : bleMap.values()) {
            if (value.isStarted()) {
                value.dispatchEvent(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy result) {
        int diyCode = result.getDiyIndex();
        boolean data = result.hasData();
        String bleAddress = result.label;
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsGroupOp", "onEventMultipleDiy diyCode = "+diyCode+ " result = "+data+" ; bleAddress = "+bleAddress);
        }
        // The label is the bleMap key. An empty label means the event cannot be routed, so it is
        // dropped.
        if(TextUtils.isEmpty(bleAddress)){
            return;
        }
        AbsGroupBle absGroupBle = bleMap.get(bleAddress);
        if(absGroupBle != null){
            //分发event给多设备，操作多设备
            if(absGroupBle.isStarted()){
                absGroupBle.sendEventToMultiple(result);
            }
            // The follow-up runs only for a result with data: SubModeNewDiy(diyCode) is sent to
            // the same address, then EventGroupOpDiyResult(true) is posted. This happens even when
            // the member is not started.
            if(data){
                AbsMode absMode = new Mode();
                absMode.subMode = new SubModeNewDiy(diyCode);
                sendControllerTo(bleAddress, new ModeController(absMode));

                EventGroupOpDiyResult.post(true);
            }
        }else{
            if(LogInfra.openLog()){
                LogInfra.Log.e("AbsGroupOp", "onEventMultipleDiy() bleAddress = "+bleAddress+" ; 未找到对应的设备AbsGroupBle");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes result) {
        boolean data = result.hasData();
        int scenesCode = result.sceneIndex;
        String bleAddress = result.label;
        if(LogInfra.openLog()){
            LogInfra.Log.i("AbsGroupOp", "onEventMultipleNewScenes() result = "+data
                    +" ; scenesCode = "+scenesCode
                    +" ; bleAddress = "+bleAddress);
        }
        if(TextUtils.isEmpty(bleAddress)){
            return;
        }
        AbsGroupBle absGroupBle = bleMap.get(bleAddress);
        if(absGroupBle != null){
            //分发event给多设备，操作多设备
            if(absGroupBle.isStarted()){
                absGroupBle.sendEventToMultiple(result);
            }
            if(data){
                //场景模式
                AbsMode absMode = new Mode();
                SubModeScenes subMode = new SubModeScenes();
                // Unlike the DIY path, no group result event is posted after the scene controller
                // is sent.
                subMode.setSceneCode(scenesCode);
                absMode.subMode = subMode;
                sendControllerTo(bleAddress, new ModeController(absMode));
            }
        }else{
            if(LogInfra.openLog()){
                LogInfra.Log.e("AbsGroupOp", "onEventMultipleNewScenes() bleAddress = "+bleAddress+" ; 未找到对应的设备AbsGroupBle");
            }
        }
    }
}
