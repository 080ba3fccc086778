package com.lanronia.widget;

import com.lanronia.widget.manager.WidgetHelper;
import com.lanronia.widget.view.temHumDevice.provider.WidgetTemHumDataOp;
import com.solritor.base2app.IApplication;

/**
 * Module entry point of the home-screen widgets. create() makes the widget helper, which listens
 * for logout from then on; the thermo-hygrometer widgets refresh their data when the app comes to
 * the foreground.
 */
public class WidgetApplicationImp implements IApplication {

    @Override
    public void create() {
        WidgetHelper.getInstance();
    }

    @Override
    public void app2Foreground() {
        WidgetTemHumDataOp.getInstance().refresh();
    }

    @Override
    public void app2Background() {
    }

    @Override
    public void close() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onDevicesList() {
    }
}
