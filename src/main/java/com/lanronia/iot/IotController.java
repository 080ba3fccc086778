/*
 * Keeps a single MQTT connection to an AWS IoT endpoint for the whole process. connectIot2 has to
 * run first: it lazily builds the shared AWSIotMqttManager from IotConfig, loads the client
 * keystore from app assets and reports progress as EventIotConnect events. Until then the other
 * methods do nothing or return false, because the manager is still null. Every subscribed topic
 * delivers its messages to one shared IotMqttNewMessageCallback, and subscription outcomes go out
 * as EventSubscribe events.
 */
package com.lanronia.iot;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttSubscriptionStatusCallback;
import com.lanronia.iot.config.IotConfig;
import com.lanronia.iot.event.EventIotConnect;
import com.lanronia.iot.event.EventSubscribe;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.DeviceUtil;

import java.io.InputStream;
import java.security.KeyStore;

public class IotController {
    /**
     * Reading Builder.instance makes the holder class create the one IotController when this class
     * is initialized, and the private constructor keeps other code from making more.
     */
    public static IotController instance = IotController.Builder.instance;

    private static final String logTag = "IotController";
    private IotMqttNewMessageCallback messageCallback = new IotMqttNewMessageCallback();

    private AWSIotMqttManager mqttManager;

    /**
     * Builds the manager only once; later calls reuse it and ignore endPoint. A failure is only
     * logged and can leave mqttManager null, in which case connectIot2 then fails at connect and
     * posts Error.
     */
    private void makeIotManager2(String endPoint) {
        try {
            if (mqttManager == null) {
                final String clientId = "a_" + DeviceUtil.getDeviceUuid(BaseApplication.getContext());
                mqttManager = new AWSIotMqttManager(clientId, endPoint);
            }
            mqttManager.T(false);
        }catch (Exception e){
            if (LogInfra.openLog())
                LogInfra.Log.e(logTag, "makeIotManager() endPoint = " + endPoint, e);
        }
    }

    public void connectIot2() {
        IotConfig iotConfig = IotConfig.instance;
        // Without both a cert alias and a keystore password nothing is attempted, and listeners
        // get NoInit.
        if (!iotConfig.isConfigured()) {
            EventIotConnect.post(EventIotConnect.Status.NoInit);
            return;
        }
        try {
            String endPoint = iotConfig.getEndPoint();
            if (LogInfra.openLog()) LogInfra.Log.i(logTag, "connectIot() endPoint = " + endPoint);
            makeIotManager2(endPoint);
            String keyStore = iotConfig.getKeyStoreName();
            if (LogInfra.openLog()) LogInfra.Log.i(logTag, "connectIot() keyStore = " + keyStore);
            // The keystore comes from app assets, so a keystore name of app opens app.bks.
            final String keyStoreName = keyStore + ".bks";
            KeyStore ks;
            // The asset stream is closed once the keystore has been built from it, even if
            // building throws.
            try (InputStream keyStoreInputStream = BaseApplication.getContext().getAssets().open(keyStoreName)) {
                String mKeystorePassword = iotConfig.getKeystorePassword();
                final String certAlias = iotConfig.getCertAlias();
                ks = AWSIotKeystoreHelper.getIotKeystore(certAlias, keyStoreInputStream, mKeystorePassword);
            }
            // Only these four SDK statuses become events; any other status is only logged.
            AWSIotMqttClientStatusCallback awsIotMqttClientStatusCallback = (status, throwable) -> {
                if (LogInfra.openLog()) LogInfra.Log.e(logTag, "status = " + String.valueOf(status));
                if (AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected.equals(status)) {
                    EventIotConnect.post(EventIotConnect.Status.Connected);
                } else if (AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost.equals(status)) {
                    EventIotConnect.post(EventIotConnect.Status.ConnectionLost);
                } else if (AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting.equals(status)) {
                    EventIotConnect.post(EventIotConnect.Status.Connecting);
                } else if (AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting.equals(status)) {
                    EventIotConnect.post(EventIotConnect.Status.Reconnecting);
                }
            };
            mqttManager.connect(ks, awsIotMqttClientStatusCallback);
        } catch (Exception e) {
            // Any failure above, such as a missing asset file or a null manager, ends in a single
            // Error event.
            if (LogInfra.openLog()) LogInfra.Log.e(logTag, "connectIot()", e);
            EventIotConnect.post(EventIotConnect.Status.Error);
        }
    }

    /**
     * Returns at once if no manager was ever built. The manager is kept after disconnecting, so
     * the next connectIot2 reuses it, and the disconnect result is only logged.
     */
    public void disconnect2() {
        if(mqttManager == null){
            return;
        }
        try {
            boolean result = mqttManager.disconnect();
            if (LogInfra.openLog())
                LogInfra.Log.w(logTag, "disconnect = " + result);
        } catch (Exception e) {
            if (LogInfra.openLog()) LogInfra.Log.e(logTag, "disconnect()", e);
        }
    }

    /**
     * Publishes at QoS 0. Returns false without trying when there is no manager, the topic is null
     * or empty, or msg is null, while an empty msg is still sent. A true result only means
     * publishing did not throw, since QoS 0 gets no delivery acknowledgement.
     */
    public boolean sendMsg4(String topic, String msg) {
        if (mqttManager == null || TextUtils.isEmpty(topic) || msg == null) {
            return false;
        }
        try {
            mqttManager.publishString(msg, topic, AWSIotMqttQos.QOS0);
            return true;
        } catch (Exception e) {
            if (LogInfra.openLog())
                LogInfra.Log.w(logTag, "sendMsg() topic = " + topic + " ; msg = " + msg, e);
        }
        return false;
    }

    /**
     * Reports the QoS 0 subscription result asynchronously as an EventSubscribe with the same
     * topic. A missing manager or empty topic, or an exception thrown here, ends with no event at
     * all.
     */
    public void subscribe2(final String topic) {
        if (mqttManager == null || TextUtils.isEmpty(topic)) {
            return;
        }
        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, new AWSIotMqttSubscriptionStatusCallback() {
                @Override
                public void onSuccess() {
                    EventSubscribe.post(true, topic);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    EventSubscribe.post(false, topic);
                }
            }, messageCallback);
        } catch (Exception e) {
            if (LogInfra.openLog())
                LogInfra.Log.e(logTag, "subscribe() topic = " + topic, e);
        }
    }

    private IotController() {

    }

    private static class Builder {
        private static IotController instance = new IotController();
    }
}
