/*
 * Carries one pact report for a device over the default EventBus; post is the only way to create
 * it. AbsPactAdjustAc4Iot's background handler turns it into an updateDevicePact request.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventReportPact {
    public String sku;
    public String device;
    public int pactType;
    public int pactCode;

    private EventReportPact() {
    }

    public static void post(String sku, String device, int pactType, int pactCode) {
        EventReportPact event = new EventReportPact();
        event.sku = sku;
        event.device = device;
        event.pactType = pactType;
        event.pactCode = pactCode;
        EventBus.getDefault().post(event);
    }
}
