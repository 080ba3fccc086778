/*
 * Binds ControllerCoverForList's views. The constructor fills seekBar, ivPlay and tvLeftTime from
 * the cover's layout. It attaches debounced listeners that route a tap on iv_play to
 * onClickController() and a tap on content to onClickContent(). unbind() nulls the three fields
 * and detaches both listeners, and throws if the binding was already cleared.
 */
package com.lanronia.base2home.community.video.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ControllerCoverForList_ViewBinding implements Unbinder {
  private ControllerCoverForList target;

  private View viewIvPlay;

  private View viewContent;

  @UiThread
  public ControllerCoverForList_ViewBinding(final ControllerCoverForList target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.cover_bottom_seek_bar, "field 'seekBar'", SeekBar.class);
    // iv_play is both a field and a click source, so it is found once as a plain View and then
    // cast to ImageView, which fails with the quoted description on a type mismatch.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClickController'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController();
      }
    });
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    // content has no field, so viewContent is the only reference kept for clearing its listener
    // later.
    view = Utils.findRequiredView(source, R.id.content, "method 'onClickContent'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerCoverForList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.ivPlay = null;
    target.tvLeftTime = null;

    // The anonymous listeners capture target, so detaching them stops the views from holding the
    // cover.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
