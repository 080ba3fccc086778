/*
 * Hooks this module into the app at startup. create registers the creator, widget operations,
 * model maker and switch command builder with their shared managers. The other lifecycle callbacks
 * do nothing.
 */
package com.lanronia.h6085;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6085.iot.WidgetIotOpSub;
import com.lanronia.h6085.scenes.SwitchCmdBuilder;
import com.lanronia.h6085.sku.SubCreator;
import com.lanronia.h6085.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6085ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        WidgetDeviceOpManager.getInstance().register(new WidgetIotOpSub());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // The builder registry takes an array, so the single builder is wrapped in a one-element
        // array.
        CmdBuilderManager.getInstance().registerBuilders(new SwitchCmdBuilder[]{new SwitchCmdBuilder()});
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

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
