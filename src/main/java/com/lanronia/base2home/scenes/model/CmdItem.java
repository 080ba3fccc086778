package com.lanronia.base2home.scenes.model;

import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;

/**
 * One device's command of a scene sent over the cloud: the device shown in the list (sku, spec,
 * goods type, name), where the command goes (the device's topic), the command (null when the
 * device does not support it) and its state. CmdSender also keeps the callback and timeout of a
 * command that waits for the device's reply.
 */
public class CmdItem {
    public String sku;
    public String spec;
    public int goodsType;
    public String deviceName;
    public String device;
    public ICmd cmd;
    public CmdStatus status = CmdStatus.waiting;
    public ICmdCallBack callBack;
    public Runnable timeoutTask;

    public CmdItem() {
    }

    public CmdItem(String sku, String spec, int goodsType, String deviceName, String device, ICmd cmd) {
        this.sku = sku;
        this.spec = spec;
        this.goodsType = goodsType;
        this.deviceName = deviceName;
        this.device = device;
        this.cmd = cmd;
    }
}
