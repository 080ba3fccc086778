/*
 * Lets the user choose a cover image from a local video and returns the cropped result as a cached
 * file path. start() opens it with the path, and onCreate wires a horizontal RecyclerView to the
 * shared frames list and begins frame extraction on a pool thread. Extraction callbacks post list
 * edits and message codes to a main-looper handler, which refreshes the adapter, shows the first
 * preview or finishes the screen. Scrolling turns the running scrollX into a frame index and
 * previews that frame in both the ImageView and the ClipView. Save crops the ClipView bitmap,
 * writes it on a pool thread and finishes with RESULT_OK; cleanUp runs from finish, back and
 * destroy.
 */
package com.lanronia.base2home.community.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.community.video.yuv.MediaMetadataRetrieverWrapper;
import com.lanronia.base2home.community.video.yuv.RetrieverProcessThread;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.FileUtil;
import com.lanronia.ui.component.ClipView;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverElectAc extends AbsNetActivity {
    private static final String TAG = "CoverElectAc";
    @BindView(R2.id.choose_pic_showing_iv)
    ImageView choosePicShowingIv;
    @BindView(R2.id.cp_cover_list)
    RecyclerView rv;
    private CoverFmAdapter adapter;

    @BindView(R2.id.cov_cover_clipview)
    ClipView clipView;
    @BindView(R2.id.l_loading_container)
    View loadingContainer;

    /**
     * Kept so cleanUp can remove the exact listener that was added.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private MediaMetadataRetrieverWrapper retriever;
    /**
     * finish, onBackPressed and onDestroy all call cleanUp; this flag lets only the first call
     * act.
     */
    private boolean cleanedUp;
    /**
     * Running sum of every dx from onScrolled, starting at 0; it stands in for the list's
     * horizontal offset in pixels.
     */
    private int scrollX;
    /**
     * Pixels to scroll so the nearest item lines up. calcCurrentPos sets it and settleScroll uses
     * it once scrolling stops.
     */
    private int snapOffset;
    /**
     * Shared with the adapter. Every edit in extractFrames is posted to handler so it happens on
     * the main thread. Layout: an empty ConverModel at 0, then frame bitmaps, then one more empty
     * ConverModel at the end once the first batch is ready.
     */
    private List<ConverModel> frames = new ArrayList<>();
    /**
     * Last previewed index, stored without clamping; -1 until the first preview.
     */
    private int choosePos = -1;
    /**
     * Runs on the main looper and receives the posted frame-list edits and the 100/101/102
     * messages in the order the extraction thread sent them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleMessageWhat(msg.what);
        }
    };

    /**
     * 根据目前滑动的距离计算应该预览的模块
     */
    private int calcCurrentPos() {
        // Item width is 49/375 of the screen width. Example on a 750-px screen: width 98. With
        // scrollX 250 there are 2 whole items plus 54 px, which is past half (49), so the result
        // rounds up to 3 and snapOffset is 44. With scrollX 230 the remainder is 34, so it stays
        // at 2 with snapOffset -34.
        int totalWidth = 49 * AppUtil.getScreenWidth() / 375;
        int realShowWidth = scrollX;
        int scrolledScreenSize = realShowWidth / totalWidth;
        int offSet = realShowWidth % totalWidth;
        int snap = totalWidth / 2;
        if (offSet > snap) {
            scrolledScreenSize += 1;
            snapOffset = totalWidth - offSet;
        } else if (offSet > 0) {
            snapOffset = -offSet;
        } else {
            snapOffset = 0;
        }
        // +1 skips the leading placeholder at index 0, so scrollX 0 gives 1.
        return scrolledScreenSize + 1;
    }

    /**
     * 根据当前的是滑动的位置预览不同的封面
     */
    private void showPreview(int pos) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        choosePos = pos;
        int size = frames.size();
        // Needs the two placeholders plus at least one frame. Clamping to size - 2 keeps the
        // trailing placeholder from being picked; for example, size 7 with pos 9 previews index 5.
        if (size >= 3) {
            int choosePos = Math.min(size - 2, pos);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "choosePics() pos = " + pos + " ; size = " + size + " ; choosePos = " + choosePos);
            }
            ConverModel converModel = frames.get(choosePos);
            Bitmap bitmap = converModel.bitmap;
            if (bitmap != null) {
                choosePicShowingIv.setImageBitmap(bitmap);
                clipView.setBitmap(bitmap);
            }
        }
    }

    private void cleanUp() {
        if (!cleanedUp) {
            cleanedUp = true;
            showLoading();
            if (rv != null) {
                rv.removeOnScrollListener(scrollListener);
            }
            releaseRetriever();
        }
    }

    /**
     * Reached from the extraction code and from the main thread through cleanUp. The lock ensures
     * only one caller sees a non-null retriever, so stop and release run once.
     */
    private synchronized void releaseRetriever() {
        if (retriever != null) {
            retriever.stop();
            retriever.release();
            retriever = null;
        }
    }

    // 101: 取帧失败, 100: 帧列表变化, 102: 首批帧就绪
    private void handleMessageWhat(int what) {
        if (what == 101) {
            finish();
        } else if (what == 100) {
            adapter.notifyDataSetChanged();
        } else if (what == 102) {
            // Same refresh, plus the first preview and hiding the loading overlay, because by now
            // index 1 holds a frame.
            adapter.notifyDataSetChanged();
            showPreview(1);
            hideLoading();
        }
    }

    private void finishWithFilePath(String path) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "finishWithFilePath() filePath = " + path);
        }
        Intent intent = new Intent();
        intent.putExtra("intent_ac_result_4_cover_file_path", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs when scrolling goes idle. At the first frame it scrolls 163/375 of the screen width
     * back toward the start, and at the last frame the same distance forward. In between it
     * applies snapOffset to align the nearest item.
     */
    private void settleScroll() {
        int bottomItemSize = 163 * AppUtil.getScreenWidth() / 375;
        int size = frames.size();
        if (choosePos == 1) {
            rv.scrollBy(-bottomItemSize, 0);
        } else if (choosePos == size - 2) {
            rv.scrollBy(bottomItemSize, 0);
        } else if (choosePos > 1 && choosePos < size - 2) {
            rv.scrollBy(snapOffset, 0);
        }
    }

    private void scrollToChoosePos() {
        int bottomItemSize = 163 * AppUtil.getScreenWidth() / 375;
        int size = frames.size();
        if (choosePos == 1) {
            rv.scrollBy(-bottomItemSize, 0);
        } else if (choosePos == size - 2) {
            rv.scrollBy(bottomItemSize, 0);
        } else {
            if (choosePos > 1 && choosePos < size - 2) {
                // Example on a 750-px screen with choosePos 4: targetScrollX = 3 * 49 * 750 / 375
                // = 294, and the list scrolls by the difference from the current scrollX.
                int targetScrollX = (choosePos - 1) * 49 * AppUtil.getScreenWidth() / 375;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "full2ChoosePosByClick() targetScrollX = " + targetScrollX + " ; scrollX = " + scrollX);
                }
                rv.scrollBy(targetScrollX - scrollX, 0);
            }
        }
    }

    /**
     * Despite its name, this dismisses the LoadingDialog registered under "CoverElectAc" by
     * showSaveLoading; cleanUp calls it so the dialog does not outlive the screen.
     */
    private void showLoading() {
        LoadingDialog.hideByKey("CoverElectAc");
    }

    private void hideLoading() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 打开界面
     */
    public static void start(Activity activity, int requestCode, String videoPath) {
        // An empty path starts nothing, so the caller gets no result for requestCode.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_video_path_local", videoPath);
        activity.startActivityForResult(new Intent(activity, CoverElectAc.class).putExtras(bundle), requestCode);
    }

    private void onItemClick(int pos, ConverModel item, View view) {
        // Taps on the item already chosen, or on a negative position, do nothing.
        if (pos >= 0 && choosePos != pos) {
            showPreview(pos);
            scrollToChoosePos();
        }
    }

    private void extractFrames(String videoPath) {
        try {
            // The reset is posted rather than done here because this runs on a pool thread while
            // the adapter reads frames on the main thread.
            handler.post(() -> {
                frames.clear();
                frames.add(new ConverModel());
            });
            MediaMetadataRetrieverWrapper retrieverWrapper = new MediaMetadataRetrieverWrapper();
            // Stored before initialize, so cleanUp can stop and release it while extraction is
            // still running.
            retriever = retrieverWrapper;
            retrieverWrapper.initialize(true);
            retrieverWrapper.setDataSource(videoPath);
            retrieverWrapper.extractFrames(1000L, 1, new RetrieverProcessThread.BitmapCallBack() {
                private boolean hasPlaceHolder;
                private int times;

                @Override
                public void onComplete(Bitmap bitmap, int resultCount, int thumbnailSize) {
                    if (resultCount == 1) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "onComplete() start");
                        }
                    }
                    // Captured before the post because hasPlaceHolder may change further down in
                    // this same call. The frame whose count equals newCount is therefore appended
                    // at the end, and the trailing placeholder is appended after it.
                    boolean placeHolder = hasPlaceHolder;
                    handler.post(() -> {
                        // Once the trailing placeholder exists, each new frame is inserted just
                        // before it.
                        int position = frames.size();
                        if (placeHolder) {
                            position -= 1;
                            position = Math.max(0, position);
                        }
                        frames.add(position, new ConverModel(bitmap));
                    });
                    //前五个需要实时更改，五个以后就隔五个更改
                    int newCount = Math.min(5, thumbnailSize / 2 + 1);
                    if (resultCount == newCount) {
                        handler.post(() -> frames.add(new ConverModel()));
                        hasPlaceHolder = true;
                        // Sent after the frame and placeholder posts, so by the time 102 is
                        // handled the list already holds both placeholders and the first batch.
                        handler.sendEmptyMessage(102);
                    } else if (hasPlaceHolder) {
                        times += 1;
                        if (times >= 5) {
                            times = 0;
                            handler.sendEmptyMessage(100);
                        }
                    }
                    //全部获取之后就显示
                    if (resultCount == thumbnailSize) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "onComplete() end");
                        }
                        // Last frame: the retriever is no longer needed, and a final refresh picks
                        // up frames added since the last fifth-frame update.
                        releaseRetriever();
                        handler.sendEmptyMessage(100);
                    }
                }
            });
        } catch (Exception e) {
            // A failure during setup or extraction releases the retriever and sends 101, so the
            // screen finishes instead of waiting on an empty list.
            e.printStackTrace();
            releaseRetriever();
            handler.sendEmptyMessage(101);
        }
    }

    private void initVideoFrames() {
        String videoPath = getIntent().getStringExtra("intent_ac_key_video_path_local");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "prepareVideoFrames() videoPath = " + videoPath);
        }
        adapter = new CoverFmAdapter();
        adapter.setItems(frames);
        adapter.setClickItemCallback((int pos, ConverModel item, View view) -> {
            onItemClick(pos, item, view);
        });
        rv.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // 1 is RecyclerView.TOUCH_SLOP_PAGING, which selects the paging touch slop.
        rv.setScrollingTouchSlop(1);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settleScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll listener's dx values are summed into scrollX because the layout
                // manager's offset is not read here.
                scrollX += dx;
                int pos = calcCurrentPos();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onScrolled() dx = " + dx + " ; scrollX = " + scrollX + " ; pos = " + pos);
                }
                if (pos >= 0 && choosePos != pos) {
                    showPreview(pos);
                }
            }
        };
        rv.addOnScrollListener(scrollListener);
        //将一开始获取的路径放入到线程池中获取
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                extractFrames(videoPath);
            }
        });
    }

    @OnClick(R2.id.vws_top_back)
    public void onClickBack(View v) {
        // Disabled first so a second tap cannot call finish again.
        v.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.l_loading_container)
    public void onClickLoadingContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickLoadingContainer()");
        }
    }

    @OnClick(R2.id.btn_video_upload_publish)
    public void onClickSave(View v) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        showSaveLoading();
        Bitmap bitmap = clipView.getClipBitmap();
        if (bitmap != null) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    File file = FileUtil.saveBitmapToCache(bitmap);
                    // A failed save yields a null path, which is still returned with RESULT_OK.
                    String filePath = file == null ? null : file.getAbsolutePath();
                    //跳到主线程
                    runOnUiThread(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            finishWithFilePath(filePath);
                        }
                    });
                }
            });
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onClickSave() 裁剪图片失败");
            }
            // Crop failed: the save dialog is dismissed and the screen stays open.
            showLoading();
        }
    }

    private void showSaveLoading() {
        // Registered under the key "CoverElectAc" so showLoading can dismiss it by the same key.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L).setEventKey("CoverElectAc").show();
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the scroll listener is removed and the retriever released
        // before the activity closes.
        cleanUp();
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    public void onBackPressed() {
        cleanUp();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        initVideoFrames();
    }


    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }
}
