package com.lanronia.base2newth.data;

/**
 * Concrete service op whose downloads go through DownloadOp with timeWindow.
 */
public class ServiceDataOp extends AbsServiceDataOp {
    private long timeWindow;

    public ServiceDataOp(String sku, String device, long timeWindow) {
        super(sku, device);
        this.timeWindow = timeWindow;
    }

    @Override
    protected AbsDownloadOp createDownloadOp(String sku, String device) {
        return new DownloadOp(sku, device, timeWindow);
    }
}
