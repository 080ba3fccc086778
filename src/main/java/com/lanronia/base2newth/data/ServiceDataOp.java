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
        // The super constructor calls this before timeWindow is set, so the op reads it at each check.
        return new DownloadOp(sku, device, timeWindow) {
            @Override
            protected long getRequiredVersion() {
                return ServiceDataOp.this.timeWindow;
            }
        };
    }
}
