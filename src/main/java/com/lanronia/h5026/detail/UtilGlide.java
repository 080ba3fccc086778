/*
 * Reacts to Glide load failures by fetching the failed URL again into Glide's download cache and
 * deleting the resulting file when it is under 2048 bytes. handleLoadError only accepts failures
 * whose message starts with the resource-load text and records each URL in a shared set, so a URL
 * is handled once until clear empties the set. The download is started from a thread-pool task,
 * and its success callback does the size check and delete.
 */
package com.lanronia.h5026.detail;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.util.HashSet;

public class UtilGlide {

    /**
     * URLs already handled, guarded by this object's lock through clear and markUrl.
     */
    private HashSet<String> urls = new HashSet<>();

    /**
     * Single shared instance, created when the nested holder class is initialized.
     */
    public static UtilGlide instance = Builder.instance;

    private void downloadBrokenResource(final String url) {
        if (LogInfra.openLog()) LogInfra.Log.i("UtilGlide", "deleteUnableResource() url = " + url);
        RequestBuilder<File> builder = Glide.with(BaseApplication.getContext()).downloadOnly().listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                deleteIfTooSmall(resource);
                return false;
            }
        }).load(url);
        // submit starts the download with no view target, and the returned future is not awaited.
        builder.submit();
    }

    private void deleteIfTooSmall(File resource) {
        if (resource != null) {
            try {
                String name = resource.getName();
                if (LogInfra.openLog()) LogInfra.Log.i("UtilGlide", "toCheckResource() name = " + name);
                // Files under 2 KB are deleted and the delete result is only logged; any exception
                // is printed and swallowed.
                if (resource.length() < 2048) {
                    boolean delete = resource.delete();
                    if (LogInfra.openLog()) LogInfra.Log.i("UtilGlide", "toCheckResource() delete = " + delete);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void clear() {
        urls.clear();
    }

    /**
     * True only the first time a URL is added, which keeps the same URL from being scheduled
     * again.
     */
    private synchronized boolean markUrl(String url) {
        return urls.add(url);
    }

    public void handleLoadError(GlideException e, final String url) {
        if (e != null && !TextUtils.isEmpty(url)) {
            String message = e.getMessage();
            // markUrl runs last in this condition, so failures with other messages never use up a
            // URL's single attempt.
            if (!TextUtils.isEmpty(message) && message.startsWith("Failed to load resource") && markUrl(url)) {
                ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        downloadBrokenResource(url);
                    }
                });
            }
        }
    }

    private UtilGlide() {}

    private static class Builder {
        private static UtilGlide instance = new UtilGlide();
    }

}
