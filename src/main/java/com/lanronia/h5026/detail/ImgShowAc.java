/*
 * Full-screen image viewer. launch trims the URL list into the start intent, and onCreate builds
 * one ImgShow page per URL in a ViewPager, plus a strip of tappable thumbnails when there are two
 * or more images. currentPosition is the shared page index read by the pager, the thumbnails, and
 * the rotate and save actions, so each path that changes it also refreshes the thumbnail
 * selection. Saving runs through the permission dispatcher to saveCurrentImage, which shows a
 * loading dialog and arms a 5-second failure timeout that the EventSave2Gallery success event
 * cancels. Tapping an image or a bar slides both bars off or back on screen.
 */
package com.lanronia.h5026.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.h5026.Constant;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.lanronia.h5026.detail.file.EventSave2Gallery;
import com.lanronia.h5026.detail.file.FileManager;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ImgShowAc extends AbsEventActivity {

    /**
     * Bundle keys written by launch and read back in onCreate, so both sides must use these same
     * constants.
     */
    private static final String intent_ac_key_device = "intent_ac_key_device";
    private static final String intent_ac_key_def_pos = "intent_ac_key_def_pos";
    private static final String intent_ac_key_img_url_list = "intent_ac_key_img_url_list";
    private static final String intent_ac_key_title = "intent_ac_key_title";
    /**
     * Handler message codes: the first fires the save-failure timeout, and the second ends the bar
     * animation lock.
     */
    private static final int msg_what_hide_loading = 100;
    private static final int msg_what_animation_over = 101;

    @BindView(R2.id.view_pager)
    ViewPager viewPager;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.top_container)
    View topContainer;
    @BindView(R2.id.bottom_container)
    View bottomContainer;
    @BindView(R2.id.save_2_gallery)
    ImageView save2GalleryIv;
    @BindView(R2.id.thumbnail_container)
    LinearLayout thumbnailContainer;
    /**
     * imgUrls, thumbnails and imgShows are index-aligned, so entry i in each belongs to the same
     * image; this is why currentPosition can index all of them.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    private List<Thumbnail> thumbnails = new ArrayList<>();
    private List<ImgShow> imgShows = new ArrayList<>();

    /**
     * Runs delayed messages on the main thread. onDestroy clears every queued message, so neither
     * the failure toast nor the lock reset fires after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleDelayedMessage(msg.what);
        }
    };
    private int currentPosition;
    /**
     * Thumbnail taps route through selectPage, which ignores a tap on the page already shown.
     */
    private Thumbnail.ThumbnailClickListener thumbnailClickListener = position -> selectPage(position);
    /**
     * barsVisible records which way the next toggle moves the bars. animating blocks new toggles
     * until the delayed unlock message arrives.
     */
    private boolean barsVisible = true;
    private boolean animating;
    private String device;
    /**
     * Set after the first denial so the permission request is repeated only once; see
     * onStoragePermissionDenied.
     */
    private boolean permissionDenied;

    /**
     * Page callbacks: a tap on the image toggles the bars, and both load start and load end
     * recheck whether the save button should show for the current page.
     */
    private ImgShow.ImgShowListener imgShowListener = new ImgShow.ImgShowListener() {
        @Override
        public void imgClick() {
            ImgShowAc.this.toggleBars();
        }

        @Override
        public void imgShowLoadOver() {
            refreshSave2GalleryVisibility();
        }

        @Override
        public void imgShowLoading() {
            refreshSave2GalleryVisibility();
        }
    };

    /**
     * Removing before sending keeps at most one queued message per code, so a new call restarts
     * the delay instead of adding a second timer.
     */
    private void sendDelayedMessage(int what, long delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Refuses to start, and only logs, when device is empty or the list is null or empty. maxSize
     * is raised to at least 3 and the list is cut to its first maxSize entries; defPos is capped
     * at the last kept index. Example: 5 URLs, maxSize 1 and defPos 4 give maxSize 3, URLs 0 to 2,
     * and start position 2.
     */
    public static void launch(Context context, String device, int defPos, ArrayList<String> imgUrls, String title, int maxSize) {
        if (TextUtils.isEmpty(device) || null == imgUrls || imgUrls.isEmpty()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("ImgShowAc", "params is null!");
            }
            return;
        }
        ArrayList<String> tempUrls = new ArrayList<>();
        maxSize = Math.max(3, maxSize);
        if (imgUrls.size() > maxSize) {
            for (int i = 0; i < maxSize; i++) {
                tempUrls.add(imgUrls.get(i));
            }
        } else {
            tempUrls.addAll(imgUrls);
        }
        Bundle bundle = new Bundle();
        bundle.putString(intent_ac_key_device, device);
        bundle.putInt(intent_ac_key_def_pos, Math.min(defPos, tempUrls.size() - 1));
        bundle.putStringArrayList(intent_ac_key_img_url_list, tempUrls);
        // A null or empty title is stored as an empty string.
        bundle.putString(intent_ac_key_title, TextUtils.isEmpty(title) ? "" : title);
        JumpUtil.jump(context, ImgShowAc.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5026_ac_img_show;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    private void dismissLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * The hide-loading code only arrives when the 5-second timeout runs out without a success
     * event, so it reports failure before closing the dialog.
     */
    private void handleDelayedMessage(int what) {
        if (what == msg_what_hide_loading) {
            toast(R.string.h5026_save_pic_gallery_fail);
            dismissLoading();
        } else if (what == msg_what_animation_over) {
            animating = false;
        }
    }

    /**
     * Creates one ImgShow per URL in list order, so page index equals URL index. The offscreen
     * limit keeps up to three pages on each side alive. setCurrentItem applies the start position
     * from the intent before the change listener is attached.
     */
    private void initViewPager() {
        ImgAdapter adapter = new ImgAdapter();
        for (String imgUrl : imgUrls) {
            ImgShow imgShow = new ImgShow(this, imgUrl, 2);
            imgShow.setListener(imgShowListener);
            imgShows.add(imgShow);
        }
        adapter.setImgShows(imgShows);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ImgShowAc", "onPageSelected() position = " + position);
                }
                // The index is stored first because refreshThumbnailSelection and the save-button
                // check both read it.
                currentPosition = position;
                refreshThumbnailSelection();
                ImgShow imgShow = imgShows.get(position);
                // Calls startLoad on every page, not only the selected one.
                for (ImgShow item : imgShows) {
                    item.startLoad();
                }
                // Hides the save button until the newly selected image has loaded successfully.
                setSave2GalleryVisible(imgShow.isImgShowSuccess());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Setting currentPosition and the thumbnails before moving the pager means the later
     * onPageSelected call only repeats the same values.
     */
    private void selectPage(int position) {
        if (currentPosition == position) {
            return;
        }
        currentPosition = position;
        refreshThumbnailSelection();
        viewPager.setCurrentItem(position);
    }

    /**
     * A single image gets no thumbnail strip; with no thumbnails added, refreshThumbnailSelection
     * loops over an empty list.
     */
    private void initThumbnailContainer() {
        if (imgUrls.size() <= 1) {
            thumbnailContainer.setVisibility(View.GONE);
        } else {
            thumbnailContainer.setVisibility(View.VISIBLE);
            addThumbnails();
            refreshThumbnailSelection();
        }
    }

    private void addThumbnails() {
        for (int i = 0, size = imgUrls.size(); i < size; i++) {
            String imgUrl = buildThumbnailUrl(imgUrls.get(i));
            Thumbnail thumbnail = new Thumbnail(this, i, imgUrl);
            thumbnail.setClickListener(thumbnailClickListener);
            thumbnails.add(thumbnail);
            thumbnailContainer.addView(thumbnail.getView());
        }
    }

    /**
     * Passes the current index to every thumbnail on each change, so selection state never depends
     * on the previous page.
     */
    private void refreshThumbnailSelection() {
        for (Thumbnail thumbnail : thumbnails) {
            thumbnail.bindData(currentPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @OnClick(R2.id.save_2_gallery)
    public void onClickSave2Gallery() {
        checkSavePermission();
    }

    private void checkSavePermission() {
        ImgShowAcPermissionsDispatcher.checkStoragePermission(this);
    }

    @OnClick({R2.id.top_container, R2.id.bottom_container})
    public void onClickAnimSpace() {
        toggleBars();
    }

    /**
     * Offsets scale from a 375-unit design width: on a 750-pixel screen the top bar moves to -140
     * and the bottom bar to 370. Hiding animates from 0 to those offsets, and showing animates
     * from them back to 0. The unlock comes at 1100 ms, 100 ms after the 1000 ms animation ends,
     * so a tap in between cannot start an overlapping animation.
     */
    private void toggleBars() {
        if (animating) {
            return;
        }
        animating = true;
        int screenWidth = AppUtil.getScreenWidth();
        int topTranslationEnd = 0;
        int topTranslationStart = 0;
        int bottomTranslationEnd = 0;
        int bottomTranslationStart = 0;
        if (barsVisible) {
            topTranslationEnd = -70 * screenWidth / 375;
            bottomTranslationEnd = 185 * screenWidth / 375;
        } else {
            topTranslationStart = -70 * screenWidth / 375;
            bottomTranslationStart = 185 * screenWidth / 375;
        }
        // Flipped before the animation starts, so it holds the target state rather than the
        // current one.
        barsVisible = !barsVisible;

        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topContainer, "translationY", topTranslationStart, topTranslationEnd);
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomContainer, "translationY", bottomTranslationStart, bottomTranslationEnd);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(topAnim, bottomAnim);
        animSet.setDuration(1000);
        animSet.start();

        sendDelayedMessage(msg_what_animation_over, 1100);
    }

    private void showLoading() {
        LoadingDialog.create(this).show();
    }

    /**
     * Thumbnail size uses the same 375-unit scale: 60 by 45 units, which is 120 by 90 on a
     * 750-pixel screen.
     */
    private String buildThumbnailUrl(String url) {
        int screenWidth = AppUtil.getScreenWidth();
        return Constant.nullToEmpty(url, 60 * screenWidth / 375, 45 * screenWidth / 375);
    }

    /**
     * The pictures show on the whole screen, without the status bar.
     */
    private void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * currentPosition falls back to 0 when the intent has no position. If the intent carries no
     * URL list, nothing below runs and the pager gets no adapter. The top spacer height is
     * screenWidth * 61 / 750, for example 87 on a 1080-pixel screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        Intent intent = getIntent();
        device = intent.getStringExtra(intent_ac_key_device);
        currentPosition = intent.getIntExtra(intent_ac_key_def_pos, 0);
        ArrayList<String> imgs = intent.getStringArrayListExtra(intent_ac_key_img_url_list);
        if (null != imgs) {
            imgUrls.addAll(imgs);
            String strTitle = intent.getStringExtra(intent_ac_key_title);
            title.setText(strTitle);
            adjustViewHeight(com.lanronia.base2home.R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
            initThumbnailContainer();
            initViewPager();
        }
    }

    /**
     * Forwards results to the dispatcher, which only acts on request code 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImgShowAcPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    @OnClick(R2.id.close)
    public void onClickClose(View view) {
        // Disabling the button before finish means a quick second tap does not call finish again.
        view.setEnabled(false);
        finish();
    }

    /**
     * Delivered on the main thread when the save finishes. The timeout message is removed first so
     * the failure toast cannot follow the success toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSave2Gallery(EventSave2Gallery event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImgShowAc", "onEventSave2Gallery()");
        }
        handler.removeMessages(msg_what_hide_loading);
        toast(R.string.h5026_save_pic_gallery_suc);
        dismissLoading();
    }

    /**
     * Runs only when both storage permissions are granted. It shows the loading dialog, arms the
     * 5-second failure timeout, and hands the current page's file and URL to FileManager;
     * completion arrives later as EventSave2Gallery.
     */
    @NeedsPermission({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void saveCurrentImage() {
        showLoading();
        sendDelayedMessage(msg_what_hide_loading, 5000);
        ImgShow imgShow = imgShows.get(currentPosition);
        File file = imgShow.getImgFile();
        String url = imgUrls.get(currentPosition);
        FileManager.instance.saveImage(device, url, file);
    }

    /**
     * Explains the need for storage access. Only the confirm button continues, through
     * request.proceed, to the system permission prompt; cancel only logs.
     */
    @OnShowRationale({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void showSaveRationale(PermissionRequest request) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImgShowAc", "showRationalePermission()");
        }
        RPDialog2 rpDialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ImgShowAc", "showRationalePermission onRPCancel()");
                }
            }

            @Override
            public void onRPDone() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ImgShowAc", "showRationalePermission onRPDone()");
                }
                request.proceed();
            }
        });
        rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        rpDialog.setDesRes(R.string.h5026_permission_des4save_img2gallery);
        rpDialog.show();
    }

    /**
     * The flag alternates. The first denial sets it and asks again through checkSavePermission;
     * the next denial clears it and stops, so one tap leads to at most two prompts.
     */
    @OnPermissionDenied({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void onStoragePermissionDenied() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImgShowAc", "onDeniedPermission()");
        }
        if (permissionDenied) {
            permissionDenied = false;
            return;
        }
        permissionDenied = true;
        checkSavePermission();
    }

    /**
     * Reached when the system will no longer show the prompt. The confirm button hands off to
     * RPUtil.toAppDetailInfo, and cancel only logs.
     */
    @OnNeverAskAgain({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void onStoragePermissionNeverAskAgain() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ImgShowAc", "onNeverAskForPermission()");
        }
        RPDialog2 rpDialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ImgShowAc", "onNeverAskForPermission onRPCancel()");
                }
            }

            @Override
            public void onRPDone() {
                RPUtil.toAppDetailInfo(ImgShowAc.this);
            }
        });
        rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        rpDialog.setDesRes(R.string.h5026_permission_des4save_img2gallery);
        rpDialog.show();
    }

    /**
     * Posts the check to the UI thread through runOnUiThread, so any page's load callback can call
     * it. The result always reflects the current page, not the page that raised the callback.
     */
    private void refreshSave2GalleryVisibility() {
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                ImgShow imgShow = imgShows.get(currentPosition);
                boolean visible = imgShow.isImgShowSuccess();
                setSave2GalleryVisible(visible);
            }
        });
    }

    private void setSave2GalleryVisible(boolean visible) {
        // Skips the update once the activity is destroyed, so a load callback arriving after that
        // does not touch the view.
        if (isActivityDestroyed()) {
            return;
        }
        save2GalleryIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rotates only the image on the current page.
     */
    @OnClick(R2.id.rotating)
    public void onClickRotate() {
        ImgShow imgShow = imgShows.get(currentPosition);
        imgShow.rotate2();
    }

    @Override
    protected void onDestroy() {
        // Drops both the pending save timeout and the animation unlock before teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
