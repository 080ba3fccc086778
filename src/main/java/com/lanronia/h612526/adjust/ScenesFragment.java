/*
 * Builds the scene picker from four parallel arrays (normal icon, pressed icon, label and protocol
 * value) and turns a chosen scene into a Mode posted on the EventBus. The saved scene comes back
 * through onModeSaved, which marks the matching value as selected.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV1;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.BleProtocol;
import com.lanronia.h612526.ble.Mode;
import com.lanronia.h612526.ble.SubModeScenes;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScenesFragment extends AbsScenesFragmentV1 {

  /**
   * iconsNormal, iconsPressed, labelIds and sceneValues are parallel: index i in each describes
   * the same scene, so entries must be added or reordered in all four at once.
   */
  private static int[] iconsNormal = {
      R.mipmap.new_light_btn_scenes_movie,
      R.mipmap.new_light_btn_scenes_date,
      R.mipmap.new_light_btn_scenes_romantic,
      R.mipmap.new_light_btn_scenes_blinking,
      R.mipmap.new_light_btn_scenes_candle,
      R.mipmap.new_light_btn_scenes_vivid,
      R.mipmap.new_light_btn_scenes_breath,
      R.mipmap.new_light_btn_scenes_snow,
      R.mipmap.new_light_btn_scenes_chase,
      R.mipmap.new_light_btn_scenes_four_color};

  private static int[] iconsPressed = {
      R.mipmap.new_light_btn_scenes_movie_press,
      R.mipmap.new_light_btn_scenes_date_press,
      R.mipmap.new_light_btn_scenes_romantic_press,
      R.mipmap.new_light_btn_scenes_blinking_press,
      R.mipmap.new_light_btn_scenes_candle_press,
      R.mipmap.new_light_btn_scenes_vivid_press,
      R.mipmap.new_light_btn_scenes_breath_press,
      R.mipmap.new_light_btn_scenes_snow_press,
      R.mipmap.new_light_btn_scenes_chase_press,
      R.mipmap.new_light_btn_scenes_four_color_press};

  private int[] labelIds = {
      R.string.b2light_scenes_film,
      R.string.b2light_scenes_date,
      R.string.b2light_scenes_romantic,
      R.string.b2light_scenes_blinking,
      R.string.b2light_scenes_cl,
      R.string.b2light_scenes_energetic,
      R.string.b2light_scenes_breath,
      R.string.b2light_scenes_snow,
      R.string.b2light_scenes_chase,
      R.string.b2light_scenes_stream};

  /**
   * Holds byte constants widened to int, except snow, which is already an int in BleProtocol.
   */
  private int[] sceneValues = {
      BleProtocol.value_sub_mode_scenes_movie,
      BleProtocol.value_sub_mode_scenes_date,
      BleProtocol.value_sub_mode_scenes_romantic,
      BleProtocol.value_sub_mode_scenes_blinking,
      BleProtocol.value_sub_mode_scenes_cl,
      BleProtocol.value_sub_mode_scenes_dynamic,
      BleProtocol.value_sub_mode_scenes_breath,
      BleProtocol.value_sub_mode_scenes_snow,
      BleProtocol.value_sub_mode_scenes_chase,
      BleProtocol.value_sub_mode_scenes_stream,
  };

  @Override
  public byte getMode() {
    return BleProtocol.sub_mode_scenes;
  }

  @Override
  protected void onSceneSelected(ScenesItem sceneItem) {
    // Each selection builds a new SubModeScenes holding only the scene value, not a copy of saved
    // state.
    AbsMode mode = new Mode();
    SubModeScenes subModeScenes = new SubModeScenes();
    subModeScenes.setScene(sceneItem.value);
    mode.subMode = subModeScenes;
    EventBus.getDefault().post(mode);
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
    // The per-scene counter key is "scene_" plus the protocol value, e.g. movie (4) records
    // "scene_4".
    AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + subModeScenes.getScene());
  }

  @Override
  public int getModeCode() {
    return AppUtil.getScreenWidth() * 37 / 750;
  }

  @Override
  protected void onModeSaved(ISubMode subMode) {
    // Selects the entry whose value equals the saved scene; the cast expects a SubModeScenes.
    setSelectedValue(((SubModeScenes) subMode).getScene());
  }

  @Override
  protected List<ScenesItem> loadScenes() {
    List<ScenesItem> scenesItems = new ArrayList<>();
    // The loop count comes from iconsNormal, so each other array needs at least that many entries
    // or indexing throws.
    int size = iconsNormal.length;
    for (int i = 0; i < size; i++) {
      ScenesItem scenesItem = new ScenesItem();
      scenesItem.iconRes = iconsNormal[i];
      scenesItem.checkedIconRes = iconsPressed[i];
      // Labels are resolved to strings every time the list is built.
      scenesItem.label = ResUtil.getString(labelIds[i]);
      scenesItem.value = sceneValues[i];
      scenesItems.add(scenesItem);
    }
    return scenesItems;
  }
}
