/*
 * Application lifecycle hook for this module. Creation loads the database stores with the app
 * context, logout clears what DataConfig.read() returns, and the other callbacks do nothing.
 */
package com.lanronia.base2newth;

import com.lanronia.base2newth.data.DataConfig;
import com.lanronia.base2newth.db.DbController;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;

public class NewThApplicationImp implements IApplication {
    @Override
    public void create() {
        DbController.instance.loadStores(BaseApplication.getContext());
    }

    @Override
    public void close() {

    }

    @Override
    public void onLogout() {
        DataConfig.read().clear();
    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }
}
