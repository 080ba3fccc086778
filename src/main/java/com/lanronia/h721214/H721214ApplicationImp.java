/*
 * Hooks this device module into the app at start-up. create registers one new instance each of its
 * creator, its sku model maker, its push listener and its BLE device processor with the shared
 * singletons. The foreground, background, close, logout and device-list callbacks do no work in
 * this module.
 */
package com.lanronia.h721214;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h721214.add.H721214BleProcessor;
import com.lanronia.h721214.push.H721214Push;
import com.lanronia.h721214.sku.SubCreator;
import com.lanronia.h721214.sku.SubMaker;
import com.solritor.base2app.IApplication;

public class H721214ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        PushM.getInstance().addPushListener(new H721214Push());
        BleProcessorManager.getInstance().addProcessor(new H721214BleProcessor());
    }

    @Override
    public void app2Foreground() {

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
