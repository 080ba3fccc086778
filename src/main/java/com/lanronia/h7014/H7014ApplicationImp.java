/*
 * Hooks the H7014 module into the app at startup. It registers the list creator, widget operation,
 * SKU maker and scene command builder with their shared managers, and the other lifecycle
 * callbacks do nothing.
 */
package com.lanronia.h7014;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7014.scenes.SwitchCmdBuilder;
import com.lanronia.h7014.sku.SubCreator;
import com.lanronia.h7014.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H7014ApplicationImp implements IApplication {
    @Override
    public void create() {
        // These registrations happen only in create, so the managers know nothing of the H7014
        // until create has been called.
        Creator.getInstance().register(new SubCreator());
        WidgetDeviceOpManager.getInstance().register(new WidgetIotOpSub());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        CmdBuilderManager.getInstance().registerBuilders(new SwitchCmdBuilder());
    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void close() {

    }
}
