/*
 * Registers the SubModeMusic music mode for one sku and device. It supplies the two mode icons,
 * builds a fresh MusicFragment bound to that sku and device, and returns a sub mode filled by
 * loadLocal(). Its type byte, 3, equals MusicFragment.getMode().
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.SubModeMusic;

public class MusicUiMode extends AbsMusicUiMode {

  public MusicUiMode(String sku, String device) {
    super(sku);
    // Stores device in the inherited field that getUiFragment passes on.
    this.device = device;
  }

  @Override
  public AbsModeFragment getUiFragment() {
    // A new fragment is created on every call.
    AbsModeFragment fragment =new MusicFragment();
    fragment.setSkuAndDevice(getSku(),device);
    return fragment;
  }

  @Override
  public int[] modeIcons() {
    return new int[]{
            R.mipmap.new_control_light_btb_mode_music_mini,
            R.mipmap.new_control_light_btb_mode_music_mini_press
    };
  }

  @Override
  public ISubMode getSubMode() {
    // A fresh instance is built and then filled by loadLocal() on each call.
    SubModeMusic subMode = new SubModeMusic();
    subMode.loadLocal();
    return subMode;
  }

  @Override
  public byte getSubModeType() {
    return 3;
  }
}
