/*
 * Builds one bind body for several devices of one sku, turning each AbsDevice into a Bind entry
 * with its id and settings JSON. The varargs constructor always leaves pointsAdded at 0. The list
 * constructor sets it to 1 for devices whose UuidV1 id is already in the given set.
 * getBindDeivceIds reads the ids back in the order the entries were added.
 */
package com.lanronia.base2newth.net;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.util.UuidV1;
import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RequestThBind4Multi extends BaseRequest {
    public String sku;
    public List<Bind> bindDevices = new ArrayList<>();

    public RequestThBind4Multi(String transaction, String sku, @NonNull AbsDevice... devices) {
        super(transaction);
        this.sku = sku;
        for (AbsDevice device : devices) {
            Bind bind = new Bind();
            bind.device = device.getDevice();
            DeviceExtMode deviceExtMode = device.getDeviceExt();
            // A device without extension data still sends an empty JSON object rather than null.
            if (deviceExtMode == null) {
                bind.deviceExt = "{}";
            } else {
                bind.deviceExt = deviceExtMode.getDeviceSettings();
            }
            this.bindDevices.add(bind);
        }
    }

    public List<String> getBindDeivceIds() {
        List<String> bindDeivceIds = new ArrayList<>();
        for (Bind bindDevice : this.bindDevices) {
            bindDeivceIds.add(bindDevice.device);
        }
        return bindDeivceIds;
    }

    public RequestThBind4Multi(String transaction, String sku, @NonNull List<AbsDevice> devices, HashSet<String> uuidsSended) {
        super(transaction);
        this.sku = sku;
        for (AbsDevice device : devices) {
            Bind bind = new Bind();
            // A null set means no device counts as sent, so all get 0; e.g. with set {u1}, a
            // device building u1 gets 1 and any other gets 0.
            bind.pointsAdded = uuidsSended == null || !uuidsSended.contains(UuidV1.buildUuid(device)) ? 0 : 1;
            bind.device = device.getDevice();
            DeviceExtMode deviceExtMode = device.getDeviceExt();
            if (deviceExtMode == null) {
                bind.deviceExt = "{}";
            } else {
                bind.deviceExt = deviceExtMode.getDeviceSettings();
            }
            this.bindDevices.add(bind);
        }
    }

    /**
     * Private, with a private constructor, so entries come only from this class's constructors;
     * spec is always sent as an empty string.
     */
    @Keep
    private static class Bind {
        public String device;
        public String deviceExt;
        public String spec = "";
        public int pointsAdded = 0;

        private Bind() {
        }
    }
}
