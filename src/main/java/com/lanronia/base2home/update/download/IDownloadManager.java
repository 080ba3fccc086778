package com.lanronia.base2home.update.download;

import java.io.File;

public interface IDownloadManager {

    /**
     * 开始下载文件
     *
     * @param url      下载地址
     * @param md5      文件md5
     * @param dir      下载文件路径
     * @param fileName 文件名字
     */
    void startDownload(String url, String md5, File dir, String fileName);

    /**
     * 取消下载
     */
    void cancelDownload();
}
