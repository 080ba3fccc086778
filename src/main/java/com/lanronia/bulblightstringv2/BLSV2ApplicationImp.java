/*
 * Startup hook for the light string module: create registers its creator, model maker and
 * Bluetooth broadcast processor with the shared registries and then initializes Support; the other
 * lifecycle callbacks do nothing.
 */
package com.lanronia.bulblightstringv2;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.bulblightstringv2.add.v1.BleBroadcastProcessorV1;
import com.lanronia.bulblightstringv2.pact.SubCreator;
import com.lanronia.bulblightstringv2.pact.SubMaker;
import com.lanronia.bulblightstringv2.pact.Support;
import com.solritor.base2app.IApplication;

public class BLSV2ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // BleBroadcastProcessorV1 decides in onItemClick whether a scanned device belongs to this
        // module.
        BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
        Support.init();
    }

    @Override
    public void app2Background() {

    }

    @Override
    public void app2Foreground() {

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
