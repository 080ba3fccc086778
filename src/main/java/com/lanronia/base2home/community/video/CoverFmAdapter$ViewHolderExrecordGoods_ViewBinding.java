/*
 * Binds the single cover image of a CoverFmAdapter.ViewHolderExrecordGoods. The constructor finds
 * cover_icon in the item view and stores it in mVideoRvIv. unbind() clears that field once and
 * throws if it is called again.
 */
package com.lanronia.base2home.community.video;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class CoverFmAdapter$ViewHolderExrecordGoods_ViewBinding implements Unbinder {
  private CoverFmAdapter.ViewHolderExrecordGoods target;

  @UiThread
  public CoverFmAdapter$ViewHolderExrecordGoods_ViewBinding(CoverFmAdapter.ViewHolderExrecordGoods target,
      View source) {
    this.target = target;

    target.mVideoRvIv = Utils.findRequiredViewAsType(source, R.id.cover_icon, "field 'mVideoRvIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverFmAdapter.ViewHolderExrecordGoods target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoRvIv = null;
  }
}
