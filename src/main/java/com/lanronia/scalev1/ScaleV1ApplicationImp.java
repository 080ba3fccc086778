/*
 * Wires the scale module into the host app. create registers the scale creator, the SKU maker and
 * the H5010 BLE processor. It then sets up the database stores and initialises the QN BLE SDK with
 * its logging turned off. close removes ScaleApi's listeners. The foreground, background,
 * device-list and logout hooks do nothing.
 */
package com.lanronia.scalev1;

import android.app.Application;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.scalev1.add.H5010BleProcessor;
import com.lanronia.scalev1.db.DbM;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.sku.ScaleCreator;
import com.lanronia.scalev1.sku.ScaleMaker;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.infra.LogInfra;
import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.out.QNBleApi;

public class ScaleV1ApplicationImp extends Application implements IApplication {
    @Override
    public void create() {
        // The creator, the maker and the processor are registered with shared singletons, so each
        // further create call would register another instance.
        Creator.getInstance().register(new ScaleCreator());
        ModelMaker.getInstance().registerMaker(new ScaleMaker());
        // Lets the shared device-choose flow send scan results and clicks to H5010BleProcessor.
        BleProcessorManager.getInstance().addProcessor(new H5010BleProcessor());
        // The stores are initialised with the application context from BaseApplication, not with
        // this object.
        DbM.instance.initStores(BaseApplication.getContext());
        QNLogUtils.setLogEnable(false);
        // Initialises the SDK with an app id and a config file under android_asset. The callback
        // only logs the returned message, so an initialisation failure is not acted on here.
        QNBleApi.getInstance(BaseApplication.getContext()).initSdk("YOUR_QN_APP_ID", "file:///android_asset/YOUR_QN_APP_ID.qn", (code, msg) -> LogInfra.Log.d("ScaleV1ApplicationImp","初始化文件"+msg));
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
        ScaleApi.INSTANCE.removeListeners();
    }
}
