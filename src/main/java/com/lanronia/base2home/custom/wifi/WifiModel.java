/*
 * Wraps one scanned network or a hidden placeholder that has only a name. A placeholder keeps a
 * null scan result, level 0 and secured false, and isVisible tells the two kinds apart.
 */
package com.lanronia.base2home.custom.wifi;

import android.net.wifi.ScanResult;

import com.lanronia.base2home.util.WifiUtil;

/**
 * 手机扫描的WIFI实体
 *
 */
public class WifiModel  {
    private ScanResult scanResult;
    public String name;  //wifi 名称
    public int level;    //wifi 信号级别
    public boolean secured;    //是否有密码
    private WifiType type ;

    private enum WifiType{
        visible, hidden
    }

    public static WifiModel createHidden(String name){
        WifiModel wifi = new WifiModel();
        wifi.type = WifiType.hidden;
        wifi.name = name;
        return wifi;
    }

    public static WifiModel fromScanResult(ScanResult scanResult){
        WifiModel wifi = new WifiModel();
        wifi.type = WifiType.visible;
        wifi.level = scanResult.level;
        wifi.name = scanResult.SSID;
        // secured is the negation of WifiUtil.isOpenNetwork, and level keeps the raw value from
        // the scan result.
        wifi.secured=!WifiUtil.isOpenNetwork(scanResult);
        wifi.scanResult = scanResult;
        return wifi;
    }


    public ScanResult getScanResult() {
        return scanResult;
    }

    public boolean isVisible() {
        return WifiType.visible.equals(type);
    }
}
