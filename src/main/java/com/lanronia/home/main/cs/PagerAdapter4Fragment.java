/*
 * Pager adapter over a fixed set of sub fragments, which are copied into its own list at
 * construction so that later changes to the caller's list do not change the pager.
 */
package com.lanronia.home.main.cs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter4Fragment extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public PagerAdapter4Fragment(@NonNull FragmentManager fm, int behavior, @NonNull List<AbsCommunitySubFragment> fragments) {
        super(fm, behavior);
        this.fragments.addAll(fragments);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to count - 1 throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }
}
