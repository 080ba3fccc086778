/*
 * Base for creators that turn a device record into a BleMainModel and a BleMainItem view;
 * subclasses supply only the goods type code. createModel copies the device's identity, spec, name
 * and version fields, plus three extension strings (last data, settings, ext resources), into a
 * new model. createItemView binds the given model to a new item view.
 */
package com.lanronia.carlightv1.pact.ble;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsBleMainCreator extends AbsCreator<BleMainModel> {
    protected abstract int getCreatorType();
    @Override
    public String getSku() {
        // Returns an empty SKU for every subclass; the goods type from getCreatorType is the only
        // value that differs per subclass.
        return "";
    }

    @Override
    public int getGoodsType() {
        return getCreatorType();
    }

    @Override
    public ItemView<BleMainModel> createItemView(Context context, BleMainModel model) {
        BleMainItem bleMainItem = new BleMainItem(context);
        bleMainItem.bindModel(model);
        return bleMainItem;
    }

    @Override
    public BleMainModel createModel(AbsDevice absDevice) {
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        String lastDeviceData = deviceExt.getLastDeviceData();
        String deviceSettings = deviceExt.getDeviceSettings();
        String extResources = deviceExt.getExtResources();
        BleMainModel bleMainModel = new BleMainModel(absDevice.getDevice(),
                absDevice.getSku(),
                absDevice.getSpec(),
                absDevice.getDeviceName(),
                absDevice.getVersionSoft(),
                absDevice.getVersionHard(),
                lastDeviceData, deviceSettings, extResources);
        // The goods type is set separately because the model constructor does not take it.
        bleMainModel.setGoodsType(absDevice.getGoodsType());
        return bleMainModel;
    }


}
