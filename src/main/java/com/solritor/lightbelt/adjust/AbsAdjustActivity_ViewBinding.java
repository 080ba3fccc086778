/*
 * Wires AbsAdjustActivity's fields and click handlers to the views under a source view, in the
 * ButterKnife binding form. The constructor looks up each required view by id, and a missing one
 * or one of the wrong type throws with the quoted field name. Four views (setting, back, switch
 * and version) get DebouncingOnClickListeners that forward to the activity's onClick methods.
 * Those views are also kept here so that unbind can detach their listeners after nulling every
 * bound field.
 */
package com.solritor.lightbelt.adjust;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.FullScreenScrollView;
import com.solritor.lightbelt.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsAdjustActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call sees that and throws.
     */
    private AbsAdjustActivity target;

    /**
     * Kept only so unbind can remove the click listeners; the target's own fields are nulled
     * before the listeners are removed.
     */
    private View settingView;
    private View backView;
    private View onOffView;
    private View versionView;

    @UiThread
    public AbsAdjustActivity_ViewBinding(AbsAdjustActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts, throwing if the id is absent or the view is
        // not a FullScreenScrollView.
        target.fullScreenScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'fullScreenScrollView'", FullScreenScrollView.class);
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");

        View view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClickSetting'");
        target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
        settingView = view;
        // ButterKnife's debouncing listener drops further clicks until its re-enable has run on
        // the main thread, which guards against double taps on top of the activity's own
        // setEnabled calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.adjust_header, "field 'header'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.adjust_name, "field 'name'", TextView.class);
        target.settingFlag = Utils.findRequiredViewAsType(source, R.id.qa_flag, "field 'settingFlag'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.adjust_switch, "field 'onOff' and method 'onClickOnOff'");
        target.onOff = Utils.castView(view, R.id.adjust_switch, "field 'onOff'", ImageView.class);
        onOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOnOff(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.adjust_version, "field 'version' and method 'onClickVersion'");
        target.version = Utils.castView(view, R.id.adjust_version, "field 'version'", TextView.class);
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVersion(v);
            }
        });

        target.versionFlag = Utils.findRequiredView(source, R.id.adjust_version_flag, "field 'versionFlag'");
        target.connectStatus = Utils.findRequiredViewAsType(source, R.id.adjust_connect_status, "field 'connectStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field cleared first, so a repeated unbind fails
        // fast instead of running the cleanup twice.
        AbsAdjustActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fullScreenScrollView = null;
        target.toolbar = null;
        target.setting = null;
        target.title = null;
        target.back = null;
        target.content = null;
        target.header = null;
        target.name = null;
        target.settingFlag = null;
        target.onOff = null;
        target.version = null;
        target.versionFlag = null;
        target.connectStatus = null;

        // Removing the listeners drops the anonymous classes' captured reference to the activity.
        settingView.setOnClickListener(null);
        settingView = null;
        backView.setOnClickListener(null);
        backView = null;
        onOffView.setOnClickListener(null);
        onOffView = null;
        versionView.setOnClickListener(null);
        versionView = null;
    }
}
