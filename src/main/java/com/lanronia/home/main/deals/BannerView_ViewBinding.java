/*
 * Binds BannerView's eight view fields to the inflated banner layout and routes clicks on the
 * image, play, apply and copy views through debounced listeners to onDealOpClick, which tells them
 * apart by view id. unbind reverses both steps and may run only once.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BannerView_ViewBinding implements Unbinder {
  private BannerView target;

  private View viewIvImg;

  private View viewBannerPlay;

  private View viewCodeApply;

  private View viewCodeCopy;

  @UiThread
  public BannerView_ViewBinding(final BannerView target, View source) {
    this.target = target;

    View view;
    // The image view is both a field and a click source, so it is found once and then cast to
    // ImageView, failing with a message naming the field if the type is wrong.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'icon' and method 'onDealOpClick'");
    target.icon = Utils.castView(view, R.id.iv_img, "field 'icon'", ImageView.class);
    viewIvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealOpClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_play, "field 'play' and method 'onDealOpClick'");
    // Play, apply and copy are plain View fields, so no cast is needed.
    target.play = view;
    viewBannerPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealOpClick(v);
      }
    });
    // The container, both text views and the background take no clicks, so only their fields are
    // set.
    target.codeContainer = Utils.findRequiredView(source, R.id.code_container, "field 'codeContainer'");
    target.codeFlag = Utils.findRequiredViewAsType(source, R.id.code_flag, "field 'codeFlag'", TextView.class);
    target.codeValue = Utils.findRequiredViewAsType(source, R.id.code_value, "field 'codeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_apply, "field 'codeApply' and method 'onDealOpClick'");
    target.codeApply = view;
    viewCodeApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealOpClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_copy, "field 'codeCopy' and method 'onDealOpClick'");
    target.codeCopy = view;
    viewCodeCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealOpClick(v);
      }
    });
    target.rlBg = Utils.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerView target = this.target;
    // A second unbind throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.play = null;
    target.codeContainer = null;
    target.codeFlag = null;
    target.codeValue = null;
    target.codeApply = null;
    target.codeCopy = null;
    target.rlBg = null;

    // Listeners are removed so the kept views stop calling back into the released BannerView.
    viewIvImg.setOnClickListener(null);
    viewIvImg = null;
    viewBannerPlay.setOnClickListener(null);
    viewBannerPlay = null;
    viewCodeApply.setOnClickListener(null);
    viewCodeApply = null;
    viewCodeCopy.setOnClickListener(null);
    viewCodeCopy = null;
  }
}
