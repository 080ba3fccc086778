/*
 * Shows the media of one album in a three-column grid and returns the user's selection. The album
 * arrives through the static currentFolder, which the album list sets before starting this screen,
 * and the selection limit arrives through the check_limit extra. Done sends the chosen items back
 * under the data extra with RESULT_OK, but only when something is chosen and the network is
 * available. Cancel also closes the album list. Tapping an item either opens it in a viewer app or
 * opens a preview screen, depending on whether it is selected.
 */
package com.tk.mediapicker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;
import com.tk.mediapicker.R;
import com.tk.mediapicker.R2;
import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.bean.MediaFolderBean;
import com.tk.mediapicker.ui.adapter.AlbumPhotosAdapter;
import com.tk.mediapicker.widget.AlbumItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个相册的MediaList
 */
public class AlbumPhotosActivity extends AbsActivity implements BaseListAdapter.OnClickItemCallback,AlbumPhotosAdapter.OnPhotoChooselistener {
    /**
     * This is a static handoff from the album list. When it is null, for example after a finished
     * pick, onCreate closes the screen at once.
     */
    public static MediaFolderBean currentFolder;

    @BindView(R2.id.photo_list)
    RecyclerView recyclerView;
    @BindView(R2.id.bar_title)
    TextView bar_title;
    @BindView(R2.id.btn_done)
    TextView btn_done;

    private AlbumPhotosAdapter adapter;
    private int checkLimit;
    private GridLayoutManager layoutManager;
    private List<MediaBean> mediaList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static state does not survive a process restart, so a recreated screen may find no
        // folder; it then closes.
        if (currentFolder == null) {
            finish();
            return;
        }
        // A missing extra gives 0, which is passed straight to the adapter as its choose limit.
        checkLimit  =   getIntent().getIntExtra("check_limit",0);
        mediaList   =   currentFolder.getMedias();
        bar_title.setText(currentFolder.getPath());

        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new AlbumItemDecoration(this, 3, 3));

        adapter = new AlbumPhotosAdapter(this,3);
        adapter.setClickItemCallback(this);
        adapter.setItems(mediaList);
        adapter.setOnPhotoChooseListener(this);
        adapter.setChooseLimit(checkLimit);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickItem(int position, Object item, View anchorView) {
        openMedia(position, (MediaBean) item, anchorView);
    }


    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.mp_activity_album_photos;
    }

    @OnClick({R2.id.back,R2.id.cancel})
    public void back(View view){
        finish();
        // finish runs first. For cancel, the album list found through the application is closed
        // too, so the whole picker closes with no result set.
        if (view.getId()    ==  R.id.cancel){
            Activity src        =   BaseApplication.getBaseApplication().findActivity(AlbumsActivity.class);
            if (src != null){
                src.finish();
            }
        }
    }

    @OnClick(R2.id.btn_done)
    public void done(View view){
        List<MediaBean> selectedPhotos    =   adapter.getSelectedPhotos();

        // An empty selection does nothing and the screen stays open.
        if (selectedPhotos.isEmpty()){
            return;
        }

        // When the network is unavailable, the pick is refused with a toast and the screen stays
        // open.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.getInstance().toast(getString(R.string.mp_network_error));
            return;
        }

        Intent intent = new Intent();
        // The list goes in as a Parcelable ArrayList under the data key, which AlbumsActivity
        // reads back in its onActivityResult.
        intent.putExtra("data", (ArrayList<MediaBean>) selectedPhotos);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void openMedia(int position, MediaBean bean, View anchorView) {
        if (bean.isSelected()) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".fileprovider", new File(bean.getPath()));
                    it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(bean.getPath()));
                }
                it.setDataAndType(uri, "video/*");
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Intent it = new Intent(this, AlbumPhotosPreActivity.class);
            it.putExtra("data", bean);
            startActivity(it);
        }
    }

    @Override
    public void onPhotoChosen(int total) {
        // The adapter reports the running count, so done is enabled only while at least one item
        // is chosen.
        btn_done.setEnabled(total>0);
    }
}
