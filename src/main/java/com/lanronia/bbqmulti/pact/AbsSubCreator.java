/*
 * Shared creator for barbecue device models. Subclasses supply only the goods type and the item
 * view, and createModel turns a base device record into a BarbecuerModel. getSku returns an empty
 * string for every subclass.
 */
package com.lanronia.bbqmulti.pact;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.bbqmulti.model.BarbecuerExt;
import com.lanronia.bbqmulti.model.BarbecuerExtWrapper;
import com.lanronia.bbqmulti.model.BarbecuerModel;

public abstract class AbsSubCreator extends AbsCreator<BarbecuerModel> {
    protected abstract int getGoodsType2();

    @Override
    public int getGoodsType() {
        return getGoodsType2();
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public boolean hasExtraPage() {
        return true;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public BarbecuerModel createModel(AbsDevice absDevice) {
        String device = absDevice.getDevice();
        String sku = absDevice.getSku();
        String deviceName = absDevice.getDeviceName();
        DeviceExtMode ext = absDevice.getDeviceExt();
        // The extension arrives as two JSON strings; the wrapper parses them, then the
        // BarbecuerModel constructor may overlay locally stored last device data.
        BarbecuerExtWrapper wrapper =
                new BarbecuerExtWrapper(ext.getLastDeviceData(), ext.getDeviceSettings());
        BarbecuerExt barbecuerExt = wrapper.toRealModel();
        BarbecuerModel model = new BarbecuerModel(device, sku, absDevice.getSpec(), deviceName, barbecuerExt);
        // Stamps the subclass's goods type onto the model, for example 33 from H5182Creator.
        model.setGoodsType(getGoodsType());
        return model;
    }
}
