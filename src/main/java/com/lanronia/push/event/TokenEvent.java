/*
 * Wraps a push token in an event posted on the default EventBus; subscribers can only read it,
 * through getToken.
 */
package com.lanronia.push.event;

import org.greenrobot.eventbus.EventBus;

public class TokenEvent {

    private TokenEvent(String token) {
        this.token = token;
    }

    private String token;

    public static void post(String token) {
        EventBus.getDefault().post(new TokenEvent(token));
    }

    public String getToken() {
        return token;
    }
}
