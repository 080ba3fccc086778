/*
 * Connects FitbitAc's layout to its fields and click handlers. The constructor looks up the FAQ
 * text, the switch image and the back button in source, stores the first two in the activity's
 * fields, and forwards taps to onClickFaq, onClickSwitch and onClickBack through debouncing
 * listeners. It keeps its own references to the three views so that unbind can detach the
 * listeners and clear the activity's fields.
 */
package com.lanronia.scalev1.adjust.fitbit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class FitbitAc_ViewBinding implements Unbinder {
  private FitbitAc target;

  private View faqView;
  private View switchView;
  private View backView;

  @UiThread
  public FitbitAc_ViewBinding(FitbitAc target, View source) {
    this.target = target;

    View view;
    // A required view must exist in source; the description names the field and method that depend
    // on it, so a failed lookup shows what needed the view.
    view = Utils.findRequiredView(source, R.id.tv_faq, "field 'tvFaq' and method 'onClickFaq'");
    target.tvFaq = Utils.castView(view, R.id.tv_faq, "field 'tvFaq'", TextView.class);
    this.faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClickSwitch'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    this.switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitbitAc target = this.target;
    // Bindings can be cleared only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFaq = null;
    target.ivSwitch = null;

    this.faqView.setOnClickListener(null);
    this.faqView = null;
    this.switchView.setOnClickListener(null);
    this.switchView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
