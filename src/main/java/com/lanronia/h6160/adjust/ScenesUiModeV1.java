/*
 * Registers the scene mode that uses ScenesFragmentV1 for one sku. It supplies the two mode icons,
 * builds a fresh fragment given only the sku, and returns a SubModeScenes filled by loadLocal().
 * Its type byte, 4, equals ScenesFragmentV1.getMode().
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {
  /**
   * Only the sku is kept, so getUiFragment calls setSku without a device.
   */
  public ScenesUiModeV1(String sku) {
    super(sku);
  }

  @Override
  public AbsModeFragment getUiFragment() {
    // Each call returns a separate fragment instance.
    AbsModeFragment fragment = new ScenesFragmentV1();
    fragment.setSku(getSku());
    return fragment;
  }

  @Override
  public int[] modeIcons() {
    return new int[]{
        R.mipmap.new_control_light_btb_mode_scene_mini,
        R.mipmap.new_control_light_btb_mode_scenes_mini_press
    };
  }

  @Override
  public ISubMode getSubMode() {
    // Fresh instance per call, filled by loadLocal() before it is returned.
    SubModeScenes subMode = new SubModeScenes();
    subMode.loadLocal();
    return subMode;
  }

  @Override
  public byte getSubModeType() {
    return 4;
  }
}
