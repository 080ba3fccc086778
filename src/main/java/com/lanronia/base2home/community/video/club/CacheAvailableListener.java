/*
 * Logs cache progress for each URL and, once a URL reaches 100 percent, unregisters itself for
 * that URL from the proxy server of the VideoCacheM it holds.
 */
package com.lanronia.base2home.community.video.club;

import com.lanronia.video_cache.CacheListener;
import com.solritor.base2app.infra.LogInfra;

import java.io.File;

class CacheAvailableListener implements CacheListener {
    VideoCacheM videoCache;

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        LogInfra.Log.e("VideoCacheM", "url:" + url + "--percentsAvailable:" + percentsAvailable);
        if (percentsAvailable == 100) {
            videoCache.getProxyServer().unregisterCacheListener(this, url);
        }
    }
}
