/*
 * Binds the ad-banner holder's carousel list and page indicator from its item view by resource id.
 * Unbind drops both references so the holder no longer keeps those views, and it may run only
 * once.
 */
package com.lanronia.home.main.cs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.home.R;

public class TestingClubListAdapter$TestingClubAd_ViewBinding implements Unbinder {
  private TestingClubListAdapter.TestingClubAd target;

  @UiThread
  public TestingClubListAdapter$TestingClubAd_ViewBinding(TestingClubListAdapter.TestingClubAd target,
      View source) {
    this.target = target;

    target.adContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'adContent'", RecyclerView.class);
    target.codeBanner = Utils.findRequiredViewAsType(source, R.id.banner_code_container, "field 'codeBanner'", CodeBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestingClubListAdapter.TestingClubAd target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContent = null;
    target.codeBanner = null;
  }
}
