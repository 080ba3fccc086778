/*
 * Connects a PairAc instance to its layout with ButterKnife: it finds four required views by id,
 * stores the guide video view in the target's guideVideoTv field as a TextView, and gives each
 * view a debouncing click listener that forwards to the target's handler. The binding keeps its
 * own references to the views so that unbind can detach every listener and clear the target's
 * field. Unbind works once; a second call throws.
 */
package com.lanronia.doorbell.pair;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.doorbell.R;

public class PairAc_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null value marks the binding as released.
     */
    private PairAc target;

    private View backView;

    private View guideVideoView;

    private View guideSureView;

    private View guideHintView;

    @UiThread
    public PairAc_ViewBinding(final PairAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source; the description string is used
        // in that error message.
        view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
        target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
        guideVideoView = view;
        // DebouncingOnClickListener drops a click that arrives right after another click, so the
        // handler runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGuideVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.pair_guide_hint, "method 'onClickGuideHint'");
        guideHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGuideHint(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pair_guide_sure, "method 'onClickGuideDone'");
        guideSureView = view;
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
        // Guards against a double unbind, which would otherwise null the already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideVideoTv = null;

        guideVideoView.setOnClickListener(null);
        guideVideoView = null;
        guideHintView.setOnClickListener(null);
        guideHintView = null;
        backView.setOnClickListener(null);
        backView = null;
        guideSureView.setOnClickListener(null);
        guideSureView = null;
    }
}
