package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * Body for updating a device's pactType and pactCode on the settings path.
 */
public class DevicePactRequest extends BaseRequest {
    public String sku;
    public String device;
    public int pactType;
    public int pactCode;

    public DevicePactRequest(String transaction, String sku, String device, int pactType, int pactCode) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.pactType = pactType;
        this.pactCode = pactCode;
    }

    /**
     * Builds a one-line text of all four fields, printing null text fields as "null"; for example
     * sku "H1", device null, pactType 2 and pactCode 5 give "sku = H1 ; device = null ; pactType =
     * 2 ; pactCode = 5".
     */
    public String toStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("sku = ");
        sb.append(sku != null ? sku : "null");
        sb.append(" ; device = ");
        sb.append(device != null ? device : "null");
        sb.append(" ; pactType = ");
        sb.append(pactType);
        sb.append(" ; pactCode = ");
        sb.append(pactCode);
        return sb.toString();
    }
}
