/*
 * Builds scene commands that arm or disarm a device: for each DefenseModel, createCmd returns a
 * command whose handler sends a defend request through the INet service and passes true or false
 * to the caller's callback. The same builder answers for both names in skus, and every command it
 * creates draws transaction ids from the one shared Transactions instance.
 */
package com.lanronia.h502324.scenes;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.RequestHandler;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.DefenseModel;
import com.lanronia.h502324.net.DefendRequest;
import com.lanronia.h502324.net.DefendResponse;
import com.lanronia.h502324.net.INet;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Transactions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefenseCmdBuilder extends CmdBuilder<DefenseModel> {
    /**
     * Returned as this builder's command names, so both models are served by the same code.
     */
    private final String[] skus = new String[]{"H5023", "H5024"};
    private Transactions transactions = new Transactions();

    @Override
    public String[] getCmdNames() {
        return skus;
    }

    @Override
    public ICmd createCmd(DefenseModel model) {
        return new BaseCmd() {
            @Override
            public RequestHandler getHandler() {
                // The handler runs only when the command is executed, using the model captured
                // from createCmd.
                return (callback) -> changeDefend(model, callback);
            }

            private void changeDefend(DefenseModel model, ICmdCallBack back) {
                // A null model fails at once, with no network call.
                if (model == null) {
                    back.onResult(false);
                    return;
                }
                String sku = model.sku;
                String device = model.device;
                // enabled true is sent as arming state 1, false as 0.
                int armingState = model.enabled ? 1 : 0;
                DefendRequest request = new DefendRequest(transactions.createTransaction(), sku, device, armingState);
                // The call is asynchronous; Retrofit reports the outcome through exactly one of
                // the two callbacks below.
                Cache.get(INet.class).changeDefend(device, sku, request).enqueue(new Callback<DefendResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefendResponse> call, @NonNull Response<DefendResponse> response) {
                        // Any HTTP success status counts as done; the response body is not read.
                        back.onResult(response.isSuccessful());
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefendResponse> call, @NonNull Throwable t) {
                        back.onResult(false);
                    }
                });
            }
        };
    }
}
