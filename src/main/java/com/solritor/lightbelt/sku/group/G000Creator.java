/*
 * Builds the model and row view for the G0000 group entry in the home list. createModel copies the
 * device id, sku and name from the device into a GroupModel, and createItemView wraps that model
 * in an ItemG0000.
 */
package com.solritor.lightbelt.sku.group;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.ItemView;

public class G000Creator extends AbsCreator<GroupModel> {
    @Override
    public GroupModel createModel(AbsDevice device) {
        return createModel2(device);
    }

    @Override
    public String getSku() {
        return "G0000";
    }

    @Override
    public ItemView createItemView(Context context, GroupModel model) {
        ItemG0000 itemView = new ItemG0000(context);
        // The model is set before the view is returned, so the row shows its name.
        itemView.bindModel(model);
        return itemView;
    }

    /**
     * Reads only the device id, the sku and the display name, so nothing else on the device
     * reaches the model.
     */
    public GroupModel createModel2(AbsDevice device) {
        String d = device.getDevice();
        String sku = device.getSku();
        String deviceName = device.getDeviceName();
        return new GroupModel(d, sku, deviceName);
    }
}
