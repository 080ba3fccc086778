package com.lanronia.thmultiblev1.pact;

import org.greenrobot.eventbus.EventBus;

/**
 * A group's advertisement was received for this sku/address/name; every item of the group hears it.
 */
public class EventReceiverBroadcast {
    public final String address;
    public final String bleName;
    public final String sku;

    private EventReceiverBroadcast(String address, String bleName, String sku) {
        this.address = address;
        this.bleName = bleName;
        this.sku = sku;
    }

    public static void sendEvent(String address, String bleName, String sku) {
        EventBus.getDefault().post(new EventReceiverBroadcast(address, bleName, sku));
    }
}
