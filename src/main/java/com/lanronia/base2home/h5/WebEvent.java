package com.lanronia.base2home.h5;

/**
 * Carries one public string payload, data, with no behaviour.
 */
public class WebEvent {
    public String data;
}
