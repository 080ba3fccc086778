/*
 * Binds an AbsVideoFragmentV4 to its inflated layout. Four clickable views get debounced
 * listeners, and the vividness seek bar is looked up without one; all of them are stored in the
 * fragment's fields. The part icon and part description both lead to onClickSubVideoPart, and the
 * all pair to onClickSubVideoAll. unbind undoes the constructor and throws if it is run again.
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

public class AbsVideoFragmentV4_ViewBinding implements Unbinder {
    private AbsVideoFragmentV4 target;

    /**
     * Kept so unbind can detach listeners from exactly the views that got them.
     */
    private View viewSubVideoPart;
    private View viewSubVideoAll;
    private View viewSubVideoPartDes;
    private View viewSubVideoAllDes;

    @UiThread
    public AbsVideoFragmentV4_ViewBinding(final AbsVideoFragmentV4 target, View source) {
        this.target = target;

        View view;
        // A missing id throws, with a message naming the field and handler, so the layout must
        // contain all five ids.
        view = Utils.findRequiredView(source, R.id.sub_video_part, "field 'subVideoPartIv' and method 'onClickSubVideoPart'");
        target.subVideoPartIv = Utils.castView(view, R.id.sub_video_part, "field 'subVideoPartIv'", ImageView.class);
        viewSubVideoPart = view;
        // The anonymous listener holds the target until unbind removes it.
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
        // The description views go into partDes and allDes; each id must resolve to a TextView, or
        // castView throws.
        view = Utils.findRequiredView(source, R.id.sub_video_part_des, "field 'partDes' and method 'onClickSubVideoPart'");
        target.partDes = Utils.castView(view, R.id.sub_video_part_des, "field 'partDes'", TextView.class);
        viewSubVideoPartDes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoPart();
            }
        });
        view = Utils.findRequiredView(source, R.id.sub_video_all_des, "field 'allDes' and method 'onClickSubVideoAll'");
        target.allDes = Utils.castView(view, R.id.sub_video_all_des, "field 'allDes'", TextView.class);
        viewSubVideoAllDes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSubVideoAll();
            }
        });
        target.vividnessProgress = Utils.findRequiredViewAsType(source, R.id.vividness_progress, "field 'vividnessProgress'", LinearProgressSeekBarV1.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AbsVideoFragmentV4 target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment keeps no views after its view is destroyed.
        target.subVideoPartIv = null;
        target.subVideoAllIv = null;
        target.partDes = null;
        target.allDes = null;
        target.vividnessProgress = null;

        // Listener removal uses this object's own view references, because the fragment fields
        // were already nulled above.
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
