/*
 * Request body for the data export call in IThNet. The constructor copies the export window,
 * interval, target email and device identity into public fields, and stamps the local time zone.
 * DataExportResponse.getRequest hands this object back.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

public class DataExportRequest extends BaseRequest {
    public String email;
    public boolean fahOpen;
    public int interval;
    public long startTime;
    public long endTime;
    public String device;
    public String sku;
    public String timeZone;
    private boolean exportAll;

    public DataExportRequest(String transaction, String email, int interval, long startTime,
                             long endTime, String iot, String sku, boolean fahOpen,
                             boolean exportAll) {
        super(transaction);
        this.email = email;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.device = iot;
        this.sku = sku;
        this.fahOpen = fahOpen;
        this.exportAll = exportAll;
        // The time zone is read once, when the request is built, not when it is sent.
        this.timeZone = AppUtil.getLocalTimeZone();
    }

    public boolean isExportAll() {
        return exportAll;
    }
}
