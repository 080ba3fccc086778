/*
 * Runs a screen where the user picks or records a video, the media picker uploads its cover image
 * and video, and the user adds text and publishes it together with the product and effect data
 * from the starting intent. The picker's callbacks update an Upload record of per-step states and
 * progress, and the upload helpers turn that record into a uiState value. setUiState posts a
 * main-thread message so refreshUi redraws buttons, progress bar and panels from that single
 * value. The publish and rule requests go out through the network layer and return as event bus
 * responses filtered by transaction. A once-only release routine closes dialogs, the keyboard and
 * the picker when the screen finishes or is destroyed.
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
import com.lanronia.base2home.push.PushUtil;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.net.IClubNet;
import com.lanronia.base2light.ac.club.net.RequestDiyRule;
import com.lanronia.base2light.ac.club.net.RequestUploadDiyVideo;
import com.lanronia.base2light.ac.club.net.ResponseDiyRule;
import com.lanronia.base2light.ac.club.net.ResponseUploadDiyVideo;
import com.lanronia.home.R;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.MediaChooseDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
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

public class ShareDiyVideoAc extends AbsNetActivity {
    /**
     * Preferences key under which the server's rule text is stored; getRuleDescription reads it
     * with a formatted default.
     */
    private static final String CACHE_KEY_4_DIY_RELEASE_POINTS = "points_4_rule_des";
    private static final String KEY_4_DIALOG = "ShareDiyVideoAc";
    /**
     * Recording limits handed to the picker in onCreate.
     */
    private static final int MIN_RECORD_TIME = 5000;
    private static final int MAX_RECORD_TIME = 60000;
    /**
     * The only message the handler acts on; it triggers refreshUi.
     */
    private static final int MSG_UI = 100;
    /**
     * Screen states read by refreshUi; the publish button is enabled only in STATE_UI_SUC.
     */
    private static final int STATE_UI_ERROR = 3;
    private static final int STATE_UI_PUBLISHED = 5;
    private static final int STATE_UI_INIT = 2;
    private static final int STATE_UI_SUC = 1;
    private static final int STATE_UI_UPLOADING = 4;
    /**
     * Matched in onActivityResult to pick up the cover chosen in CoverElectAc.
     */
    private static final int REQUEST_CODE_SET_COVER = 1000;
    /**
     * Tracks one picked media item and the state of its upload steps: index 0 of both arrays is
     * the cover or image, index 1 the video, which only counts when mediaType is 1.
     */
    private static class Upload {
        public long mediaId;
        /**
         * 0: 图片
         * 1: 视频
         */
        public int mediaType;
        public String coverUrl;
        public String videoUrl;
        public Uri uri;

        /**
         * 0: failed
         * 1: ing
         * 2: ok
         */
        private int[] stepStates = {1, 1};
        private int[] progressValues = {0, 0};

        /**
         * For an image only the cover step counts; for a video both steps are averaged with
         * integer division, so cover 81 and video 40 give (81 + 40) / 2 = 60.
         */
        public int getProgress() {
            int progress = 0;
            if (mediaType == 0) {
                progress = progressValues[0];
            } else {
                progress = (progressValues[0] + progressValues[1]) / 2;
            }
            return progress;
        }

        /**
         * Receiving the URL is what marks the cover step done.
         */
        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            stepStates[0] = 2;
        }

        public void markCoverFailed() {
            stepStates[0] = 0;
        }

        public void setCoverProgress(int progress) {
            progressValues[0] = progress;
        }

        /**
         * Only the cover step is checked for an image, so a stale video state cannot turn an image
         * into an error.
         */
        public boolean hasFailure() {
            if (mediaType == 0) {
                return stepStates[0] == 0;
            } else {
                return stepStates[0] == 0 || stepStates[1] == 0;
            }
        }

        /**
         * A video is complete only after both its cover and video URLs have arrived; either one
         * alone leaves the screen uploading.
         */
        public boolean isCompleted() {
            if (mediaType == 1) {
                return stepStates[0] == 2 && stepStates[1] == 2;
            }else {
                return stepStates[0] == 2;
            }
        }

        /**
         * For a video only failed steps go back to in progress with progress 0, so a step that
         * already finished keeps its URL and its share of the progress bar; for an image the cover
         * step is reset without touching its progress.
         */
        public void retryUpload() {
            if(mediaType == 0){
                stepStates[0] = 1;
            }else {
                if (stepStates[0] == 0) {
                    stepStates[0] = 1;
                    progressValues[0] = 0;
                }

                if (stepStates[1] == 0) {
                    stepStates[1] = 1;
                    progressValues[1] = 0;
                }
            }
        }

        public void markVideoFailed() {
            stepStates[1] = 0;
        }

        public void setVideoProgress(int progress) {
            progressValues[1] = progress;
        }

        /**
         * Receiving the URL is what marks the video step done.
         */
        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            stepStates[1] = 2;
        }
    }

    @BindView(R.id.upload_progress)
    ProgressBar uploadProgressPb;
    @BindView(R.id.btn_delete)
    ImageView btnDeleteIv;
    @BindView(R.id.btn_publish)
    TextView btnPublishTv;
    @BindView(R.id.video_thumbnail)
    ImageView videoThumbnailIv;
    @BindView(R.id.cover_edit_container)
    View coverEditContainer;
    @BindView(R.id.btn_video_preview)
    ImageView btnVideoPreviewIv;
    @BindView(R.id.btn_video_reupload)
    ImageView btnVideoReUploadIv;
    @BindView(R.id.publish_content)
    EditText publishContentEdit;
    @BindView(R.id.suc_container)
    View sucContainer;
    @BindView(R.id.content_container)
    View content;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    /**
     * Created in onCreate; release and deleteVideo call it without a null check, so both rely on
     * onCreate having run.
     */
    private MediaV1 mediaPicker;

    /**
     * Null until the picker reports a preview and again after deleteVideo; every picker callback
     * checks for null, so results that arrive after a delete are ignored.
     */
    private Upload upload;

    /**
     * 视频文件路径
     */
    private String videoFilePath;

    /**
     * Set only through setUiState so every change is followed by a redraw.
     */
    private int uiState = STATE_UI_INIT;

    /**
     * Bound to the main looper, so refreshUi always runs on the UI thread whichever thread calls
     * setUiState.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onUiMessage(msg.what);
        }
    };
    /**
     * Taken from the starting intent in onCreate and sent unchanged in the publish request;
     * diyEffectCodes is null when the intent has no such extra.
     */
    private String sku;
    private String diyEffect;
    private int[] diyEffectCodes;
    private int goodType;

    /**
     * Called after a step is marked failed; it switches to the error state, which shows the
     * re-upload button, only if a step the media type needs has failed.
     */
    private void handleUploadPending() {
        //上传过程中有失败的情况
        if (null != upload && upload.hasFailure()) {
            setUiState(STATE_UI_ERROR);
        }
    }

    /**
     * Called after each uploaded URL; it moves to STATE_UI_SUC, enabling publish, only once every
     * step the media type needs is done.
     */
    private void handleUploadComplete() {
        if (null != upload) {
            if (upload.isCompleted()) {
                setUiState(STATE_UI_SUC);
            }
        }
    }

    /**
     * An empty path, such as a missing intent extra, leaves the screen in its empty state;
     * otherwise the file goes to the picker, whose callbacks then drive the upload.
     */
    private void startUpload(String videoFilePath) {
        if (TextUtils.isEmpty(videoFilePath)) {
            setUiState(STATE_UI_INIT);
        } else {
            File targetVideoFile = new File(videoFilePath);
            mediaPicker.handleVideoFile(targetVideoFile);
        }
    }

    /**
     * Guards release because finish, onDestroy and onBackPressed can each call it for the same
     * screen; only the first call does the work.
     */
    private boolean released;
    private void release() {
        if(released){
            return;
        }
        released = true;
        dismissLoading();
        if (null != publishContentEdit) {
            InputUtil.hideSoftInput(publishContentEdit);
        }
        mediaPicker.release();
        ConfirmDialog.dismissAll();
        MediaChooseDialog.hideAll();
        DefScrollHintDialog.sendHideEvent();
    }

    /**
     * Removing any pending message first means several state changes in one main-loop pass produce
     * a single refreshUi that reads only the latest uiState.
     */
    private void sendUiMessageDelayed(int what, long delay) {
        uiHandler.removeMessages(what);
        uiHandler.sendEmptyMessageDelayed(what, delay);
    }

    private void onUiMessage(int what) {
        switch (what) {
            case MSG_UI: {
                refreshUi();

            }
            break;
            default:
                break;
        }
    }

