/*
 * Shows grouped scenes from Support.getScenes(1) in the AbsScenesFragmentV4 layout and handles two
 * kinds of choices. A local item is sent as a Mode wrapping a new SubModeScenes, followed by a
 * hint check and two analytics counts. A CategoryV1.SceneV1 is posted on the EventBus as it is.
 * onModeSaved passes the saved scene code to updateSelectedScenes.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeScenes;
import com.lanronia.h6160.sku.Support;
import com.solritor.base2app.util.AppUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV3 extends AbsScenesFragmentV4 {
  @Override
  protected LinkedHashMap<Integer, int[][]> getSceneMap() {
    // Insertion order of the LinkedHashMap sets the order of the groups.
    return Support.getScenes(1).getGroup();
  }

  @Override
  protected ScenesHint getScenesHint(int code) {
    return Support.getScenesHint(code);
  }

  @Override
  protected void onLocalSceneChosen(AbsScenesFragmentV4.ScenesLayout.ScenesItem item) {
    AbsMode mode = new Mode();
    SubModeScenes subMode = new SubModeScenes();
    // The fresh sub mode holds only the chosen scene code.
    subMode.setScene(item.sceneCode);
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    checkScenesHint(item.sceneCode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subMode.getScene());
  }

  @Override
  protected void onServiceSceneChosen(CategoryV1.SceneV1 scene) {
    // Posted directly, with no Mode wrapper, hint check or analytics count.
    EventBus.getDefault().post(scene);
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
