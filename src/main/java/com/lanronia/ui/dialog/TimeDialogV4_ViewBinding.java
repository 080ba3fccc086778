/*
 * Connects the dialog's annotated fields and click handlers to views in its layout, in the
 * generated Butter Knife style. The constructor looks up each required view by id, casts it into
 * the dialog's field and attaches debouncing click listeners that forward to onClickBtnCancel and
 * onClickBtnDone. unbind reverses this by clearing every field and listener, and it may run only
 * once.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.base2home.R;

public class TimeDialogV4_ViewBinding implements Unbinder {
   /**
    * Held until unbind; null afterwards marks the binding as cleared.
    */
   private TimeDialogV4 target;
   /**
    * Kept so that unbind can detach their click listeners.
    */
   private View viewBtnCancel;
   private View viewBtnDone;

   @UiThread
   public TimeDialogV4_ViewBinding(TimeDialogV4 target, View source) {
      this.target = target;
      // Each lookup throws when the layout lacks the id, so both the 12-hour and the 24-hour
      // layout must contain every listed view, including the AM/PM wheel.
      target.titleTv = Utils.<TextView>findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
      target.yearWheelPicker = Utils.<WheelPicker>findRequiredViewAsType(source, R.id.year, "field 'yearWheelPicker'", WheelPicker.class);
      target.monthWheelPicker = Utils.<WheelPicker>findRequiredViewAsType(source, R.id.month, "field 'monthWheelPicker'", WheelPicker.class);
      target.dayWheelPicker = Utils.<WheelPicker>findRequiredViewAsType(source, R.id.day, "field 'dayWheelPicker'", WheelPicker.class);
      target.amPicker = Utils.<WheelPicker>findRequiredViewAsType(source, R.id.am_picker, "field 'amPicker'", WheelPicker.class);
      target.hourWheelPicker = Utils.<WheelPicker>findRequiredViewAsType(source, R.id.hour, "field 'hourWheelPicker'", WheelPicker.class);
      target.minuteWheelPicker = Utils.<WheelPicker>findRequiredViewAsType(source, R.id.minute, "field 'minuteWheelPicker'", WheelPicker.class);
      // One lookup serves both the field and the click handler for the cancel button.
      View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickBtnCancel'");
      target.btnCancelTv = Utils.<TextView>castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
      this.viewBtnCancel = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, on top of the dialog's own
      // ClickUtil check.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickBtnCancel();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickBtnDone'");
      target.btnDoneTv = Utils.<TextView>castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
      this.viewBtnDone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickBtnDone();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      TimeDialogV4 target = this.target;
      // A second unbind throws instead of silently succeeding.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.titleTv = null;
         target.yearWheelPicker = null;
         target.monthWheelPicker = null;
         target.dayWheelPicker = null;
         target.amPicker = null;
         target.hourWheelPicker = null;
         target.minuteWheelPicker = null;
         target.btnCancelTv = null;
         target.btnDoneTv = null;
         // Removing the listeners stops these views from calling into the dialog after unbind.
         this.viewBtnCancel.setOnClickListener(null);
         this.viewBtnCancel = null;
         this.viewBtnDone.setOnClickListener(null);
         this.viewBtnDone = null;
      }
   }
}