// 拦截点击，不做处理
@OnClick(2131298769)
public void onClickSuContainer(){

}



    /**
     * Checks only ACTION_DOWN and always passes the event on, so hiding the keyboard never blocks
     * the touch from reaching the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) ev.getRawY();
            hideKeyboardOnTouch(y);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击在编辑框外，收起键盘
     * @param y 点击位置Y坐标
     */
    private void hideKeyboardOnTouch(int y){
        if(null!=publishContentEdit){
            int[] location = new int[2];
            publishContentEdit.getLocationOnScreen(location);
            int etHeight = publishContentEdit.getHeight();
            // Compares the raw screen Y of the touch with the edit box's screen bounds; for a box
            // at y 400 with height 200, a touch at 650 hides the keyboard and one at 500 does not.
            // Boxes 50 pixels tall or less are skipped.
            if (etHeight > 50) {
                int etY = location[1];
                boolean isOutsideTouch = y < etY || y > etY + etHeight;
                if (isOutsideTouch) {
                    InputUtil.hideSoftInput(publishContentEdit);
                }
            }
        }
    }

    private void refreshUi() {
        // The redraw arrives as a posted message and may land after the activity is finishing or
        // destroyed, when the views must not be touched.
        if(isFinishedOrDestroyed()){
            return;
        }
        if( LogInfra.openLog()){
            LogInfra.Log.w(tag, "freshUi:" +uiState);
        }
        int progress = 0;
        switch (uiState) {
            // Leaves the content panel's visibility as it was, so it relies on an earlier state
            // having shown it.
            case STATE_UI_SUC: {
                btnPublishTv.setEnabled(true);
                uploadProgressPb.setVisibility(View.GONE);
                btnVideoPreviewIv.setVisibility(View.VISIBLE);
                btnDeleteIv.setVisibility(View.VISIBLE);
                btnVideoReUploadIv.setVisibility(View.GONE);
                coverEditContainer.setVisibility(View.VISIBLE);
                sucContainer.setVisibility(View.GONE);
            }
            break;
            case STATE_UI_PUBLISHED: {
                btnPublishTv.setEnabled(false);
                uploadProgressPb.setVisibility(View.GONE);
                btnVideoPreviewIv.setVisibility(View.GONE);
                btnDeleteIv.setVisibility(View.GONE);
                btnVideoReUploadIv.setVisibility(View.GONE);
                coverEditContainer.setVisibility(View.GONE);
                sucContainer.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
            break;
            case STATE_UI_ERROR: {
                btnPublishTv.setEnabled(false);
                uploadProgressPb.setVisibility(View.GONE);
                btnVideoPreviewIv.setVisibility(View.VISIBLE);
                btnDeleteIv.setVisibility(View.VISIBLE);
                btnVideoReUploadIv.setVisibility(View.VISIBLE);
                coverEditContainer.setVisibility(View.VISIBLE);
                sucContainer.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
            break;
            // Reads the current combined progress and reloads the thumbnail on each redraw, so a
            // newly chosen cover shows as soon as its upload starts.
            case STATE_UI_UPLOADING: {
                btnPublishTv.setEnabled(false);
                uploadProgressPb.setVisibility(View.VISIBLE);
                progress = getUploadProgress();
                uploadProgressPb.setProgress(progress);
                btnVideoPreviewIv.setVisibility(View.VISIBLE);
                btnDeleteIv.setVisibility(View.VISIBLE);
                btnVideoReUploadIv.setVisibility(View.GONE);
                loadThumbnail();
                coverEditContainer.setVisibility(View.VISIBLE);
                sucContainer.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
            break;
            // Clearing the path here is what disables preview and cover editing after a delete or
            // cancel.
            case STATE_UI_INIT: {
                videoFilePath = "";
                btnPublishTv.setEnabled(false);
                uploadProgressPb.setVisibility(View.GONE);
                btnVideoPreviewIv.setVisibility(View.GONE);
                videoThumbnailIv.setImageResource(R.drawable.bg_add_publish_video);
                btnDeleteIv.setVisibility(View.GONE);
                btnVideoReUploadIv.setVisibility(View.GONE);
                coverEditContainer.setVisibility(View.GONE);
                sucContainer.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * The placeholder is 54/375 of the screen width, so a 1080-pixel screen gives 1080 * 54 / 375
     * = 155.52, stored as 155; disk caching is off, so each load reads the uri again.
     */
    private RequestOptions buildThumbnailOptions() {
        int width = AppUtil.getScreenWidth();
        int hintImgWh = (int) (width * 54 / 375f);
        RequestOptions requestOptions =  new RequestOptions()
                .error(new PlaceholderDrawable(hintImgWh, hintImgWh,
                        ResUtil.getColor(R.color.FFE6E6E6), R.mipmap.new_pics_lanronia_defualt_01))
                .placeholder(new PlaceholderDrawable(hintImgWh, hintImgWh,
                        ResUtil.getColor(R.color.FFE6E6E6), R.mipmap.new_pics_lanronia_defualt_01))
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        return requestOptions;
    }

    private int getUploadProgress() {
        if (null != upload) {
            return upload.getProgress();
        }
        return 0;
    }

    /**
     * 规则描述，优先使用缓存
     */
    private String getRuleDescription() {
        // Until a rule response has been saved, the default text formatted with 5 and 100 is
        // shown.
        return SharedPreManager.getInstance().getString(CACHE_KEY_4_DIY_RELEASE_POINTS, ResUtil.getStringFormat(R.string.app_diy_dialog_des, 5, 100));
    }

    /**
     * Releases before the superclass call so dialogs and the keyboard are closed while the window
     * still exists.
     */
    @Override
    public void finish() {
        release();
        super.finish();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey(KEY_4_DIALOG);
    }

    /**
     * Picker tasks for the item are cancelled before the record is dropped; setting upload to null
     * makes any later callback for it a no-op.
     */
    private void deleteVideo() {
        if (null != upload) {
            mediaPicker.cancelTasks(upload.mediaId);
        }
        upload = null;
        setUiState(STATE_UI_INIT);
    }

    private void setVideoFilePath(String videoPath) {
        videoFilePath = videoPath;
    }

    /**
     * Handles the cover chosen in CoverElectAc: the new file becomes the thumbnail uri, the cover
     * step goes back to in progress at 0, and an image upload task is queued under the same media
     * id while the finished video step is kept. The result is ignored if the video was deleted
     * meanwhile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onActivityResult() requestCode = " + requestCode + " ; resultCode = " + resultCode);
        }

        if (REQUEST_CODE_SET_COVER == requestCode && RESULT_OK == resultCode) {
            if (null != data) {
                String newCoverFilePath = data.getStringExtra("intent_ac_result_4_cover_file_path");

                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onActivityResult() newCoverFilePath = " + newCoverFilePath);
                }

                if (null != newCoverFilePath && !TextUtils.isEmpty(newCoverFilePath)) {
                    if (null != upload) {
                        upload.uri = Uri.fromFile(new File(newCoverFilePath));
                        upload.stepStates[0] = 1;
                        upload.setCoverProgress(0);
                        setUiState(STATE_UI_UPLOADING);
                        mediaPicker.addImageTask((int)upload.mediaId, newCoverFilePath);
                    }
                }
            }
        }
    }

    /**
     * Leaves without asking when the published panel is showing, or when nothing was picked and
     * the text is blank after trimming; in every other case a confirm dialog is shown, and
     * confirming calls finish, which releases.
     */
    @Override
    public void onBackPressed() {
        if(sucContainer.getVisibility() == View.VISIBLE ||
                (uiState==STATE_UI_INIT && TextUtils.isEmpty(publishContentEdit.getText().toString().trim()))){
            release();
            super.onBackPressed();
        }else {
            ConfirmDialog.showWithDoneListener(this,
                    ResUtil.getString(R.string.app_exit_post),
                    ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes), new ConfirmDialog.DoneListener() {
                        @Override
                        public void doDone() {
                            finish();
                        }
                    });
        }
    }

    /**
     * Unlike the cancel button, which goes through onBackPressed, this button finishes at once
     * without confirmation; every click handler first drops rapid repeat clicks.
     */
    @OnClick(R.id.btn_back)
    public void onClickBack() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        finish();
    }

    @OnClick(R.id.btn_cancel)
    public void onClickBtnCancel() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        onBackPressed();
    }

    @OnClick(R.id.btn_delete)
    public void onClickBtnDelete() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.video_introduce_delete_video),
                ResUtil.getString(R.string.cancel),ResUtil.getString(R.string.confirm), new ConfirmDialog.DoneListener() {
            @Override
            public void doDone() {
                deleteVideo();
            }
        });
    }

    /**
     * Needs a network connection and an upload record; the loading dialog opened here is closed in
     * onResponseUploadVideo on success or in onErrorResponse on failure.
     */
    @OnClick(R.id.btn_publish)
    public void onClickBtnPublish(View v) {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        boolean hasInternet = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        if (!hasInternet) {
            //没网络
            showToast(R.string.network_anomaly);
            return;
        }
        if (null != upload) {
            showLoading();
            String videoUrl = upload.videoUrl;
            String coverUrl = upload.coverUrl;
            String des = StrUtil.trimOrEmpty(publishContentEdit.getText().toString());
            // The request carries a new transaction id so that only its own response is handled in
            // onResponseUploadVideo.
            RequestUploadDiyVideo requestUploadDiyVideo = new RequestUploadDiyVideo(transactions.createTransaction(), videoUrl, coverUrl, des, sku, goodType, diyEffect, diyEffectCodes);
            Cache.get(IClubNet.class).uploadDiyVideo(requestUploadDiyVideo).enqueue(new Network.IHCallBack<>(requestUploadDiyVideo));
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        dismissLoading();
    }

    /**
     * Resets only the failed steps, redraws as uploading, then asks the picker to resume the tasks
     * for the same media id.
     */
    @OnClick(R.id.btn_video_reupload)
    public void onClickBtnReUpload() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if (null != upload) {
            upload.retryUpload();
            setUiState(STATE_UI_UPLOADING);
            mediaPicker.resumeTasks(upload.mediaId);
        }
    }

    @OnClick(R.id.btn_video_preview)
    public void onClickBtnVideoPreview() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if (!TextUtils.isEmpty(videoFilePath)) {
            VideoPreviewAc.start(this, videoFilePath);
        }
    }

    /**
     * Opens the album-or-record chooser only while nothing is picked; each choice starts with the
     * picker's permission request.
     */
    @OnClick(2131299349)
    public void onClickBtnVideoThumbnail() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if (uiState == STATE_UI_INIT) {
            MediaChooseDialog.showFromActivity(this, new MediaChooseDialog.MediaListener() {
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

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Sets the shared club type before jumping to the main tab, so that screen reads it when it
     * opens.
     */
    @OnClick(R.id.go_to_read)
    public void onClickGoToRead() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        ClubM.instance.clubType = "3";
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_main_tab_by_push", "comm_evaluation");
        bundle.putInt("intent_ac_key_main_tab_from", 2);
        PushUtil.jumpToPage(MainTabActivity.class, bundle, true);

    }

    /**
     * Shows the rule text, cached or default, in a scrolling hint dialog.
     */
    @OnClick(2131297688)
    public void onClickPointHint() {
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        DefScrollHintDialog.create(this,ResUtil.getString(R.string.app_diy_dialog_title),
                getRuleDescription(),ResUtil.getString(R.string.hint_done_got_it),true)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_share_diy_video;
    }

    /**
     * Opens cover selection only once a local video path is known; the choice comes back through
     * onActivityResult.
     */
    @OnClick(2131296955)
    public void onClickSetVideoPath(){
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        if(!TextUtils.isEmpty(videoFilePath)){
            LogInfra.Log.i(tag, "curVideoFilePath:" + videoFilePath);
            CoverElectAc.start(this, REQUEST_CODE_SET_COVER, videoFilePath);
        }
    }

    /**
     * The picker is configured before startUpload hands it the intent's video path; the local
     * videoFilePath is separate from the field, which the picker fills through the
     * setVideoFilePath reference. The rule request is sent last so its response can refresh the
     * cached text.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        diyEffect = intent.getStringExtra("intent_ac_key_diy_effect");
        goodType = intent.getIntExtra("intent_ac_key_goodType", 0);
        diyEffectCodes = intent.getIntArrayExtra("intent_ac_key_diy_effect_codes");

        tvFlag.setText(ResUtil.getStringFormat(R.string.app_diy_for_label, sku));


        String videoFilePath = intent.getStringExtra("intent_ac_key_publish_video_path");
        StrUtil.setMaxLength(publishContentEdit, 10000);

        mediaPicker = new MediaV1(this, new IMediaResult() {
            @Override
            public void onPreviewReady(long id, int type, Uri uri) {
                // A fresh record replaces any earlier one, with both steps in progress and both
                // progress values at 0.
                upload = new Upload();
                upload.mediaId = id;
                upload.mediaType = type;
                upload.uri = uri;
                setUiState(STATE_UI_UPLOADING);
            }

            @Override
            public void onProgress(long id, int progress, int type) {
                if (null != upload) {
                    if (type == 1) {
                        upload.setVideoProgress(progress);
                    } else {
                        upload.setCoverProgress(progress);
                    }
                    if(null!= uploadProgressPb){
                        uploadProgressPb.setProgress(upload.getProgress());
                    }
                }
            }

            @Override
            public void onPrepared(long id, int type) {
                if (null != upload) {
                    if (type == 1) {
                        upload.markVideoFailed();
                    } else {
                        upload.markCoverFailed();
                    }
                    handleUploadPending();
                }
            }

            @Override
            public void onVideoUploaded(long id, String videoPath) {
                if (null != upload) {
                    upload.setVideoUrl(videoPath);
                    handleUploadComplete();
                }
            }

            @Override
            public void onImageUploaded(long id, String coverPath) {
                if (null != upload) {
                    upload.setCoverUrl(coverPath);
                    handleUploadComplete();
                }
            }

            @Override
            public void cancel() {
                setUiState(STATE_UI_INIT);
            }
        }, this::setVideoFilePath);
        mediaPicker.setMaxRecordTime(MAX_RECORD_TIME);
        mediaPicker.setMinRecordTime(MIN_RECORD_TIME);
        mediaPicker.setKeepLocal(true);
        startUpload(videoFilePath);
        // Top margin is 61/750 of the screen width, so 1080 pixels gives 1080 * 61 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        requestDiyRule();
    }

    /**
     * If finish already ran release, the flag makes this call a no-op.
     */
    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * The response arrives as ResponseDiyRule and is accepted only if its transaction matches this
     * request.
     */
    private void requestDiyRule(){
        RequestDiyRule requestDiyRule = new RequestDiyRule(transactions.createTransaction());
        Cache.get(IClubNet.class).diyRule().enqueue(new Network.IHCallBack<>(requestDiyRule));
    }


    private void saveRuleDescription(String des){
        // An empty reply is not saved, so the previously cached or default text stays in use.
        if(TextUtils.isEmpty(des)){
            return;
        }
        SharedPreManager.getInstance().saveString(CACHE_KEY_4_DIY_RELEASE_POINTS,des);
    }

    /**
     * The field changes at once, but the views are redrawn only when the posted message runs on
     * the main thread.
     */
    private void setUiState(int uiState) {
        this.uiState = uiState;
        sendUiMessageDelayed(MSG_UI, 0);
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000)
                .setEventKey(KEY_4_DIALOG)
                .show();
    }

    /**
     * Nothing is drawn without a uri; the uri is the picked media or, after cover selection, the
     * chosen cover file.
     */
    private void loadThumbnail() {
        if (null == upload) {
            return;
        }
        if (null != upload.uri) {
            Glide.with(this)
                    .asBitmap()
                    .load(upload.uri)
                    .apply(buildThumbnailOptions())
                    .into(videoThumbnailIv);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseDiyRule(ResponseDiyRule response) {
        // Responses belonging to other screens' transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String des = response.getDes();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseDiyRule() des = " + des);
        }
        saveRuleDescription(des);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUploadVideo(ResponseUploadDiyVideo response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseUploadVideo()");
        }
        // After a successful publish the compression cache is cleared and the screen switches to
        // the published panel, which hides the editing content.
        dismissLoading();
        VideoUtils.clearCompressCache();
        setUiState(STATE_UI_PUBLISHED);
    }
}
