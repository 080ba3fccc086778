/*
 * Plain holder for a leak push. GwPush builds it from a parsed Msg plus the push's sku and device
 * and keeps it until its notification is tapped.
 */
package com.lanronia.gateway.push;

import androidx.annotation.Keep;

@Keep
public class H5054Msg {
//    Type 类型,
//	  Leaked 漏
//	  MsForceBind 重新绑定添加
//    deviceName 设备名称
//    message 消息内容
//    warnTime 时间戳
    public String type;
    public String deviceName;
    public String message;
    public long warnTime;
    public String sku;
    public String device;
    public String gatewayVersionSoft;
    public String gatewayVersionHard;
    /**
     * The hard version comes before the soft one in this argument list, the reverse of the field
     * order, so callers must match it.
     */
    public H5054Msg(String sku,String device,String deviceName, String type, String message, long warnTime,
                    String gatewayVersionHard,String gatewayVersionSoft) {
        this.deviceName=deviceName;
        this.type = type;
        this.message = message;
        this.warnTime = warnTime;
        this.sku=sku;
        this.device=device;
        this.gatewayVersionHard=gatewayVersionHard;
        this.gatewayVersionSoft=gatewayVersionSoft;
    }
}
