package com.lanronia.temhum.pair.mode;

import com.lanronia.base2home.custom.wifi.WifiModel;
import com.solritor.base2app.adapter.AbsAdapterModel;

public class WifiMode extends AbsAdapterModel {
    /**
     * The constructor is private, so only code inside this class can create an instance.
     */
    private WifiMode() {
        super(0);
    }

    private WifiModel wifiModel;
    private WifiType wifiType;

    public WifiModel getWifiModel() {
        return wifiModel;
    }

    /**
     * A network seen in the scan (not one whose name the user types).
     */
    public boolean isNormalWifi() {
        return WifiType.visible.equals(wifiType);
    }
    public enum WifiType {
        visible,
        hidden
    }
}
