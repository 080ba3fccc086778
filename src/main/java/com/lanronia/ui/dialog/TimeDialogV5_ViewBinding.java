/*
 * Binds the dialog's three number pickers and three buttons to views in its layout, in the
 * generated Butter Knife style. The constructor looks up each required view by id and attaches
 * debouncing click listeners: delete forwards to onClickBtnDelete, while both edit and add forward
 * to onClickBtnSet. unbind clears every field and listener and throws if called a second time.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.lanronia.base2home.R;

public class TimeDialogV5_ViewBinding implements Unbinder {
   /**
    * Null after unbind, which marks the binding as cleared.
    */
   private TimeDialogV5 target;
   /**
    * Kept so that unbind can detach their click listeners.
    */
   private View viewBtnDelete;
   private View viewBtnEdit;
   private View viewBtnAdd;

   @UiThread
   public TimeDialogV5_ViewBinding(TimeDialogV5 target, View source) {
      this.target = target;
      // Lookups throw when the layout lacks an id, so the layout must contain all six views, even
      // though the dialog hides some of them.
      target.hourPicker = Utils.<NumberPickerView>findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPickerView.class);
      target.minPicker = Utils.<NumberPickerView>findRequiredViewAsType(source, R.id.min_picker, "field 'minPicker'", NumberPickerView.class);
      target.secondPicker = Utils.<NumberPickerView>findRequiredViewAsType(source, R.id.second_picker, "field 'secondPicker'", NumberPickerView.class);
      View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeletetv' and method 'onClickBtnDelete'");
      target.btnDeletetv = Utils.<TextView>castView(view, R.id.btn_delete, "field 'btnDeletetv'", TextView.class);
      this.viewBtnDelete = view;
      // The debouncing listener suppresses rapid repeat clicks before the dialog's own ClickUtil
      // check runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickBtnDelete();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEditTv' and method 'onClickBtnSet'");
      target.btnEditTv = Utils.<TextView>castView(view, R.id.btn_edit, "field 'btnEditTv'", TextView.class);
      this.viewBtnEdit = view;
      // Edit and add both route to onClickBtnSet; the visibility the dialog sets decides which one
      // the user sees.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickBtnSet();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAddTv' and method 'onClickBtnSet'");
      target.btnAddTv = Utils.<TextView>castView(view, R.id.btn_add, "field 'btnAddTv'", TextView.class);
      this.viewBtnAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickBtnSet();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      TimeDialogV5 target = this.target;
      if(target == null) {
         // A second unbind throws instead of silently succeeding.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.hourPicker = null;
         target.minPicker = null;
         target.secondPicker = null;
         target.btnDeletetv = null;
         target.btnEditTv = null;
         target.btnAddTv = null;
         // Detaching the listeners stops these views from calling into the dialog after unbind.
         this.viewBtnDelete.setOnClickListener(null);
         this.viewBtnDelete = null;
         this.viewBtnEdit.setOnClickListener(null);
         this.viewBtnEdit = null;
         this.viewBtnAdd.setOnClickListener(null);
         this.viewBtnAdd = null;
      }
   }
}
