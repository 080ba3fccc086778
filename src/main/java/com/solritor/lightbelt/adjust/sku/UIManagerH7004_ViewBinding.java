/*
 * Butter Knife binding for UIManagerH7004. The constructor first lets the base binding fill the
 * inherited fields. It then finds each required view in source and assigns it to the target's
 * field. On the time labels and switch buttons it installs DebouncingOnClickListeners that forward
 * to onClickTime and onClickAutoTimeBtn. unbind clears the target's fields, detaches those
 * listeners and finally calls the base unbind.
 */
package com.solritor.lightbelt.adjust.sku;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager_ViewBinding;

public class UIManagerH7004_ViewBinding extends BaseUIManager_ViewBinding {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private UIManagerH7004 target;

  /**
   * The four clickable views are kept here as well as on the target, so unbind can still remove
   * their listeners after the target's fields have been nulled.
   */
  private View timeMsg1View;
  private View timeSetBtn1View;
  private View timeMsg2View;
  private View timeSetBtn2View;

  @UiThread
  public UIManagerH7004_ViewBinding(UIManagerH7004 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted descriptions are used in the error Utils raises when a view id is missing or has
    // the wrong type.
    target.time_area1 = Utils.findRequiredView(source, R.id.time_area, "field 'time_area1'");
    view = Utils.findRequiredView(source, R.id.time_msg, "field 'time_msg1' and method 'onClickTime'");
    target.time_msg1 = Utils.castView(view, R.id.time_msg, "field 'time_msg1'", TextView.class);
    timeMsg1View = view;
    // Both time labels forward to the same onClickTime, which tells them apart by view id. Both
    // switch buttons likewise share onClickAutoTimeBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_set_btn, "field 'time_set_btn1' and method 'onClickAutoTimeBtn'");
    target.time_set_btn1 = Utils.castView(view, R.id.time_set_btn, "field 'time_set_btn1'", ImageView.class);
    timeSetBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoTimeBtn(v);
      }
    });
    target.time_area2 = Utils.findRequiredView(source, R.id.time_area2, "field 'time_area2'");
    view = Utils.findRequiredView(source, R.id.time_msg2, "field 'time_msg2' and method 'onClickTime'");
    target.time_msg2 = Utils.castView(view, R.id.time_msg2, "field 'time_msg2'", TextView.class);
    timeMsg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_set_btn2, "field 'time_set_btn2' and method 'onClickAutoTimeBtn'");
    target.time_set_btn2 = Utils.castView(view, R.id.time_set_btn2, "field 'time_set_btn2'", ImageView.class);
    timeSetBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoTimeBtn(v);
      }
    });
    target.lal_adjust_brightness_container = Utils.findRequiredView(source, R.id.lal_adjust_brightness_container, "field 'lal_adjust_brightness_container'");
    target.lal_adjust_model_label = Utils.findRequiredViewAsType(source, R.id.lal_adjust_model_label, "field 'lal_adjust_model_label'", TextView.class);
  }

  @Override
  public void unbind() {
    UIManagerH7004 target = this.target;
    // Calling unbind twice throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.time_area1 = null;
    target.time_msg1 = null;
    target.time_set_btn1 = null;
    target.time_area2 = null;
    target.time_msg2 = null;
    target.time_set_btn2 = null;
    target.lal_adjust_brightness_container = null;
    target.lal_adjust_model_label = null;

    timeMsg1View.setOnClickListener(null);
    timeMsg1View = null;
    timeSetBtn1View.setOnClickListener(null);
    timeSetBtn1View = null;
    timeMsg2View.setOnClickListener(null);
    timeMsg2View = null;
    timeSetBtn2View.setOnClickListener(null);
    timeSetBtn2View = null;

    // The base bindings are released last, the reverse of the constructor, which binds them first.
    super.unbind();
  }
}
