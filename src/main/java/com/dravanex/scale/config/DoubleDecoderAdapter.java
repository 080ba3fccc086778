package com.dravanex.scale.config;

/** The dual-mode scale's decoder as the connection code sees it: it can hand the scale a Wi-Fi network. */
public interface DoubleDecoderAdapter {
    void sendWIFIInfo(String ssid, String pwd, int serverType, int encryptType);
}
