package com.lanronia.base2light.following;

/**
 * Told by a list fragment (FragmentVideoList, FragmentPostList) when its list scrolls up, so the
 * screen holding it can fold its header away.
 */
public interface OnFragmentScrollListener {
    void onScrollUp();
}
