/*
 * Builds scene commands that switch a device's defense mode on or off, for every SKU in
 * Sku.SKU_ARRAY. Each command's handler sends a RequestDefend through the IDetailNet service with
 * a fresh transaction. Once the call finishes, it reports success or failure to the scene
 * callback.
 */
package com.lanronia.h5026.scenes;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.BaseCmd;
import com.lanronia.base2home.scenes.ICmd;
import com.lanronia.base2home.scenes.ICmdCallBack;
import com.lanronia.base2home.scenes.RequestHandler;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.DefenseModel;
import com.lanronia.h5026.detail.IDetailNet;
import com.lanronia.h5026.detail.RequestDefend;
import com.lanronia.h5026.detail.ResponseDefend;
import com.lanronia.h5026.sku.Sku;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Transactions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefenseCmdBuilder extends CmdBuilder<DefenseModel> {
    @Override
    public String[] getCmdNames() {
        // The command names are the SKUs themselves, so one builder serves all of them.
        return Sku.SKU_ARRAY;
    }

    @Override
    public ICmd createCmd(DefenseModel cmd) {
        return new BaseCmd() {
            // Each command has its own Transactions, which creates the transaction for every
            // request this command sends.
            private Transactions transactions = new Transactions();

            @Override
            public RequestHandler getHandler() {
                return (callback) -> {
                    sendDefend(cmd, callback);
                };
            }

            private void sendDefend(DefenseModel cmd, ICmdCallBack callback) {
                // A null model reports false at once without sending any request.
                if (cmd == null) {
                    callback.onResult(false);
                    return;
                }
                String sku = cmd.sku;
                String device = cmd.device;
                // enabled true is sent as 1 and false as 0.
                int defenseStatus = cmd.enabled ? 1 : 0;
                RequestDefend request = new RequestDefend(transactions.createTransaction(), sku, device, defenseStatus);
                // The call is asynchronous, so sendDefend returns before the result arrives, and
                // the callback is answered later from one of the two methods below.
                Cache.get(IDetailNet.class).changeDefend(request).enqueue(new Callback<ResponseDefend>() {
                    @Override
                    public void onFailure(@NonNull Call<ResponseDefend> call, @NonNull Throwable t) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call<ResponseDefend> call, @NonNull Response<ResponseDefend> response) {
                        if (callback != null) {
                            // Any successful HTTP status counts as success without reading the
                            // ResponseDefend body. Network errors go to onFailure and report
                            // false.
                            callback.onResult(response.isSuccessful());
                        }
                    }
                });
            }
        };
    }
}
