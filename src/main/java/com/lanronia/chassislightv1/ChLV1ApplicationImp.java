/*
 * Module entry point that wires this light type into the host app at startup. create() registers a
 * creator, a model maker, a widget handler, a BLE broadcast processor, the protocol table and five
 * scene command builders with their shared managers. All other lifecycle callbacks do nothing.
 */
package com.lanronia.chassislightv1;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.chassislightv1.add.BleBroadcastProcessorV1;
import com.lanronia.chassislightv1.ble.WidgetBleOpSub;
import com.lanronia.chassislightv1.pact.SubCreator;
import com.lanronia.chassislightv1.pact.SubMaker;
import com.lanronia.chassislightv1.pact.Support;
import com.lanronia.chassislightv1.scenes.AbsBleCmdBuilderV1;
import com.lanronia.chassislightv1.scenes.BleBrightnessBuilderV1;
import com.lanronia.chassislightv1.scenes.BleColorCmdBuilderV1;
import com.lanronia.chassislightv1.scenes.BleColorTemCmdBuilderV1;
import com.lanronia.chassislightv1.scenes.BleHeartCmdBuilderV1;
import com.lanronia.chassislightv1.scenes.BleSwitchCmdBuilderV1;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class ChLV1ApplicationImp implements IApplication {

  @Override
  public void create() {
    Creator.getInstance().register(new SubCreator());
    ModelMaker.getInstance().registerMaker(new SubMaker());
    WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
    BleProcessorManager.getInstance().addProcessor(new BleBroadcastProcessorV1());
    // This runs in the same create() call as the processor registration. The processor's
    // onItemClick accepts a scanned device only if Support.isProtocolRegistered finds its
    // protocol, so without this call no device of this type can be added.
    Support.registerProtocols();
    // The array's element type is the V1 base class, so only builders that share its UUID and
    // command-name lookups can go in.
    CmdBuilderManager.getInstance().registerBleBuilders(new AbsBleCmdBuilderV1[]{
        new BleBrightnessBuilderV1(),
        new BleColorCmdBuilderV1(),
        new BleColorTemCmdBuilderV1(),
        new BleHeartCmdBuilderV1(),
        new BleSwitchCmdBuilderV1()});
  }

  @Override
  public void close() {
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
  public void onDevicesList() {
  }
}
