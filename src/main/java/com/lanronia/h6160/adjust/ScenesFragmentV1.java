/*
 * Shows the fixed scene list for scene set 1 and sends the chosen scene to the light. loadScenes
 * builds ScenesItem rows from the parallel arrays of Sku.getScenes(1). A tap posts a Mode wrapping
 * a new SubModeScenes on the EventBus, may open a hint dialog for that scene, and records two
 * analytics counts. onModeSaved rebuilds the list and marks the saved scene, and onDestroy hides
 * any hint dialog still showing.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeScenes;
import com.lanronia.h6160.sku.Sku;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragmentV1 extends AbsScenesFragmentV1 {
  /**
   * Skipped when Sku returns no hint for the code; the hint's own shouldShowHint decides whether
   * the dialog is shown.
   */
  private void showScenesHint(int sceneCode) {
    ScenesHint hint = Sku.getHint(sceneCode);
    if (hint != null) {
      boolean needShowHint = hint.shouldShowHint();
      if (LogInfra.openLog()) {
        LogInfra.Log.i(logTag, "checkScenesHint()  needShowHint =" + needShowHint);
      }
      if (needShowHint) {
        HintDialog1.showWithText(getContext(), ResUtil.getString(hint.textId), ResUtil.getString(R.string.hint_done_got_it));
      }
    }
  }

  /**
   * Loops over defResSet's length, so the other three arrays must be at least as long or an
   * ArrayIndexOutOfBoundsException is thrown. Empty input yields an empty list.
   */
  private List<AbsScenesFragmentV1.ScenesItem> buildScenesItems(int[] defResSet,
                                                                int[] selectedResSet,
                                                                int[] strSet,
                                                                int[] scenesEffectSet) {
    List<AbsScenesFragmentV1.ScenesItem> items = new ArrayList<>();
    for (int i = 0; i < defResSet.length; i++) {
      AbsScenesFragmentV1.ScenesItem item = new AbsScenesFragmentV1.ScenesItem();
      item.iconRes = defResSet[i];
      item.checkedIconRes = selectedResSet[i];
      // The string id becomes display text at build time.
      item.label = ResUtil.getString(strSet[i]);
      item.value = scenesEffectSet[i];
      items.add(item);
    }
    return items;
  }

  @Override
  protected List<ScenesItem> loadScenes() {
    IScenes scenes = Sku.getScenes(1);
    return buildScenesItems(scenes.defResSet(), scenes.selectedResSet(), scenes.strSet(), scenes.scenesEffectSet());
  }

  @Override
  protected void onSceneSelected(AbsScenesFragmentV1.ScenesItem item) {
    // Starts from a blank sub mode and sets only the scene code.
    SubModeScenes subMode = new SubModeScenes();
    subMode.setScene(item.value);
    AbsMode mode = new Mode();
    mode.subMode = subMode;
    EventBus.getDefault().post(mode);
    showScenesHint(item.value);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
    // Adds a second count keyed by the code, for example "scene_12" for scene 12.
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subMode.getScene());
  }

  @Override
  public void onDestroy() {
    // The hint dialog is hidden before the base class tears the fragment down.
    HintDialog1.sendHideEvent();
    super.onDestroy();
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
    // The list is redrawn before the saved scene is selected so the selection lands on the fresh
    // items.
    refreshItems();
    setSelectedValue(((SubModeScenes) subMode).getScene());
  }
}
