/*
 * Body of a gateway push as parsed from JSON by GwPush; the device name doubles as the
 * notification title.
 */
package com.lanronia.gateway.push;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    //Type 类型,
    //	  Leaked 漏
    //	  MsForceBind 重新绑定添加
    //    deviceName 设备名称
    //    message 消息内容
    //    warnTime 时间戳
    private long warnTime;
    private String type;
    private String message;
    private String deviceName;
    private String gatewayVersionSoft;
    private String gatewayVersionHard;
    /**
     * The constructor leaves both gateway version fields null; they are only set when the values
     * come from parsed JSON.
     */
    public Msg(String deviceName,String type, String message, long warnTime) {
        this.deviceName=deviceName;
        this.type = type;
        this.message = message;
        this.warnTime = warnTime;
    }

    public String getContentTitle() {
        return deviceName;
    }

    public String getGatewayVersionHard() {
        return gatewayVersionHard;
    }

    public String getGatewayVersionSoft() {
        return gatewayVersionSoft;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public long getWarnTime() {
        return warnTime;
    }
    /**
     * 是否是无效数据
     */
    public boolean isInvalidMsg(){
        // Invalid when the type is not one of the three that Type accepts, or the device name or
        // message is empty. For example, type "Leaked" with an empty message is rejected.
        if (!Type.isSupportedType(type)||TextUtils.isEmpty(deviceName)||TextUtils.isEmpty(message)){
            return true;
        }
        return false;
    }
}
