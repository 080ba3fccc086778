/*
 * Ties the sku H5010 to its model and item view, and reports that it has an extra page.
 * createModel reads the name and ids from an AbsDevice and parses its settings JSON into
 * ScDeviceExt to build an H5010Model. createItemView then makes an Item5010 and binds that model
 * to it.
 */
package com.lanronia.scalev1.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ItemView;
import com.solritor.base2app.util.JsonUtil;

public class CreatorH5010 extends AbsCreator<H5010Model> {
    @Override
    public boolean hasExtraPage() {
        return true;
    }

    @Override
    public String getSku() {
        return "H5010";
    }

    @Override
    public H5010Model createModel(AbsDevice device) {
        String Device = device.getDevice();
        String sku = device.getSku();
        String deviceName = device.getDeviceName();
        // When fromJson gives null, deviceName is not copied and H5010Model receives a null ext,
        // so users of getDeviceExt must handle null.
        ScDeviceExt deviceExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), ScDeviceExt.class);
        if(null!=deviceExt){
            deviceExt.deviceName=deviceName;
        }
        return new H5010Model(Device, sku, device.getSpec(), deviceExt);
    }

    @Override
    public ItemView<?> createItemView(Context mContext, H5010Model model) {
        Item5010 item5010 = new Item5010(mContext);
        // The view is bound here, so callers receive it already tied to the model.
        item5010.bindModel(model);
        return item5010;
    }
}
