/*
 * Activity base that owns an ImeHProvider for its whole life. The provider is created in onCreate,
 * shown from a task posted to the content root view, switched to its default observer on every
 * resume, and released in onDestroy.
 */
package com.lanronia.base2home.h5;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ImeHProvider;

public abstract class AbsDialogWebAc extends AbsNetActivity {

    private ImeHProvider imeHProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imeHProvider = new ImeHProvider(this);

        // Posting defers show() until the root view runs the task on the main thread, after
        // onCreate returns. getAcContentRootViewId() must name a view in the layout, or
        // findViewById returns null.
        findViewById(getAcContentRootViewId()).post(new CaughtRunnable() {
            @Override
            protected void execute() {
                imeHProvider.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imeHProvider.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first.
        imeHProvider.useDefaultObserver();
    }
}
