/*
 * Drives the app side of access-point pairing over the base class's socket. It builds the
 * device-info (type 1) and Wi-Fi (type 2) requests, the check, topic and bind requests, and
 * handles the socket replies. A valid type-1 reply stores deviceInfo. The check, topic and bind
 * requests and buildExtras all read that field. Once the Wi-Fi info is accepted, the device id is
 * compared with the AP's BSSID to choose between success and a mismatch step. An IoT message from
 * the same device resumes initialization.
 */
package com.lanronia.plugv1.add;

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
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.plugv1.pact.Support;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApComm extends AbsComm {

    /**
     * Created once in the constructor, so its timestamp is the creation time, which the check-Wifi
     * request reuses.
     */
    private ApWifiInfo wifiInfo;
    private int goodsType;
    private ApDeviceInfo deviceInfo;

    public ApComm(String ssid, String pwd, ApInfo apInfo, int goodsType, OnCommListener listener) {
        super(ssid, pwd, apInfo, listener);
        this.goodsType = goodsType;
        wifiInfo = new ApWifiInfo(ssid, pwd);
    }

    @Override
    protected BaseRequest createWifiInfoRequest() {
        BaseRequest<ApWifiInfo> baseRequest = new BaseRequest<>();
        baseRequest.transaction = transactions.createTransaction();
        // Type 2 matches the Wi-Fi branch of onSocketResponse; type 1 below matches the
        // device-info branch.
        baseRequest.type = 2;
        baseRequest.data = wifiInfo;
        return baseRequest;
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
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        return new CheckDeviceWifiRequest(transactions.createTransaction(), deviceInfo.device, apInfo.getSsid(), wifiInfo.getTime());
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        // Returns null until a valid type-1 reply has set deviceInfo.
        if (null == deviceInfo) {
            return null;
        }
        return new DeviceTopicRequest(transactions.createTransaction(), apInfo.getSsid(), deviceInfo.device);
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        // The extension carries the device mac, a display name from Support and the SSID of the
        // Wi-Fi network sent to the device.
        BindExt bindExt = new BindExt(deviceInfo.mac, Support.getDisplayName(goodsType, getApName(), deviceInfo.mac), wifiInfo.getSsid());
        return new DeviceBindRequest(transactions.createTransaction(), deviceInfo.device, apInfo.getSsid(), deviceInfo.versionHard, deviceInfo.versionSoft, bindExt, deviceInfo.spec);
    }

    @Override
    public Bundle buildExtras() {
        // The display name is computed the same way as for the bind request, so both use the same
        // name.
        DetailInfo detailInfo = new DetailInfo(goodsType, apInfo.getSsid(), deviceInfo.device, Support.getDisplayName(goodsType, getApName(), deviceInfo.mac), deviceInfo.spec, deviceTopic, deviceInfo.mac, deviceInfo.versionSoft, deviceInfo.versionHard);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_detail_info", detailInfo);
        return bundle;
    }

    @Override
    protected void onSocketResponse(BaseResponse response) {
        final int type = response.type;
        final int result = response.result;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doSocketResponse() type = " + type + " ; result = " + result + " ; data = " + response.data);
        }

        // Type 1 succeeds only with result 0, JSON that parses, and a device that passes isValid;
        // a missing required field fails just like a non-zero result.
        if (type == 1) {
            if (result == 0) {
                ApDeviceInfo deviceInfo = JsonUtil.fromJson(response.data, ApDeviceInfo.class);
                boolean valid = deviceInfo != null && deviceInfo.isValid();
                if (valid) {
                    this.deviceInfo = deviceInfo;
                    onGetDeviceInfoSuccess();
                } else {
                    onGetDeviceInfoFail();
                }
            } else {
                onGetDeviceInfoFail();
            }
        } else if (type == 2) {
            // Even with result 0, the step ends as a mismatch when isDeviceChanged reports a
            // different device.
            if (result == 0) {
                if (isDeviceChanged()) {
                    onDeviceMismatch();
                } else {
                    onApCommSuccess();
                }
            } else {
                onSetWifiInfoFail();
            }
        }
    }

    @Override
    protected void onApDisconnect() {
        // If the Wi-Fi info was already sent and the device info is known, a disconnect is handled
        // like a successful type-2 reply. Otherwise the base class handles it.
        if (wifiInfoSent && null != deviceInfo) {
            LogInfra.Log.e(logTag, "AP 断开，Wi-Fi信息 发送成功");
            if (isDeviceChanged()) {
                onDeviceMismatch();
            } else {
                onApCommSuccess();
            }
        } else {
            super.onApDisconnect();
        }
    }

    /**
     * A secure AP always returns false. Otherwise a device id "A" against BSSID "B" counts as
     * changed, while an empty device id never does.
     */
    private boolean isDeviceChanged() {
        boolean secure = apInfo.isSecure();
        if (secure) {
            return false;
        }
        String newDevice = deviceInfo.device;
        String apBssid = apInfo.getBssid();
        if (!TextUtils.isEmpty(newDevice) && !newDevice.equals(apBssid)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread. initialization resumes only when the message's sku equals the AP
     * SSID and its device equals the stored device id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        if (isSameDevice(msg.sku, msg.device)) {
            resumeInitialize();
        }
    }

    @Override
    protected void subscribeTopic(String topic) {
        // Rather than subscribing, sends a read of "online" to the topic with a fresh transaction.
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "online", 0);
    }

    /**
     * An empty sku or device, or missing device info, gives false.
     */
    private boolean isSameDevice(String sku, String device) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        if (deviceInfo != null) {
            String deviceInfoDevice = deviceInfo.device;
            String apInfoSsid = apInfo.getSsid();
            if (sku.equals(apInfoSsid) && device.equals(deviceInfoDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 is passed in place of a timeout for this step.
     */
    private void onDeviceMismatch() {
        changeStep(Step.NOT_SAME_DEVICE, -1);
    }

}
