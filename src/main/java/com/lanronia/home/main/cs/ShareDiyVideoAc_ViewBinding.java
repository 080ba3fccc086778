/*
 * Connects the share-video screen's layout to its activity. The constructor looks up each required
 * view by id and stores it in the activity's field, casting it where a specific widget type is
 * needed. It then attaches a debounced click listener that forwards to the matching activity
 * handler. Views with a listener are also kept in private fields here, so that unbind can detach
 * those listeners later. The constructor expects an inflated layout and the UI thread, and unbind
 * may run only once; a second call throws because target is already cleared.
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

public class ShareDiyVideoAc_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is also how unbind knows
     * bindings are already cleared.
     */
    private ShareDiyVideoAc target;

    /**
     * Each of these View fields holds a view that gets a click listener here and is kept only so
     * unbind can remove that listener; several point to the same object as an activity field such
     * as btnPublishTv.
     */
    private View publishView;

    private View deleteView;

    private View videoPreviewView;

    private View videoThumbnailView;

    private View pointHintView;

    private View cancelView;

    private View backView;

    private View coverEditView;

    private View sucContainerView;

    private View goToReadView;

    private View reUploadView;

    @UiThread
    public ShareDiyVideoAc_ViewBinding(final ShareDiyVideoAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting the description string, when the
        // id is absent from source, and castView throws the same when the view is not a TextView,
        // so a layout mismatch fails while binding rather than on first use.
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublishTv' and method 'onClickBtnPublish'");
        target.btnPublishTv = Utils.castView(view, R.id.btn_publish, "field 'btnPublishTv'", TextView.class);
        publishView = view;
        // DebouncingOnClickListener ignores further debounced clicks until the main thread has
        // handled its pending work, so a quick double tap reaches onClickBtnPublish once; only
        // this handler receives the clicked view, the others are called with no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnPublish(v);
            }
        });
        target.publishContentEdit = Utils.findRequiredViewAsType(source, R.id.publish_content, "field 'publishContentEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.video_thumbnail, "field 'videoThumbnailIv' and method 'onClickBtnVideoThumbnail'");
        target.videoThumbnailIv = Utils.castView(view, R.id.video_thumbnail, "field 'videoThumbnailIv'", ImageView.class);
        videoThumbnailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnVideoThumbnail();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteIv' and method 'onClickBtnDelete'");
        target.btnDeleteIv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteIv'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnDelete();
            }
        });
        target.uploadProgressPb = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'uploadProgressPb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_video_preview, "field 'btnVideoPreviewIv' and method 'onClickBtnVideoPreview'");
        target.btnVideoPreviewIv = Utils.castView(view, R.id.btn_video_preview, "field 'btnVideoPreviewIv'", ImageView.class);
        videoPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnVideoPreview();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_video_reupload, "field 'btnVideoReUploadIv' and method 'onClickBtnReUpload'");
        target.btnVideoReUploadIv = Utils.castView(view, R.id.btn_video_reupload, "field 'btnVideoReUploadIv'", ImageView.class);
        reUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnReUpload();
            }
        });
        // The cover edit container is stored as a plain View with no cast, so any widget type is
        // accepted for this id; the same holds for sucContainer and content below.
        view = Utils.findRequiredView(source, R.id.cover_edit_container, "field 'coverEditContainer' and method 'onClickSetVideoPath'");
        target.coverEditContainer = view;
        coverEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetVideoPath();
            }
        });
        target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.suc_container, "field 'sucContainer' and method 'onClickSuContainer'");
        target.sucContainer = view;
        sucContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSuContainer();
            }
        });
        // content gets no listener, so unbind nulls the field but has nothing to detach for it.
        target.content = Utils.findRequiredView(source, R.id.content_container, "field 'content'");
        // Back, cancel, point hint and go-to-read are bound only to handlers, with no activity
        // field, so the binder's private fields are its only references to them.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_point_hint, "method 'onClickPointHint'");
        pointHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPointHint();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_read, "method 'onClickGoToRead'");
        goToReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoToRead();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDiyVideoAc target = this.target;
        // Checking and then nulling target first makes unbind one-shot: a second call throws here
        // before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPublishTv = null;
        target.publishContentEdit = null;
        target.videoThumbnailIv = null;
        target.btnDeleteIv = null;
        target.uploadProgressPb = null;
        target.btnVideoPreviewIv = null;
        target.btnVideoReUploadIv = null;
        target.coverEditContainer = null;
        target.tvFlag = null;
        target.sucContainer = null;
        target.content = null;

        // Each anonymous listener captured the activity, so removing the listeners drops the
        // views' references back to it; this needs the private View fields the constructor saved.
        publishView.setOnClickListener(null);
        publishView = null;
        videoThumbnailView.setOnClickListener(null);
        videoThumbnailView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        videoPreviewView.setOnClickListener(null);
        videoPreviewView = null;
        reUploadView.setOnClickListener(null);
        reUploadView = null;
        coverEditView.setOnClickListener(null);
        coverEditView = null;
        sucContainerView.setOnClickListener(null);
        sucContainerView = null;
        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        pointHintView.setOnClickListener(null);
        pointHintView = null;
        goToReadView.setOnClickListener(null);
        goToReadView = null;
    }
}
