/*
 * Runs the Wi-Fi handoff to a gateway over its access-point socket, on top of AbsComm.
 * createDeviceInfoRequest builds the type-2 request and createWifiInfoRequest builds the type-1
 * request. onSocketResponse routes replies by the same type numbers. A valid type-2 reply stores
 * the GwDeviceInfo that the later request builders, version checks and AP name read. A successful
 * Wi-Fi step ends in onPasswordLong or onApCommSuccess, chosen by
 * H5040Constant.needsFirmwareUpgrade. Topic subscription, binding and extras are switched off
 * here.
 */
package com.lanronia.gateway.pair;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.ap.comm.Step;
import com.lanronia.ap.model.AbsDeviceExtInfo;
import com.lanronia.ap.model.CheckWifiInfo;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.gateway.H5040Constant;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

public class ApComm extends AbsComm {

    /**
     * wifiApExt holds the user's credentials and the pairing timestamp. deviceInfo stays null
     * until a type-2 reply parses and passes isValid.
     */
    private GwWifiApExt wifiApExt;
    private GwDeviceInfo deviceInfo;
    /**
     * Both are built on first use and then reused, so repeated check or bind requests carry the
     * same device, sku, time and analytics values.
     */
    private CheckWifiInfo checkWifiInfo;
    private AbsDeviceExtInfo deviceExtInfo;

    ApComm(String ssid, String pwd, ApInfo apInfo, OnCommListener listener) {
        super(ssid, pwd, apInfo, listener);
        wifiApExt = new GwWifiApExt(ssid, pwd);
        // Seconds since the epoch, narrowed to int. The same value reaches createCheckWifiRequest
        // through CheckWifiInfo, so the check request reports the time that was sent to the
        // device.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        wifiApExt.setTimeStamp(timeStamp);
    }


    @Override
    protected String getApName() {
        // Before device info arrives, the base class's AP name is used.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getSku())) {
            return deviceInfo.getSku();
        }
        return super.getApName();
    }

    @Override
    protected boolean needWifiPassword() {
        // With no device info yet, the answer is false. After that, the sku and software version
        // decide it.
        if (deviceInfo == null) {
            return false;
        }

        return H5040Constant.isNewVersionSupported(deviceInfo.getSku(), deviceInfo.getSoftware_version());
    }

    private void onNotSameDevice() {
        changeStep(Step.NOT_SAME_DEVICE, -1);
    }

    @Override
    protected void onApDisconnect() {
        // If the Wi-Fi info was already sent, a dropped AP link is handled like a successful
        // type-1 reply, including the same upgrade check. Without sent info or device info, the
        // base class handles the disconnect.
        if (wifiInfoSent && deviceInfo != null) {
            LogInfra.Log.e(logTag, "AP 断开，Wi-Fi信息 发送成功");
            boolean needUpdate = H5040Constant.needsFirmwareUpgrade(apInfo.getSsid(), deviceInfo.getSoftware_version(), wifiApExt.getSsid().length(), wifiApExt.getPassword().length());
            if (needUpdate) {
                onPasswordLong();
            } else {
                onApCommSuccess();
            }
        } else {
            super.onApDisconnect();
        }
    }

    @Override
    protected BaseRequest createWifiInfoRequest() {
        BaseRequest gwWifiReq = new BaseRequest();
        gwWifiReq.transaction = transactions.createTransaction();
        gwWifiReq.type = 1;
        // When the upgrade check holds, the device receives a GwWifiApExt built with its sku as
        // both ssid and password instead of the user's credentials. The check is given the lengths
        // of the user's ssid and password.
        if (H5040Constant.needsFirmwareUpgrade(deviceInfo.getSku(), deviceInfo.getSoftware_version(), wifiApExt.getSsid().length(), wifiApExt.getPassword().length())) {
            gwWifiReq.data = new GwWifiApExt(deviceInfo.getSku(), deviceInfo.getSku());
        } else {
            gwWifiReq.data = wifiApExt;
        }
        return gwWifiReq;
    }

    @Override
    protected void onSocketResponse(BaseResponse response) {
        int reqType = response.type;
        int result = response.result;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "doSocketResponse() type = " + reqType + " ; result = " + result);
        }
        // A device-info reply counts only if result is 0, the JSON parses, and isValid passes. Any
        // other case reports failure, and deviceInfo is left unchanged.
        if (reqType == 2) {
            // 请求设备信息
            if (result == 0) {
                boolean suc = true;
                GwDeviceInfo info = JsonUtil.fromJson(response.data, GwDeviceInfo.class);
                if (info == null) {
                    suc = false;
                    if (LogInfra.openLog())
                        LogInfra.Log.e(logTag, "gw设备信息 json格式错误 json = " + response.data);
                } else if (!info.isValid()) {
                    suc = false;
                    if (LogInfra.openLog())
                        LogInfra.Log.e(logTag, "gw设备信息 json字段值错误 json = " + response.data);
                }
                if (suc) {
                    deviceInfo = info;
                    onGetDeviceInfoSuccess();
                } else {
                    onGetDeviceInfoFail();
                }
            } else {
                onGetDeviceInfoFail();
            }
        } else if (reqType == 1) {
            // 设置 Wi-Fi
            if (result == 0) {
                // Success is accepted when the AP is secure, when no BSSID is known, or when the
                // device id equals the BSSID. Otherwise the step changes with code -1.
                if (apInfo.isSecure() || TextUtils.isEmpty(apInfo.getBssid()) || deviceInfo.getId().equals(apInfo.getBssid())) {
                    // 成功
                    boolean needUpdate = H5040Constant.needsFirmwareUpgrade(apInfo.getSsid(), deviceInfo.getSoftware_version(), wifiApExt.getSsid().length(), wifiApExt.getPassword().length());
                    if (needUpdate) {
                        onPasswordLong();
                    } else {
                        onApCommSuccess();
                    }
                } else {
                    onNotSameDevice();
                }
            } else {
                onSetWifiInfoFail();
            }
        }
    }

    @Override
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        if (checkWifiInfo == null) {
            checkWifiInfo = new CheckWifiInfo(deviceInfo.getSku(), deviceInfo.getId(), wifiApExt.getTimeStamp());
        }
        // Each call gets a fresh transaction but reuses the cached device, sku and time.
        return new CheckDeviceWifiRequest(transactions.createTransaction(), checkWifiInfo.getDevice(), checkWifiInfo.getSku(), checkWifiInfo.getTime());
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        if (deviceExtInfo == null) {
            // The ext info pairs the device MAC with an analytics key derived from that MAC and
            // the user's ssid.
            deviceExtInfo = new AbsDeviceExtInfo(deviceInfo.getMac(), buildAnalyticsKey(deviceInfo.getMac()), wifiApExt.getSsid());
        }
        return new DeviceBindRequest(transactions.createTransaction(), deviceInfo.getId(), deviceInfo.getSku(), deviceInfo.getHardware_version(), deviceInfo.getSoftware_version(), deviceExtInfo);
    }

    @Override
    protected BaseRequest createDeviceInfoRequest() {
        BaseRequest gwDeviceInfoReq = new BaseRequest();
        gwDeviceInfoReq.transaction = transactions.createTransaction();
        gwDeviceInfoReq.type = 2;
        return gwDeviceInfoReq;
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        // No topic request is made, and subscribeTopic does nothing with a topic.
        return null;
    }

    @Override
    protected void subscribeTopic(String topic) {
    }

    @Override
    protected boolean needBindDevice() {
        // Binding is turned off, so createBindRequest is not reached through this flag.
        return false;
    }

    @Override
    public Bundle buildExtras() {
        return null;
    }
}
