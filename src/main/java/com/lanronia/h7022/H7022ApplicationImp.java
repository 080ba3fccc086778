/*
 * Registers H7022 support with the app's shared singletons when create() runs. It adds the device
 * creator and model maker, the widget operation handler and the BLE processor. It also adds the
 * group icon under the "H7022" key, the BLE broadcast UUID filter, and two sets of scene command
 * builders, one plain and one BLE. Every registration happens only in create(), so H7022 handlers
 * are missing from those managers until it has run. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h7022;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.GroupIcon;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h7022.scenes.BrightnessCmdBuilder;
import com.lanronia.h7022.scenes.ColorCmdBuilder;
import com.lanronia.h7022.scenes.ColorTemCmdBuilder;
import com.lanronia.h7022.scenes.SwitchCmdBuider;
import com.lanronia.h7022.scenes.ble.BleBrightnessBuilder;
import com.lanronia.h7022.scenes.ble.BleColorCmdBuilder;
import com.lanronia.h7022.scenes.ble.BleColorTempBuilder;
import com.lanronia.h7022.scenes.ble.BleHeartBuilder;
import com.lanronia.h7022.scenes.ble.BleSwitchCmdBuilder;
import com.lanronia.h7022.sku.BleSupportUuid;
import com.lanronia.h7022.sku.H7022BleProcessor;
import com.lanronia.h7022.sku.SubCreator;
import com.lanronia.h7022.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H7022ApplicationImp implements IApplication {

    @Override
    public void create() {
        // Each registrant is a fresh instance handed to a process-wide manager obtained through
        // getInstance or a static instance field.
        Creator.getInstance().register(new SubCreator());
        ModelMaker.getInstance().registerMaker(new SubMaker());
        WidgetDeviceOpManager.getInstance().register(new WidgetBleIotOpSub());
        BleProcessorManager.getInstance().addProcessor(new H7022BleProcessor());
        GroupIcon.instance.putIcon("H7022", "", R.mipmap.add_list_type_device_7022);
        BleBroadcastController.getInstance().addSupportBleUuid(new BleSupportUuid());
        CmdBuilderManager.getInstance().registerBuilders(
                new BrightnessCmdBuilder(),
                new ColorCmdBuilder(),
                new ColorTemCmdBuilder(),
                new SwitchCmdBuider());
        // The BLE set has five builders, adding BleHeartBuilder, which has no match among the four
        // plain builders above.
        CmdBuilderManager.getInstance().registerBleBuilders(
                new BleBrightnessBuilder(),
                new BleColorCmdBuilder(),
                new BleColorTempBuilder(),
                new BleSwitchCmdBuilder(),
                new BleHeartBuilder());
    }

    @Override
    public void onDevicesList() {

    }

    @Override
    public void onLogout() {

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
}
