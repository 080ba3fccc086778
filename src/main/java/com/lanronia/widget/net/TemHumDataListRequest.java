/*
 * Request body for the temperature and humidity call, listing each device by id and sku.
 */
package com.lanronia.widget.net;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.widget.model.TemRequestDevice;
import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class TemHumDataListRequest extends BaseRequest {
    public List<TemRequestDevice> devices = new ArrayList<>();

    public TemHumDataListRequest(List<AbsDevice> list, String version) {
        super(version);
        // The list must not be null; an empty list leaves devices empty.
        for (AbsDevice item : list) {
            devices.add(new TemRequestDevice(item.getDevice(), item.getSku()));
        }
    }
}
