/*
 * Binds GuideActivity's pager and indicator fields by looking up views in the source view by id
 * and type, and clears those fields on unbind.
 */
package com.lanronia.home.guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.home.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        // Butter Knife throws if the view is missing or of another type; the string names the
        // field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.pointContainer = Utils.findRequiredViewAsType(source, R.id.point_container, "field 'pointContainer'", CodeBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // Unbinding works only once: target is nulled just below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.pointContainer = null;
    }
}
