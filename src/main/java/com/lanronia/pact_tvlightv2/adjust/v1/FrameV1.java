/*
 * Builds the pieces of one BLE/IoT device frame. The base class calls the create methods to get a
 * single UiV1 page, a BlePactV1 for Bluetooth and an IotPactV1 for cloud protocol checks. Each one
 * is handed the result callback that the base class supplies. The frame also opens the settings
 * screen using the device info it holds.
 */
package com.lanronia.pact_tvlightv2.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.pact_tvlightv2.adjust.SettingAc;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、子Ui、子设备 都是在此类中创建
 * 2、实现配置页面相关功能
 */
public class FrameV1 extends AbsFrameBleIot {

    public FrameV1(IFrameResult result, BleIotInfo info) {
        super(result, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result, BleIotInfo info) {
        // Only one UI is built, so this frame shows a single page for the device.
        List<IUi> list = new ArrayList<>();
        list.add(new UiV1(result, info));
        return list;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble result) {
        return new BlePactV1(result);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot result) {
        return new IotPactV1(result);
    }

    //  配置页面需要跳转的页面
    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Returns without navigating once the frame is destroyed, so no activity is started from a
        // torn-down frame.
        if (isDestroyed()) {
            return;
        }
        // Passes the frame's stored device fields straight to SettingAc, together with the fixed
        // value 22.
        SettingAc.startSettings(activity, info.goodsType, info.sku, info.device, info.deviceName, 22, info.wifiMac, info.bleAddress, info.bleName, info.topic, info.versionHard);
    }
}
