/*
 * Connects an AbsVideoFragmentV2 to its inflated layout. The constructor looks up four clickable
 * views and one seek bar by id, stores them in the fragment's fields and wires click listeners,
 * and unbind undoes all of it. The part icon and the part description both call
 * onClickSubVideoPart, and the all icon and the all description both call onClickSubVideoAll, so
 * either view of a pair triggers the same action. unbind throws if it is called a second time.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsVideoFragmentV2_ViewBinding implements Unbinder {
    private AbsVideoFragmentV2 target;

    /**
     * Views that get a listener are kept here only so unbind can detach those listeners; the seek
     * bar gets no listener and is not kept.
     */
    private View viewSubVideoPart;
    private View viewSubVideoAll;
    private View viewSubVideoPartDes;
    private View viewSubVideoAllDes;

    @UiThread
    public AbsVideoFragmentV2_ViewBinding(final AbsVideoFragmentV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with a message naming this field and method, if the id is
        // absent, so every id looked up here must exist in the inflated view.
        view = Utils.findRequiredView(source, R.id.sub_video_part, "field 'subVideoPartIv' and method 'onClickSubVideoPart'");
        target.subVideoPartIv = Utils.castView(view, R.id.sub_video_part, "field 'subVideoPartIv'", ImageView.class);
        viewSubVideoPart = view;
        // The debouncing listener ignores further clicks until its re-enable, posted to the main
        // thread, has run, then forwards the click to the fragment. It captures the fragment,
        // which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoPart();
            }
        });
        view = Utils.findRequiredView(source, R.id.sub_video_all, "field 'subVideoAllIv' and method 'onClickSubVideoAll'");
        target.subVideoAllIv = Utils.castView(view, R.id.sub_video_all, "field 'subVideoAllIv'", ImageView.class);
        viewSubVideoAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.sub_video_part_des, "field 'videoPartDes' and method 'onClickSubVideoPart'");
        target.videoPartDes = Utils.castView(view, R.id.sub_video_part_des, "field 'videoPartDes'", TextView.class);
        viewSubVideoPartDes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoPart();
            }
        });
        view = Utils.findRequiredView(source, R.id.sub_video_all_des, "field 'videoAllDes' and method 'onClickSubVideoAll'");
        target.videoAllDes = Utils.castView(view, R.id.sub_video_all_des, "field 'videoAllDes'", TextView.class);
        viewSubVideoAllDes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoAll();
            }
        });
        target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsVideoFragmentV2 target = this.target;
        // Nulling target before clearing the fields is what makes a second unbind hit this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subVideoPartIv = null;
        target.subVideoAllIv = null;
        target.videoPartDes = null;
        target.videoAllDes = null;
        target.sensitivityProgress = null;

        // Removing each listener drops its captured reference to the fragment, so these views no
        // longer keep it reachable.
        viewSubVideoPart.setOnClickListener(null);
        viewSubVideoPart = null;
        viewSubVideoAll.setOnClickListener(null);
        viewSubVideoAll = null;
        viewSubVideoPartDes.setOnClickListener(null);
        viewSubVideoPartDes = null;
        viewSubVideoAllDes.setOnClickListener(null);
        viewSubVideoAllDes = null;
    }
}
