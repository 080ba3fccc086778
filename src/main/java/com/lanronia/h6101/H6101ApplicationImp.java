/*
 * Plugs the H6101 module into the app when create runs. It registers the item creator, model
 * maker, BLE widget operator and BLE processor, plus four BLE scene command builders, with their
 * singleton managers. The other lifecycle callbacks do nothing.
 */
package com.lanronia.h6101;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h6101.ble.WidgetBleOpSub;
import com.lanronia.h6101.scenes.BleBrightnessBuilder;
import com.lanronia.h6101.scenes.BleColorCmdBuilder;
import com.lanronia.h6101.scenes.BleHeartBuilder;
import com.lanronia.h6101.scenes.BleSwitchCmdBuilder;
import com.lanronia.h6101.sku.H6101BleProcessor;
import com.lanronia.h6101.sku.SubCreator;
import com.lanronia.h6101.sku.SubMaker;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.solritor.base2app.IApplication;

public class H6101ApplicationImp implements IApplication {
  @Override
  public void create() {
    Creator.getInstance().register(new SubCreator());
    ModelMaker.getInstance().registerMaker(new SubMaker());
    WidgetDeviceOpManager.getInstance().register(new WidgetBleOpSub());
    BleProcessorManager.getInstance().addProcessor(new H6101BleProcessor());
    // All four scene builders are registered in a single call.
    CmdBuilderManager.getInstance().registerBleBuilders(
        new BleBrightnessBuilder(),
        new BleColorCmdBuilder(),
        new BleSwitchCmdBuilder(),
        new BleHeartBuilder()
    );
  }

  /**
   * Foreground, background, close, logout and device-list events are ignored here.
   */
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
