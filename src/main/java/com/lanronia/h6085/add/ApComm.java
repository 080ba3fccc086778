/*
 * Drives the AP pairing exchange for one device on top of AbsComm. It sends a type 1 request to
 * read the device info and keeps the parsed ApDeviceInfo, then sends a type 2 request carrying the
 * Wi-Fi credentials. onSocketResponse dispatches replies by type and result to the base class's
 * success and failure hooks. The later wifi-check, bind and topic requests are built from the
 * stored device info. An IoT message from the same device resumes initialization.
 */
package com.lanronia.h6085.add;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.ap.comm.Step;
import com.lanronia.ap.model.ReadDeviceInfoExt;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApComm extends AbsComm {
    /**
     * Null until a valid type 1 reply arrives. createCheckWifiRequest, createBindRequest and
     * buildExtras read it without a null check, so they rely on being called after it is set.
     * createTopicRequest returns null instead.
     */
    private ApDeviceInfo deviceInfo;
    private ApWifiInfo wifiInfo;

    public ApComm(String ssid, String password, ApInfo apInfo,
                  AbsComm.OnCommListener listener) {
        super(ssid, password, apInfo, listener);
        // Built once per instance, so its timestamp is fixed at construction and the same value is
        // reused by createCheckWifiRequest.
        wifiInfo = new ApWifiInfo(ssid, password);
    }

    @Override
    protected BaseRequest createWifiInfoRequest() {
        BaseRequest request = new BaseRequest();
        request.transaction = transactions.createTransaction();
        request.type = 2;
        request.data = wifiInfo;
        return request;
    }

    @Override
    protected void subscribeTopic(String topic) {
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(),
                "status", 0);
    }

    /**
     * EventBus delivers this on the main thread. Initialization resumes only when the message's
     * sku equals the AP ssid and its device equals the stored device id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventVo(IotMsgEvent event) {
        IotMsg msg = event.getMsg();
        if (isSameDevice(msg.sku, msg.device)) {
            resumeInitialize();
        }
    }

    @Override
    protected void onApDisconnect() {
        // wifiInfoSent is base-class state. If the AP drops after the credentials were sent and
        // the device info is known, the drop counts as completion, subject to the mismatch check.
        // Otherwise the base class handles the drop.
        if (wifiInfoSent && deviceInfo != null) {
            LogInfra.Log.e(logTag, "AP 断开，Wi-Fi信息 发送成功");
            if (isDeviceMismatch()) {
                notifyNotSameDevice();
            } else {
                onApCommSuccess();
            }
        } else {
            super.onApDisconnect();
        }
    }

    @Override
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        return new CheckDeviceWifiRequest(transactions.createTransaction(), deviceInfo.device,
                apInfo.getSsid(), wifiInfo.getTime());
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        // BindExt gets the device mac, a key derived from that mac by buildAnalyticsKey, and the
        // home Wi-Fi ssid. The AP ssid goes into the request itself.
        BindExt ext =
                new BindExt(deviceInfo.mac, buildAnalyticsKey(deviceInfo.mac),
                        this.wifiInfo.getSsid());
        return new DeviceBindRequest(transactions.createTransaction(), deviceInfo.device,
                apInfo.getSsid(), deviceInfo.versionHard, deviceInfo.versionSoft, ext);
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        if (deviceInfo != null) {
            return new DeviceTopicRequest(transactions.createTransaction(), apInfo.getSsid(),
                    deviceInfo.device);
        }
        return null;
    }

    @Override
    protected BaseRequest createDeviceInfoRequest() {
        BaseRequest request = new BaseRequest();
        request.transaction = transactions.createTransaction();
        request.type = 1;
        request.data = new ReadDeviceInfoExt();
        return request;
    }

    @Override
    protected void onSocketResponse(BaseResponse response) {
        int type = response.type;
        int result = response.result;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doSocketResponse() type = " + type + " ; result = " + result + " ; data = " + response.data);
        }
        // For type 1, only result 0 with JSON that parses and passes isValid stores the info and
        // reports success. Every other case reports failure and leaves deviceInfo unchanged.
        if (type == 1) {
            if (result == 0) {
                ApDeviceInfo info = JsonUtil.fromJson(response.data, ApDeviceInfo.class);
                boolean valid = info != null && info.isValid();
                if (valid) {
                    deviceInfo = info;
                    onGetDeviceInfoSuccess();
                } else {
                    onGetDeviceInfoFail();
                }
            } else {
                onGetDeviceInfoFail();
            }
        } else if (type == 2) {
            if (result == 0) {
                if (isDeviceMismatch()) {
                    notifyNotSameDevice();
                } else {
                    onApCommSuccess();
                }
            } else {
                onSetWifiInfoFail();
            }
        }
    }

    /**
     * Only unsecured APs are checked. For example, a secure AP always gives false. An unsecured AP
     * with an empty device id also gives false. An unsecured AP with device "X" and BSSID "Y"
     * gives true, as does a null BSSID with a non-empty device.
     */
    private boolean isDeviceMismatch() {
        boolean secure = apInfo.isSecure();
        boolean isDeviceMismatch = false;
        if (!secure) {
            String device = deviceInfo.device;
            String bssid = apInfo.getBssid();
            if (!TextUtils.isEmpty(device) && !device.equals(bssid)) {
                isDeviceMismatch = true;
            }
        }
        return isDeviceMismatch;
    }

    private void notifyNotSameDevice() {
        changeStep(Step.NOT_SAME_DEVICE, -1);
    }

    /**
     * Returns false for an empty sku or topic, and also when no device info has been read yet. The
     * field is copied to a local variable so the whole check uses one read.
     */
    private boolean isSameDevice(String sku, String topic) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        if (TextUtils.isEmpty(topic)) {
            return false;
        }
        ApDeviceInfo deviceInfo = this.deviceInfo;
        if (deviceInfo != null) {
            String apDeviceTopic = deviceInfo.device;
            boolean skuA = sku.equals(apInfo.getSsid());
            boolean skuB = topic.equals(apDeviceTopic);
            return skuA && skuB;
        }
        return false;
    }

    /**
     * Requires deviceInfo to be set. DeviceNameAc reads the DetailInfo back under the same key.
     */
    @Override
    public Bundle buildExtras() {
        DetailInfo info = new DetailInfo(apInfo.getSsid(), deviceInfo.device,
                buildAnalyticsKey(deviceInfo.mac),
                deviceTopic, deviceInfo.mac, wifiInfo.getSsid(), deviceInfo.versionSoft,
                deviceInfo.versionHard);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_detail_info", info);
        return bundle;
    }
}
