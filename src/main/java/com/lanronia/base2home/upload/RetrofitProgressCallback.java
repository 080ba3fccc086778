/*
 * A Retrofit Callback that also receives upload progress as total and sent byte counts.
 */
package com.lanronia.base2home.upload;

import retrofit2.Callback;

public abstract class RetrofitProgressCallback<T> implements Callback<T> {

    //上传进度回调
    protected abstract void onProgress(long contentLength, long currentLength);

}
