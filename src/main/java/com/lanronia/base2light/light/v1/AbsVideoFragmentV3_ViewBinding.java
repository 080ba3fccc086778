/*
 * Binds an AbsVideoFragmentV3 to its inflated layout. The constructor finds six clickable views
 * and the vividness seek bar by id, assigns them to the fragment's fields that have no access
 * modifier, and attaches debounced click listeners that call its @OnClick methods; unbind clears
 * all of it. The part icon and part description share onClickSubVideoPart, and the all icon and
 * all description share onClickSubVideoAll. The dynamic and soft tabs each have their own handler.
 * The fragment's fields hold these views only between the constructor and unbind.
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

public class AbsVideoFragmentV3_ViewBinding implements Unbinder {
    private AbsVideoFragmentV3 target;

    /**
     * References to every view given a listener, held only so unbind can remove those listeners;
     * the seek bar is not listed because it gets none.
     */
    private View viewSubVideoPart;
    private View viewSubVideoAll;
    private View viewSubModeDynamic;
    private View viewSubModeSoft;
    private View viewSubVideoPartDes;
    private View viewSubVideoAllDes;

    @UiThread
    public AbsVideoFragmentV3_ViewBinding(final AbsVideoFragmentV3 target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing, with a message naming the field and method.
        // castView throws in the same way if the view is not of the declared type.
        view = Utils.findRequiredView(source, R.id.sub_video_part, "field 'subVideoPartIv' and method 'onClickSubVideoPart'");
        target.subVideoPartIv = Utils.castView(view, R.id.sub_video_part, "field 'subVideoPartIv'", ImageView.class);
        viewSubVideoPart = view;
        // The listener captures the final target parameter, so it keeps the fragment reachable
        // while it is attached.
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
        // Effect tabs: dynamic maps to onClickEffectDynamic and soft to onClickEffectSoft, and
        // each then passes through the fragment's own rapid-click check.
        view = Utils.findRequiredView(source, R.id.video_sub_mode_dynamic, "field 'videoSubModeDynamicTv' and method 'onClickEffectDynamic'");
        target.videoSubModeDynamicTv = Utils.castView(view, R.id.video_sub_mode_dynamic, "field 'videoSubModeDynamicTv'", TextView.class);
        viewSubModeDynamic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffectDynamic();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_sub_mode_soft, "field 'videoSubModeSoftTv' and method 'onClickEffectSoft'");
        target.videoSubModeSoftTv = Utils.castView(view, R.id.video_sub_mode_soft, "field 'videoSubModeSoftTv'", TextView.class);
        viewSubModeSoft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffectSoft();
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
        // The seek bar needs only a lookup and type check here; its range and listener are set
        // later by the fragment's setupViews.
        target.vividnessProgress = Utils.findRequiredViewAsType(source, R.id.vividness_progress, "field 'vividnessProgress'", LinearProgressSeekBarV1.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsVideoFragmentV3 target = this.target;
        // Calling unbind twice throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment holding no views once they are destroyed.
        target.subVideoPartIv = null;
        target.subVideoAllIv = null;
        target.videoSubModeDynamicTv = null;
        target.videoSubModeSoftTv = null;
        target.videoPartDes = null;
        target.videoAllDes = null;
        target.vividnessProgress = null;

        // Each stored view is non-null here, because the constructor assigned all of them before
        // unbind could run.
        viewSubVideoPart.setOnClickListener(null);
        viewSubVideoPart = null;
        viewSubVideoAll.setOnClickListener(null);
        viewSubVideoAll = null;
        viewSubModeDynamic.setOnClickListener(null);
        viewSubModeDynamic = null;
        viewSubModeSoft.setOnClickListener(null);
        viewSubModeSoft = null;
        viewSubVideoPartDes.setOnClickListener(null);
        viewSubVideoPartDes = null;
        viewSubVideoAllDes.setOnClickListener(null);
        viewSubVideoAllDes = null;
    }
}
