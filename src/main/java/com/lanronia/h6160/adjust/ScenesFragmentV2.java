/*
 * Shows grouped scenes from Sku.getScenes(2) in the AbsScenesFragmentV5 layout and handles two
 * kinds of taps. A built-in item is sent as a Mode wrapping a new SubModeScenes, followed by a
 * hint check and two analytics counts. A Category.Scene is posted on the EventBus as it is, then
 * checked for a hint. onModeSaved passes the saved scene code to updateSelectedScenes.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV5;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeScenes;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV2 extends AbsScenesFragmentV5 {
  @Override
  protected LinkedHashMap<Integer, int[][]> getSceneMap() {
    // A LinkedHashMap keeps the groups in their insertion order.
    return Sku.getScenes(2).getGroup();
  }

  @Override
  protected ScenesHint getSceneHint(int sceneCode) {
    return Sku.getHint(sceneCode);
  }

  @Override
  protected void onItemClick(AbsScenesFragmentV5.ScenesLayout.ScenesItem item) {
    AbsMode mode = new Mode();
    SubModeScenes subMode = new SubModeScenes();
    // Only the scene code is set on the fresh sub mode.
    subMode.setScene(item.sceneCode);
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    checkHintByCode(item.sceneCode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subMode.getScene());
  }

  @Override
  protected void onSceneClick(Category.Scene scene) {
    // The scene object itself is posted, not wrapped in a Mode.
    EventBus.getDefault().post(scene);
    checkSceneHint(scene);
  }

  @Override
  public int getModeCode() {
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  public byte getMode() {
    return 4;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // Throws ClassCastException if the saved sub mode is not a SubModeScenes.
    updateSelectedScenes(((SubModeScenes) subMode).getScene());
  }
}
