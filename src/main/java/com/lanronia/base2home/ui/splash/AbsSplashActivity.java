/*
 * Builds a swipeable splash sequence. On creation it inflates one page for each layout id that a
 * subclass supplies and finds each page's click view by the id at the same index. On full-display
 * screens it raises that view's bottom margin, then hands the pages to a ViewPager through
 * PicsPagerAdapter. Only the last page's click view gets a listener. Tapping it disables the view,
 * lets the subclass open the main screen and records the current app version through SplashUtil,
 * while back presses are ignored.
 */
package com.lanronia.base2home.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.R;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSplashActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getContentId() {
        return R.id.ac_splash_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    protected abstract void jumpToMain();

    protected abstract int[] getLayoutIds();

    /**
     * Must run parallel to getLayoutIds: it needs at least as many entries, and each id must exist
     * in the page at the same index, or onCreate throws.
     */
    protected abstract int[] getClickViewIds();

    /**
     * Left empty so that back presses are swallowed and the splash can only be left through the
     * last page's click view.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The bottom margin fraction given to each click view on full-display devices, before the
     * navigation bar's share is added.
     */
    protected abstract float getBasePercent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = findViewById(R.id.splash_view_pager);
        List<View> pageList = new ArrayList<>();
        int[] layoutIds = getLayoutIds();
        int[] clickViewIds = getClickViewIds();
        // The number of layout ids drives the loop; an empty array gives an empty pager with
        // nothing to click.
        int length = layoutIds.length;
        LayoutInflater from = LayoutInflater.from(this);
        for (int i = 0; i < length; i++) {
            // Inflated without a parent, because the adapter attaches each root to the ViewPager
            // when its page is instantiated.
            View root = from.inflate(layoutIds[i], null);
            View clickView = root.findViewById(clickViewIds[i]);
            applyPercentHeight(clickView);
            // Only the final page can finish the splash, so earlier click views stay inert.
            if (i == length - 1) {
                clickView.setOnClickListener(this);
            }
            pageList.add(root);
        }
        PicsPagerAdapter pagerAdapter = new PicsPagerAdapter(pageList);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    private void applyPercentHeight(View view) {
        try {
            FullDisplayConfig config = FullDisplayConfig.read();
            if(!config.isFullDisplay) {
                return;
            }
            int navigationHeight = config.navigationHeight;
            LogInfra.Log.i(tag, "navigationHeight = " + navigationHeight);
            // add the navigation bar's share of the screen width to the base percent
            float percent = getBasePercent() + (navigationHeight * 1.0f / AppUtil.getScreenWidth());
            LogInfra.Log.i(tag, "percent = " + percent);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The cast holds only when the click view sits directly in a PercentRelativeLayout;
            // otherwise it throws and the catch below keeps the margin from XML.
            PercentRelativeLayout.LayoutParams pLayoutParams = (PercentRelativeLayout.LayoutParams) layoutParams;
            pLayoutParams.getPercentLayoutInfo().bottomMarginPercent.percent = percent;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled first so that a quick second tap cannot call jumpToMain twice.
        v.setEnabled(false);
        jumpToMain();
        SplashUtil.getInstance().saveSplashVersion();
    }
}
