/*
 * Binds the six selectable views of AbsVideoFragmentV1 and gives each one a debouncing click
 * listener. The part and all icons and their description texts map in pairs onto
 * onClickSubVideoPart and onClickSubVideoAll. The dynamic and soft texts map onto
 * onClickEffectDynamic and onClickEffectSoft. Each view is also kept in a private field only so
 * unbind can remove its listener. unbind nulls the six target fields and the six kept views, and
 * throws IllegalStateException if it is called twice.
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

public class AbsVideoFragmentV1_ViewBinding implements Unbinder {
    private AbsVideoFragmentV1 target;

    /**
     * These private fields hold the clicked views themselves. The names of the two effect views
     * follow the handler names, not the target field names.
     */
    private View subVideoPartView;

    private View subVideoAllView;

    private View effectDynamicView;

    private View effectSoftView;

    private View videoPartDesView;

    private View videoAllDesView;

    @UiThread
    public AbsVideoFragmentV1_ViewBinding(final AbsVideoFragmentV1 target, View source) {
        this.target = target;

        View view;
        // Each block follows one pattern: find the view, cast it into the target field, keep the
        // untyped view for unbind, then attach the listener. A missing id or a view of the wrong
        // class throws here.
        view = Utils.findRequiredView(source, R.id.sub_video_part, "field 'subVideoPartIv' and method 'onClickSubVideoPart'");
        target.subVideoPartIv = Utils.castView(view, R.id.sub_video_part, "field 'subVideoPartIv'", ImageView.class);
        subVideoPartView = view;
        // The listener captures target, the final constructor parameter, which stays reachable
        // until unbind removes the listener. The fragment's own rapid-click check runs after
        // ButterKnife's debounce.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoPart();
            }
        });
        view = Utils.findRequiredView(source, R.id.sub_video_all, "field 'subVideoAllIv' and method 'onClickSubVideoAll'");
        target.subVideoAllIv = Utils.castView(view, R.id.sub_video_all, "field 'subVideoAllIv'", ImageView.class);
        subVideoAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_sub_mode_dynamic, "field 'videoSubModeDynamicTv' and method 'onClickEffectDynamic'");
        target.videoSubModeDynamicTv = Utils.castView(view, R.id.video_sub_mode_dynamic, "field 'videoSubModeDynamicTv'", TextView.class);
        effectDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffectDynamic();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_sub_mode_soft, "field 'videoSubModeSoftTv' and method 'onClickEffectSoft'");
        target.videoSubModeSoftTv = Utils.castView(view, R.id.video_sub_mode_soft, "field 'videoSubModeSoftTv'", TextView.class);
        effectSoftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffectSoft();
            }
        });
        // The part description triggers the same handler as the part icon above.
        view = Utils.findRequiredView(source, R.id.sub_video_part_des, "field 'videoPartDes' and method 'onClickSubVideoPart'");
        target.videoPartDes = Utils.castView(view, R.id.sub_video_part_des, "field 'videoPartDes'", TextView.class);
        videoPartDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoPart();
            }
        });
        // Likewise, the all description shares onClickSubVideoAll with its icon.
        view = Utils.findRequiredView(source, R.id.sub_video_all_des, "field 'videoAllDes' and method 'onClickSubVideoAll'");
        target.videoAllDes = Utils.castView(view, R.id.sub_video_all_des, "field 'videoAllDes'", TextView.class);
        videoAllDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoAll();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsVideoFragmentV1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subVideoPartIv = null;
        target.subVideoAllIv = null;
        target.videoSubModeDynamicTv = null;
        target.videoSubModeSoftTv = null;
        target.videoPartDes = null;
        target.videoAllDes = null;

        // Listener removal uses the kept views, so it still works after the target's fields have
        // been nulled above.
        subVideoPartView.setOnClickListener(null);
        subVideoPartView = null;
        subVideoAllView.setOnClickListener(null);
        subVideoAllView = null;
        effectDynamicView.setOnClickListener(null);
        effectDynamicView = null;
        effectSoftView.setOnClickListener(null);
        effectSoftView = null;
        videoPartDesView.setOnClickListener(null);
        videoPartDesView = null;
        videoAllDesView.setOnClickListener(null);
        videoAllDesView = null;
    }
}
