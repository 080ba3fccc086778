/*
 * Connects PresetTemDialogV2 to its layout. The constructor finds each required view by id, casts
 * it into the dialog's field and attaches a debouncing click listener that calls the matching
 * handler. The icon and the description of each option forward to the same handler, the two
 * sliders are only assigned, and the content container gets a handler but no field. The views that
 * carry listeners are kept here so unbind can detach them and clear every field; a second unbind
 * throws.
 */
package com.lanronia.tool.barbecue.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.tool.barbecue.R;
import com.lanronia.ui.component.TemSeekBar;
import com.lanronia.ui.component.TemSeekBarV1;

public class PresetTemDialogV2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private PresetTemDialogV2 target;
    /**
     * Each view below is kept only so unbind can remove its click listener.
     */
    private View viewTitleEdit;
    private View viewChooseIcon1;
    private View viewChooseDes1;
    private View viewChooseIcon2;
    private View viewChooseDes2;
    private View viewChooseIcon3;
    private View viewChooseDes3;
    private View viewPresetTemMinus;
    private View viewPresetTemAdd;
    private View viewBtnAddDone;
    private View viewBtnDelete;
    private View viewBtnDone;
    private View viewContentContainer;

    @UiThread
    public PresetTemDialogV2_ViewBinding(final PresetTemDialogV2 target, View source) {
        this.target = target;

        View view;
        // The title field gets its own listener, which calls onClickTitleEdit to turn editing on.
        view = Utils.findRequiredView(source, R.id.title_edit, "field 'titleEdit' and method 'onClickTitleEdit'");
        target.titleEdit = Utils.castView(view, R.id.title_edit, "field 'titleEdit'", ClearEditText.class);
        viewTitleEdit = view;
        // DebouncingOnClickListener filters repeated clicks before doClick runs; the dialog
        // handlers add their own rapid-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTitleEdit();
            }
        });
        // Option 1's icon and description both forward to onClickChoose1, so a tap on either
        // selects High.
        view = Utils.findRequiredView(source, R.id.choose_icon_1, "field 'chooseIcon1Iv' and method 'onClickChoose1'");
        target.chooseIcon1Iv = Utils.castView(view, R.id.choose_icon_1, "field 'chooseIcon1Iv'", ImageView.class);
        viewChooseIcon1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose1();
            }
        });
        // The listener on the description makes the label tappable as well as the icon.
        view = Utils.findRequiredView(source, R.id.choose_des_1, "field 'chooseDes1Tv' and method 'onClickChoose1'");
        target.chooseDes1Tv = Utils.castView(view, R.id.choose_des_1, "field 'chooseDes1Tv'", TextView.class);
        viewChooseDes1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose1();
            }
        });
        // Option 2 follows the same pattern with onClickChoose2.
        view = Utils.findRequiredView(source, R.id.choose_icon_2, "field 'chooseIcon2Iv' and method 'onClickChoose2'");
        target.chooseIcon2Iv = Utils.castView(view, R.id.choose_icon_2, "field 'chooseIcon2Iv'", ImageView.class);
        viewChooseIcon2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose2();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_des_2, "field 'chooseDes2Tv' and method 'onClickChoose2'");
        target.chooseDes2Tv = Utils.castView(view, R.id.choose_des_2, "field 'chooseDes2Tv'", TextView.class);
        viewChooseDes2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose2();
            }
        });
        // Option 3 follows the same pattern with onClickChoose3.
        view = Utils.findRequiredView(source, R.id.choose_icon_3, "field 'chooseIcon3Iv' and method 'onClickChoose3'");
        target.chooseIcon3Iv = Utils.castView(view, R.id.choose_icon_3, "field 'chooseIcon3Iv'", ImageView.class);
        viewChooseIcon3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose3();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_des_3, "field 'chooseDes3Tv' and method 'onClickChoose3'");
        target.chooseDes3Tv = Utils.castView(view, R.id.choose_des_3, "field 'chooseDes3Tv'", TextView.class);
        viewChooseDes3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChoose3();
            }
        });
        // The sliders are only looked up and cast. Their value changes reach the dialog through
        // the listeners it sets itself, so no view is kept for them here.
        target.temSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_seek_bar, "field 'temSeekBar'", TemSeekBar.class);
        target.temSeekBarV1 = Utils.findRequiredViewAsType(source, R.id.tem_seek_bar_range, "field 'temSeekBarV1'", TemSeekBarV1.class);
        // The minus and plus buttons forward to onClickTemMinus and onClickTemAdd.
        view = Utils.findRequiredView(source, R.id.preset_tem_minus, "field 'presetTemMinusIv' and method 'onClickTemMinus'");
        target.presetTemMinusIv = Utils.castView(view, R.id.preset_tem_minus, "field 'presetTemMinusIv'", ImageView.class);
        viewPresetTemMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTemMinus();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_tem_add, "field 'presetTemAddIv' and method 'onClickTemAdd'");
        target.presetTemAddIv = Utils.castView(view, R.id.preset_tem_add, "field 'presetTemAddIv'", ImageView.class);
        viewPresetTemAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTemAdd();
            }
        });
        // All three action buttons are bound whatever their visibility, since the dialog changes
        // visibility only later.
        view = Utils.findRequiredView(source, R.id.btn_add_done, "field 'btnAddDoneTv' and method 'onClickBtnAdd'");
        target.btnAddDoneTv = Utils.castView(view, R.id.btn_add_done, "field 'btnAddDoneTv'", TextView.class);
        viewBtnAddDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
        target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnDelete();
            }
        });
        // btn_done forwards to onClickDone, which reports an edit.
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickDone'");
        target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
        viewBtnDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });
        // The content container is looked up only to attach its handler. The dialog has no field
        // for it, so the lookup text names just the method.
        view = Utils.findRequiredView(source, R.id.content_container, "method 'onClickContentContainer'");
        viewContentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContentContainer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target once and checking it makes a second call fail at once instead of touching
        // views that were already cleared.
        PresetTemDialogV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means any later unbind sees the cleared state.
        this.target = null;
        // Every bound field on the dialog is set to null, including the two sliders that had no
        // listener.
        target.titleEdit = null;
        target.chooseIcon1Iv = null;
        target.chooseDes1Tv = null;
        target.chooseIcon2Iv = null;
        target.chooseDes2Tv = null;
        target.chooseIcon3Iv = null;
        target.chooseDes3Tv = null;
        target.temSeekBar = null;
        target.temSeekBarV1 = null;
        target.presetTemMinusIv = null;
        target.presetTemAddIv = null;
        target.btnAddDoneTv = null;
        target.btnDeleteTv = null;
        target.btnDoneTv = null;
        // Each stored view has its listener removed before the reference is dropped, so none of
        // these views can call into the dialog afterwards.
        viewTitleEdit.setOnClickListener(null);
        viewTitleEdit = null;
        viewChooseIcon1.setOnClickListener(null);
        viewChooseIcon1 = null;
        viewChooseDes1.setOnClickListener(null);
        viewChooseDes1 = null;
        viewChooseIcon2.setOnClickListener(null);
        viewChooseIcon2 = null;
        viewChooseDes2.setOnClickListener(null);
        viewChooseDes2 = null;
        viewChooseIcon3.setOnClickListener(null);
        viewChooseIcon3 = null;
        viewChooseDes3.setOnClickListener(null);
        viewChooseDes3 = null;
        viewPresetTemMinus.setOnClickListener(null);
        viewPresetTemMinus = null;
        viewPresetTemAdd.setOnClickListener(null);
        viewPresetTemAdd = null;
        viewBtnAddDone.setOnClickListener(null);
        viewBtnAddDone = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
        // The content container is detached last; after this, no click listener set here remains.
        viewContentContainer.setOnClickListener(null);
        viewContentContainer = null;
    }
}
