/*
 * Connects AcDiyGroupEdit to its layout. The constructor stores the list view in target.groupList
 * and attaches debounced click listeners to the back, confirm and add views, which forward to the
 * activity's handlers. The clickable views are kept in fields so that unbind can detach their
 * listeners after clearing the target. unbind may run only once, and a second call throws.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2light.R;

public class AcDiyGroupEdit_ViewBinding implements Unbinder {
    private AcDiyGroupEdit target;

    @UiThread
    public AcDiyGroupEdit_ViewBinding(AcDiyGroupEdit target, View source) {
        this.target = target;

        // The lookup throws if the view is missing or not a DragSortRecyclerView, and the text
        // names the field in that error.
        target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", DragSortRecyclerView.class);

        (backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener filters quick repeat taps before doClick, on top of the
            // activity's own isRapidClick check.
            @Override
            public void doClick(View v) {
                target.onClickBtnBack(v);
            }
        });

        (sureButton = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSure();
            }
        });

        (addTypeButton = Utils.findRequiredView(source, R.id.add_type, "method 'onClickAddGroup'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddGroup();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AcDiyGroupEdit t = this.target;

        // Clearing target first makes a second unbind throw.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the activity's view reference is why its drag callbacks test groupList for
        // null.
        t.groupList = null;

        // Each listener is removed through this class's own copy of the view.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.sureButton.setOnClickListener(null);
        this.sureButton = null;
        this.addTypeButton.setOnClickListener(null);
        this.addTypeButton = null;
    }

    private View backView;

    private View sureButton;

    private View addTypeButton;
}
