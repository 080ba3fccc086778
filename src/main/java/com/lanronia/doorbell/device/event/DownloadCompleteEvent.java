package com.lanronia.doorbell.device.event;

/**
 * A voice message's file has been downloaded: its message id and the device it came from.
 */
public class DownloadCompleteEvent {
    private final long id;
    private final String sku;
    private final String device;

    public DownloadCompleteEvent(long id, String sku, String device) {
        this.id = id;
        this.sku = sku;
        this.device = device;
    }

    public long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }
}
