/*
 * Turns the platform's device records into H6085Model objects and list rows. createModel pulls
 * identity, version fields, the last device data and the settings string from an AbsDevice.
 * createItemView wraps a model in a MainH6085 row and binds it at once, which also starts that
 * row's timer.
 */
package com.lanronia.h6085.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

/**
 * H6085 的设备创建器，生成列表视图和数据模型。
 */
public class H6085Creator extends AbsCreator<H6085Model> {
    /**
     * 创建 MainH6085 实例并传入 UI 模型。
     */
    @Override
    public ItemView<H6085Model> createItemView(Context context, H6085Model h6085Model) {
        MainH6085 item = new MainH6085(context);
        item.bindModel(h6085Model);
        return item;
    }

    /**
     * 将 {@link AbsDevice} 字段映射为 {@link H6085Model}。
     */
    @Override
    public H6085Model createModel(AbsDevice absDevice) {
        // The settings string ext is what H6085Model parses into its DeviceExt.
        DeviceExtMode mode = absDevice.getDeviceExt();
        String deviceData = mode.getLastDeviceData();
        String ext = mode.getDeviceSettings();
        return new H6085Model(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec()
                , absDevice.getDeviceName(), absDevice.getVersionSoft(), absDevice.getVersionHard()
                , deviceData, ext);
    }

    @Override
    public String getSku() {
        return "H6085";
    }
}
