/*
 * Holds a warning message paired with the SKU it concerns, both set once at construction.
 */
package com.lanronia.base2home.push;

public class GatewayDeviceWarningEvent {
    public String message;
    public String sku;

    public GatewayDeviceWarningEvent(String sku,String message) {
        this.message = message;
        this.sku = sku;
    }
}
