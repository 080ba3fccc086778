/*
 * Connects PublishVideoAc to its layout: each required view is found by id and stored in the
 * activity's field, and each clickable view gets a debouncing listener that calls the matching
 * handler. References to the clickable views are kept so that unbind can detach their listeners
 * and clear every field. unbind may run only once.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class PublishVideoAc_ViewBinding implements Unbinder {
  private PublishVideoAc target;

  private View publishView;
  private View thumbnailView;
  private View deleteView;
  private View previewView;
  private View reuploadView;
  private View cancelView;
  private View coverEditView;

  /**
   * Utils.findRequiredView throws with the given description if an id is missing, so a layout
   * without any of these views fails here rather than later.
   */
  @UiThread
  public PublishVideoAc_ViewBinding(PublishVideoAc target, View source) {
    this.target = target;

    View view;
      view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublishTv' and method 'onClickBtnPublish'");
      target.btnPublishTv = Utils.castView(view, R.id.btn_publish, "field 'btnPublishTv'", TextView.class);
      publishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClickBtnPublish();
        }
      });
      target.publishContentEdit = Utils.findRequiredViewAsType(source, R.id.publish_content, "field 'publishContentEdit'", EditText.class);
      view = Utils.findRequiredView(source, R.id.video_thumbnail, "field 'videoThumbnailIv' and method 'onClickBtnVideoThumbnail'");
      target.videoThumbnailIv = Utils.castView(view, R.id.video_thumbnail, "field 'videoThumbnailIv'", ImageView.class);
      thumbnailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClickBtnVideoThumbnail();
        }
      });
      view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteIv' and method 'onClickBtnDelete'");
      target.btnDeleteIv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteIv'", ImageView.class);
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClickBtnDelete();
        }
      });
      target.uploadProgressPb = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'uploadProgressPb'", ProgressBar.class);
      view = Utils.findRequiredView(source, R.id.btn_video_preview, "field 'btnVideoPreviewIv' and method 'onClickBtnVideoPreview'");
      target.btnVideoPreviewIv = Utils.castView(view, R.id.btn_video_preview, "field 'btnVideoPreviewIv'", ImageView.class);
      previewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClickBtnVideoPreview();
        }
      });
      view = Utils.findRequiredView(source, R.id.btn_video_reupload, "field 'btnVideoReUploadIv' and method 'onClickBtnReupload'");
      target.btnVideoReUploadIv = Utils.castView(view, R.id.btn_video_reupload, "field 'btnVideoReUploadIv'", ImageView.class);
      reuploadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClickBtnReupload();
        }
      });
      view = Utils.findRequiredView(source, R.id.cover_edit_container, "field 'coverEditContainer' and method 'onClickSetVideoPath'");
      // No cast is needed because the field is a plain View.
      target.coverEditContainer = view;
      coverEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onClickSetVideoPath();
        }
      });
      // The cancel button has no activity field; only its listener is bound.
      view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBtnCancel();
        }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoAc target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // Nulling the fields is why PublishVideoAc null-checks views in callbacks that may come
      // late.
      target.btnPublishTv = null;
      target.publishContentEdit = null;
      target.videoThumbnailIv = null;
      target.btnDeleteIv = null;
      target.uploadProgressPb = null;
      target.btnVideoPreviewIv = null;
      target.btnVideoReUploadIv = null;
      target.coverEditContainer = null;

      // Listeners are detached so the views no longer call into the activity.
      publishView.setOnClickListener(null);
      publishView = null;
      thumbnailView.setOnClickListener(null);
      thumbnailView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      previewView.setOnClickListener(null);
      previewView = null;
      reuploadView.setOnClickListener(null);
      reuploadView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      coverEditView.setOnClickListener(null);
      coverEditView = null;
  }
}
