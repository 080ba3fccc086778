/*
 * Connects AbsMusicNoIcFragmentV3 to its inflated layout and later disconnects it. The constructor
 * first lets the base binding bind its own views. It then looks up each view by id, casts it to
 * its field type and stores it on the target. The four effect tiles and the pickup button also get
 * a debounced click listener that calls the matching target handler, and those five views are kept
 * in private fields so unbind can remove their listeners. unbind clears every field it set,
 * detaches the listeners, then hands over to the base unbind, and it may run only once per
 * instance.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsMusicNoIcFragmentV3_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Cleared by unbind and used to detect a second call.
     */
    private AbsMusicNoIcFragmentV3 target;
    /**
     * Held only so unbind can remove the click listeners; the description labels and the other
     * plain views get no listener.
     */
    private View effect1View;
    private View effect2View;
    private View effect3View;
    private View effect4View;
    private View micModeByDeviceView;

    @UiThread
    public AbsMusicNoIcFragmentV3_ViewBinding(final AbsMusicNoIcFragmentV3 target, View source) {
        // Called first so the base-class fields are set before this class's own. A missing
        // required id fails with the quoted description naming the field and method.
        super(target, source);
        this.target = target;
        View view;
        // The same view object is cast into the field, kept for unbinding and given a listener, so
        // all three refer to one view.
        view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect1Iv' and method 'onClickEffect1'");
        target.effect1Iv = Utils.castView(view, R.id.effect_1, "field 'effect1Iv'", ImageView.class);
        this.effect1View = view;
        // DebouncingOnClickListener filters repeated taps, and onClickEffect1 applies its own
        // rapid-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffect1();
            }
        });
        target.effect1DesTv = Utils.findRequiredViewAsType(source, R.id.effect_1_des, "field 'effect1DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_2, "field 'effect2Iv' and method 'onClickEffect2'");
        target.effect2Iv = Utils.castView(view, R.id.effect_2, "field 'effect2Iv'", ImageView.class);
        this.effect2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffect2();
            }
        });
        target.effect2DesTv = Utils.findRequiredViewAsType(source, R.id.effect_2_des, "field 'effect2DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_3, "field 'effect3Iv' and method 'onClickEffect3'");
        target.effect3Iv = Utils.castView(view, R.id.effect_3, "field 'effect3Iv'", ImageView.class);
        this.effect3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffect3();
            }
        });
        target.effect3DesTv = Utils.findRequiredViewAsType(source, R.id.effect_3_des, "field 'effect3DesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.effect_4, "field 'effect4Iv' and method 'onClickEffect4'");
        target.effect4Iv = Utils.castView(view, R.id.effect_4, "field 'effect4Iv'", ImageView.class);
        this.effect4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEffect4();
            }
        });
        target.effect4DesTv = Utils.findRequiredViewAsType(source, R.id.effect_4_des, "field 'effect4DesTv'", TextView.class);
        target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice' and method 'onClickMicModeByPhone'");
        target.ivMicModeByDevice = Utils.castView(view, R.id.ivMicModeByDevice, "field 'ivMicModeByDevice'", ImageView.class);
        this.micModeByDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMicModeByPhone();
            }
        });
        // center_flag, ivMicMode and tvPickupLabel are bound as plain View with no cast, matching
        // their declared field type.
        target.center_flag = Utils.findRequiredView(source, R.id.center_flag, "field 'center_flag'");
        target.ivMicMode = Utils.findRequiredView(source, R.id.ivMicMode, "field 'ivMicMode'");
        target.tvPickupLabel = Utils.findRequiredView(source, R.id.tvPickupLabel, "field 'tvPickupLabel'");
    }

    @Override
    public void unbind() {
        AbsMusicNoIcFragmentV3 target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // instead of touching cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.effect1Iv = null;
            target.effect1DesTv = null;
            target.effect2Iv = null;
            target.effect2DesTv = null;
            target.effect3Iv = null;
            target.effect3DesTv = null;
            target.effect4Iv = null;
            target.effect4DesTv = null;
            target.componentColorLayout = null;
            target.ivMicModeByDevice = null;
            target.center_flag = null;
            target.ivMicMode = null;
            target.tvPickupLabel = null;
            // Each listener captures the target, so removing it stops clicks from reaching a
            // fragment whose view fields are now null.
            this.effect1View.setOnClickListener(null);
            this.effect1View = null;
            this.effect2View.setOnClickListener(null);
            this.effect2View = null;
            this.effect3View.setOnClickListener(null);
            this.effect3View = null;
            this.effect4View.setOnClickListener(null);
            this.effect4View = null;
            this.micModeByDeviceView.setOnClickListener(null);
            this.micModeByDeviceView = null;
            // The base unbind runs last, after this class's own fields are cleared.
            super.unbind();
        }
    }
}
