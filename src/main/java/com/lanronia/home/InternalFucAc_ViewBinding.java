/*
 * Binds InternalFucAc's six TextView fields and seven click targets from a root view, and undoes
 * this in unbind. The constructor finds each required view by id and fails with the quoted field
 * or method name if it is missing or of the wrong type. It attaches a debouncing listener that
 * calls the matching handler on the activity. The clickable views are kept so unbind can detach
 * their listeners; unbind clears the activity's fields and can succeed only once.
 */
package com.lanronia.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InternalFucAc_ViewBinding implements Unbinder {
  private InternalFucAc target;

  /**
   * These seven view fields are held only so unbind can remove their listeners.
   */
  private View viewClearVideoCache;

  private View viewChangeIotConfig;

  private View viewChangeUploadConfig;

  private View viewBack;

  private View viewIntoTestAc;

  private View viewIntoTest2;

  private View viewIntoTest3;

  @UiThread
  public InternalFucAc_ViewBinding(final InternalFucAc target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or not a TextView; the message names the field given here.
    target.iotConfigTv = Utils.findRequiredViewAsType(source, R.id.iot_config, "field 'iotConfigTv'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvCachePath = Utils.findRequiredViewAsType(source, R.id.tv_cache_path, "field 'tvCachePath'", TextView.class);
    target.buildTimeTv = Utils.findRequiredViewAsType(source, R.id.build_time, "field 'buildTimeTv'", TextView.class);
    target.serviceConfig = Utils.findRequiredViewAsType(source, R.id.service_config, "field 'serviceConfig'", TextView.class);
    target.uploadConfigTv = Utils.findRequiredViewAsType(source, R.id.upload_config, "field 'uploadConfigTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_video_cache, "method 'onClickVideoCache'");
    viewClearVideoCache = view;
    // Butter Knife's debouncing listener drops a click that arrives while another is still being
    // handled, on top of the activity's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_iot_config, "method 'onClickChangeIotConfig'");
    viewChangeIotConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeIotConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_upload_config, "method 'onClickChangeUploadConfig'");
    viewChangeUploadConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeUploadConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.into_test_ac, "method 'onClickIntoTestAc'");
    viewIntoTestAc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIntoTestAc();
      }
    });
    view = Utils.findRequiredView(source, R.id.into_test_2, "method 'onClickToTest2'");
    viewIntoTest2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToTest2();
      }
    });
    view = Utils.findRequiredView(source, R.id.into_test_3, "method 'onClickTest3'");
    viewIntoTest3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTest3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing twice.
    InternalFucAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the activity with no view references once unbound.
    target.iotConfigTv = null;
    target.tvCacheSize = null;
    target.tvCachePath = null;
    target.buildTimeTv = null;
    target.serviceConfig = null;
    target.uploadConfigTv = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    viewClearVideoCache.setOnClickListener(null);
    viewClearVideoCache = null;
    viewChangeIotConfig.setOnClickListener(null);
    viewChangeIotConfig = null;
    viewChangeUploadConfig.setOnClickListener(null);
    viewChangeUploadConfig = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIntoTestAc.setOnClickListener(null);
    viewIntoTestAc = null;
    viewIntoTest2.setOnClickListener(null);
    viewIntoTest2 = null;
    viewIntoTest3.setOnClickListener(null);
    viewIntoTest3 = null;
  }
}
