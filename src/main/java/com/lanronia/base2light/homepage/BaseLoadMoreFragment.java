package com.lanronia.base2light.homepage;

import android.view.MotionEvent;

import com.lanronia.base2home.AbsNetFragment;

public abstract class BaseLoadMoreFragment extends AbsNetFragment {
    public void onReselect() {
    }
    /**
     * Returns 0 by default. FragmentPostList overrides this with its pull-up result.
     */
    public int dispatchTouchEvent(MotionEvent ev) {
        return 0;
    }
    /**
     * True while the fragment is attached and its view exists (between onCreateView and
     * onDestroyView), so answers that come later do not touch views.
     */
    protected boolean isViewAlive() {
        return isAdded() && !isDetached() && getView() != null;
    }

    public interface ScrollListener{
        void scrollY(int y);
    }
}
