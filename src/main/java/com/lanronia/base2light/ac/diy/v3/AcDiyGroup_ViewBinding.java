/*
 * Connects AcDiyGroup to its layout. The constructor fills seven view fields on the activity and
 * attaches nine debounced click listeners that forward to its handlers. Each shortcut and
 * batch-edit action is reached from both an icon view and a label view. The views that carry
 * listeners are also kept in this class's own fields, so unbind can first clear the activity's
 * fields and still reach every view to detach its listener. A second unbind throws.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AcDiyGroup_ViewBinding implements Unbinder {
    private AcDiyGroup target;

    @UiThread
    public AcDiyGroup_ViewBinding(AcDiyGroup target, View source) {
        this.target = target;

        // This view is both a bound field and a click target, so the error text names the field
        // and the method.
        target.btn2Login = Utils.findRequiredView(source, R.id.btn_to_login, "field 'btn2Login' and method 'onClickBtn2Login'");
        // A second reference is kept because unbind clears target.btn2Login before it detaches the
        // listener.
        target_onClickBtn2Login = target.btn2Login;
        this.target.btn2Login.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn2Login();
            }
        });

        // The view is looked up as a plain View, so no type check is made for it.
        this.target.bg4GroupOp = Utils.findRequiredView(source, R.id.bg_4_group_op, "field 'bg4GroupOp'");
        // The typed lookup throws if the view is not a RecyclerView.
        this.target.diyGroupList = Utils.findRequiredViewAsType(source, R.id.diy_group_list, "field 'diyGroupList'", RecyclerView.class);


        this.target.ivPre = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre'");
        this.target.ivNext = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
        // The typed lookup throws if the view is not a ViewPager.
        this.target.showingDiyList = Utils.findRequiredViewAsType(source, R.id.showing_diy_list, "field 'showingDiyList'", ViewPager.class);
        this.target.emptyHintContainer = Utils.findRequiredView(source, R.id.empty_hint_container, "field 'emptyHintContainer' and method 'onClickEmptyHintContainer'");
        // This copy has the same role as the one for btn2Login: unbind still needs the view after
        // the activity's field is cleared.
        target_onClickEmptyHintContainer = this.target.emptyHintContainer;
        this.target.emptyHintContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEmptyHintContainer();
            }
        });

        (backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnBack(v);
            }
        });

        (shortcutIconView = Utils.findRequiredView(source, R.id.shortcut_icon, "method 'onClickShortcutOp'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The icon and the label below both forward to onClickShortcutOp, so tapping
                // either starts the same action.
                target.onClickShortcutOp();
            }
        });

        (shortcutLabelView = Utils.findRequiredView(source, R.id.shortcut_label, "method 'onClickShortcutOp'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same handler as the shortcut icon.
                target.onClickShortcutOp();
            }
        });

        (groupEditButton = Utils.findRequiredView(source, R.id.img_btn_group_edit, "method 'onClickBtnGroupEdit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnGroupEdit();
            }
        });

        (diyEditIconView = Utils.findRequiredView(source, R.id.piliang_icon, "method 'onClickBtnGroupDiyEdit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The icon and the label below both forward to onClickBtnGroupDiyEdit.
                target.onClickBtnGroupDiyEdit();
            }
        });

        (diyEditLabelView = Utils.findRequiredView(source, R.id.piliang_label, "method 'onClickBtnGroupDiyEdit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same handler as the batch-edit icon.
                target.onClickBtnGroupDiyEdit();
            }
        });

        (addDiyButton = Utils.findRequiredView(source, R.id.img_btn_add_new_diy, "method 'onClickBtnAddDiy'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnAddDiy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AcDiyGroup t = this.target;

        // Clearing target first makes a second unbind throw.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's fields first is safe because the listeners are detached through
        // the copies below.
        t.btn2Login = null;
        t.bg4GroupOp = null;
        t.diyGroupList = null;
        t.ivPre = null;
        t.ivNext = null;
        t.showingDiyList = null;
        t.emptyHintContainer = null;

        // Reaches btn2Login through its saved copy, since t.btn2Login is already null here.
        this.target_onClickBtn2Login.setOnClickListener(null);
        this.target_onClickBtn2Login = null;
        // Reaches emptyHintContainer through its saved copy, as above.
        this.target_onClickEmptyHintContainer.setOnClickListener(null);
        this.target_onClickEmptyHintContainer = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.shortcutIconView.setOnClickListener(null);
        this.shortcutIconView = null;
        this.shortcutLabelView.setOnClickListener(null);
        this.shortcutLabelView = null;
        this.groupEditButton.setOnClickListener(null);
        this.groupEditButton = null;
        this.diyEditIconView.setOnClickListener(null);
        this.diyEditIconView = null;
        this.diyEditLabelView.setOnClickListener(null);
        this.diyEditLabelView = null;
        this.addDiyButton.setOnClickListener(null);
        this.addDiyButton = null;
    }

    /**
     * Copies of the views that are also bound fields on the activity; unbind needs them after
     * those fields are cleared.
     */
    private View target_onClickBtn2Login;

    private View target_onClickEmptyHintContainer;

    /**
     * Views with listeners only: they are kept here because the activity has no field for them.
     */
    private View backView;

    private View shortcutIconView;

    private View shortcutLabelView;

    private View groupEditButton;

    private View diyEditIconView;

    private View diyEditLabelView;

    private View addDiyButton;
}
