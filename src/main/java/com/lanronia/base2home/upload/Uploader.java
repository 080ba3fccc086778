/*
 * Uploads files as multipart form data through the ITabNet upload call and reports progress,
 * success and failure as EventBus events. upload wraps the file body with a progress callback,
 * enqueues the call and records it in uploadCalls under its FileUploadRequest. cancel and
 * cancelAll look calls up there, and each callback's completion path removes the entry through
 * removeCall. One callback per request reports percentage progress and parses the server reply
 * into a FileUploadResponse, or posts an ErrorResponse carrying the request.
 */
package com.lanronia.base2home.upload;

import androidx.annotation.NonNull;

import com.lanronia.base2home.R;
import com.lanronia.base2home.main.tab.ITabNet;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class Uploader {

    /**
     * Live calls keyed by request. Entries are added in upload and removed only by removeCall from
     * the callbacks, so a cancelled call stays here until its callback runs.
     */
    private Map<FileUploadRequest, Call<ResponseBody>> uploadCalls = new HashMap<>();

    private ITabNet tabNet = Network.getNoTimeoutRetrofit().create(ITabNet.class);

    private String tag = Uploader.class.getSimpleName();

    /**
     * A null request is ignored. Uploading a request that counts as the same map key replaces the
     * stored call with the new one.
     */
    public void upload(final FileUploadRequest request) {
        if (request == null) {
            return;
        }

        LogInfra.Log.d(tag, "Upload " + request.filePath);

        RetrofitProgressCallback<ResponseBody> retrofitProgressCallback = createCallback(request);

        File file = new File(request.filePath);

        // The same callback object goes to the body wrapper and to enqueue, so progress and
        // completion both report against this one request.
        Call<ResponseBody> call = tabNet.upload(createPart(file, retrofitProgressCallback));
        call.enqueue(retrofitProgressCallback);
        uploadCalls.put(request, call);
    }


    /**
     * Matches on transaction and filePath rather than on map identity, so a different request
     * object with equal fields still cancels the stored call. request must not be null. Only the
     * first match is cancelled, and its entry is not removed here.
     */
    public void cancel(final FileUploadRequest request) {
        for (FileUploadRequest r : uploadCalls.keySet()) {
            if (!r.transaction.equals(request.transaction) || !r.filePath.equals(request.filePath))
                continue;

            Call<ResponseBody> call = uploadCalls.get(r);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            break;
        }
    }


    /**
     * Cancels every tracked call that is not already cancelled and leaves removal to each call's
     * callback.
     */
    public void cancelAll() {
        for (FileUploadRequest r : uploadCalls.keySet()) {

            Call<ResponseBody> call = uploadCalls.get(r);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }


    /**
     * The file is sent under the form field name file, with its own file name as the filename, and
     * the wrapper body receives the callback.
     */
    private MultipartBody.Part createPart(File file, RetrofitProgressCallback<ResponseBody> callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        FileRequestBody<ResponseBody> wrapperRequestBody = new FileRequestBody<>(requestBody,
                callback);
        return MultipartBody.Part.createFormData("file", file.getName(), wrapperRequestBody);
    }


    private RetrofitProgressCallback<ResponseBody> createCallback(final FileUploadRequest request) {
        return new RetrofitProgressCallback<ResponseBody>() {

            @Override
            protected void onProgress(final long allSize, final long byteCount) {
                float percent = allSize / 100f;
                final FileUploadResponse response = new FileUploadResponse();
                response.request = request;
                response.progress = (int) (byteCount / percent);
                if (response.progress > 100) {
                    response.progress = 100;
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> retrofitResponse) {
                LogInfra.Log.d(tag, "onResponse() " + request.filePath + ", " + retrofitResponse.message());

                final String code = String.valueOf(retrofitResponse.code());
                final ResponseBody responseBody = retrofitResponse.body();

                if (retrofitResponse.isSuccessful() && responseBody != null) {
                    try {
                        // string() reads the whole body and may throw the IOException handled
                        // below.
                        String content = responseBody.string();
                        LogInfra.Log.d(tag, "content = " + content);

                        FileUploadResponse response = JsonUtil.fromJson(content, FileUploadResponse.class);
                        if (response != null) {
                            response.request = request;
                            response.code = code;
                            response.message = retrofitResponse.message();
                            response.progress = 100;

                            EventBus.getDefault().post(response);
                        } else {
                            EventBus.getDefault().post(new ErrorResponse(request, 0, code, ResUtil.getString(R.string.upload_fail_tip)));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new ErrorResponse(request, 0, code, ResUtil.getString(R.string.upload_fail_tip)));
                    }

                } else {
                    EventBus.getDefault().post(new ErrorResponse(request, 0, code, ResUtil.getString(R.string.upload_fail_tip)));
                }

                // Runs after every branch, so a finished call no longer counts for cancel or
                // cancelAll.
                removeCall(call);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                LogInfra.Log.d(tag, "onFailure() " + request.filePath, throwable);

                // The 500 error event is skipped when call.isCanceled() is true. The call is removed in
                // both cases.
                if (!call.isCanceled()) {
                    EventBus.getDefault().post(new ErrorResponse(request, 500, "500", ResUtil.getString(R.string.upload_fail_tip)));
                }

                removeCall(call);
            }
        };
    }

    /**
     * Finds the entry by identity of its call and removes it. The break right after remove stops
     * the keySet iteration from continuing over the modified map.
     */
    private void removeCall(Call<ResponseBody> call) {
        for (FileUploadRequest r : uploadCalls.keySet()) {
            Call<ResponseBody> c = uploadCalls.get(r);

            if (c == call) {
                uploadCalls.remove(r);
                break;
            }
        }
    }


    private Uploader() {
    }
}
