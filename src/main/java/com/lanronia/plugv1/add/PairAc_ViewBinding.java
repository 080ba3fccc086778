/*
 * ButterKnife view binding for PairAc: the constructor finds the three views in the source tree,
 * stores the guide-video TextView into the activity, and routes each view's clicks to its handler
 * through a debouncing listener. unbind reverses all of it.
 */
package com.lanronia.plugv1.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.plugv1.R;

public class PairAc_ViewBinding implements Unbinder {
    private PairAc target;

    /**
     * Kept only so unbind can detach the click listeners from these views.
     */
    private View guideVideoView;
    private View backView;
    private View guideDoneView;

    @UiThread
    public PairAc_ViewBinding(final PairAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this field and method, when the id is absent, so the
        // layout must define guide_video.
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
                // The clicked view is passed on so onClickBack can disable it.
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
        // A second unbind throws; clearing target first marks the bindings as gone.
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
