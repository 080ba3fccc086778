/*
 * Base for push handlers that take PushData events on the main thread. It drops null data and data
 * whose sku and type the subclass rejects, then hands the rest to the subclass. It also hands out
 * random ids from a set shared by every instance. Its Glide listener puts a downloaded picture
 * into a RemoteViews image and reports the result.
 */
package com.lanronia.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;

import java.io.File;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsPushManager extends AbsEventManager {
    static final String TAG = "AbsPushManager";
    /**
     * Static, so ids are unique across all managers, not per instance.
     */
    private static HashSet<Integer> usedIds = new HashSet<>();

    protected AbsPushManager() {
    }


    /**
     * Final, so every subclass goes through the same null and permission check before
     * handlePushData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPushData(PushData pushData) {
        LogInfra.Log.i(TAG, "onPushData()");
        if (pushData == null) return;
        if (!isPushAllowed(pushData.getSku(), pushData.getType())) return;
        handlePushData(pushData);
    }


    /**
     * 是否允许显示push
     */
    protected abstract boolean isPushAllowed(String sku, String type);

    protected abstract void handlePushData(PushData data);

    public void release() {
    }

    protected interface DownloadPicListener {

        void onLoadSuccess(RemoteViews remoteViews);

        void onLoadFailed();
    }

    /**
     * 生成一个0到9999之间、尚未使用的随机id并记录在HashSet中；
     * 记录超过1000个id时清空集合，重新记录
     */
    protected int generateUniqueId() {
        // Example: a random value of 0.12345 gives 1234.5, used as 1234. Once more than 1000 ids
        // are held the set is emptied, so an old id can come back. A taken id makes the method
        // call itself for a new draw.
        Double id = Math.random() * 10000;
        if (usedIds.size() > 1000) {
            usedIds.clear();
        }
        if (usedIds.contains(id.intValue())) {
            return generateUniqueId();
        } else {
            usedIds.add(id.intValue());
            return id.intValue();
        }
    }

    static class PicRequestListener implements RequestListener<File> {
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
            return true;
        }

        @Override
        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
            // Returning true tells Glide the result is handled, so the target itself is not
            // updated. remoteViews must be set before a success; a null listener is skipped.
            Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
            remoteViews.setImageViewBitmap(viewId, bitmap);
            if (listener != null) {
                listener.onLoadSuccess(remoteViews);
            }
            return true;
        }
    }

}
