package com.solritor.base2app;

/**
 * Application-level callbacks for visibility changes, creation, closing, logout and device lists.
 */
public interface IApplication {

    void app2Foreground();

    void app2Background();

    void create();

    void close();

    void onLogout();

    void onDevicesList();

}
