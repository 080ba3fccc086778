/*
 * Connects the follow row's holder to its name text and five icon views, and each icon's tap goes
 * to the holder method for that icon. The holder methods turn these taps into icon types 0 to 4
 * for the row's callback. unbind clears the field and detaches all five listeners, and may run
 * only once.
 */
package com.lanronia.base2home.main.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AboutUsAdapter$ViewHolderInnerJump_ViewBinding implements Unbinder {
  private AboutUsAdapter.ViewHolderInnerJump target;

  /**
   * Each icon view is kept so unbind can detach its listener.
   */
  private View viewFb;

  private View viewTw;

  private View viewIns;

  private View viewYoutube;

  private View viewTiktok;

  @UiThread
  public AboutUsAdapter$ViewHolderInnerJump_ViewBinding(final AboutUsAdapter.ViewHolderInnerJump target,
      View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    // Every icon id must exist in the item layout; a missing one throws while the binding is being
    // constructed.
    view = Utils.findRequiredView(source, R.id.iv_fb, "method 'onClickFb'");
    viewFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFb();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tw, "method 'onClickTw'");
    viewTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTw();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ins, "method 'onClickIns'");
    viewIns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIns();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_youtube, "method 'onClickYoutube'");
    viewYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYoutube();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tiktok, "method 'onClickTk'");
    viewTiktok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsAdapter.ViewHolderInnerJump target = this.target;
    // target doubles as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;

    viewFb.setOnClickListener(null);
    viewFb = null;
    viewTw.setOnClickListener(null);
    viewTw = null;
    viewIns.setOnClickListener(null);
    viewIns = null;
    viewYoutube.setOnClickListener(null);
    viewYoutube = null;
    viewTiktok.setOnClickListener(null);
    viewTiktok = null;
  }
}
