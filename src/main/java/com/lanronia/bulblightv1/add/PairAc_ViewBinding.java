/*
 * Binds PairAc's views for ButterKnife. The constructor finds the guide video, back and guide done
 * views in the source and stores the guide video TextView on the target. It also attaches
 * debounced click listeners that call the matching PairAc methods. unbind clears the target's
 * field, removes all three listeners and drops the held views. The views are kept as fields so
 * that unbind can reach them.
 */
package com.lanronia.bulblightv1.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bulblightv1.R;

public class PairAc_ViewBinding implements Unbinder {
    private PairAc target;

    private View backView;

    private View guideDoneView;

    private View guideVideoView;

    @UiThread
    public PairAc_ViewBinding(final PairAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the view is absent, and its message names the field and
        // method that need it.
        view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
        target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
        guideVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGuideVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view along so PairAc can disable it.
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.guide_done, "method 'onClickGuideDone'");
        guideDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGuideDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PairAc target = this.target;
        // A second unbind throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideVideoTv = null;

        guideVideoView.setOnClickListener(null);
        guideVideoView = null;
        backView.setOnClickListener(null);
        backView = null;
        guideDoneView.setOnClickListener(null);
        guideDoneView = null;
    }
}
