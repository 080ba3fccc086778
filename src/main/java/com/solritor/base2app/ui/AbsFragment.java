/*
 * Subclasses return a layout id, and onCreateView inflates it, binds the fragment's annotated
 * views to it and then calls initViews, so view setup sees bound fields. The unbinder links
 * creation and teardown: onDestroyView releases the bindings. Helpers let subclasses check whether
 * the screen is gone before touching views, and show toasts through the shared ToastUtil.
 * Permission answers are re-posted as events, so any subscriber can react to them.
 */
package com.solritor.base2app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.solritor.base2app.permission.PermissionEvent;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's fragments: inflates getLayoutId, binds its views (ButterKnife), then calls
 * initViews; posts permission results on the EventBus.
 */
public abstract class AbsFragment extends Fragment {

    /**
     * getClass resolves at runtime, so each subclass gets its own simple name, not "AbsFragment".
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    /**
     * Null when getLayoutId returns 0, because no binding happens then; onDestroyView checks for
     * that.
     */
    protected Unbinder unbinder;

    /**
     * Zero means no layout of its own, and onCreateView then uses the Fragment default instead.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Runs once the views are bound.
     */
    protected void initViews() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId();
        // On the fallback path nothing is bound and initViews is never called.
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layout, container, false);
        // Binding comes before initViews so that the bound view fields are already set when it
        // runs.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding drops the view references, and nulling the field makes a repeated call do
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * True once the fragment's view is gone or its activity is missing, finishing or destroyed.
     */
    protected boolean isDestroyedState() {
        Activity activity = getActivity();
        // getView is null before onCreateView and after the view is destroyed, so this is true in
        // both phases.
        return getView() == null || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    protected void toast(@StringRes int strRes) {
        ToastUtil.getInstance().toast(strRes);
    }

    protected void toast(String msg) {
        // Null or empty messages show no toast; the resource-id overload has no such check.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().toast(msg);
        }
    }

    protected void showToast(@StringRes int strRes) {
        toast(strRes);
    }

    protected void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Posted for every request code after the framework handling; only subscribers registered
        // on the default bus receive it.
        EventBus.getDefault().post(new PermissionEvent(requestCode, permissions, grantResults));
    }
}
