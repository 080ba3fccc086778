/*
 * SKU invite read from detail JSON. It holds the device name the user must own and the shop
 * listings offered if they agree.
 */
package com.lanronia.base2home.invite;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.shopping.ProductInfo;
import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class SkuInvite {
    private String deviceName;
    private List<ProductInfo> sites;

    public SkuInvite(String deviceName, List<ProductInfo> sites) {
        this.deviceName = deviceName;
        this.sites = sites;
    }

    public String getDeviceName() {
        return deviceName;
    }

    List<ProductInfo> getSites() {
        return sites;
    }

    /**
     * True when deviceName is empty or sites is null or empty. showSkuDialog then shows nothing.
     */
    boolean isVaild() {
        return TextUtils.isEmpty(deviceName) || sites == null || sites.size() <= 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "SkuInvite{" +
                "deviceName='" + deviceName + '\'' +
                ", sites=" + sites +
                '}';
    }
}
