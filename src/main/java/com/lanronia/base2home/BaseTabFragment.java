/*
 * Base for tab pages. It inflates getLayoutId, binds views with ButterKnife, calls initView, and
 * unbinds when the view is destroyed. Visibility combines two flags, one from the fragment's own
 * resume and stop and one from the tab host's onTabResume and onTabStop. onTabVisible and
 * onTabResumeVisible fire on their transitions. It also provides guards for click rate, detached
 * activities and top insets, plus toast and UI-thread helpers.
 */
package com.lanronia.base2home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanronia.base2home.main.tab.IDispatchEvent;
import com.lanronia.base2home.main.tab.ITabLifeCycle;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.QuickClickUtil;
import com.solritor.base2app.util.ToastUtil;

public abstract class BaseTabFragment extends Fragment implements ITabLifeCycle, IDispatchEvent, QuickClickUtil.Callback {
    protected Unbinder unbinder;
    protected boolean viewDestroyed;
    protected String tag;
    /**
     * Starts true, so the first onResume counts as a change and fires onTabVisible. tabStopped
     * starts false, so a new tab counts as selected.
     */
    private boolean stopped = true;
    private boolean tabStopped;
    private QuickClickUtil quickClickUtil;

    @Override
    public void clickToFast() {
    }

    private boolean isStopped() {
        return stopped;
    }

    private boolean isTabStopped() {
        return tabStopped;
    }

    /**
     * The margin becomes insetTop minus defMargin: insetTop 80 and defMargin 24 give a topMargin
     * of 56, while insetTop 20 leaves the view untouched. Only MarginLayoutParams are changed, and
     * any exception is logged instead of thrown.
     */
    protected void applyTopInset(View topFlag, int defMargin) {
        if (topFlag == null) {
            return;
        }
        try {
            int insetTop = FullDisplayConfig.read().insetTop;
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "defMarginTop = " + defMargin + " ; insetTop = " + insetTop);
            }
            if (insetTop > 0 && insetTop > defMargin) {
                int margin = insetTop - defMargin;
                ViewGroup.LayoutParams layoutParams = topFlag.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = margin;
                    topFlag.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "topFlagId is wrong");
            }

        }
    }

    protected boolean isVisibleToUser() {
        return !this.isTabStopped() && !this.isStopped();
    }

    protected boolean isActivityGone() {
        if (this.viewDestroyed) {
            return true;
        }
        Context context = this.getContext();
        if (context == null) {
            return true;
        } else {
            Activity activity = this.getActivity();
            if (activity == null) {
                return true;
            } else {
                return activity.isFinishing() || activity.isDestroyed();
            }
        }
    }

    /**
     * clickRecord returns true for an accepted click, so the result is inverted. quickClickUtil
     * exists only from onCreate on.
     */
    public boolean isTooQuick(int id) {
        boolean isTooQuick = !quickClickUtil.clickRecord(id);
        LogInfra.Log.i("isTooQuick", "isTooQuick:" + isTooQuick);
        return isTooQuick;
    }
    /***************tab****************/

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onTabVisible();

    protected abstract void onTabResumeVisible();

    /***************lifecycle*******************/

    protected boolean isViewBound() {
        return this.unbinder != null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Set before super.onAttach so the log tag is ready for every later callback.
        this.tag = this.getClass().getName();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickClickUtil = new QuickClickUtil(getClickInterval());
        if (isQuickClickCallbackEnabled()) {
            quickClickUtil.setCallback(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Reset before initView so that initView and later code see a live view.
        this.viewDestroyed = false;
        this.initView();
        return view;
    }

    @Override
    public void onDestroy() {
        quickClickUtil.clearClickRecord();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewDestroyed = true;
        this.unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onTabVisible fires only on a change from stopped to resumed while the tab is selected. A
        // resume with tabStopped true stays silent, and onTabResume reports it later.
        boolean changeState = this.isStopped();
        this.stopped = false;
        if (changeState) {
            if (!this.isTabStopped()) {
                this.onTabVisible();
            }
        }
    }

    @Override
    public void onStop() {
        this.stopped = true;
        super.onStop();
    }


    /***************tab*****************/

    @Override
    public void onTabResume() {
        // onTabResumeVisible fires whenever the tab comes back from onTabStop, even if the
        // fragment itself is stopped.
        boolean changeState = this.isTabStopped();
        this.tabStopped = false;
        if (changeState) {
            this.onTabResumeVisible();
        }
    }

    @Override
    public void onTabStop() {
        this.tabStopped = true;
    }

    @Override
    public void onTabDestroy() {

    }

    @Override
    public void onTabFlag() {

    }

    public void onLazyLoad() {

    }

    public void onReload() {

    }

    /**************helper****************/

    protected void runOnUiThread(Runnable action) {
        // Drops the action when the fragment has no activity.
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    protected void toastRes(int resId) {
        ToastUtil toastUtil = ToastUtil.getInstance();
        toastUtil.toast(resId);
    }

    protected void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil toastUtil = ToastUtil.getInstance();
        toastUtil.toast(msg);
    }

    protected boolean isQuickClickCallbackEnabled() {
        return false;
    }

    protected long getClickInterval() {
        return 500;
    }
}
