/*
 * Runs a full-screen camera screen that, by an integer mode from the launching Intent, takes a
 * photo on touch, records video while the control is held, or does both, where a short tap becomes
 * a photo and a longer hold a video. Camera work goes to a MediaHelper, which reports a finished
 * capture through onComplete. A main-thread Handler counts ticks only while recording, and that
 * count decides whether releasing the control saves or discards the clip. A finished capture is
 * shown in a send view, then returned to the caller or handed to a configured publish screen,
 * optionally after compression.
 */
package com.tk.mediapicker.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.lanronia.base2home.config.Base2homeConfig;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.tk.mediapicker.custome.SendView;
import com.tk.mediapicker.custome.VideoProgressBar;
import com.tk.mediapicker.helper.MediaHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Usages:
 * 1. 拍摄照片，需传出照片路径
 * 1.1 整个过程只能拍照
 * 2. 拍摄视频，需传出视频路径
 * 2.1 整个过程只能录像
 * 3. 拍摄照片 + 拍摄视频，需传出照片/视频路径
 * 3.1 短按拍照，长按录像
 * 4. 拍摄视频，用于社区发布
 * 4.1 整个过程只能录像
 * 4.2 录像结束后进入发布页面，不用传出路径
 * <p>
 * Notes:
 * 1. 长按录像，没到最短时长主动松开时不保存录像
 */
