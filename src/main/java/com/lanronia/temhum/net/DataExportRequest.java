/*
 * Body for a data export: recipient email, interval, time range, device, sku and fahOpen, with the
 * time zone taken from the local setting at construction.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

public class DataExportRequest extends BaseRequest {
    public String email;
    public int interval;
    public long startTime;
    public long endTime;
    public String timeZone;
    public String device;
    public String sku;
    public boolean fahOpen;
    /**
     * Private with only a getter, so other code can read the export mode but not change it.
     */
    private boolean exportAll;

    public DataExportRequest(String lifecycle, String email, int interval, long startTime, long endTime, String device, String sku, boolean fahOpen, boolean exportAll) {
        super(lifecycle);
        this.email = email;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.device = device;
        this.sku = sku;
        this.fahOpen = fahOpen;
        this.exportAll = exportAll;
        // Not a constructor argument; set from AppUtil.getLocalTimeZone each time a request is
        // built.
        this.timeZone = AppUtil.getLocalTimeZone();
    }

    public boolean isExportAll() {
        return exportAll;
    }
}
