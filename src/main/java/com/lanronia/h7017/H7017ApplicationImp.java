/*
 * Registers this SKU's creator, model maker and BLE processor with their shared singleton
 * registries when create() runs. Every other lifecycle callback is empty, so these registrations
 * are the only work done here, and the registries learn about this device only after create() has
 * been called.
 */
package com.lanronia.h7017;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7017.sku.BleProcessor;
import com.lanronia.h7017.sku.SubCreator;
import com.lanronia.h7017.sku.SubMaker;
import com.solritor.base2app.IApplication;

public class H7017ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        BleProcessorManager.getInstance().addProcessor(new BleProcessor());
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
