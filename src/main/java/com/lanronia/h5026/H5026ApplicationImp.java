/*
 * Hooks this module into the host application's lifecycle callbacks. create() registers the
 * module's creator, model maker, scene command builder, widget operation, push listener and BLE
 * processor with the shared singleton registries, and then restores stored database state.
 * onLogout clears the saved warning push configuration. The remaining callbacks are empty.
 */
package com.lanronia.h5026;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h5026.add.H5026BleProcessor;
import com.lanronia.h5026.detail.db.DbController;
import com.lanronia.h5026.push.H5026Push;
import com.lanronia.h5026.scenes.DefenseCmdBuilder;
import com.lanronia.h5026.setting.WarningPushConfig;
import com.lanronia.h5026.sku.SubCreator;
import com.lanronia.h5026.sku.SubMaker;
import com.lanronia.h5026.sku.WidgetPushOpSub;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;

public class H5026ApplicationImp implements IApplication {


    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // registerBuilders takes an array, and this module supplies a single DefenseCmdBuilder in
        // it.
        CmdBuilderManager.getInstance().registerBuilders(new DefenseCmdBuilder[]{new DefenseCmdBuilder()});
        WidgetDeviceOpManager.getInstance().register(new WidgetPushOpSub());
        PushM.getInstance().addPushListener(new H5026Push());
        BleProcessorManager.getInstance().addProcessor(new H5026BleProcessor());
        // Uses the application-wide context from BaseApplication, because create() receives no
        // context of its own.
        DbController.instance.restoreStores(BaseApplication.getContext());
    }

    @Override
    public void close() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {
        // Clears the stored warning push settings at logout, so the next session starts from an
        // empty configuration.
        WarningPushConfig.read().clear();
    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }
}
