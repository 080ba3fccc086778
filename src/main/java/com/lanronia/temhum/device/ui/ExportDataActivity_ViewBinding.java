/*
 * Binds the export screen's layout to an ExportDataActivity. The constructor looks up each
 * required view in source, stores the views the activity keeps as fields, and attaches debounced
 * click listeners that forward to the activity's handlers. The five interval views share one
 * handler, onClickInterval, which receives whichever view was clicked. unbind() undoes this once:
 * it nulls the activity's fields and then detaches every listener, and a second call throws.
 */
package com.lanronia.temhum.device.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;
import com.lanronia.temhum.custom.TimeChooseView;

public class ExportDataActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind(); null afterwards marks the binding as cleared, which is what the guard in
   * unbind() checks.
   */
  private ExportDataActivity target;

  /**
   * The fields below keep the views that have listeners, so unbind() can clear those listeners. The
   * target's fields are nulled separately.
   */
  private View interval0View;

  private View interval1View;

  private View interval2View;

  private View interval3View;

  private View interval4View;

  private View chooseAccountEmailView;

  private View backView;

  private View exportView;

  private View startTimeContainerView;

  private View endTimeContainerView;

  /**
   * target is final so the anonymous listeners can call it, and through them the views keep the
   * activity reachable until unbind() detaches the listeners.
   */
  @UiThread
  public ExportDataActivity_ViewBinding(final ExportDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, if the id is missing from source or the view has another type, so a layout mismatch
    // fails here and not at first use.
    target.email = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'email'", EditText.class);
    // One lookup serves both the field and the click handler: castView type-checks it for the
    // field, while the untyped view is kept so unbind() can clear its listener.
    view = Utils.findRequiredView(source, R.id.interval0, "field 'interval0' and method 'onClickInterval'");
    target.interval0 = Utils.castView(view, R.id.interval0, "field 'interval0'", TextView.class);
    interval0View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after an
    // accepted click, so a fast double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interval1, "field 'interval1' and method 'onClickInterval'");
    target.interval1 = Utils.castView(view, R.id.interval1, "field 'interval1'", TextView.class);
    interval1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interval2, "field 'interval2' and method 'onClickInterval'");
    target.interval2 = Utils.castView(view, R.id.interval2, "field 'interval2'", TextView.class);
    interval2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interval3, "field 'interval3' and method 'onClickInterval'");
    target.interval3 = Utils.castView(view, R.id.interval3, "field 'interval3'", TextView.class);
    interval3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interval4, "field 'interval4' and method 'onClickInterval'");
    target.interval4 = Utils.castView(view, R.id.interval4, "field 'interval4'", TextView.class);
    interval4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterval(p0);
      }
    });
    // The start and end TextViews are fields only; taps are caught on their containers further
    // down, which have listeners but no fields.
    target.startTimeChoose = Utils.findRequiredViewAsType(source, R.id.start_time_choose, "field 'startTimeChoose'", TextView.class);
    target.endTimeChoose = Utils.findRequiredViewAsType(source, R.id.end_time_choose, "field 'endTimeChoose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_account_email, "field 'chooseAccountEmail' and method 'onClickAccountEmail'");
    target.chooseAccountEmail = Utils.castView(view, R.id.choose_account_email, "field 'chooseAccountEmail'", TextView.class);
    chooseAccountEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccountEmail(p0);
      }
    });
    target.startTimeTimeChoose = Utils.findRequiredViewAsType(source, R.id.start_time_time_choose, "field 'startTimeTimeChoose'", TimeChooseView.class);
    target.endTimeTimeChoose = Utils.findRequiredViewAsType(source, R.id.end_time_time_choose, "field 'endTimeTimeChoose'", TimeChooseView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollView'", ScrollView.class);
    // back, export and the two time containers are bound for clicks only, so the private View
    // fields here are the only references used to clear them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.export, "method 'onClickExport'");
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExport(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_container, "method 'onClickStartTime'");
    startTimeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_container, "method 'onClickEndTime'");
    endTimeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEndTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportDataActivity target = this.target;
    // The field is copied to a local and nulled before anything else, so a second unbind() fails
    // at this check instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here; a field added above but not here
    // would leave the activity holding its view after unbinding.
    target.email = null;
    target.interval0 = null;
    target.interval1 = null;
    target.interval2 = null;
    target.interval3 = null;
    target.interval4 = null;
    target.startTimeChoose = null;
    target.endTimeChoose = null;
    target.chooseAccountEmail = null;
    target.startTimeTimeChoose = null;
    target.endTimeTimeChoose = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and the View
    // fields are then nulled so this binding holds no views either.
    interval0View.setOnClickListener(null);
    interval0View = null;
    interval1View.setOnClickListener(null);
    interval1View = null;
    interval2View.setOnClickListener(null);
    interval2View = null;
    interval3View.setOnClickListener(null);
    interval3View = null;
    interval4View.setOnClickListener(null);
    interval4View = null;
    chooseAccountEmailView.setOnClickListener(null);
    chooseAccountEmailView = null;
    backView.setOnClickListener(null);
    backView = null;
    exportView.setOnClickListener(null);
    exportView = null;
    startTimeContainerView.setOnClickListener(null);
    startTimeContainerView = null;
    endTimeContainerView.setOnClickListener(null);
    endTimeContainerView = null;
  }
}
