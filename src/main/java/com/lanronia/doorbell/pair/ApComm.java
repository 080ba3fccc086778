package com.lanronia.doorbell.pair;

import android.os.Bundle;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.doorbell.pair.mode.DoorbellDeviceExtInfo;
import com.lanronia.doorbell.pair.mode.DoorbellDeviceInfo;
import com.lanronia.doorbell.pair.mode.DoorbellWifiApExt;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

/**
 * The socket exchange with the doorbell on its access point: a type 1 request reads the
 * doorbell's information (id, MAC, versions, battery), a type 2 request sends the home Wi-Fi, the
 * prompt language, the run mode and the time zone; result 0 is success. The doorbell is then bound
 * on the server with its battery, language and versions, and the server is asked whether it has
 * joined the Wi-Fi.
 */
public class ApComm extends AbsComm {
    private final DoorbellWifiApExt wifiApExt;
    private DoorbellDeviceInfo deviceInfo;

    ApComm(String ssid, String pwd, int language, ApInfo apInfo, OnCommListener listener) {
        super(ssid, pwd, apInfo, listener);
        wifiApExt = new DoorbellWifiApExt(ssid, pwd, language);
        // Seconds since the epoch; the Wi-Fi check asks for the join after this time.
        wifiApExt.setTimeStamp((int) (System.currentTimeMillis() / 1000));
    }

    @Override
    protected BaseRequest createDeviceInfoRequest() {
        BaseRequest request = new BaseRequest();
        request.transaction = transactions.createTransaction();
        request.type = 1;
        return request;
    }

    @Override
    protected BaseRequest createWifiInfoRequest() {
        BaseRequest<DoorbellWifiApExt> request = new BaseRequest<>();
        request.transaction = transactions.createTransaction();
        request.type = 2;
        request.data = wifiApExt;
        return request;
    }

    @Override
    protected void onSocketResponse(BaseResponse response) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onSocketResponse() type = " + response.type + " ; result = " + response.result);
        }
        if (response.type == 1) {
            DoorbellDeviceInfo info = response.result == 0 ? JsonUtil.fromJson(response.data, DoorbellDeviceInfo.class) : null;
            if (info != null && info.isValid()) {
                deviceInfo = info;
                onGetDeviceInfoSuccess();
            } else {
                onGetDeviceInfoFail();
            }
        } else if (response.type == 2) {
            if (response.result == 0) {
                onApCommSuccess();
            } else {
                onSetWifiInfoFail();
            }
        }
    }

    @Override
    protected void onApDisconnect() {
        // The doorbell may leave its access point as soon as it has the Wi-Fi.
        if (wifiInfoSent && deviceInfo != null) {
            onApCommSuccess();
        } else {
            super.onApDisconnect();
        }
    }

    @Override
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        return new CheckDeviceWifiRequest(transactions.createTransaction(), deviceInfo.getDevice(), apInfo.getSsid(), wifiApExt.getTimeStamp());
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        DoorbellDeviceExtInfo ext = new DoorbellDeviceExtInfo(deviceInfo.getMac(), getApName(), wifiApExt.getSsid(),
                wifiApExt.getLanguage(), deviceInfo.getBattery(), deviceInfo.getVersionSoft(), deviceInfo.getVersionHard());
        return new DeviceBindRequest(transactions.createTransaction(), deviceInfo.getDevice(), apInfo.getSsid(),
                deviceInfo.getVersionHard(), deviceInfo.getVersionSoft(), ext, deviceInfo.getSpec());
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        return null;
    }

    @Override
    protected void subscribeTopic(String topic) {
    }

    @Override
    public Bundle buildExtras() {
        return null;
    }
}
