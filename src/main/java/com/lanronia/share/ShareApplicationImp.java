/*
 * Implements each application lifecycle callback of IApplication with an empty body, so the share
 * module takes no action on any of them.
 */
package com.lanronia.share;

import com.solritor.base2app.IApplication;

public class ShareApplicationImp implements IApplication {

    @Override
    public void create() {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }

    @Override
    public void app2Background() {
    }

    @Override
    public void app2Foreground() { }

    @Override
    public void onDevicesList() {

    }
}
