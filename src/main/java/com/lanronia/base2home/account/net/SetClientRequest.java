/*
 * Body of setClient, describing this device and the app build, with every field filled from
 * DeviceUtil and AppUtil when the object is created.
 */
package com.lanronia.base2home.account.net;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;

public class SetClientRequest extends BaseRequest {

    /**
     * Field initializers run after super(account) on each construction, so the values are read
     * fresh for every request; clientName is the device brand and model joined by a space.
     */
    public String clientName = DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getDeviceModel();
    public String versionCode = AppUtil.getVersionCode(BaseApplication.getContext());
    public String versionName = AppUtil.getVersionName(BaseApplication.getContext());
    public String sysVersion = DeviceUtil.getVersionRelease();
    public String model = DeviceUtil.getDeviceModel();


    public SetClientRequest(String account) {
        super(account);
    }
}
