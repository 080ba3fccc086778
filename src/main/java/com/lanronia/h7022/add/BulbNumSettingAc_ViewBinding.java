/*
 * Wires BulbNumSettingAc's views with ButterKnife. The constructor finds tv_bulb_num, stores it in
 * tvBulbNum and sends its clicks to onTvBulbNumClicked. Clicks on done go to onClickDone, and both
 * use debouncing listeners. unbind undoes this and throws if called twice.
 */
package com.lanronia.h7022.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h7022.R;

public class BulbNumSettingAc_ViewBinding implements Unbinder {
  private BulbNumSettingAc target;

  private View tvBulbNumView;

  private View doneView;

  @UiThread
  public BulbNumSettingAc_ViewBinding(BulbNumSettingAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the view is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_bulb_num, "field 'tvBulbNum' and method 'onTvBulbNumClicked'");
    target.tvBulbNum = Utils.castView(view, R.id.tv_bulb_num, "field 'tvBulbNum'", TextView.class);
    tvBulbNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBulbNumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BulbNumSettingAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBulbNum = null;

    // Clearing the listeners drops the anonymous classes that hold the activity reference.
    tvBulbNumView.setOnClickListener(null);
    tvBulbNumView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
