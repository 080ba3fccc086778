/*
 * Connects CheckCameraAc's layout views to its fields and click handlers, and releases them in
 * unbind. The constructor finds each required id under source, casts it to the field's type, and
 * for clickable ids stores the view and attaches a debouncing listener that calls the activity's
 * handler. Two ids, tv_choose and ble_disconnect_wifi_set_done, only get handlers and have no
 * target field. unbind nulls the target fields, then detaches and forgets every listener. It must
 * run once after a bind, and a second call throws.
 */
package com.lanronia.pact_tvlightv2.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv2.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CheckCameraAc_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A repeat unbind sees the null and throws.
     */
    private CheckCameraAc target;

    /**
     * These views exist only so unbind can remove their listeners. The chooser text and disconnect
     * button are reachable only through these fields.
     */
    private View doneView;
    private View backView;
    private View skipView;
    private View ivChooseView;
    private View rlInitView;
    private View chooseTextView;
    private View disconnectDoneView;

    @UiThread
    public CheckCameraAc_ViewBinding(final CheckCameraAc target, View source) {
        this.target = target;

        View view;
        // A missing id fails here with the description in the error message, so a layout lacking
        // done is caught at bind time.
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
        doneView = view;
        // The debouncing listener drops rapid repeat taps. The activity's handlers also check
        // ClickUtil themselves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
        target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkip();
            }
        });
        // These containers only change visibility in showState, so they are looked up and cast
        // without a listener.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", PercentRelativeLayout.class);
        target.hintContainer1 = Utils.findRequiredViewAsType(source, R.id.hint_container_1, "field 'hintContainer1'", PercentRelativeLayout.class);
        target.hintContainer2 = Utils.findRequiredViewAsType(source, R.id.hint_container_2, "field 'hintContainer2'", TextView.class);
        target.bleUnableContainer = Utils.findRequiredViewAsType(source, R.id.ble_unable_container, "field 'bleUnableContainer'", PercentLinearLayout.class);
        target.bleDisconnectContainer = Utils.findRequiredViewAsType(source, R.id.ble_disconnect_container, "field 'bleDisconnectContainer'", PercentRelativeLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'", PercentLinearLayout.class);
        // The checkbox icon and the tv_choose text below both call onClickChoose, so either one
        // toggles the selection.
        view = Utils.findRequiredView(source, R.id.iv_choose, "field 'ivChoose' and method 'onClickChoose'");
        target.ivChoose = Utils.castView(view, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
        ivChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_init, "field 'rlInit' and method 'onClickInit'");
        target.rlInit = Utils.castView(view, R.id.rl_init, "field 'rlInit'", PercentRelativeLayout.class);
        rlInitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose, "method 'onClickChoose'");
        chooseTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose();
            }
        });
        // The retry button in the disconnected panel calls onClickReconnectBle, which shows
        // progress and reconnects.
        view = Utils.findRequiredView(source, R.id.ble_disconnect_wifi_set_done, "method 'onClickReconnectBle'");
        disconnectDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReconnectBle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckCameraAc target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.done = null;
        target.back = null;
        target.skip = null;
        target.contentContainer = null;
        target.hintContainer1 = null;
        target.hintContainer2 = null;
        target.bleUnableContainer = null;
        target.bleDisconnectContainer = null;
        target.progress = null;
        target.llChoose = null;
        target.ivChoose = null;
        target.rlInit = null;

        // Detaching listeners drops the anonymous classes that hold the activity, so the views
        // stop referencing it.
        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        ivChooseView.setOnClickListener(null);
        ivChooseView = null;
        rlInitView.setOnClickListener(null);
        rlInitView = null;
        chooseTextView.setOnClickListener(null);
        chooseTextView = null;
        disconnectDoneView.setOnClickListener(null);
        disconnectDoneView = null;
    }
}
