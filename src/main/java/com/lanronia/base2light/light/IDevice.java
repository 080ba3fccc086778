/*
 * Declares what a device exposes: its sku, Bluetooth and Wi-Fi flags, default icon resource, goods
 * type and whether login is needed.
 */
package com.lanronia.base2light.light;

public interface IDevice {

    String getSku();

    boolean isBleDevice();

    boolean isWifiDevice();

    int getDefIcon();

    int getGoodsType();

    boolean needLogin();
}
