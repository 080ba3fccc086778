/*
 * Connects a ScenesFragment to its layout. The constructor puts the list, empty, not-logged-in,
 * hint, pull-down, background, network-failure and magic views into the fragment's fields. It also
 * installs debounced click handlers for the hint area, the add button and the login button. unbind
 * nulls those fields, removes all three listeners, and throws if it runs a second time.
 */
package com.lanronia.home.main.device.scenes;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.home.R;

public class ScenesFragment_ViewBinding implements Unbinder {
  private ScenesFragment target;

  private View aboutHintView;

  private View addNewButton;

  private View loginButton;

  @UiThread
  public ScenesFragment_ViewBinding(final ScenesFragment target, View source) {
    this.target = target;

    // Each required lookup throws, using its quoted description, if the id is missing or (for the
    // typed lookups) the view has the wrong type. The fragment's layout must therefore contain all
    // of these views.
    target.group_list = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'group_list'", DragSortRecyclerView.class);
    target.area_empty = Utils.findRequiredView(source, R.id.area_empty, "field 'area_empty'");
    target.area_not_login = Utils.findRequiredView(source, R.id.area_not_login, "field 'area_not_login'");
    View view;
    view = Utils.findRequiredView(source, R.id.about_hint_area, "field 'about_hint_area' and method 'onAboutHintClick'");
    target.about_hint_area = view;
    aboutHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutHintClick();
      }
    });
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.ivScenesBg = Utils.findRequiredViewAsType(source, R.id.iv_scenes_bg, "field 'ivScenesBg'", ImageView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.magicView = Utils.findRequiredView(source, R.id.magic_view, "field 'magicView'");
    // The add and login buttons have no fragment field. Their views are held only here, so that
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.btn_add_new, "method 'onBtnAddNew'");
    addNewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onBtnLoginClick'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_list = null;
    target.area_empty = null;
    target.area_not_login = null;
    target.about_hint_area = null;
    target.pullDown = null;
    target.ivScenesBg = null;
    target.netFailFreshViewV1 = null;
    target.magicView = null;

    // Listeners are removed through the saved views because about_hint_area has just been cleared
    // on the fragment, and the two buttons were never stored there.
    aboutHintView.setOnClickListener(null);
    aboutHintView = null;
    addNewButton.setOnClickListener(null);
    addNewButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
