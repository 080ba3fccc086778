package com.lanronia.skipv1.net;

/**
 * Paths have no leading slash, so they resolve under the base url.
 */
public interface UrlConstants {
    /** @see ISkipNet#uploadSkipData(RequestUploadSkipData) */
    String skip_datas = "app/v1/skip-ropes/datas";
}
