/*
 * Carries the parameters of a data export: device, sku, email, interval, start and end time, a
 * temperature-unit flag and an export-all flag. It also holds the local time zone, taken at
 * construction. The export-all flag is read back on the response side.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

 class DataExportRequest extends BaseRequest {
    String  device;
    int     interval;
    long    startTime;
    long    endTime;
    String  timeZone;
    String  sku;

    String  email;

    boolean fahOpen;//摄氏华氏

    private boolean exportAll;

    DataExportRequest(String transaction, String email, int interval, long startTime, long endTime, String device,
            String sku,boolean fahOpen,boolean exportAll) {
        super(transaction);
        this.email = email;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.device = device;
        this.sku = sku;
        this.fahOpen = fahOpen;
        this.exportAll = exportAll;
        // Taken when the request is built, so a zone change after construction is not reflected.
        timeZone = AppUtil.getLocalTimeZone();
    }

    public boolean isExportAll() {
        return exportAll;
    }
}
