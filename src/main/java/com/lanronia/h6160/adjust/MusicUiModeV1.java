/*
 * Registers the effect-based SubModeMusicV1 music mode for one sku and device. It supplies the two
 * mode icons, builds a fresh MusicFragmentV1 bound to that sku and device, and returns a sub mode
 * filled by loadLocal(). Its type byte, 1, equals MusicFragmentV1.getMode().
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicNoIcUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.SubModeMusicV1;

public class MusicUiModeV1 extends AbsMusicNoIcUiMode {

  public MusicUiModeV1(String sku,String device) {
    super(sku);
    // Stores device in the inherited field that getUiFragment passes to the fragment.
    this.device=device;
  }

  @Override
  public AbsModeFragment getUiFragment() {
    // Each call creates a separate fragment instance.
    AbsModeFragment fragment =new MusicFragmentV1();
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
    // Built new on each call and filled by loadLocal() before it is returned.
    SubModeMusicV1 subMode = new SubModeMusicV1();
    subMode.loadLocal();
    return subMode;
  }

  @Override
  public byte getSubModeType() {
    return 1;
  }
}
