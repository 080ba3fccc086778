/*
 * Adapter model that passes 0 to AbsAdapterModel; its protected constructor limits creation to
 * subclasses and this package.
 */
package com.lanronia.tool.barbecue.model;

import com.solritor.base2app.adapter.AbsAdapterModel;

public class DeviceModel extends AbsAdapterModel {
    protected DeviceModel() {
        super(0);
    }

}
