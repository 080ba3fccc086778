/*
 * Handler contract GwM queries: isSupport returns -1 when the handler does not take the SKU, and
 * jump2Detail returns true once it has handled the navigation.
 */
package com.lanronia.base2home.main.gw;

public interface ISDSupport {
    /**
     * 判断是否支持改子sku设备
     */
    int isSupport(String sku);

    boolean jump2Detail(SubDeviceInfo subDeviceInfo);
}
