/*
 * Runs AP-mode pairing of a light by filling in AbsComm's request and response hooks. Over the
 * device socket it first asks for device info (type 1) and stores the reply when it is valid, then
 * sends the Wi-Fi credentials (type 2). When the credentials are accepted, or the AP link drops
 * after they were sent, it checks that the device still matches the joined AP. It then either
 * reports success or moves to the NOT_SAME_DEVICE step. deviceInfo must be set before the check,
 * bind and extras builders run, because they read it without a null check. An IoT message from the
 * matching device resumes initialization.
 */
package com.lanronia.bulblightv1.add;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.ap.comm.Step;
import com.lanronia.ap.model.AbsDeviceExtInfo;
import com.lanronia.ap.model.AbsDeviceInfo;
import com.lanronia.ap.model.CheckWifiInfo;
import com.lanronia.ap.model.ReadDeviceInfoExt;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApComm extends AbsComm {
    /**
     * Built once in the constructor, so its timestamp stays fixed for the whole flow and is reused
     * by the Wi-Fi check request.
     */
    private ApWifiInfo wifiInfo;
    /**
     * Created on the first check request and then reused, so repeated checks send the same device
     * and time.
     */
    private CheckWifiInfo wifiCheckInfo;
    private AbsDeviceExtInfo extInfo;
    private AbsDeviceInfo deviceInfo;
    private int goodsType;

    public ApComm(String ssid, String pwd, ApInfo apInfo, int goodsType, OnCommListener listener) {
        super(ssid, pwd, apInfo, listener);
        this.goodsType = goodsType;
        this.wifiInfo = new ApWifiInfo(ssid, pwd);
    }

    /**
     * AP 网络断开
     */
    @Override
    protected void onApDisconnect() {
        // A disconnect that happens after the credentials were sent and the device info was read
        // is treated as the end of the exchange, not a failure. Any other disconnect goes to the
        // base handling.
        if (wifiInfoSent && null != this.deviceInfo) {
            LogInfra.Log.e(logTag, "AP 断开，Wi-Fi信息 发送成功");
            if (isDeviceChanged()) {
                handleNotSameDevice();
                return;
            }
            onApCommSuccess();
            return;
        }
        super.onApDisconnect();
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
    protected void subscribeTopic(String deviceTopic) {
        // Subscribes by sending an IoT read of "online" on the device topic.
        Iot.INSTANCE.sendRead(deviceTopic, transactions.createTransaction(), "online",0);
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        // Returns null until device info has arrived, because the device id comes from it.
        if (null != this.deviceInfo) {
            String ssid = apInfo.getSsid();
            String deviceId = deviceInfo.getDevice();
            return new DeviceTopicRequest(transactions.createTransaction(), ssid, deviceId);
        }
        return null;
    }

    @Override
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        if (null == wifiCheckInfo) {
            // deviceInfo must be non-null here. The time used is the one stamped into the
            // credentials.
            wifiCheckInfo = new CheckWifiInfo(apInfo.getSsid(), deviceInfo.getDevice(), wifiInfo.getTime());
        }
        return new CheckDeviceWifiRequest(transactions.createTransaction(), wifiCheckInfo.getDevice(), wifiCheckInfo.getSku(), wifiCheckInfo.getTime());
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        if (null == this.extInfo) {
            extInfo = new AbsDeviceExtInfo(deviceInfo.getMac(), buildAnalyticsKey(deviceInfo.getMac()), wifiInfo.getSsid());
        }
        return new DeviceBindRequest(transactions.createTransaction(), deviceInfo.getDevice(), apInfo.getSsid(),
                deviceInfo.getVersionHard(), deviceInfo.getVersionSoft(), extInfo);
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
    public Bundle buildExtras() {
        // Reads deviceInfo and deviceTopic, so it belongs after initialization. The DetailInfo is
        // stored under "intent_ac_detail_info", the key DeviceNameAc reads.
        DetailInfo detailInfo = new DetailInfo(goodsType, apInfo.getSsid(), deviceInfo.getDevice(),
                buildAnalyticsKey(deviceInfo.getMac()), deviceInfo.getSpec(), deviceTopic, deviceInfo.getMac(),
                deviceInfo.getVersionSoft(), deviceInfo.getVersionHard());
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_detail_info", detailInfo);
        return bundle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 eventV2) {
        IotMsgV2 msg = eventV2.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            resumeInitialize();
        }
    }

    private boolean isSameDevice(String sku, String device) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        if (null != this.deviceInfo) {
            String deviceId = deviceInfo.getDevice();
            // The message's sku is compared with the AP SSID and its device with the stored device
            // id. Both must match.
            return sku.equals(apInfo.getSsid()) && device.equals(deviceId);
        }
        return false;
    }

    @Override
    protected void onSocketResponse(BaseResponse response) {
        int type = response.type;
        int result = response.result;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doSocketResponse() type = " + type + " ; result = " + result + " ; data = " + response.data);
        }
        // Type 1 answers the device-info request and type 2 answers the Wi-Fi-info request. Other
        // types are ignored.
        if (type == 1) {
            if (result == 0) {
                AbsDeviceInfo deviceInfo = JsonUtil.fromJson(response.data, AbsDeviceInfo.class);
                // A reply counts only if it parses and passes isValid. A parse failure and invalid
                // fields both lead to onGetDeviceInfoFail, and deviceInfo keeps its previous
                // value.
                boolean isRight = null != deviceInfo;
                if (null == deviceInfo) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(logTag, "设备信息 json格式错误 json = " + response.data);
                    }
                } else if (!deviceInfo.isValid()) {
                    isRight = false;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(logTag, "设备信息 json字段值错误 json = " + response.data);
                    }
                }
                if (isRight) {
                    this.deviceInfo = deviceInfo;
                    onGetDeviceInfoSuccess();
                } else {
                    onGetDeviceInfoFail();
                }
            } else {
                onGetDeviceInfoFail();
            }
        } else if (type == 2) {
            if (result == 0) {
                // Even when the credentials are accepted, the flow goes to NOT_SAME_DEVICE if the
                // device no longer matches the AP.
                if (isDeviceChanged()) {
                    handleNotSameDevice();
                } else {
                    onApCommSuccess();
                }
            } else {
                onSetWifiInfoFail();
            }
        }
    }

    /**
     * 是否不是同一个设备
     *
     * @return 不同设备 true， 否则 false
     */
    private boolean isDeviceChanged() {
        // Only non-secure APs are checked. There, a non-empty device id that differs from the AP
        // BSSID means a different device; an empty id or a secure AP counts as the same device.
        boolean isSecure = apInfo.isSecure();
        if (!isSecure) {
            String deviceId = deviceInfo.getDevice();
            String bssid = apInfo.getBssid();
            if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(bssid)) {
                return true;
            }
        }
        return false;
    }

    private void handleNotSameDevice() {
        changeStep(Step.NOT_SAME_DEVICE, -1);
    }
}
