/*
 * Lists media folders, hands the chosen folder to AlbumPhotosActivityV1 with request code 100, and
 * passes that screen's selection on to its own caller. onCreate reads the picker options from the
 * Intent, binds an adapter over the shared folders list, and loads folders on a thread-pool
 * thread. The UI-thread step then refills the list and opens the first folder at once.
 * onActivityResult either converts the chosen MediaBeans to FileInfo and finishes with RESULT_OK
 * or, in publish mode, forwards the first chosen path to a publish screen.
 */
package com.tk.mediapicker.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.config.Base2homeConfig;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.bean.MediaFolderBean;
import com.tk.mediapicker.ui.adapter.FolderAdapterV1;
import com.tk.mediapicker.utils.AlbumUtils;
import com.tk.mediapicker.utils.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumsActivityV1 extends AbsActivity implements FolderAdapterV1.onFolderClickListener {

    @BindView(5652)
    RecyclerView folderRecyclerview;

    private FolderAdapterV1 folderAdapter;
    /**
     * Shared with folderAdapter from onCreate and refilled in place by loadAlbums.
     */
    private List<MediaFolderBean> folders = new ArrayList<>();

    /**
     * Stays -1 when the Intent has no duration extras, and is passed on unchanged.
     */
    private long minDuration = -1;
    private long maxDuration = -1;
    private int showLimit;
    private boolean showVideo;
    private boolean showGif;
    private boolean onlyShowVideo;
    private boolean publish;
    private boolean compressVideo;

    private void finishWithFiles(ArrayList<MediaBean> files) {
        Intent intent = new Intent();
        // A null list still finishes with RESULT_OK, only without the file-info extra.
        if (files != null) {
            ArrayList<FileInfo> arrayList = new ArrayList<>();
            for (MediaBean bean : files) {
                String name = bean.getPath();
                Uri uri = bean.getUri();
                boolean isVideo = bean.isSelected();
                // Each FileInfo takes the bean's path, Uri and selected flag, in that order.
                arrayList.add(new FileInfo(name, uri, isVideo));
            }
            intent.putParcelableArrayListExtra("result_data_file_info_list", arrayList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({5338})
    public void back(View v) {
        finish();
    }

    private void loadAlbums() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                // Folder loading runs off the UI thread. Only the second member of the returned
                // pair is used, as the folder list.
                final Pair<?, ?> result =
                        AlbumUtils.loadFolders(AlbumsActivityV1.this, showVideo, showGif, onlyShowVideo);
                runOnUiThread(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        // The activity may have closed while loading ran, so the UI step returns
                        // early instead of touching views or launching a screen.
                        if (isFinishedOrDestroyed() || isFinishing()) return;
                        List<MediaFolderBean> airAlbums = (List<MediaFolderBean>) result.second;
                        // A null list leaves the existing folders as they are.
                        if (airAlbums != null) {
                            folders.clear();
                            folders.addAll(airAlbums);
                        }
                        // Setting the adapter again redraws the list from the refilled folders.
                        folderRecyclerview.setAdapter(folderAdapter);
                        // Open the first folder right away
                        if (!folders.isEmpty()) {
                            // With no folders nothing opens, and the empty list stays on screen.
                            MediaFolderBean default2Fold = folders.get(0);
                            AlbumPhotosActivityV1.startForResult(AlbumsActivityV1.this, 100, default2Fold, showLimit, minDuration, maxDuration, compressVideo);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mp_activity_albums;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    public void onFolderSelected(int position, boolean isOk) {
        // Rapid repeated taps are ignored so that one folder is not opened twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Uses the same request code as the automatic open, so onActivityResult handles both in
        // the same way.
        AlbumPhotosActivityV1.startForResult(this, 100, folders.get(position), showLimit, minDuration, maxDuration, compressVideo);
    }

    private void publishVideo(ArrayList<MediaBean> chosenMedias) {
        // An empty or null selection passes a null path to the publish screen.
        String videoPath = null;
        if (chosenMedias != null && !chosenMedias.isEmpty()) {
            videoPath = chosenMedias.get(0).getPath();
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_publish_video_path", videoPath);
        JumpUtil.jumpWithBundle(this, Base2homeConfig.getConfig().getPublishAcClass(),true, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and any other request code, are ignored and this screen
        // stays open.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            if (data == null) return;
            final ArrayList<MediaBean> files = data.getParcelableArrayListExtra("result_data_choose_file_list");
            // publish comes from the intent_ac_2_publish extra that BuilderV1.setPublish writes.
            if (publish) {
                publishVideo(files);
            } else {
                finishWithFiles(files);
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same width-based top margin as the photo grid, so a screen 750 pixels wide gets 61.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Intent intent = getIntent();
        minDuration = intent.getLongExtra("intent_ac_2_video_min_durations", -1);
        maxDuration = intent.getLongExtra("intent_ac_2_video_max_durations", -1);
        publish = intent.getBooleanExtra("intent_ac_2_publish", false);
        showLimit = intent.getIntExtra("intent_ac_show_limit", 1);
        showVideo = intent.getBooleanExtra("intent_ac_show_video", false);
        showGif = intent.getBooleanExtra("intent_ac_show_gif", false);
        onlyShowVideo = intent.getBooleanExtra("intent_ac_only_show_video", false);
        compressVideo = intent.getBooleanExtra("intent_support_compress_video",false);

        folderAdapter = new FolderAdapterV1();
        folderAdapter.setOnFolderClickListener(this);
        // The adapter gets the list before loading starts so that loadAlbums can fill it later.
        folderAdapter.setItems(folders);
        folderRecyclerview.setHasFixedSize(true);
        folderRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        folderRecyclerview.setAdapter(folderAdapter);

        // Loading starts last, after the adapter and its listener exist, because its UI step uses
        // both.
        loadAlbums();
    }
}
