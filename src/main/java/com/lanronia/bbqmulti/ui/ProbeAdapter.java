/*
 * Supplies the pages of a fragment pager, with one new ProbeFragment per requested position. Each
 * fragment's arguments tell it which probe it shows and which card background to use. The page
 * count is fixed at construction, and getItem builds every page through createFragment.
 */
package com.lanronia.bbqmulti.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.model.ProbeId;

class ProbeAdapter extends FragmentPagerAdapter {
    private final int pageCount;

    public ProbeAdapter(FragmentManager fm, int pageCount) {
        // With this behavior only the fragment on the visible page is resumed; the other pages'
        // fragments stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 5 map to probes One to Six with matching card backgrounds. For example,
        // position 2 yields ProbeId.Three with card color 03.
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
            default:
                // Any other position, such as 6 when pageCount exceeds six, gets another probe Six
                // page.
                return createFragment(ProbeId.Six, R.mipmap.new_bbq_detail_card_color_06);
        }
    }

    private ProbeFragment createFragment(ProbeId id, int bgImgSrc) {
        ProbeFragment fragment = new ProbeFragment();
        Bundle bundle = new Bundle();
        // The probe is stored as its int id under the ProbeId class name, and the background is
        // stored as a resource id under bundle_key_br. Any reader of these arguments must use the
        // same keys.
        bundle.putInt(ProbeId.class.getName(), id.getId());
        bundle.putInt("bundle_key_br", bgImgSrc);
        fragment.setArguments(bundle);
        return fragment;
    }
}
