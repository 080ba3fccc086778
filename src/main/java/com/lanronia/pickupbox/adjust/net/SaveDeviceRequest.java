/*
 * Request body for saving a pickup box's group devices. pubox names the box, add and del hold the
 * devices to add or remove, and clear marks the clear-everything form. Each constructor passes the
 * account to BaseRequest.
 */
package com.lanronia.pickupbox.adjust.net;

import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SaveDeviceRequest extends BaseRequest {
    public Bean pubox;
    public List<Bean> add;
    public List<Bean> del;
    public boolean clear;

    /**
     * This is the incremental form, with clear set to false. The lists are stored exactly as
     * passed in, including null.
     */
    public SaveDeviceRequest(String account, String bleSKU, String bleDevice, List<Bean> addList, List<Bean> delList) {
        super(account);
        pubox = new Bean(bleSKU, bleDevice);
        add = addList;
        del = delList;
        clear = false;
    }

    /**
     * This is the clear form. It sends empty add and del lists and sets clear to true.
     */
    public SaveDeviceRequest(String account, String bleSKU, String bleDevice) {
        super(account);
        pubox = new Bean(bleSKU, bleDevice);
        add = new ArrayList<>();
        del = new ArrayList<>();
        clear = true;
    }

    public static class Bean {
        public String sku;
        public String device;

        public Bean(String sku, String device) {
            this.sku = sku;
            this.device = device;
        }
    }


}
