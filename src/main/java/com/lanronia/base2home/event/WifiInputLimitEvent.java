/*
 * Posts a minimum and maximum length pair for Wi-Fi input on the default EventBus. Both values are
 * stored exactly as given, and subscribers read them through the getters.
 */
package com.lanronia.base2home.event;

import org.greenrobot.eventbus.EventBus;

public class WifiInputLimitEvent {

    private int minLength;
    private int maxLength;

    /**
     * @param minLength  Minimum length
     * @param maxLength   Maximum length
     */
    private WifiInputLimitEvent(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }


    public static void post(int minLength, int maxLength) {
        EventBus.getDefault().post(new WifiInputLimitEvent(minLength, maxLength));
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() { return minLength; }
}
