/*
 * Base fragment that inflates the layout a subclass names, binds its views with ButterKnife, and
 * only then calls initViews, so subclass setup sees bound views. onCreate prepares a tag, a
 * handler whose messages reach this fragment's handleMessage, and a Transactions object that later
 * filters error events. ErrorResponse events are handled on the main thread and passed to
 * onTransactionError only when transactions claims them. Teardown unbinds views in onDestroyView
 * and clears pending handler work in onDestroy.
 */
package com.solritor.lightbelt.adjust.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Transactions;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements  Handler.Callback{
    protected Unbinder unbinder;
    protected Transactions transactions;
    protected String tag;
    protected WeakHandler handler;
    /**
     * False from onCreateView until onDestroyView, then true once the bound views have been
     * released.
     */
    protected boolean viewDestroyed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(getLayoutId(), container, false);
        unbinder=ButterKnife.bind(this,fragmentView);
        viewDestroyed = false;
        initViews();
        return fragmentView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag=getClass().getName();
        // Handler() takes the looper of the calling thread, which here is the thread running
        // onCreate.
        handler=new WeakHandler(this);
        transactions = new Transactions();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so none reach handleMessage
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Holds the callback only weakly; once the reference is cleared, incoming messages are
     * dropped.
     */
    public class WeakHandler extends Handler {
        private WeakReference<Callback> callbackRef;

        public WeakHandler(Callback callback){
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            Callback callback = callbackRef.get();
            if(null!=callback){
                callback.handleMessage(msg);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(ErrorResponse errorResponse) {
        // transactions is set in onCreate, so this relies on onCreate having run.
        if(!transactions.isMyTransaction(errorResponse)){
            return;
        }
        onTransactionError(errorResponse);
    }

    /**
     * Does nothing by default; a subclass overrides it to react to its own failed requests.
     */
    protected void onTransactionError(ErrorResponse errorResponse) {

    }

}
