/*
 * Runs the device side of AP pairing over the socket: request type 1 reads the device info and
 * type 2 sends the router Wi-Fi info. Replies come back through onSocketResponse. The base AbsComm
 * drives the steps and calls the create*Request hooks, which draw on deviceInfo (set only after a
 * valid type-1 reply) and wifiApInfo (built in the constructor with a seconds timestamp). On a
 * non-secure AP, the device id is compared with the AP BSSID to detect a different device. A
 * matching IoT reply to this object's own transaction resumes initialization.
 */
package com.lanronia.h608689.add;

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
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApComm extends AbsComm {
    /**
     * Set only in onSocketResponse, after a type-1 reply parses and passes isValid. The
     * check-wifi, bind and extras builders read it directly.
     */
    private AbsDeviceInfo deviceInfo;
    /**
     * Built once on the first bind request and then reused, so repeated bind requests carry the
     * same extension payload.
     */
    private AbsDeviceExtInfo deviceExtInfo;
    private WifiApInfo wifiApInfo;
    /**
     * Built once from the constructor timestamp, so every check-wifi request reports the same time
     * value that was sent to the device.
     */
    private CheckWifiInfo checkWifiInfo;

    ApComm(String deviceWifiName, String deviceWifiPassword, ApInfo apInfo, OnCommListener onCommListener) {
        super(deviceWifiName, deviceWifiPassword, apInfo, onCommListener);
        wifiApInfo = new WifiApInfo(deviceWifiName, deviceWifiPassword);
        // Whole seconds since the epoch, narrowed to int. The same value later goes into
        // CheckWifiInfo.
        wifiApInfo.setTimeStamp((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * Applies only to non-secure APs. The device counts as changed when its reported id is
     * non-empty and differs from the AP BSSID. An empty id, or any secure AP, counts as unchanged.
     */
    private boolean isDeviceChanged() {
        if (!apInfo.isSecure()) {
            String device = deviceInfo.getDevice();
            String deviceWifiMac = apInfo.getBssid();
            return !TextUtils.isEmpty(device) && !device.equals(deviceWifiMac);
        }
        return false;
    }

    /**
     * 是否是同一个设备
     */
    private boolean isSameDevice(String sku, String device) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        if (deviceInfo != null) {
            String deviceThis = deviceInfo.getDevice();
            return sku.equals(apInfo.getSsid()) && device.equals(deviceThis);
        }
        return false;
    }

    /**
     * Moves the base state machine to Step.NOT_SAME_DEVICE, passing -1 as the second argument.
     */
    private void handleNotSameDevice() {
        changeStep(Step.NOT_SAME_DEVICE, -1);
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        if (deviceInfo != null) {
            return new DeviceTopicRequest(transactions.createTransaction(), apInfo.getSsid(), deviceInfo.getDevice());
        }
        return null;
    }

    @Override
    protected void onApDisconnect() {
        if (wifiInfoSent && deviceInfo != null) {
            LogInfra.Log.e(logTag, "AP 断开，Wi-Fi信息 发送成功");
            if (isDeviceChanged()) {
                handleNotSameDevice();
            } else {
                onApCommSuccess();
            }
        } else {
            super.onApDisconnect();
        }
    }

    @Override
    protected BaseRequest createWifiInfoRequest() {
        BaseRequest request = new BaseRequest();
        request.transaction = transactions.createTransaction();
        request.type = 2;
        request.data = wifiApInfo;
        return request;
    }

    @Override
    protected void subscribeTopic(String topic) {
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 1);
    }

    /**
     * 订阅系统，监听设备返回数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV1(IotMsgEventV1 event) {
        IotMsgV1 msgV1 = event.getMsg();
        if (msgV1 != null && transactions.isMyTransaction(msgV1.transaction)) {
            String sku = msgV1.getSku();
            String device = msgV1.getDevice();
            if (isSameDevice(sku, device)) {
                resumeInitialize();
            }
        }
    }

    @Override
    protected void onSocketResponse(BaseResponse response) {
        int type = response.type;
        int result = response.result;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doSocketResponse() type = " + type + " ; result = " + result + " ; data = " + response.data);
        }
        if (type == 1) {
            // 获取设备信息
            if (result == 0) {
                boolean isValid = true;
                // This local shadows the field, which is assigned only once the info is known to
                // be valid.
                AbsDeviceInfo deviceInfo = JsonUtil.fromJson(response.data, AbsDeviceInfo.class);
                if (deviceInfo == null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(logTag, "设备信息 json格式错误 json = " + response.data);
                    }
                    isValid = false;
                } else if (!deviceInfo.isValid()) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(logTag, "设备信息 json字段值错误 json = " + response.data);
                    }
                    isValid = false;
                }
                if (isValid) {
                    this.deviceInfo = deviceInfo;
                    onGetDeviceInfoSuccess();
                } else {
                    onGetDeviceInfoFail();
                }
            } else {
                onGetDeviceInfoFail();
            }
        } else if (type == 2) {
            // WifiApInfo
            if (result == 0) {
                boolean changed = isDeviceChanged();
                if (changed) {
                    handleNotSameDevice();
                } else {
                    onApCommSuccess();
                }
            } else {
                onSetWifiInfoFail();
            }
        }
    }

    @Override
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        if (checkWifiInfo == null) {
            checkWifiInfo = new CheckWifiInfo(apInfo.getSsid(), deviceInfo.getDevice(), wifiApInfo.getTimeStamp());
        }
        return new CheckDeviceWifiRequest(transactions.createTransaction(), checkWifiInfo.getDevice(), checkWifiInfo.getSku(), checkWifiInfo.getTime());
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        // The analytics key comes from buildAnalyticsKey over the device MAC, and the router SSID
        // comes from wifiApInfo.
        if (deviceExtInfo == null) {
            deviceExtInfo = new AbsDeviceExtInfo(deviceInfo.getMac(), buildAnalyticsKey(deviceInfo.getMac()), wifiApInfo.getSsid());
        }
        return new DeviceBindRequest(transactions.createTransaction(), deviceInfo.getDevice(), apInfo.getSsid(), deviceInfo.getVersionHard(), deviceInfo.getVersionSoft(), deviceExtInfo);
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
        DetailInfo detailInfo = new DetailInfo(
                apInfo.getSsid(),
                deviceInfo.getDevice(),
                buildAnalyticsKey(deviceInfo.getMac()),
                deviceTopic, deviceInfo.getMac(),
                wifiApInfo.getSsid(),
                deviceInfo.getVersionSoft(),
                deviceInfo.getVersionHard()
        );
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_detail_info", detailInfo);
        return bundle;
    }
}
