/*
 * Hooks the H5023 and H5024 sub-devices into the app's shared registries when create() runs. It
 * registers a creator, a model maker, a command builder, a push listener, a widget operation
 * handler keyed by both SKUs, and a gateway sub-device support. The support maps each SKU to its
 * list icon and opens MessageAc from the current top activity. The other lifecycle callbacks do
 * nothing.
 */
package com.lanronia.h502324;

import android.app.Activity;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.gw.GwM;
import com.lanronia.base2home.main.gw.ISDSupport;
import com.lanronia.base2home.main.gw.SubDeviceInfo;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h502324.adjust.MessageAc;
import com.lanronia.h502324.push.H502324Push;
import com.lanronia.h502324.push.WidgetPushOpSub;
import com.lanronia.h502324.scenes.DefenseCmdBuilder;
import com.lanronia.h502324.sku.SubCreator;
import com.lanronia.h502324.sku.SubMarker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;

public class H502324ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMarker());
        // Builders are passed as an array; here it holds a single DefenseCmdBuilder.
        CmdBuilderManager.getInstance().registerBuilders(new DefenseCmdBuilder[]{new DefenseCmdBuilder()});
        PushM.getInstance().addPushListener(new H502324Push());
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetPushOpSub(), "H5023", "H5024");
        GwM.getInstance().addSupport(new ISDSupport() {
            @Override
            public int isSupport(String sku) {
                if ("H5023".equals(sku)) {
                    return R.mipmap.add_list_type_device_5023;
                } else if ("H5024".equals(sku)) {
                    return R.mipmap.add_list_type_device_5024;
                }
                return -1;
            }

            @Override
            public boolean jump2Detail(SubDeviceInfo device) {
                if ("H5023".equals(device.sku) || "H5024".equals(device.sku)) {
                    Activity activity = BaseApplication.getBaseApplication().getTopActivity();
                    // With no activity in front there is nothing to start from, so false reports
                    // the request as unhandled.
                    if (activity == null) {
                        return false;
                    }
                    MessageAc.start(activity, device.sku, device.device, device.deviceName);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Empty hooks; in this class only create() does any work.
     */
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
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

    }
}
