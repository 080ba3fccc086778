/*
 * Connects the inflated user-edit layout to AbsUserEditAc. The constructor looks up each view by
 * id, stores it in the activity's fields and attaches debounced click listeners that call the
 * activity's handlers. unbind later reverses all of this. Several views share one handler: both
 * female views call onClickFemale, both male views call onClickMale, and the icon and its arrow
 * both call onClickIcon. Views that only carry a listener are kept solely in this object's fields,
 * so unbind can still reach them. The constructor must run on the UI thread after the layout
 * exists, and unbind may be called only once.
 */
package com.lanronia.base2home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * Holds the bound activity plus every view that got a click listener. The activity reference
 * becomes null once unbind has run, which is how a second unbind is detected.
 */
public class AbsUserEditAc_ViewBinding implements Unbinder {
    private AbsUserEditAc target;
    private View viewBtnBack;
    private View viewIcon;
    private View viewFemaleIv;
    private View viewFemaleTv;
    private View viewMaleIv;
    private View viewMaleTv;
    private View viewWeight;
    private View viewMainSwitch;
    private View viewDone;
    private View viewDelete;
    private View viewIconArrow;
    private View viewUserName;
    private View viewBirthday;
    private View viewHeight;

    @UiThread
    public AbsUserEditAc_ViewBinding(final AbsUserEditAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source and quotes the description
        // string in the error. A layout lacking any of these ids therefore fails here instead of
        // leaving a null field.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBtnBack'");
        target.btnBack = view;
        viewBtnBack = view;
        // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts after
        // each handled click has run. That flag is shared by all such listeners, so a fast tap on
        // another bound view is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'headerIv' and method 'onClickIcon'");
        // castView checks that the found view really is an ImageView, because headerIv is typed as
        // one while the listener stays on the plain View reference.
        target.headerIv = Utils.castView(view, R.id.iv_icon, "field 'headerIv'", ImageView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_female, "field 'femaleIv' and method 'onClickFemale'");
        target.femaleIv = view;
        viewFemaleIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFemale();
            }
        });
        // The text label gets its own listener to the same handler, so tapping either the female
        // icon or its text selects female; the male pair below mirrors this.
        view = Utils.findRequiredView(source, R.id.tv_female, "field 'femaleTv' and method 'onClickFemale'");
        target.femaleTv = view;
        viewFemaleTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFemale();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_male, "field 'maleIv' and method 'onClickMale'");
        target.maleIv = view;
        viewMaleIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMale();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_male, "field 'maleTv' and method 'onClickMale'");
        target.maleTv = view;
        viewMaleTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMale();
            }
        });
        // These text views get no listener here; clicks for their rows come through the container
        // views bound further down.
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nickNameTv'", TextView.class);
        target.birthDayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'birthDayTv'", TextView.class);
        target.heightTv = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'heightTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_weight, "field 'weightContainer' and method 'onClickWeight'");
        target.weightContainer = view;
        viewWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWeight();
            }
        });
        target.weightTv = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'weightTv'", TextView.class);
        // Divider views are bound as plain View fields with no listener, so unbind only has to
        // null them.
        target.line4Weight = Utils.findRequiredView(source, R.id.lint_weight, "field 'line4Weight'");
        target.lintHeight = Utils.findRequiredView(source, R.id.lint_height, "field 'lintHeight'");
        view = Utils.findRequiredView(source, R.id.user_main_switch, "field 'userMainSwitch' and method 'onClickMainUser'");
        target.userMainSwitch = view;
        viewMainSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMainUser();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'doneTv' and method 'onClickDone'");
        target.doneTv = Utils.castView(view, R.id.tv_done, "field 'doneTv'", TextView.class);
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClickDelete'");
        target.btnDelete = view;
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
        target.ll_main = Utils.findRequiredView(source, R.id.ll_main, "field 'll_main'");
        target.mainUserNa = Utils.findRequiredViewAsType(source, R.id.main_user_na, "field 'mainUserNa'", TextView.class);
        // The arrow has no field in the activity; only this binding keeps it, and its listener
        // routes to onClickIcon just like the icon itself.
        view = Utils.findRequiredView(source, R.id.icon_arrow, "method 'onClickIcon'");
        viewIconArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_username, "method 'onClickUserName'");
        viewUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUserName();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onClickBirthday'");
        viewBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBirthday();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_height, "method 'onClickHeight'");
        viewHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHeight();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsUserEditAc target = this.target;
        // Because target is nulled before the views are cleared, a repeated unbind throws here
        // instead of touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the departing views; all eighteen
        // fields set in the constructor are nulled.
        target.btnBack = null;
        target.headerIv = null;
        target.femaleIv = null;
        target.femaleTv = null;
        target.maleIv = null;
        target.maleTv = null;
        target.nickNameTv = null;
        target.birthDayTv = null;
        target.heightTv = null;
        target.weightContainer = null;
        target.weightTv = null;
        target.line4Weight = null;
        target.lintHeight = null;
        target.userMainSwitch = null;
        target.doneTv = null;
        target.btnDelete = null;
        target.ll_main = null;
        target.mainUserNa = null;

        // Each listener captures the activity, so removing it from all fourteen views stops them
        // from keeping the activity reachable or calling into it after unbind.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewFemaleIv.setOnClickListener(null);
        viewFemaleIv = null;
        viewFemaleTv.setOnClickListener(null);
        viewFemaleTv = null;
        viewMaleIv.setOnClickListener(null);
        viewMaleIv = null;
        viewMaleTv.setOnClickListener(null);
        viewMaleTv = null;
        viewWeight.setOnClickListener(null);
        viewWeight = null;
        viewMainSwitch.setOnClickListener(null);
        viewMainSwitch = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewIconArrow.setOnClickListener(null);
        viewIconArrow = null;
        viewUserName.setOnClickListener(null);
        viewUserName = null;
        viewBirthday.setOnClickListener(null);
        viewBirthday = null;
        viewHeight.setOnClickListener(null);
        viewHeight = null;
    }
}
