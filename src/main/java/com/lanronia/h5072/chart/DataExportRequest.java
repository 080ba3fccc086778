/*
 * Request that asks for a device's readings between two timestamps to be exported to an email
 * address, with every field set once in the constructor.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;

class DataExportRequest extends BaseRequest {
    String device;
    String sku;
    long startTime;
    long endTime;
    String timeZone;
    String email;
    int interval;

    /**
     * Private and exposed only through isExportAll, which ExportDataAcV1 reads from the response's
     * request to decide whether to record analytics.
     */
    private boolean exportAll;

    DataExportRequest(String transaction, String email, int interval, long startTime, long endTime, String device, String sku, boolean fahOpen, boolean exportAll) {
        super(transaction);
        this.email = email;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.device = device;
        this.sku = sku;
        this.fahOpen = fahOpen;
        this.exportAll = exportAll;
        // The time zone comes from AppUtil.getLocalTimeZone when the request is built.
        timeZone = AppUtil.getLocalTimeZone();
    }

    boolean fahOpen;

    public boolean isExportAll() {
        return exportAll;
    }
}
