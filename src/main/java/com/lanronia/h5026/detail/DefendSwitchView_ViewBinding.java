/*
 * Connects the views in the switch layout to DefendSwitchView's bound fields, and later
 * disconnects them. The constructor looks up each id in the source view and casts it to the
 * field's type; findRequiredViewAsType throws if a view is missing or of another type, naming the
 * field in its message. unbind clears the stored target first and then every field, so later use
 * of those fields in the switch meets null, which only setDefendingWidth guards against.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.CircleProgressBar;
import com.lanronia.h5026.R;

public class DefendSwitchView_ViewBinding implements Unbinder {
    private DefendSwitchView target;

    /**
     * Runs on the UI thread; ButterKnife.bind in the switch's initView creates it with the switch
     * as both target and source.
     */
    @UiThread
    public DefendSwitchView_ViewBinding(DefendSwitchView target, View source) {
        this.target = target;

        target.defendBgTv = Utils.findRequiredViewAsType(source, R.id.defend_bg, "field 'defendBgTv'", TextView.class);
        target.defendDesTv = Utils.findRequiredViewAsType(source, R.id.defend_des, "field 'defendDesTv'", TextView.class);
        target.defendingTv = Utils.findRequiredViewAsType(source, R.id.defending, "field 'defendingTv'", TextView.class);
        target.defendOffIconIv = Utils.findRequiredViewAsType(source, R.id.defend_off_icon, "field 'defendOffIconIv'", ImageView.class);
        target.defendOffStatusIv = Utils.findRequiredViewAsType(source, R.id.defend_off_status, "field 'defendOffStatusIv'", ImageView.class);
        target.defendOnIconIv = Utils.findRequiredViewAsType(source, R.id.defend_on_icon, "field 'defendOnIconIv'", ImageView.class);
        target.defendOnStatusIv = Utils.findRequiredViewAsType(source, R.id.defend_on_status, "field 'defendOnStatusIv'", ImageView.class);
        target.defendIngProgress = Utils.findRequiredViewAsType(source, R.id.defend_ing_progress, "field 'defendIngProgress'", CircleProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DefendSwitchView target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defendBgTv = null;
        target.defendDesTv = null;
        target.defendingTv = null;
        target.defendOffIconIv = null;
        target.defendOffStatusIv = null;
        target.defendOnIconIv = null;
        target.defendOnStatusIv = null;
        target.defendIngProgress = null;
    }
}
