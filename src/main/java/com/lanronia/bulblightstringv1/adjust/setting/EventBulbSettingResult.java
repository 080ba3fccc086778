/*
 * Carries a bulb-string settings result over the default EventBus. SettingAc and SettingAcV2
 * receive it on the main thread, hide their loading indicator and apply the four values.
 */
package com.lanronia.bulblightstringv1.adjust.setting;

import org.greenrobot.eventbus.EventBus;

public class EventBulbSettingResult {
    public boolean bulbStringEnable;
    public int maxStringNum;
    public int oneStringNum;
    public int stringNum;

    /**
     * The constructor is private so instances come only from post, which fills every field before
     * posting.
     */
    private EventBulbSettingResult() {

    }

    public static void post(boolean bulbStringEnable, int maxStringNum, int oneStringNum, int stringNum) {
        EventBulbSettingResult eventBulbSettingResult = new EventBulbSettingResult();
        eventBulbSettingResult.bulbStringEnable = bulbStringEnable;
        eventBulbSettingResult.maxStringNum = maxStringNum;
        eventBulbSettingResult.oneStringNum = oneStringNum;
        eventBulbSettingResult.stringNum = stringNum;
        EventBus.getDefault().post(eventBulbSettingResult);
    }
}
