/*
 * Base body for settings calls, naming the sku and device. A plain instance keeps type get, and
 * each subclass overwrites the type in its constructor.
 */
package com.lanronia.h5026.setting;

import com.solritor.base2app.network.BaseRequest;

public class RequestSetting extends BaseRequest {
    String sku;
    String device;
    protected SettingType type=SettingType.get;
    RequestSetting(String transaction, String sku, String device) {
        super(transaction);
        this.sku = sku;
        this.device = device;
    }

    public SettingType getType() {
        return type;
    }
}
