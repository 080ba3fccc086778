/*
 * When create() runs, this wires the two SKUs into the shared app framework. It registers this
 * module's creator and model maker, one widget-operation handler per SKU, a group icon per SKU and
 * the scene command builders. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h608689;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.GroupIcon;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h608689.scenes.BrightnessCmdBuilder;
import com.lanronia.h608689.scenes.ColorCmdBuilder;
import com.lanronia.h608689.scenes.ColorTemCmdBuilder;
import com.lanronia.h608689.scenes.SwitchCmdBuider;
import com.lanronia.h608689.sku.SubCreator;
import com.lanronia.h608689.sku.SubMaker;
import com.lanronia.h608689.sku.h6086.WidgetIotOpSub86;
import com.lanronia.h608689.sku.h6089.WidgetIotOpSub89;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H608689ApplicationImp implements IApplication {
    @Override
    public void create() {
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        // SKUS[0] is "H6086" and SKUS[1] is "H6089", so each widget-op class is keyed to its
        // matching SKU. Reordering SKUS would swap the handlers.
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetIotOpSub86(), Constant.SKUS[0]);
        WidgetDeviceOpManager.getInstance().registerWithKeys(new WidgetIotOpSub89(), Constant.SKUS[1]);
        // Each icon is registered under its SKU with an empty string as the second key.
        GroupIcon.instance.putIcon(Constant.SKUS[0], "", R.mipmap.add_list_type_device_6086);
        GroupIcon.instance.putIcon(Constant.SKUS[1], "", R.mipmap.add_list_type_device_6089);
        // 注册cmd builders
        CmdBuilderManager.getInstance().registerBuilders(new SwitchCmdBuider(), new ColorTemCmdBuilder(), new ColorCmdBuilder(),new BrightnessCmdBuilder());

    }

    /**
     * onLogout, onDevicesList, app2Foreground, app2Background and close are all no-ops for this
     * module.
     */
    @Override
    public void onLogout() {

    }

    @Override
    public void onDevicesList() {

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


}
