/*
 * Shows a four-page introduction in a ViewPager with a dot indicator, then opens MainTabActivity
 * with a fade. Pages advance through the buttons on each page, which the adapter wires to goToPage
 * or onSkipClicked, or by swiping. The page-change listener keeps the indicator in step and leaves
 * for the main screen when the user drags past the last page. Each page view is inflated once and
 * cached by position in pageViews.
 */
package com.lanronia.home.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanronia.base2home.custom.CodeBanner;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.home.R;
import com.lanronia.home.main.MainTabActivity;
import com.solritor.base2app.util.JumpUtil;

public class GuideActivity extends AbsActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.point_container)
    CodeBanner pointContainer;
    /**
     * Cache of inflated page views by position; entries are kept after destroyItem and reused.
     */
    private SparseArray<View> pageViews = new SparseArray<>();
    /**
     * True while the pager animates toward a page, false once the user starts dragging; read when
     * scrolling stops.
     */
    private boolean settling;

    private void jumpToMain() {
        JumpUtil.jump(this, MainTabActivity.class, true);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Moves one page forward, or ends the guide on the last page: position 1 shows page 2,
     * position 3 gives 4, which exceeds 3, so jumpToMain runs.
     */
    private void goToPage(int position) {
        int nextPos = position + 1;
        if (nextPos > 3) {
            jumpToMain();
        } else {
            viewPager.setCurrentItem(nextPos);
        }
    }

    /**
     * Empty override swallows the back key, so the guide can only be left by moving past its end.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mark the guide as shown
        GuideConfig.read().writeConfig();
        this.viewPager.setAdapter(new ViewPagerAdapter(this));
        this.viewPager.addOnPageChangeListener(new OnViewPageChangeListener());
        // The indicator count must match the adapter's getCount of 4.
        this.pointContainer.setNum(4);
    }

    private class OnViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pointContainer.setSelectedPos(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Ignores scroll-state changes once the activity is finishing or destroyed.
            if (isFinishedOrDestroyed() || isFinishing()) {
                return;
            }
            // A drag on the last page that cannot move further goes DRAGGING then IDLE with
            // settling false, so the guide ends; arriving at the last page by swipe or
            // setCurrentItem passes through SETTLING, so settling stays true and no jump happens.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    settling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    settling = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    if (viewPager != null && viewPager.getAdapter() != null
                            && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !settling) {
                        jumpToMain();
                    }
                    break;
            }
        }
    }

    /**
     * Supplies the four guide pages from cached or newly inflated views and routes their button
     * clicks to page navigation.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        private void onImageClicked(int pos, View view) {
            goToPage(pos);
        }

        private void onNextClicked(int pos, View view) {
            goToPage(pos);
        }

        private void onSkipClicked(int pos, View view) {
            // Same rule as goToPage: position 3 gives 4, above 3, so the guide ends; lower
            // positions move to the next page.
            int nextPos = pos + 1;
            if (nextPos > 3) {
                jumpToMain();
            } else {
                viewPager.setCurrentItem(nextPos);
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the cached view when present, so images and listeners are set only on first
            // inflation.
            View view = pageViews.get(position);
            if (view == null) {
                // Inflated without attaching, because the view is added to the container further
                // down.
                view = inflater.inflate(R.layout.app_viewpager_view, container, false);
                // -1 means no image was chosen; positions outside 0–3 keep the layout's default
                // image.
                int resId = -1;
                ImageButton imageView = view.findViewById(R.id.iv_bg);
                switch (position) {
                    case 0:
                        resId = R.mipmap.pics_bg_loading_app_1242_01_1;
                        break;
                    case 1:
                        resId = R.mipmap.pics_bg_loading_app_1242_02_2;
                        break;
                    case 2:
                        resId = R.mipmap.pics_bg_loading_app_1242_03_3;
                        break;
                    case 3:
                        resId = R.mipmap.pics_bg_loading_app_1242_04_4;
                        break;
                }
                if (resId != -1) {
                    imageView.setImageResource(resId);
                }
                imageView.setOnClickListener(v -> onImageClicked(position, v));
                view.findViewById(R.id.next).setOnClickListener(v -> onNextClicked(position, v));
                // This call replaces the listener set just above on the same view, so the Next
                // button runs onSkipClicked.
                view.findViewById(R.id.next).setOnClickListener(v -> onSkipClicked(position, v));
                pageViews.append(position, view);
            }
            // Re-added on every instantiate; destroyItem removed it from the container, so the
            // cached view has no parent here.
            container.addView(view);
            return view;
        }

        private ViewPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_guide;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    protected boolean shouldApplyInsets() {
        return true;
    }

    protected boolean handleForceDark(boolean forceDark) {
        return true;
    }
}
