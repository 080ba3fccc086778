/*
 * Describes the music-by-phone-microphone mode for one device. It supplies the sub-mode loaded
 * from local storage, the fragment that edits it, its pair of icons and the music sub-mode type
 * byte.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.BleProtocol;
import com.lanronia.h612526.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {
  public MicUiMode( String sku,String label) {
    // The SKU goes to the superclass, and the label is stored on the inherited field that
    // getUiFragment passes to the fragment.
    super(sku);
    this.label=label;
  }

  @Override
  public ISubMode getSubMode() {
    // A new SubModeMusic is filled from local storage on each call, so callers get the last saved
    // music settings and not a shared instance.
    SubModeMusic subModeMusic = new SubModeMusic();
    subModeMusic.loadLocal();
    return subModeMusic;
  }

  @Override
  public AbsModeFragment getUiFragment() {
    MicFragment fragment = new MicFragment();
    // Each call builds a new fragment configured with the current SKU and label and the three
    // microphone styles in DJ, dynamic and soft order.
    fragment.setSkuAndDevice(getSku(),label);
    fragment.setMicModes(new MicDj(),new MicDynamic(),new MicSoft());
    return fragment;
  }

  @Override
  public int[] modeIcons() {
    // Index 0 is the normal icon and index 1 is the pressed icon.
    return new int[]{R.mipmap.new_control_light_btb_mode_music_mini,R.mipmap.new_control_light_btb_mode_music_mini_press};
  }

  @Override
  public byte getSubModeType() {
    // Uses the same sub-mode type as MusicFragment, so both screens edit SubModeMusic data.
    return BleProtocol.sub_mode_music;
  }
}
