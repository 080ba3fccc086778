/*
 * Adapter model that always passes 0 to the AbsAdapterModel constructor.
 */
package com.lanronia.bbqmulti.model;

import com.solritor.base2app.adapter.AbsAdapterModel;

public class DeviceModel extends AbsAdapterModel {
    protected DeviceModel() {
        super(0);
    }
}
