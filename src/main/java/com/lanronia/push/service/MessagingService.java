/*
 * Receives Firebase Cloud Messaging callbacks. For a data message, parseMessage2 takes the JSON
 * string under the "default" key and converts it to PushData with JsonUtil. onMessageReceived
 * passes a non-null result to PushData.sendPushData. A refreshed registration token is posted as a
 * TokenEvent only when it is non-empty and the app's push type is "gcm".
 */
package com.lanronia.push.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanronia.push.PushData;
import com.lanronia.push.event.TokenEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.Map;

/**
 * FCM Service
 */
public class MessagingService extends FirebaseMessagingService {

    /**
     * Returns null when the message has no data payload, for example a notification-only message,
     * or when the "default" key is absent. Otherwise it returns whatever JsonUtil produces for
     * PushData.
     */
    private PushData parseMessage2(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if(data.isEmpty()){
            return null;
        }
        String dataString = data.get("default");
        if(dataString == null){
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.w("MessagingService", "parseMessage() dataJson = " + dataString);
        }
        return JsonUtil.fromJson(dataString, PushData.class);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        LogInfra.Log.e("MessagingService", "onMessageReceived()");
        PushData pushData = parseMessage2(remoteMessage);
        // Messages that do not parse are ignored.
        if (pushData != null) {
            PushData.sendPushData(pushData);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        LogInfra.Log.e("MessagingService", "Refreshed token: " + token);
        // An empty token is logged but never posted.
        if(TextUtils.isEmpty(token)) return;
        // Comparing from the literal keeps this check false instead of throwing when getPushType
        // returns null.
        if ("gcm".equals(BaseApplication.getPushType())) {
            TokenEvent.post(token);
        }
    }
}
