/*
 * Entry screen of the media picker. It loads the device's albums off the main thread, lists them,
 * and immediately opens the first album in AlbumPhotosActivity, passing on the check_limit extra.
 * Tapping another album opens it the same way. When the album screen returns RESULT_OK with data,
 * the chosen items' paths go back to this screen's caller: a single path as a String under
 * result_data with result_single true, otherwise a list of paths. The show_video, show_gif and
 * check_limit extras come from the launching intent.
 */
package com.tk.mediapicker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.ui.AbsActivity;
import com.tk.mediapicker.R;
import com.tk.mediapicker.R2;
import com.tk.mediapicker.bean.MediaBean;
import com.tk.mediapicker.bean.MediaFolderBean;
import com.tk.mediapicker.ui.adapter.FolderAdapter;
import com.tk.mediapicker.utils.AlbumUtils;
import com.tk.mediapicker.utils.MediaUtils;
import com.tk.mediapicker.widget.FolderItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相册列表
 */
public class AlbumsActivity extends AbsActivity implements FolderAdapter.onFolderClickListener{

    @BindView(R2.id.folder_recyclerview)
    RecyclerView   folderRecyclerview;

    /**
     * Every album screen started here uses this request code, and onActivityResult accepts results
     * only for it.
     */
    private  final  int requestCode    =100;
    private List<MediaFolderBean> folders  =  new ArrayList<>();
    private FolderAdapter folderAdapter;
    /**
     * Kept so onDestroy can unsubscribe from a load still in progress.
     */
    private Subscription subscription;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras  =   getIntent().getExtras();
        loadFolders();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.mp_activity_albums;
    }

    @OnClick(R2.id.cancel)
    public void back(View v){
        finish();
    }

    private void loadFolders() {
        // fromCallable runs queryAlbums on the io scheduler and delivers its single result, or any
        // exception it throws, on the main thread. A load failure is logged and the screen closes.
        subscription = Observable.fromCallable(() -> queryAlbums())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<List<MediaBean>, List<MediaFolderBean>>>() {

             public void onNext(Pair<List<MediaBean>, List<MediaFolderBean>> data) {
                 showFolders(data);
             }

            public void onCompleted() {

            }

            public void onError(Throwable e) {
                Log.e("AlbumsActivity", "Failed to load albums", e);
                finish();
            }

            // Only data.second, the folder list, is used here; the flat media list in data.first
            // is ignored.
            public void showFolders(Pair<List<MediaBean>, List<MediaFolderBean>> data){
                folderRecyclerview.setHasFixedSize(true);
                folderRecyclerview.addItemDecoration(new FolderItemDecoration(AlbumsActivity.this));
                folderRecyclerview.setLayoutManager(new LinearLayoutManager(AlbumsActivity.this));

                folders.addAll(data.second);
                folderAdapter = new FolderAdapter(AlbumsActivity.this, folders);
                folderAdapter.setOnFolderClickListener(AlbumsActivity.this);
                folderRecyclerview.setAdapter(folderAdapter);
                // With no media there is no folder to open; the empty list stays.
                if (folders.isEmpty()) {
                    return;
                }
                // Opening the first folder at once skips showing the album list. Leaving that
                // album without a pick lands the user on the list.
                Intent i        = new Intent(AlbumsActivity.this, AlbumPhotosActivity.class);
                AlbumPhotosActivity.currentFolder = folders.get(0);
                // A missing check_limit passes 0, the same default AlbumPhotosActivity uses.
                i.putExtra("check_limit",extras.getInt("check_limit",0));
                startActivityForResult(i,requestCode);
            }
        });
    }


    /**
     * Video is off and GIF is on unless the extras say otherwise.
     */
    private Pair<List<MediaBean>, List<MediaFolderBean>> queryAlbums() throws Exception {
        return AlbumUtils.loadAlbums(this,
                extras.getBoolean("show_video", false),
                extras.getBoolean("show_gif", true)
        );
    }

    @Override
    public void onFolderClick(int index, boolean isMine) {
        Intent i = new Intent(this, AlbumPhotosActivity.class);
        AlbumPhotosActivity.currentFolder = folders.get(index);
        i.putExtra("check_limit",extras.getInt("check_limit",0));
        startActivityForResult(i,requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, a cancel or no data are ignored, and this screen
        // stays open.
        if (resultCode    ==   RESULT_OK && requestCode == this.requestCode && data != null){
            // Clearing the static folder means a later AlbumPhotosActivity started without a fresh
            // folder closes at once instead of showing stale media.
            AlbumPhotosActivity.currentFolder   =   null;
            ArrayList<MediaBean> mediaie      =   data.getParcelableArrayListExtra("data");
            Intent intent   =   new Intent();
            // One item gives result_single true with a String path. Any other count gives false
            // with an ArrayList of paths built by MediaUtils.toPathList.
            if (mediaie.size()  ==  1){
                intent.putExtra("result_single",true);
                intent.putExtra("result_data",mediaie.get(0).getPath());
            }else {
                intent.putExtra("result_single",false);
                intent.putStringArrayListExtra("result_data",(ArrayList<String>) MediaUtils.toPathList(mediaie));
            }
            setResult(RESULT_OK,intent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a result still in flight, so showFolders never runs on a destroyed
        // screen.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }
}
