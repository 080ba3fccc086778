/*
 * Shows the media of one folder in a three-column grid, lets the user select up to a limit, and
 * returns the selection to the caller as RESULT_OK. The folder arrives through a static field that
 * startForResult sets and finish clears. The limit, the duration bounds and the compression flag
 * arrive as Intent extras. The done button is enabled only while the adapter reports at least one
 * selection. Tapping a selected item plays it as video, and tapping an unselected item opens a
 * full-screen preview. When compression is requested, the result is sent only after the
 * compression callback returns.
 */
package com.tk.mediapicker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.community.video.club.VideoUtils;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.bean.MediaFolderBean;
import com.tk.mediapicker.ui.adapter.AlbumPhotosAdapterV1;
import com.tk.mediapicker.widget.AlbumItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumPhotosActivityV1 extends AbsActivity implements AlbumPhotosAdapterV1.OnPhotoChooseListener, BaseListAdapter.OnClickItemCallback<MediaBean> {

    private AlbumPhotosAdapterV1 adapter;

    @BindView(6188)
    RecyclerView recyclerView;
    @BindView(5297)
    TextView btn_done;
    @BindView(5490)
    TextView bar_title;

    // Folder handed over by startForResult; cleared again in finish()
    private static MediaFolderBean selectedFolder;

    private boolean compressVideo;

    private void returnResult(ArrayList<MediaBean> chosenMedias) {
        // Compression runs only for a non-empty list with the flag set on API 21 or above;
        // otherwise the result goes back at once. Returning here keeps the activity open behind
        // the loading dialog until the callback finishes it.
        if (chosenMedias != null && !chosenMedias.isEmpty() && compressVideo && Build.VERSION.SDK_INT >= 21) {
            LoadingDialogV2.create(this, ResUtil.getString(R.string.app_record_compress)).show();
            VideoUtils.compressVideos(chosenMedias, (fileLists) -> finishWithCompressed(chosenMedias, fileLists));
            return;
        }
        Intent intent = new Intent();
        // The key must match the one AlbumsActivityV1.onActivityResult reads for request code 100.
        intent.putParcelableArrayListExtra("result_data_choose_file_list", chosenMedias);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithCompressed(ArrayList<MediaBean> chosenMedias, List<?> fileLists) {
        // The compression callback may arrive on another thread, so hiding the dialog, setting the
        // result and finishing are all posted to the UI thread.
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void execute() {
                LoadingDialogV2.hideAll();
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("result_data_choose_file_list", chosenMedias);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    static void startForResult(Activity activity, int requestCode, MediaFolderBean folderBean, int maxCount, long minDurations, long maxDurations, boolean compressVideo) {
        // Set before the launch so that onCreate of the new instance can read it. The Bundle
        // carries only the four scalar options.
        selectedFolder = folderBean;
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_show_limit", maxCount);
        bundle.putBoolean("intent_support_compress_video", compressVideo);
        bundle.putLong("intent_ac_2_video_min_durations", minDurations);
        bundle.putLong("intent_ac_2_video_max_durations", maxDurations);
        Intent intent = new Intent(activity, AlbumPhotosActivityV1.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({5189, 5338})
    public void back(View v) {
        // Disabling the view blocks a second tap while the activity is closing.
        v.setEnabled(false);
        finish();
        // Back returns to the folder list. Cancel also finishes AlbumsActivityV1 if the
        // application still tracks it, so the whole picker closes.
        if (v.getId() == R.id.cancel) {
            Activity activity = BaseApplication.getBaseApplication().findActivity(AlbumsActivityV1.class);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @OnClick(5297)
    public void done(View v) {
        // The cast relies on the adapter handing back an ArrayList. An empty selection does
        // nothing.
        ArrayList<MediaBean> list = (ArrayList<MediaBean>) adapter.getSelectedItems();
        if (list.isEmpty()) return;
        returnResult(list);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so that a later launch cannot pick up a stale folder.
        // onCreate closes the screen straight away when it finds none.
        selectedFolder = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mp_activity_album_photos;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    public void onChoose(int selectedCount) {
        // Done is enabled only for one or more selections and is dimmed to 30% opacity otherwise.
        boolean enableDone = selectedCount > 0;
        if (LogInfra.openLog()) LogInfra.Log.i(tag,"enable:"+enableDone);
        btn_done.setEnabled(enableDone);
        btn_done.setAlpha(enableDone ? 1.F : 0.3F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width. On a 1080-pixel screen, 1080 * 61 / 750 gives
        // 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Starts with done disabled before any item is chosen.
        onChoose(0);
        Intent intent = getIntent();
        // When the extras are absent, the defaults are one item and -1 for each duration.
        int showLimit = intent.getIntExtra("intent_ac_show_limit", 1);
        compressVideo = intent.getBooleanExtra("intent_support_compress_video", false);
        // Without a folder from startForResult there is nothing to show, so the screen closes.
        if (selectedFolder == null) {
            finish();
            return;
        }
        long maxVideoDurations = intent.getLongExtra("intent_ac_2_video_max_durations", -1);
        long minVideoDurations = intent.getLongExtra("intent_ac_2_video_min_durations", -1);
        List<MediaBean> imageBeans = selectedFolder.getMedias();

        bar_title.setText(selectedFolder.getPath());
        final int gridSpanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        int space = 3;
        // The decoration gets the same span count as the layout manager, so the spacing of 3 lines
        // up with the three columns.
        recyclerView.addItemDecoration(new AlbumItemDecoration(gridSpanCount, space));
        adapter = new AlbumPhotosAdapterV1(gridSpanCount, maxVideoDurations, minVideoDurations);
        adapter.setClickItemCallback(this);
        adapter.setItems(imageBeans);
        adapter.setOnPhotoChooseListener(this);
        // The limit caps how many items the adapter lets the user select.
        adapter.setMaxCount(showLimit);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickItem(int position, MediaBean mediaBean, View view) {
        // A selected item opens in an external player, and an unselected one goes to the preview.
        if (mediaBean.isSelected()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".fileprovider", new File(mediaBean.getPath()));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(mediaBean.getPath()));
                }
                intent.setDataAndType(uri, "video/*");
                // Any failure, such as having no app that can play video, is swallowed and the tap
                // does nothing.
                startActivity(intent);
            } catch (Exception ignored) {
            }

        } else {
            AlbumPhotosPreActivity.start(this, mediaBean);
        }
    }
}
