/*
 * Connects the views of an AbsExportDataAc layout to that activity's fields and sends their clicks
 * to its handler methods, as a ButterKnife Unbinder. The constructor looks up each required view
 * in source and stores the typed views in the target's fields. It also keeps each clickable view
 * in a field of its own, so that unbind can later remove that view's listener. Several views share
 * one handler: the icon and the description of each of the five choices call the same
 * onClickBtnChoose method, and the start and end labels share their handlers with the matching
 * arrows. unbind can run only once after construction; a second call throws.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;

public class AbsExportDataAc_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. It is set to null by unbind, and a null value here
   * is how a repeated unbind is detected.
   */
  private AbsExportDataAc target;

  /**
   * Kept only so that unbind can clear this view's click listener. The same holds for every View
   * field below.
   */
  private View viewAccountEmailChoose;

  private View viewChooseIcon1;

  private View viewChooseDes1;

  private View viewChooseIcon2;

  private View viewChooseDes2;

  private View viewChooseIcon3;

  private View viewChooseDes3;

  private View viewChooseIcon4;

  private View viewChooseDes4;

  private View viewChooseIcon5;

  private View viewChooseDes5;

  private View viewStartLabel;

  private View viewEndLabel;

  private View viewBack;

  private View viewExportOtherContainer;

  private View viewBtnExport;

  private View viewAccountEmailLabel;

  private View viewStartArrow;

  private View viewEndArrow;

  /**
   * Must run on the UI thread, and source must contain every id listed here. findRequiredView
   * throws when a view is missing and castView throws when a view has the wrong class, so a layout
   * change that drops or retypes one of these views fails here rather than on first use. The
   * quoted description strings appear only in those error messages.
   */
  @UiThread
  public AbsExportDataAc_ViewBinding(AbsExportDataAc target, View source) {
    this.target = target;

    // inputEmailController is bound as a plain View with no listener, so unbind only sets its
    // field to null.
    target.inputEmailController = Utils.findRequiredView(source, R.id.input_email_controller, "field 'inputEmailController'");
    target.inputEmailEdit = Utils.findRequiredViewAsType(source, R.id.input_email_edit, "field 'inputEmailEdit'", ClearEditText.class);
    // Fetched once as a generic View so the same instance can be cast into the target's ImageView
    // field and also be given a click listener.
    viewAccountEmailChoose = Utils.findRequiredView(source, R.id.account_email_choose, "field 'accountEmailChooseIv' and method 'onClickChooseAccountEmail'");
    target.accountEmailChooseIv = Utils.castView(viewAccountEmailChoose, R.id.account_email_choose, "field 'accountEmailChooseIv'", ImageView.class);
    // DebouncingOnClickListener ignores a click that comes right after another debounced click, so
    // a double tap reaches the handler only once.
    viewAccountEmailChoose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseAccountEmail();
      }
    });
    // Choice 1 can be tapped on its icon or on its description, and both call onClickBtnChoose1.
    // Choices 2 to 5 repeat the same pairing with their own handlers.
    viewChooseIcon1 = Utils.findRequiredView(source, R.id.choose_icon_1, "field 'chooseIcon1Iv' and method 'onClickBtnChoose1'");
    target.chooseIcon1Iv = Utils.castView(viewChooseIcon1, R.id.choose_icon_1, "field 'chooseIcon1Iv'", ImageView.class);
    viewChooseIcon1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose1();
      }
    });
    viewChooseDes1 = Utils.findRequiredView(source, R.id.choose_des_1, "field 'chooseDes1Tv' and method 'onClickBtnChoose1'");
    target.chooseDes1Tv = Utils.castView(viewChooseDes1, R.id.choose_des_1, "field 'chooseDes1Tv'", TextView.class);
    viewChooseDes1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose1();
      }
    });
    viewChooseIcon2 = Utils.findRequiredView(source, R.id.choose_icon_2, "field 'chooseIcon2Iv' and method 'onClickBtnChoose2'");
    target.chooseIcon2Iv = Utils.castView(viewChooseIcon2, R.id.choose_icon_2, "field 'chooseIcon2Iv'", ImageView.class);
    viewChooseIcon2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose2();
      }
    });
    viewChooseDes2 = Utils.findRequiredView(source, R.id.choose_des_2, "field 'chooseDes2Tv' and method 'onClickBtnChoose2'");
    target.chooseDes2Tv = Utils.castView(viewChooseDes2, R.id.choose_des_2, "field 'chooseDes2Tv'", TextView.class);
    viewChooseDes2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose2();
      }
    });
    viewChooseIcon3 = Utils.findRequiredView(source, R.id.choose_icon_3, "field 'chooseIcon3Iv' and method 'onClickBtnChoose3'");
    target.chooseIcon3Iv = Utils.castView(viewChooseIcon3, R.id.choose_icon_3, "field 'chooseIcon3Iv'", ImageView.class);
    viewChooseIcon3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose3();
      }
    });
    viewChooseDes3 = Utils.findRequiredView(source, R.id.choose_des_3, "field 'chooseDes3Tv' and method 'onClickBtnChoose3'");
    target.chooseDes3Tv = Utils.castView(viewChooseDes3, R.id.choose_des_3, "field 'chooseDes3Tv'", TextView.class);
    viewChooseDes3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose3();
      }
    });
    viewChooseIcon4 = Utils.findRequiredView(source, R.id.choose_icon_4, "field 'chooseIcon4Iv' and method 'onClickBtnChoose4'");
    target.chooseIcon4Iv = Utils.castView(viewChooseIcon4, R.id.choose_icon_4, "field 'chooseIcon4Iv'", ImageView.class);
    viewChooseIcon4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose4();
      }
    });
    viewChooseDes4 = Utils.findRequiredView(source, R.id.choose_des_4, "field 'chooseDes4Tv' and method 'onClickBtnChoose4'");
    target.chooseDes4Tv = Utils.castView(viewChooseDes4, R.id.choose_des_4, "field 'chooseDes4Tv'", TextView.class);
    viewChooseDes4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose4();
      }
    });
    viewChooseIcon5 = Utils.findRequiredView(source, R.id.choose_icon_5, "field 'chooseIcon5Iv' and method 'onClickBtnChoose5'");
    target.chooseIcon5Iv = Utils.castView(viewChooseIcon5, R.id.choose_icon_5, "field 'chooseIcon5Iv'", ImageView.class);
    viewChooseIcon5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose5();
      }
    });
    viewChooseDes5 = Utils.findRequiredView(source, R.id.choose_des_5, "field 'chooseDes5Tv' and method 'onClickBtnChoose5'");
    target.chooseDes5Tv = Utils.castView(viewChooseDes5, R.id.choose_des_5, "field 'chooseDes5Tv'", TextView.class);
    viewChooseDes5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose5();
      }
    });
    // The start time handler is reached from this label and also from start_arrow further down.
    // The end time handler is reached the same way from end_label and end_arrow.
    viewStartLabel = Utils.findRequiredView(source, R.id.start_label, "field 'startLabelTv' and method 'onClickStartTime'");
    target.startLabelTv = Utils.castView(viewStartLabel, R.id.start_label, "field 'startLabelTv'", TextView.class);
    viewStartLabel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStartTime();
      }
    });
    viewEndLabel = Utils.findRequiredView(source, R.id.end_label, "field 'endLabelTv' and method 'onClickEndTime'");
    target.endLabelTv = Utils.castView(viewEndLabel, R.id.end_label, "field 'endLabelTv'", TextView.class);
    viewEndLabel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEndTime();
      }
    });
    // otherCheck gets no listener here. The separate export_other_container view below has its own
    // click handler.
    target.otherCheck = Utils.findRequiredViewAsType(source, R.id.other_check, "field 'otherCheck'", SwitchCompat.class);
    // Only the handler is bound for the back view, and it is the one handler that receives the
    // clicked view as an argument.
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClickBtnBakc'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBakc(v);
      }
    });
    viewExportOtherContainer = Utils.findRequiredView(source, R.id.export_other_container, "method 'onClickExportOtherContainer'");
    viewExportOtherContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExportOtherContainer();
      }
    });
    viewBtnExport = Utils.findRequiredView(source, R.id.btn_export, "method 'onClickBtnExport'");
    viewBtnExport.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnExport();
      }
    });
    // account_email_label shares onClickChooseAccountEmail with account_email_choose, which gives
    // that handler two tap targets.
    viewAccountEmailLabel = Utils.findRequiredView(source, R.id.account_email_label, "method 'onClickChooseAccountEmail'");
    viewAccountEmailLabel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseAccountEmail();
      }
    });
    viewStartArrow = Utils.findRequiredView(source, R.id.start_arrow, "method 'onClickStartTime'");
    viewStartArrow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStartTime();
      }
    });
    viewEndArrow = Utils.findRequiredView(source, R.id.end_arrow, "method 'onClickEndTime'");
    viewEndArrow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEndTime();
      }
    });
  }

  /**
   * Reverses the constructor. It clears the target reference first, then sets every activity field
   * it filled to null, and then removes each click listener and drops its View reference. Because
   * target is nulled before any other step, a second call fails at the check and never touches the
   * fields again. Overrides must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    AbsExportDataAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the target's fields to null means the activity no longer holds views from a layout
    // it is done with.
    target.inputEmailController = null;
    target.inputEmailEdit = null;
    target.accountEmailChooseIv = null;
    target.chooseIcon1Iv = null;
    target.chooseDes1Tv = null;
    target.chooseIcon2Iv = null;
    target.chooseDes2Tv = null;
    target.chooseIcon3Iv = null;
    target.chooseDes3Tv = null;
    target.chooseIcon4Iv = null;
    target.chooseDes4Tv = null;
    target.chooseIcon5Iv = null;
    target.chooseDes5Tv = null;
    target.startLabelTv = null;
    target.endLabelTv = null;
    target.otherCheck = null;

    // Removing each listener cuts the anonymous listener's reference back to target; after that
    // the View field itself is dropped.
    viewAccountEmailChoose.setOnClickListener(null);
    viewAccountEmailChoose = null;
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
    viewChooseIcon4.setOnClickListener(null);
    viewChooseIcon4 = null;
    viewChooseDes4.setOnClickListener(null);
    viewChooseDes4 = null;
    viewChooseIcon5.setOnClickListener(null);
    viewChooseIcon5 = null;
    viewChooseDes5.setOnClickListener(null);
    viewChooseDes5 = null;
    viewStartLabel.setOnClickListener(null);
    viewStartLabel = null;
    viewEndLabel.setOnClickListener(null);
    viewEndLabel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewExportOtherContainer.setOnClickListener(null);
    viewExportOtherContainer = null;
    viewBtnExport.setOnClickListener(null);
    viewBtnExport = null;
    viewAccountEmailLabel.setOnClickListener(null);
    viewAccountEmailLabel = null;
    viewStartArrow.setOnClickListener(null);
    viewStartArrow = null;
    viewEndArrow.setOnClickListener(null);
    viewEndArrow = null;
  }
}
