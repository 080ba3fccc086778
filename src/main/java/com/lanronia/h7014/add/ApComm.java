/*
 * Runs the access-point pairing exchange for an H7014 over a socket. A type-1 message reads the
 * device's info, a type-2 message sends the Wi-Fi settings, and the check, bind and topic builders
 * feed server requests with what was learned. deviceInfo is set only by a valid type-1 reply, and
 * the check, bind and extras builders read it directly, so they must run after that reply. Before
 * success is reported on a type-2 reply or an AP drop, a device identity check must pass.
 */
package com.lanronia.h7014.add;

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

    private ApDeviceInfo deviceInfo;
    /**
     * Built in the constructor from the given name and password, so its timestamp is fixed when
     * the ApComm is created.
     */
    private ApWifiInfo wifiInfo;


    public ApComm(String apName, String pwd, ApInfo apInfo, OnCommListener commListener) {
        super(apName, pwd, apInfo, commListener);
        wifiInfo = new ApWifiInfo(apName, pwd);
    }

    @Override
    protected BaseRequest createWifiInfoRequest() {
        BaseRequest<ApWifiInfo> baseRequest = new BaseRequest<>();
        baseRequest.transaction = transactions.createTransaction();
        // Type 2 marks the Wi-Fi settings message, and onSocketResponse matches replies of the
        // same type.
        baseRequest.type = 2;
        baseRequest.data = wifiInfo;
        return baseRequest;
    }

    @Override
    protected CheckDeviceWifiRequest createCheckWifiRequest() {
        // Passes the timestamp taken when wifiInfo was built, together with the device ID from the
        // type-1 reply and the AP's SSID.
        CheckDeviceWifiRequest checkDeviceWifi = new CheckDeviceWifiRequest(transactions.createTransaction(), deviceInfo.device, apInfo.getSsid(), wifiInfo.getTime());
        return checkDeviceWifi;
    }

    @Override
    protected DeviceBindRequest createBindRequest() {
        // The ext pairs the device MAC, a key made from that MAC by buildAnalyticsKey, and the
        // SSID held in wifiInfo.
        BindExt ext = new BindExt(deviceInfo.mac, buildAnalyticsKey(deviceInfo.mac), wifiInfo.getSsid());
        DeviceBindRequest deviceBindRequest = new DeviceBindRequest(transactions.createTransaction(), deviceInfo.device, apInfo.getSsid(), deviceInfo.versionHard, deviceInfo.versionSoft, ext);
        return deviceBindRequest;
    }

    @Override
    protected DeviceTopicRequest createTopicRequest() {
        // Returns null when no device info has arrived yet, unlike the other request builders.
        if (deviceInfo != null) {
            return new DeviceTopicRequest(transactions.createTransaction(), apInfo.getSsid(), deviceInfo.device);
        }
        return null;
    }

    @Override
    protected void subscribeTopic(String topic) {
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "status", 0);
    }

    @Override
    protected BaseRequest createDeviceInfoRequest() {
        BaseRequest<ReadDeviceInfoExt> baseRequest = new BaseRequest<>();
        baseRequest.transaction = transactions.createTransaction();
        baseRequest.type = 1;
        baseRequest.data = new ReadDeviceInfoExt();
        return baseRequest;
    }

    @Override
    protected void onApDisconnect() {
        // An AP drop counts as success only if the Wi-Fi info was already sent and device info is
        // known, and it still passes the identity check first. Any other drop is left to the base
        // class.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventVo(IotMsgEvent event) {
        IotMsg msg = event.getMsg();
        if (isSameDevice(msg.sku, msg.device)) {
            resumeInitialize();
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
            // A type-1 reply needs result 0 and JSON that parses into an ApDeviceInfo with device,
            // MAC and both versions filled. Otherwise the info step fails and deviceInfo keeps its
            // earlier value.
            if (result == 0) {
                ApDeviceInfo deviceInfo1 = JsonUtil.fromJson(response.data, ApDeviceInfo.class);
                boolean infoValid = deviceInfo1 != null && deviceInfo1.isValid();
                if (infoValid) {
                    this.deviceInfo = deviceInfo1;
                    onGetDeviceInfoSuccess();
                } else {
                    onGetDeviceInfoFail();
                }
            } else {
                onGetDeviceInfoFail();
            }
            return;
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

    private boolean isDeviceMismatch() {
        // A secure AP skips the check. Otherwise the device ID from the reply must equal the AP's
        // BSSID, though an empty device ID is also accepted. For example, device "A" with BSSID
        // "A" passes, while device "A" with BSSID "B" is a mismatch.
        boolean secure = apInfo.isSecure();
        if (secure) {
            return false;
        }
        String ssidDevice = deviceInfo.device;
        String bindDevice = apInfo.getBssid();
        if (TextUtils.isEmpty(ssidDevice) || ssidDevice.equals(bindDevice)) {
            return false;
        }
        return true;
    }

    private boolean isSameDevice(String sku, String device) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        boolean sameDevice = false;
        if (deviceInfo != null) {
            String bindDevice = deviceInfo.device;
            // The SKU is matched against the AP's SSID, and the device against the ID from the
            // type-1 reply.
            sameDevice = sku.equals(apInfo.getSsid()) && device.equals(bindDevice);
        }
        return sameDevice;
    }

    private void notifyNotSameDevice() {
        changeStep(Step.NOT_SAME_DEVICE, -1);
    }

    @Override
    public Bundle buildExtras() {
        // Needs deviceInfo from a successful type-1 reply. The result goes under the extra key
        // that DeviceNameAc reads.
        DetailInfo detailInfo = new DetailInfo(apInfo.getSsid(), deviceInfo.device, buildAnalyticsKey(deviceInfo.mac), deviceTopic, deviceInfo.mac, wifiInfo.getSsid(), deviceInfo.versionSoft, deviceInfo.versionHard);
        Bundle extras = new Bundle();
        extras.putParcelable("intent_ac_detail_info", detailInfo);
        return extras;
    }
}
