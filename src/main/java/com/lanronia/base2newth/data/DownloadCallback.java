/*
 * Receives the result of one Task's download call and passes it back to the AbsDownloadOp that
 * started it.
 */
package com.lanronia.base2newth.data;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.CaughtRunnable;

import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {
    final AbsDownloadOp owner;
    final AbsDownloadOp.Task task;

    DownloadCallback(AbsDownloadOp owner, AbsDownloadOp.Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        task.state = 2;
        owner.postCheck(1000);
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        // Only a successful status is parsed. The body is read on the owner's pool, away from the
        // callback thread, and the Future is kept for cancelAll.
        if (response.isSuccessful()) {
            Future<?> future = owner.executor.submit(new CaughtRunnable() {
                @Override
                protected void execute() {
                    owner.parseTaskResponse(task, response.body());
                }
            });
            owner.futures.add(future);
        } else {
            // Any other status counts as a failure, just as onFailure does.
            task.state = 2;
            owner.postCheck(1000);
        }
    }
}
