/*
 * Binds AbsImgHintDialogV1: it fills hintTitle, hintImg and noHintIcon, sends taps on no_hint_icon
 * and no_hint_des to onClickNoHint, and sends taps on done to onClickDone. The no_hint_des and
 * done views get listeners but no fields, so they are held only here, which lets unbind detach all
 * three listeners. unbind nulls the fields and throws if run twice.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsImgHintDialogV1_ViewBinding implements Unbinder {
  private AbsImgHintDialogV1 target;

  /**
   * The done view.
   */
  private View view;

  /**
   * The no_hint_icon view.
   */
  private View view2;

  /**
   * The no_hint_des label, kept only so its listener can be removed.
   */
  private View view3;

  @UiThread
  public AbsImgHintDialogV1_ViewBinding(final AbsImgHintDialogV1 target, View source) {
    this.target = target;

    View view;
    target.hintTitle = Utils.findRequiredViewAsType(source, R.id.hint_title, "field 'hintTitle'", TextView.class);
    target.hintImg = Utils.findRequiredViewAsType(source, R.id.hint_img, "field 'hintImg'", ImageView.class);
    // The message names both the field and the method, so an error for a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.no_hint_icon, "field 'noHintIcon' and method 'onClickNoHint'");
    target.noHintIcon = Utils.castView(view, R.id.no_hint_icon, "field 'noHintIcon'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoHint();
      }
    });
    // The icon and its label toggle the same state, so a tap on either flips the icon once.
    view = Utils.findRequiredView(source, R.id.no_hint_des, "method 'onClickNoHint'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickDone takes no View, so the clicked view is not passed on.
        target.onClickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsImgHintDialogV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintTitle = null;
    target.hintImg = null;
    target.noHintIcon = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
