/*
 * Contract for an upload queue: start tasks, cancel some, or cancel all.
 */
package com.lanronia.base2home.upload;

/**
 * 上传。整个App的上传队列，分配资源并生产结果
 */
public interface IUploader {
    void addTask(UploadTask... tasks);

    void cancelTask(UploadTask... tasks);

    void cancelAll();
}
