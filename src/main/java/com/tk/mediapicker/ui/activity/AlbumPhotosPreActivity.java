/*
 * Shows one image full screen and closes when it is tapped. start packs the MediaBean into a
 * Bundle under data. onCreate unpacks it and loads it with Glide, skipping both memory and disk
 * caching.
 */
package com.tk.mediapicker.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.solritor.base2app.util.JumpUtil;
import com.tk.mediapicker.bean.MediaBean;

public class AlbumPhotosPreActivity extends AppCompatActivity implements View.OnClickListener {

    static void start(Context context, MediaBean mediaBean) {
        // A null bean starts nothing.
        if (mediaBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", mediaBean);
        JumpUtil.jumpWithBundle(context, AlbumPhotosPreActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_pre_photos);
        MediaBean item = getIntent().getParcelableExtra("data");
        // Without a bean the layout stays empty and no tap handler is set.
        if (item == null) return;
        ImageView imageView = findViewById(R.id.image_view);

        // With caching skipped in memory and on disk, each preview is decoded fresh from its
        // source.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // From API 29 the content Uri is loaded, because direct paths to shared media may not be
        // readable under scoped storage. Older versions load the file path.
        Object object = Build.VERSION.SDK_INT >= 29 ? item.getUri() : item.getPath();
        Glide.with(this).load(object)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(options)
                .into(imageView);
        imageView.setOnClickListener(this);
    }
}
