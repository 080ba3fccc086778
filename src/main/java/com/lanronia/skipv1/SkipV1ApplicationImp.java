package com.lanronia.skipv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.skipv1.db.DbM;
import com.lanronia.skipv1.sku.H5020BleProcessor;
import com.lanronia.skipv1.sku.SkipCreator;
import com.lanronia.skipv1.sku.SkipMaker;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;

/**
 * Joins the skipping-rope module: registers its creator, maker and BLE processor, and reopens the
 * history stores of the devices seen before. The rope SDK itself is started by ItemH5020 when a
 * card is first shown.
 */
public class SkipV1ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SkipCreator());
        ModelMaker.getInstance().registerMaker(new SkipMaker());
        BleProcessorManager.getInstance().addProcessor(new H5020BleProcessor());
        DbM.instance.openAllStores(BaseApplication.getContext());
    }

    @Override
    public void app2Foreground() {

    }

    @Override
    public void app2Background() {

    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void close() {

    }
}
