/*
 * Lets the user pick or record a video, uploads it together with a cover through MediaV1, and then
 * posts the resulting URLs with an optional description through IClubNet.uploadVideo. MediaV1
 * callbacks update one Upload record and move uiState between empty, uploading, failed and
 * publishable. Every state change goes through a coalesced main-thread message that redraws the
 * buttons, progress bar and thumbnail. Publishing waits for a matching ResponseUploadVideo on the
 * event bus, which opens the detail screen and closes this one. A cover picked on the cover screen
 * comes back through onActivityResult and restarts only the cover upload.
 */
package com.lanronia.home.main.cs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.community.video.CoverElectAc;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.club.EventTabChange;
import com.lanronia.base2light.ac.club.net.IClubNet;
import com.lanronia.base2light.ac.club.net.RequestUploadVideo;
import com.lanronia.base2light.ac.club.net.ResponseUploadVideo;
import com.lanronia.home.R;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.MediaChooseDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.media.IMediaResult;
import com.tk.mediapicker.media.MediaV1;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishVideoAc extends AbsNetActivity {
    @BindView(R.id.btn_publish)
    TextView btnPublishTv;
    @BindView(R.id.publish_content)
    EditText publishContentEdit;
    @BindView(R.id.video_thumbnail)
    ImageView videoThumbnailIv;
    @BindView(R.id.btn_delete)
    ImageView btnDeleteIv;
    @BindView(R.id.upload_progress)
    ProgressBar uploadProgressPb;
    @BindView(R.id.btn_video_preview)
    ImageView btnVideoPreviewIv;
    @BindView(R.id.btn_video_reupload)
    ImageView btnVideoReUploadIv;
    @BindView(R.id.cover_edit_container)
    View coverEditContainer;
    /**
     * 1上传完成，可发布
     * 2未选择视频
     * 3上传失败
     * 4上传中
     */
    private int uiState = 2;
    /**
     * Set by the first releaseResources call, so the later calls from finish and onDestroy do
     * nothing and mediaPicker.release runs at most once.
     */
    private boolean exiting;
    private MediaV1 mediaPicker;
    /**
     * Null until a preview is reported and again after a delete; every callback checks it, so
     * events that arrive after a delete are ignored.
     */
    private Upload upload;
    /**
     * Local file of the chosen video, filled by the picker's path callback; refreshViews empties
     * it in state 2, which stops preview and cover editing.
     */
    private String videoFilePath;

    /**
     * handleMessage always runs on the main thread, where views may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleRefresh(msg.what);
        }
    };

    private void refresh() {
        sendDelayedRefresh(100, 0);
    }

    private void sendDelayedRefresh(int what, long delayMillis) {
        // Removing pending messages first coalesces bursts: three setUiState calls before the
        // looper runs produce one refreshViews, which reads the latest uiState.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private void handleRefresh(int what) {
        if (what == 100) {
            refreshViews();
        }
    }

    /**
     * Only state 1 enables publish, only 4 shows the progress bar and reloads the thumbnail, and
     * only 3 shows reupload; 2 hides everything else. Any other value changes nothing.
     */
    private void refreshViews() {
        if (uiState == 2) {
            // Clearing the path here is what blocks preview and cover edit after a delete or a
            // picker cancel.
            videoFilePath = "";
            btnPublishTv.setEnabled(false);
            uploadProgressPb.setVisibility(View.GONE);
            btnVideoPreviewIv.setVisibility(View.GONE);
            videoThumbnailIv.setImageResource(R.drawable.bg_add_publish_video);
            btnDeleteIv.setVisibility(View.GONE);
            btnVideoReUploadIv.setVisibility(View.GONE);
            coverEditContainer.setVisibility(View.GONE);
        } else if (uiState == 4) {
            btnPublishTv.setEnabled(false);
            uploadProgressPb.setVisibility(View.VISIBLE);
            uploadProgressPb.setProgress(getUploadProgress());
            btnVideoPreviewIv.setVisibility(View.VISIBLE);
            btnDeleteIv.setVisibility(View.VISIBLE);
            btnVideoReUploadIv.setVisibility(View.GONE);
            loadThumbnail();
            coverEditContainer.setVisibility(View.VISIBLE);
        } else if (uiState == 3) {
            btnPublishTv.setEnabled(false);
            uploadProgressPb.setVisibility(View.GONE);
            btnVideoPreviewIv.setVisibility(View.VISIBLE);
            btnDeleteIv.setVisibility(View.VISIBLE);
            btnVideoReUploadIv.setVisibility(View.VISIBLE);
            coverEditContainer.setVisibility(View.VISIBLE);
        } else if (uiState == 1) {
            btnPublishTv.setEnabled(true);
            uploadProgressPb.setVisibility(View.GONE);
            btnVideoPreviewIv.setVisibility(View.VISIBLE);
            btnDeleteIv.setVisibility(View.VISIBLE);
            btnVideoReUploadIv.setVisibility(View.GONE);
            coverEditContainer.setVisibility(View.VISIBLE);
        }
    }

    private RequestOptions buildThumbnailOptions() {
        // The square side scales from a 375-wide design: on a 1080-pixel screen, 1080*54/375 = 155
        // after integer division.
        int size = AppUtil.getScreenWidth() * 54 / 375;
        PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(
                size, size, ResUtil.getColor(R.color.FFE6E6E6), R.mipmap.new_pics_lanronia_defualt_01);
        return new RequestOptions()
                .error(placeholderDrawable)
                .placeholder(placeholderDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // May be absent; a null or empty path leaves the screen in state 2 through loadVideoFile.
        String videoFilePath = intent.getStringExtra("intent_ac_key_publish_video_path");
        StrUtil.setMaxLength(publishContentEdit, 10000);
        // Each callback carries a transactionId, but only the single upload field is consulted;
        // onPreviewReady replaces it with a fresh record.
        mediaPicker = new MediaV1(this, new IMediaResult() {
            @Override
            public void cancel() {
                setUiState(2);
            }

            @Override
            public void onPreviewReady(long transactionId, int type, Uri uri) {
                upload = new Upload();
                upload.transactionId = transactionId;
                upload.mediaType = type;
                upload.videoUri = uri;
                setUiState(4);
            }

            @Override
            public void onImageUploaded(long transactionId, String url) {
                if (upload != null) {
                    upload.onCoverUploaded(url);
                    // Moves to state 1 only when every part the media type needs is done;
                    // otherwise the state stays 4.
                    showPublishableState();
                }
            }

            @Override
            public void onVideoUploaded(long transactionId, String url) {
                if (upload != null) {
                    upload.onVideoUploaded(url);
                    showPublishableState();
                }
            }

            @Override
            public void onProgress(long transactionId, int progress, int type) {
                if (upload != null) {
                    // 1为视频
                    if (type == 1) {
                        upload.setVideoProgress(progress);
                    } else {
                        upload.setCoverProgress(progress);
                    }
                    // Progress goes straight to the bar instead of through refresh; the null check
                    // covers callbacks that arrive after the bindings are cleared.
                    if (uploadProgressPb != null) {
                        uploadProgressPb.setProgress(upload.getProgress());
                    }
                }
            }

            @Override
            public void onPrepared(long transactionId, int type) {
                if (upload != null) {
                    if (type == 1) {
                        upload.resetVideo();
                    } else {
                        upload.resetCover();
                    }
                    // The reported part was just set to 0, so isIdle holds and the reupload layout
                    // (state 3) is shown.
                    showReuploadState();
                }
            }
        }, path -> setVideoFilePath(path));
        // Recording is limited to between 5 and 60 seconds, given in milliseconds.
        mediaPicker.setMaxRecordTime(60 * 1000);
        mediaPicker.setMinRecordTime(5 * 1000);
        mediaPicker.setKeepLocal(true);
        loadVideoFile(videoFilePath);
        // Top offset from a 750-wide design: 1080*61/750 = 87 pixels on a 1080-pixel screen.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so touches still reach
        // their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) ev.getRawY();
            hideKeyboardIfTouchedOutside(y);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboardIfTouchedOutside(int y) {
        if (publishContentEdit == null){
            return;
        }
        int[] location = new int[2];
        publishContentEdit.getLocationOnScreen(location);
        int height = publishContentEdit.getHeight();
        int criteria = 50;
        // With the edit's top at 300 and its height 200, a touch at y 550 is below 500 and hides
        // the keyboard, while one at 400 does not. A field 50 pixels tall or less never triggers
        // it.
        if (height > criteria && (y < location[1] || y > location[1] + height)) {
            InputUtil.hideSoftInput(publishContentEdit);
        }
    }

    private void showPublishableState() {
        if (upload != null && upload.isDone()) {
            setUiState(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without a prompt happens only in state 2 with blank text. Otherwise the user is
        // asked, and confirming calls finish, which releases resources.
        boolean empty = TextUtils.isEmpty(publishContentEdit.getText().toString().trim());
        if (uiState != 2 || !empty) {
            ConfirmDialog.showWithDoneListener(this,
                    ResUtil.getString(R.string.app_exit_post),
                    ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes),
                    new ConfirmDialog.DoneListener() {
                        @Override
                        public void doDone() {
                            finish();
                        }
                    });
        } else {
            releaseResources();
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Closes the loading dialog and keyboard, frees the picker, and dismisses any confirm or
     * media-choose dialogs still showing.
     */
    private void releaseResources() {
        if (!exiting) {
            exiting = true;
            dismissLoading();
            if (publishContentEdit != null) {
                InputUtil.hideSoftInput(publishContentEdit);
            }
            mediaPicker.release();
            ConfirmDialog.dismissAll();
            MediaChooseDialog.hideAll();
        }
    }

    /**
     * 删除视频
     */
    @OnClick(R.id.btn_delete)
    public void onClickBtnDelete() {
        // ClickUtil drops a rapid second click before anything else runs; the other click handlers
        // start the same way.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ConfirmDialog.showWithDoneListener(this,
                ResUtil.getString(R.string.video_introduce_delete_video),
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.confirm),
                new ConfirmDialog.DoneListener() {
                    @Override
                    public void doDone() {
                        deleteVideo();
                    }
                });
    }

    @OnClick(R.id.cover_edit_container)
    public void onClickSetVideoPath() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The path is empty before a video arrives and after state 2, so the cover screen opens
        // only for a chosen video. 1000 is the request code matched in onActivityResult.
        if (!TextUtils.isEmpty(videoFilePath)) {
            LogInfra.Log.i(tag, "curVideoFilePath:" + videoFilePath);
            CoverElectAc.start(this, 1000, videoFilePath);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Cancel behaves exactly like the back key, including its confirmation.
        onBackPressed();
    }

    @OnClick(R.id.btn_publish)
    public void onClickBtnPublish() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The network check comes before the loading dialog, so an offline tap shows only a toast.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToast(R.string.network_anomaly);
            return;
        }
        // Publish is enabled only in state 1, reached when isDone held. The reply arrives in
        // onResponseUploadVideo or onErrorResponse, and both close the loading dialog.
        if (upload != null) {
            showLoading();
            String videoUrl = upload.videoUrl;
            String coverUrl = upload.coverUrl;
            String description = StrUtil.trimOrEmpty(publishContentEdit.getText().toString());
            // The new transaction lets onResponseUploadVideo ignore replies meant for other
            // requests.
            RequestUploadVideo request = new RequestUploadVideo(transactions.createTransaction(),
                    videoUrl,
                    coverUrl,
                    description
            );
            Cache.get(IClubNet.class)
                    .uploadVideo(request)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }

    @OnClick(R.id.btn_video_reupload)
    public void onClickBtnReupload() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (upload != null) {
            // restartUpload resets only the parts marked 0, then the picker resumes the same
            // transaction.
            upload.restartUpload();
            setUiState(4);
            mediaPicker.resumeTasks(upload.transactionId);
        }
    }

    @OnClick(R.id.btn_video_preview)
    public void onClickBtnVideoPreview() {

        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!TextUtils.isEmpty(videoFilePath)){
            VideoPreviewAc.start(this,videoFilePath);
        }
    }

    @OnClick(R.id.video_thumbnail)
    public void onClickBtnVideoThumbnail() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The chooser opens only in state 2; once a video is chosen, tapping the thumbnail does
        // nothing.
        if (uiState == 2) {
            MediaChooseDialog.showFromActivity(PublishVideoAc.this, new MediaChooseDialog.MediaListener() {
                @Override
                public void toAlbum() {
                    mediaPicker.requestPhotoPermission();
                }

                @Override
                public void toRecordVideo() {
                    mediaPicker.requestVideoPermission();
                }
            }, false);
        }
    }

    private void loadThumbnail() {
        if (upload == null) {
            return;
        }
        // After a cover edit this uri points to the cover file, so the thumbnail shows the new
        // cover.
        Uri uri = upload.videoUri;
        if (uri != null) {
            Glide.with(this).asBitmap().load(uri).apply(buildThumbnailOptions()).into(videoThumbnailIv);
        }
    }

    private int getUploadProgress() {
        if (upload != null) {
            return upload.getProgress();
        }
        return 0;
    }

    private void showLoading() {
        // Keyed by the class name so that dismissLoading can close it without holding a reference.
        LoadingDialog.createWithStyleAndDelay(PublishVideoAc.this, R.style.DialogDim, 60 * 1000)
                .setEventKey(PublishVideoAc.class.getSimpleName())
                .show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(PublishVideoAc.class.getSimpleName());
    }

    private void deleteVideo() {
        if (upload != null) {
            // The picker's tasks are cancelled before the record is dropped; any later callback
            // finds upload null and is ignored.
            mediaPicker.cancelTasks(upload.transactionId);
        }
        upload = null;
        setUiState(2);
    }

    private void loadVideoFile(String videoFilePath) {
        if (TextUtils.isEmpty(videoFilePath)) {
            setUiState(2);
        } else {
            // Non-empty paths go to the picker, and state changes come from its callbacks rather
            // than from here.
            mediaPicker.handleVideoFile(new File(videoFilePath));
        }
    }

    private void showReuploadState() {
        if (upload != null && upload.isIdle()) {
            setUiState(3);
        }
    }

    private void setUiState(int state) {
        // Every state change goes through here, so each one schedules a refresh.
        uiState = state;
        refresh();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUploadVideo(ResponseUploadVideo responseUploadVideo) {
        // Replies for other transactions are dropped without closing the loading dialog.
        if (!transactions.isMyTransaction(responseUploadVideo)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseUploadVideo()");
        }

        dismissLoading();
        ResponseUploadVideo.Data data = responseUploadVideo.data;
        // Missing data only closes the dialog and leaves the screen open.
        if (null == data) {
            return;
        }

        int videoId = data.videoId;
        int hotScore = data.hotScore;
        int collectTimes = data.collectTimes;
        String category = data.category;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseUploadVideo() videoId = " + videoId + " ; category = " + category);
        }

        // Opens the new video's detail, posts tab change "2", clears the compression cache, then
        // calls finish, which releases resources.
        TestingClubDetailAc.startFromScroll(this, videoId, hotScore, collectTimes, category,true);
        EventTabChange.post("2");
        VideoUtils.clearCompressCache();
        finish();
    }

    /**
     * Matches the literal 1000 passed to CoverElectAc.start.
     */
    private static final int REQUEST_CODE_COVER_EDIT = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onActivityResult() requestCode = " + requestCode + " ; resultCode = " + resultCode);
        }

        switch (requestCode){
            case REQUEST_CODE_COVER_EDIT:
                if (RESULT_OK == resultCode && null != data){
                    String coverFilePath = data.getStringExtra("intent_ac_result_4_cover_file_path");
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "onActivityResult() newCoverFilePath = " + coverFilePath);
                    }
                    // A cover is restarted only when the path is non-empty and an upload record
                    // exists. Slot 0 returns to 1, the thumbnail uri switches to the cover file,
                    // and the picker queues the image under the same transaction, cast to int.
                    if (null != coverFilePath && !TextUtils.isEmpty(coverFilePath)){
                        if (null != upload){
                            upload.videoUri = Uri.fromFile(new File(coverFilePath));
                            upload.uploadStates[0] = 1;
                            setUiState(4);
                            mediaPicker.addImageTask((int) upload.transactionId, coverFilePath);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_ac_publish_video;
    }

    private void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    /**
     * Tracks one upload transaction in two slots: index 0 is the cover and index 1 the video.
     * mediaType 0 uses only slot 0, and isDone also treats any type other than 1 that way.
     */
    private static class Upload {
        private int[] uploadStates = new int[]{1, 1};//0fail;1idle;2done
        private int[] uploadProgress=new int[]{0,0};
        public long transactionId;
        public Uri videoUri;
        public String videoUrl;
        public String coverUrl;
        public int mediaType;

        /**
         * With cover 100 and video 40 the result is (100+40)/2 = 70. With mediaType 0 only the
         * cover slot counts.
         */
        public int getProgress(){
            if (mediaType == 0){
                return uploadProgress[0];
            }else {
                return (uploadProgress[0]+uploadProgress[1])/2;
            }
        }

        public void onCoverUploaded(String coverUrl) {
            this.coverUrl = coverUrl;
            uploadStates[0] = 2;
        }

        public void resetCover() {
            uploadStates[0] = 0;
        }

        public void setCoverProgress(int progress) {
            uploadProgress[0]=progress;
        }

        /**
         * True when any slot the type uses holds 0, the value onPrepared writes.
         */
        public boolean isIdle() {
            if (mediaType == 0) {
                return uploadStates[0] == 0;
            }
            return uploadStates[0] == 0 || uploadStates[1] == 0;
        }

        public boolean isDone() {
            if (mediaType == 1) {
                return uploadStates[0] == 2 && uploadStates[1] == 2;
            }

            return uploadStates[0] == 2;
        }

        /**
         * For mediaType 0 the state returns to 1 and its progress is kept. Otherwise only slots at
         * 0 restart and have their progress zeroed, so a finished part keeps state 2 and its
         * progress.
         */
        public void restartUpload() {
            if (mediaType == 0) {
                uploadStates[0] = 1;
            } else {
                if (uploadStates[0] == 0) {
                    uploadStates[0] = 1;
                    uploadProgress[0]=0;
                }
                if (uploadStates[1] == 0) {
                    uploadStates[1] = 1;
                    uploadProgress[1]=0;
                }
            }
        }

        public void resetVideo() {
            uploadStates[1] = 0;
        }

        public void setVideoProgress(int progress) {
            uploadProgress[1]=progress;
        }

        public void onVideoUploaded(String videoUrl) {
            this.videoUrl = videoUrl;
            uploadStates[1] = 2;
        }
    }
}
