/*
 * Controls the pull-to-refresh header above a list. It binds three hint views, sets the container
 * height with a floor of zero, and shows exactly one hint at a time: loading, done or failed. A
 * nested Handler maps posted message codes to the done and failed hints, and a nested Runnable
 * performs a full reset. Both need their upFresh field set before use.
 */
package com.lanronia.base2home.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2home.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;

class UpFresh {
    private static final int maxHeight = AppUtil.getScreenWidth() * 88 / 375;
    private ViewGroup container;
    @BindView(R2.id.hint_fresh_loading)
    View hintFreshLoading;
    @BindView(R2.id.hint_fresh_done)
    View hintFreshDone;
    @BindView(R2.id.hint_fresh_fail)
    View hintFreshFail;

    public interface UpFreshListener {
        void inUpFresh();
    }

    enum HintType {loading, finish, fail}

    UpFresh(ViewGroup container) {
        this.container = container;
        ButterKnife.bind(this, container);
    }

    /**
     * Only floors negative heights at 0; any larger value, such as 500, is applied unchanged.
     */
    private void clampHeight(int h) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        h = Math.max(0, h);
        lp.height = h;
        container.setLayoutParams(lp);
    }

    /**
     * Collapses the header and returns it to the loading hint, ready for the next pull.
     */
    final void reset() {
        clampHeight(0);
        showHint(HintType.loading);
    }

    final void showHint(HintType hintType) {
        switch (hintType) {
            case loading:
                hintFreshLoading.setVisibility(View.VISIBLE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.GONE);
                break;
            case finish:
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.VISIBLE);
                hintFreshFail.setVisibility(View.GONE);
                break;
            case fail:
                hintFreshLoading.setVisibility(View.GONE);
                hintFreshDone.setVisibility(View.GONE);
                hintFreshFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    static class ResetRunnable extends CaughtRunnable {
        UpFresh upFresh;
        @Override
        public void runSafe() {
            upFresh.reset();
        }
    }

    /**
     * It uses Handler's default constructor and so the creating thread's Looper. A what of 101
     * shows done, 102 shows failed, and others are ignored.
     */
    static class HintHandler extends Handler {
        UpFresh upFresh;
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (101 == what) {
                upFresh.showHint(UpFresh.HintType.finish);
            } else if (102 == what) {
                upFresh.showHint(UpFresh.HintType.fail);
            }
        }
    }
}
