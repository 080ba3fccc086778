/*
 * Hooks the H7004 module into the app lifecycle. On create, it registers its creator, model maker
 * and BLE processor with three shared singletons. Every other lifecycle callback is empty.
 */
package com.lanronia.h7004;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7004.sku.H7004BleProcessor;
import com.lanronia.h7004.sku.SubCreator;
import com.lanronia.h7004.sku.SubMaker;
import com.solritor.base2app.IApplication;

public class H7004ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new H7004BleProcessor());
    }

    /**
     * Nothing registered in create is removed here or in onLogout.
     */
    @Override
    public void close() {

    }


    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }
}
