/*
 * Supplies six pager pages, one ProbeFragment per probe, each given its probe id and a card color
 * drawable in its arguments. Positions 0 to 5 map to probes One to Six, and any other position
 * falls back to Six. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment
 * reaches the resumed state.
 */
package com.lanronia.tool.barbecue.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.type.ProbeId;

class ProbeAdapter extends FragmentPagerAdapter {

  public ProbeAdapter(FragmentManager fm) {
    super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    switch (position) {
      case 0:
        return createFragment(ProbeId.One, R.mipmap.new_bbq_detail_card_color_01);
      case 1:
        return createFragment(ProbeId.Two, R.mipmap.new_bbq_detail_card_color_02);
      case 2:
        return createFragment(ProbeId.Three, R.mipmap.new_bbq_detail_card_color_03);
      case 3:
        return createFragment(ProbeId.Four, R.mipmap.new_bbq_detail_card_color_04);
      case 4:
        return createFragment(ProbeId.Five, R.mipmap.new_bbq_detail_card_color_05);
      case 5:
        return createFragment(ProbeId.Six, R.mipmap.new_bbq_detail_card_color_06);
    }
    return createFragment(ProbeId.Six, R.mipmap.new_bbq_detail_card_color_06);
  }

  @Override
  public int getCount() {
    // Fixed at six to match the cases in getItem.
    return 6;
  }

  /**
   * The arguments store the probe's int id under the ProbeId class name and the drawable id under
   * "bundle_key_br", so the fragment must read those same keys.
   */
  private ProbeFragment createFragment(ProbeId probeId, int btr) {
    ProbeFragment fragment = new ProbeFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(ProbeId.class.getName(), probeId.getId());
    bundle.putInt("bundle_key_br", btr);
    fragment.setArguments(bundle);
    return fragment;
  }
}
