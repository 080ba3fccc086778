/*
 * Registers and unregisters one NetworkChangeCallback with the system ConnectivityManager, using
 * the context from BaseApplication. Both calls use the same callback instance, so unregister can
 * find it and clear its state with reset.
 */
package com.lanronia.base2home.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.broadcast.IDynamicRegister;

@RequiresApi(api = 21)
public class NetworkListener implements IDynamicRegister {
    private NetworkChangeCallback changeCallback = new NetworkChangeCallback();

    @Override
    public void register() {
        try {
            Context mContext = BaseApplication.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From API 24 the callback follows only the system default network; older releases
                // get callbacks for every network that matches a default-built request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(changeCallback);
                } else {
                    NetworkRequest networkRequest = new NetworkRequest.Builder().build();
                    connectivityManager.registerNetworkCallback(networkRequest, changeCallback);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get no signal that registration
            // failed.
            e.printStackTrace();
        }
    }

    @Override
    public void unregister() {
        try {
            Context mContext = BaseApplication.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(changeCallback);
            }
            // Reset follows unregistering; it drops debounced tasks still queued and clears the
            // ids for a later register.
            changeCallback.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
