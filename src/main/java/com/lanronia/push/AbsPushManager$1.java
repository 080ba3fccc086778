package com.lanronia.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.annotation.Nullable;
import android.widget.RemoteViews;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solritor.base2app.infra.LogInfra;

import java.io.File;

/**
 * Glide listener that puts the downloaded file into viewId of remoteViews and reports to listener.
 * The fields must be set before the request runs.
 */
class AbsPushManager$1 implements RequestListener<File> {
    String url;
    AbsPushManager.DownloadPicListener listener;
    RemoteViews remoteViews;
    int viewId;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        LogInfra.Log.i(AbsPushManager.TAG, "onLoadFailed() url = " + url);
        if (listener != null) {
            listener.onLoadFailed();
        }
        // Returning true tells Glide the event is handled, so it does not update the target
        // itself.
        return true;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        // remoteViews is used without a null check, unlike listener, so it must be set.
        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
        remoteViews.setImageViewBitmap(viewId, bitmap);
        if (listener != null) {
            listener.onLoadSuccess(remoteViews);
        }
        return true;
    }
}