public class VideoRecorderActivity extends AbsActivity implements MediaHelper.CompleteListener {
    @Override
    protected int getLayoutId() {
        return R.layout.mp_activity_video;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @BindView(R2.id.btn_close)
    ImageView btnClose;
    @BindView(R2.id.video_recorder_hint)
    TextView recorderHint;
    @BindView(R2.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R2.id.send_view)
    SendView sendView;
    @BindView(R2.id.recorder_control)
    TextView recorderControl;
    @BindView(R2.id.record_layout)
    RelativeLayout recordLayout;
    @BindView(R2.id.image_view)
    ImageView imageView;
    @BindView(R2.id.main_progress_bar)
    VideoProgressBar progressBar;

    /**
     * Capture mode: 1 photo only, 2 video only, 3 photo and video; onCreate falls back to 3 when
     * the Intent carries no value.
     */
    private int supportType;
    private MediaHelper mediaHelper;
    /**
     * Milliseconds between progress ticks; for video modes onCreate sets it to one hundredth of
     * the maximum recording length, so 100 counted ticks span that length.
     */
    private long progressDelayMillis = 150;
    /**
     * For video modes onCreate fills this with the minimum recording length, at least 5000 ms; a
     * release before that many milliseconds' worth of ticks discards the clip.
     */
    private long recordMaxMillis = 5 * 1000;//5s
    /**
     * Whole seconds of that minimum, inserted into the too-short toast.
     */
    private long recordMinSeconds = 5;
    /**
     * Tick counter advanced by progressHandler and reset to 0 by startRecordProgress and
     * resetRecordUi.
     */
    private int progress;//进度
    /**
     * Read only in mode 2; when true, deliverResult opens the publish screen instead of returning
     * a result.
     */
    private boolean startToPublish = false;
    /**
     * Set by onComplete so that the ACTION_UP ending the same hold neither stops nor cancels a
     * recording that already ended.
     */
    private boolean recordFinished;
    private boolean supportCompress = false;

    /**
     * Opens the screen in video-only mode with publishing afterwards; both times are in
     * milliseconds, and onCreate raises them to at least 60000 and 5000.
     */
    public static void launch(Context context, long recordMaxTs, long recordMinTs, boolean supportCompress) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_ac_key_to_publish", true);
        bundle.putInt("intent_ac_key_support_type", 2);
        bundle.putLong("intent_ac_key_support_video_record_max_time", recordMaxTs);
        bundle.putLong("intent_ac_key_support_video_record_min_time", recordMinTs);
        bundle.putBoolean("intent_ac_key_support_compress", supportCompress);
        JumpUtil.jumpWithBundle(context, VideoRecorderActivity.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Top margin scales with screen width, e.g. 1080 px wide gives 1080 * 61 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Keeps the display awake while this window is shown, so a long hold is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        supportType = intent.getIntExtra("intent_ac_key_support_type", 3);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onCreate() supportType = " + supportType);
        }

        supportCompress = intent.getBooleanExtra("intent_ac_key_support_compress", false);
        // Timing is set only for modes that record; mode 1 keeps the field defaults.
        if (supportType != 1) {
            // The maximum is never below 60000 ms: a requested 30000 becomes 60000 with a 600 ms
            // tick, while 120000 gives a 1200 ms tick.
            long recordMaxMills = Math.max(60 * 1000, intent.getLongExtra("intent_ac_key_support_video_record_max_time", 60 * 1000));
            progressDelayMillis = recordMaxMills / 100;
            //这里限制最短录像为5s
            long minMills = intent.getLongExtra("intent_ac_key_support_video_record_min_time", 5 * 1000);
            // A requested 3000 ms minimum is raised to 5000, giving recordMinSeconds = 5.
            recordMaxMillis = Math.max(5 * 1000, minMills);
            recordMinSeconds = recordMaxMillis / 1000;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onCreate() progressDelayMills = " + progressDelayMillis
                        + " ; recordMaxMills = " + recordMaxMills
                        + " ; recordMinMills = " + minMills);
            }
        }

        if (supportType == 2) {
            startToPublish = intent.getBooleanExtra("intent_ac_key_to_publish", false);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onCreate() start2publishAc = " + startToPublish);
        }

        // Photos go to the app-specific DCIM/Camera folder and videos to the app-specific Movies
        // folder.
        mediaHelper = new MediaHelper(this);
        File externalDCIM = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File pictureDir = new File(externalDCIM, "Camera");
        File moviesDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        mediaHelper.setOutputDirs(pictureDir, moviesDir);
        //设置图片及视频文件名
        SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String now = fileNameDateFormat.format(new Date());
        String pictureFileName = now + ".jpg";
        String videoFileName = now + ".mp4";
        mediaHelper.setOutputFileNames(pictureFileName, videoFileName);

        mediaHelper.setSurfaceView(surfaceView);
        mediaHelper.setImageView(imageView);
        mediaHelper.setCompleteListener(this);

        recorderControl.setOnTouchListener(touchListener);
        sendView.returnLayout.setOnClickListener(reRecordListener);
        sendView.selectLayout.setOnClickListener(sendClickListener);
        progressBar.setOnProgressEndListener(progressEndListener);
        progressBar.setCancel(true);

        recorderHint.setVisibility(supportType == 1 ? View.GONE : View.VISIBLE);
        if (supportType == 2) {
            recorderHint.setText(R.string.video_recorder_hint_4_only_record);
        }
        // Starts in the idle state with the close button and hint shown.
        updateControlsVisibility(true);
    }

    /**
     * touchUpTime stays 0 while the finger is down; the delayed start below checks it.
     */
    long touchDownTime, touchUpTime;
    /**
     * Returning true on ACTION_DOWN is what makes Android deliver the ACTION_UP of the same
     * gesture to this listener; every other path returns false.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            int vId = v.getId();
            if (vId == R.id.recorder_control) {
                if (supportType == 1) {    //支持拍照
                    if (eventAction == MotionEvent.ACTION_DOWN) {
                        // Mode 1 acts on the press alone; its release is not handled.
                        mediaHelper.takePhoto();
                        return true;
                    }
                } else if (supportType == 2) {    //支持短视频拍摄
                    if (eventAction == MotionEvent.ACTION_DOWN) {
                        recordFinished = false;
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(tag, "onTouch() down");
                        }

                        touchDownTime = System.currentTimeMillis();
                        touchUpTime = 0L;
                        // Ticks start now but only count once the recorder reports it is
                        // recording.
                        startRecordProgress();
                        updateControlsVisibility(false);
                        //延迟再开始拍摄
                        v.postDelayed(new CaughtRunnable() {
                            @Override
                            public void execute() {
                                //防止误触即开始录制视频
                                if (touchUpTime == 0L) {
                                    mediaHelper.startRecord();
                                }
                            }
                        }, 100);
                        return true;
                    } else if (eventAction == MotionEvent.ACTION_UP) {
                        touchUpTime = System.currentTimeMillis();
                        //结束短视频拍摄
                        boolean cancelRecord = progress < recordMaxMillis / progressDelayMillis;
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(tag, "onTouch() up cancelRecord = " + cancelRecord
                                    + " ; mProgress = " + progress
                                    + " ; recordFinish = " + recordFinished);
                        }
                        // Skipped when onComplete has already ended this recording.
                        if (!recordFinished) {
                            if (cancelRecord) {
                                showToast(ResUtil.getStringFormat(R.string.low_video_hint, recordMinSeconds));
                                updateControlsVisibility(true);
                                resetRecordUi(false);
                                mediaHelper.cancelRecord();
                                recorderControl.setEnabled(true);//最短视频没录完又点击屏幕开始录制是是可以点击录制的
                            } else {
                                // Stays disabled until onComplete, the re-record button or onPause
                                // enables it, which blocks a new press while the recorder stops.
                                recorderControl.setEnabled(false);
                                mediaHelper.stopRecord();
                            }
                        }
                    }
                } else if (supportType == 3) {    //支持短视频及拍照
                    // Mode 3 handles the press exactly like mode 2; only the release differs.
                    if (eventAction == MotionEvent.ACTION_DOWN) {
                        recordFinished = false;
                        touchDownTime = System.currentTimeMillis();
                        touchUpTime = 0L;
                        startRecordProgress();
                        updateControlsVisibility(false);
                        //延迟再开始拍摄
                        v.postDelayed(new CaughtRunnable() {
                            @Override
                            public void execute() {
                                //防止误触即开始录制视频
                                if (touchUpTime == 0L) {
                                    mediaHelper.startRecord();
                                }
                            }
                        }, 100);
                        return true;
                    } else if (eventAction == MotionEvent.ACTION_UP) {
                        touchUpTime = System.currentTimeMillis();
                        //结束短视频拍摄
                        boolean cancelRecord = progress < recordMaxMillis / progressDelayMillis;
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(tag, "onTouch() up cancelRecord = " + cancelRecord
                                    + " ; mProgress = " + progress
                                    + " ; recordFinish = " + recordFinished);
                        }
                        if (!recordFinished) {
                            if (cancelRecord) {
                                //不足最短时长不保存录像
                                boolean isTakePhoto5s = progress < 1000 / progressDelayMillis;
                                if (isTakePhoto5s) {
                                    // Drops the pending or just-started recording before taking
                                    // the still.
                                    mediaHelper.cancelRecord();
                                    mediaHelper.takePhoto();
                                    // Stays disabled until onComplete reports the photo is ready.
                                    recorderControl.setEnabled(false);//拍照完成等待合成图片成功再设置
                                } else {
                                    showToast(ResUtil.getStringFormat(R.string.low_video_hint, recordMinSeconds));
                                    updateControlsVisibility(true);
                                    resetRecordUi(false);
                                    mediaHelper.cancelRecord();
                                    recorderControl.setEnabled(true);//最短视频没录完又点击屏幕开始录制是是可以点击录制的
                                }
                            } else {
                                recorderControl.setEnabled(false);
                                mediaHelper.stopRecord();
                            }
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * When the bar reports its end, it is filled to 100 and recording stops one second later.
     */
    VideoProgressBar.OnProgressEndListener progressEndListener = new VideoProgressBar.OnProgressEndListener() {
        @Override
        public void onProgressEnd() {
            progressBar.setProgress(100);
            progressBar.postDelayed(new CaughtRunnable() {
                @Override
                public void execute() {
                    progressBar.setCancel(true);
                    mediaHelper.stopRecord();
                }
            }, 1000);
        }
    };

    /**
     * Each tick re-posts itself every progressDelayMillis until removeMessages(0) runs; returning
     * early on a cleared view field ends the loop after unbinding.
     */
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(progress);
                // Only ticks while recording count, so the 100 ms start delay adds nothing toward
                // the minimum.
                if (mediaHelper.isRecording()) {    //录制视频才改变进度
                    progress++;
                }
                sendMessageDelayed(progressHandler.obtainMessage(0), progressDelayMillis);
            }
        }
    };

    /**
     * Pairs with resetRecordUi.
     */
    private void startRecordProgress() {
        //与resetRecordUi()对应
        zoomInRecordControls();

        progress = 0;
        // Drops any queued tick first, so repeated presses never run two tick loops at once.
        progressHandler.removeMessages(0);
        progressHandler.sendMessage(progressHandler.obtainMessage(0));
    }

    /**
     * Undoes startRecordProgress by stopping ticks and restoring the scales; with isShowResult
     * true it also swaps the record layout for the send view.
     */
    private void resetRecordUi(boolean isShowResult) {
        zoomOutRecordControls();
        progressBar.setCancel(true);

        progress = 0;
        progressHandler.removeMessages(0);

        if (isShowResult) {
            recordLayout.setVisibility(View.GONE);
            sendView.show();
        }
    }

    /**
     * Shrinks the control to half and enlarges the bar by 1.3 over 250 ms; zoomOutRecordControls
     * animates the same values backwards, so the two must be called in pairs.
     */
    private void zoomInRecordControls() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(recorderControl, "scaleX", 1, 0.5f),
                ObjectAnimator.ofFloat(recorderControl, "scaleY", 1, 0.5f),
                ObjectAnimator.ofFloat(progressBar, "scaleX", 1, 1.3f),
                ObjectAnimator.ofFloat(progressBar, "scaleY", 1, 1.3f)
        );
        animatorSet.setDuration(250).start();
    }

    private void zoomOutRecordControls() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(recorderControl, "scaleX", 0.5f, 1),
                ObjectAnimator.ofFloat(recorderControl, "scaleY", 0.5f, 1),
                ObjectAnimator.ofFloat(progressBar, "scaleX", 1.3f, 1f),
                ObjectAnimator.ofFloat(progressBar, "scaleY", 1.3f, 1f)
        );
        animatorSet.setDuration(250).start();
    }

    /**
     * Re-record: hides the send view and restores the preview and idle controls for another try.
     */
    private View.OnClickListener reRecordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendView.hide();
            recorderControl.setEnabled(true);//重新录制，当短视频未录完时点击屏幕开始录制是可以点击录制的
            recordLayout.setVisibility(View.VISIBLE);
            mediaHelper.setPreview(true);
            updateControlsVisibility(true);
        }
    };

    /**
     * Accept: hides the send view and passes the capture on.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendView.hide();
            sendRecording();
        }
    };

    /**
     * Compresses only when enabled and on API 21 or above; otherwise, or if compression fails, the
     * uncompressed path is delivered.
     */
    private void sendRecording() {
        String outputPath = mediaHelper.getOutputPath();
        final String path = outputPath;
        if (supportCompress && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LoadingDialogV2.create(this, ResUtil.getString(R.string.app_record_compress))
                    .show();
            VideoUtils.compressVideo(path, new VideoUtils.OnCompressListener() {
                @Override
                public void onFail() {
                    LoadingDialogV2.hideAll();
                    // Skips delivery once the screen is closing; delivery is then posted to the UI
                    // thread.
                    if (isFinishedOrDestroyed() || isFinishing()) return;
                    runOnUiThread(new CaughtRunnable() {
                        @Override
                        public void execute() {
                            deliverResult(path);
                        }
                    });
                }

                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onSuc(String destFile) {
                    LoadingDialogV2.hideAll();
                    if (isFinishedOrDestroyed() || isFinishing()) return;
                    runOnUiThread(new CaughtRunnable() {
                        @Override
                        public void execute() {
                            deliverResult(destFile);
                        }
                    });
                }
            });
        } else {
            deliverResult(path);
        }
    }

    /**
     * In publish mode, passes the path to the configured publish screen; otherwise it returns
     * RESULT_OK with the path and finishes.
     */
    final void deliverResult(String targetFilePath) {
        LogInfra.Log.e(tag, "targetFilePath:" + targetFilePath);

        if (supportType == 2 && startToPublish) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_publish_video_path", targetFilePath);
            JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getPublishAcClass(), true, bundle);
        } else {
            Intent intent = new Intent();
            intent.putExtra("source_path", targetFilePath);
            // source_type is 1 when the path contains ".mp4" ("a.mp4" gives 1, "a.jpg" gives 0)
            // and 0 for a null or empty path.
            intent.putExtra("source_type", TextUtils.isEmpty(targetFilePath) ? 0 : (targetFilePath.contains(".mp4") ? 1 : 0));
            setResult(RESULT_OK, intent);
            finish();
        }

        // Runs in both branches: shows the record layout again and turns the preview off.
        recordLayout.setVisibility(View.VISIBLE);
        mediaHelper.setPreview(false);
    }

    @OnClick(R2.id.btn_close)
    public void onClickCancel(View v) {
        // Ignores a tap that comes too soon after the previous one.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResume()");
        }

        super.onResume();
        progressBar.setCancel(true);
        // The listener may be absent; it is enabled only while in the foreground, matching disable
        // in onPause.
        if (mediaHelper.orientationListener != null) {
            mediaHelper.orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean recording = mediaHelper.isRecording();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onPause() recording = " + recording);
        }

        // Leaving mid-recording returns the UI to idle and cancels the clip on a pool thread, so
        // coming back shows a fresh screen rather than a partial recording.
        if (recording) {
            updateControlsVisibility(true);
            resetRecordUi(false);
            progressBar.setProgress(0);
            recorderControl.setEnabled(true);//正在录制回到前台显示录像按钮可再次录像
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    mediaHelper.cancelRecord();
                }
            });
        }

        if (mediaHelper.orientationListener != null) {
            mediaHelper.orientationListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the helper once the screen is destroyed.
        mediaHelper.release();
    }

    @Override
    public void onComplete() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onComplete()");
        }

        recordFinished = true;
        recorderControl.setEnabled(true);
        mediaHelper.stopRecord();
        resetRecordUi(true);
    }

    /**
     * The close button follows the flag, while the hint is always hidden in mode 1.
     */
    public void updateControlsVisibility(boolean visible) {
        btnClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (supportType == 1) {
            recorderHint.setVisibility(View.GONE);
        } else {
            recorderHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
