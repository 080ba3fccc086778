/*
 * Builds the H5055 home-list model and row view from an AbsDevice. createModel wraps the device's
 * last data and settings in BarbecuerExtWrapper and converts them with toRealModel. It passes the
 * result, together with device, sku, spec and name, to BarbecuerModel. createItemView binds that
 * model into a new ItemH5055, and both the detail and extra page flags are on.
 */
package com.lanronia.tool.barbecue.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.tool.barbecue.model.BarbecuerExt;
import com.lanronia.tool.barbecue.model.BarbecuerExtWrapper;
import com.lanronia.tool.barbecue.model.BarbecuerModel;

public final class H5055Creator extends AbsCreator<BarbecuerModel> {

    @Override
    public String getSku() {
        return "H5055";
    }

    /**
     * deviceExt is used without a null check, so any device handed in must carry its ext data.
     */
    @Override
    public BarbecuerModel createModel(AbsDevice item) {
        String device = item.getDevice();
        String sku = item.getSku();
       String deviceName = item.getDeviceName();
       DeviceExtMode deviceExt = item.getDeviceExt();

        BarbecuerExtWrapper extWrapper = new BarbecuerExtWrapper(
                deviceExt.getLastDeviceData(),
                deviceExt.getDeviceSettings());
        BarbecuerExt pmExt = extWrapper.toRealModel();
        BarbecuerModel model = new BarbecuerModel(
                device,
                sku,
                item.getSpec(),
                deviceName,
                pmExt);
        return model;
    }

    @Override
    public ItemView<BarbecuerModel> createItemView(Context context, BarbecuerModel model) {
        ItemH5055 itemH5055 = new ItemH5055(context);
        itemH5055.bindModel(model);
        return itemH5055;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public boolean hasExtraPage() {
        return true;
    }
}
