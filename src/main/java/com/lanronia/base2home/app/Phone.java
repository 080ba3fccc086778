/*
 * Snapshot of device identity, locale, OS version and push token, gathered by bePhone and diffed
 * by InfoPhoneConfig against the last saved copy.
 */
package com.lanronia.base2home.app;

import com.lanronia.base2home.account.config.PushTokenConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;

@KeepNoProguard
public class Phone {
    /**
     * 客户端标识
     * {@link DeviceUtil#getDeviceUuid}
     */
    String client;
    /**
     * 客户端名字
     */
    String clientName;
    /**
     * 国家代码
     * {@link AppUtil#getLocalCountryCode()}
     */
    String country;
    /**
     * 语言代码
     * {@link AppUtil#getLocalLanguage()}
     */
    String language;
    /**
     * 设备型号
     * {@link DeviceUtil#getDeviceModel()}
     */
    String model;
    /**
     * 单点推送token
     * {@link PushTokenConfig}
     */
    String pushToken;
    /**
     * 系统版本
     * {@link DeviceUtil#getVersionRelease}
     */
    String sysVersion;

    static Phone bePhone() {
        Phone phone = new Phone();
        phone.client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
        // Brand and model joined by one space, e.g. brand "B" and model "M" give "B M".
        phone.clientName = DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel();
        phone.country = AppUtil.getLocalCountryCode();
        phone.language = AppUtil.getLocalLanguage();
        phone.sysVersion = DeviceUtil.getVersionRelease();
        // model is stored here, but InfoPhoneConfig never compares it, so a model change alone
        // does not make phoneInfoChange report a difference.
        phone.model = DeviceUtil.getDeviceModel();
        // Reads the token last stored in PushTokenConfig, so a new token shows up as a pushToken
        // change.
        phone.pushToken = PushTokenConfig.read().getPushToken();
        return phone;
    }
}
