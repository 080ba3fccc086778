/*
 * Handler contract that PushM calls, in registration order, for notification clicks and for
 * incoming push data.
 */
package com.lanronia.base2home.push;

import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;

public interface IPush {
    boolean checkConsumePush(NotificationClickEvent event);

    boolean checkPushData(String sku,int goodsType,String messageType);

    void showPushData(PushData pushData);
}
