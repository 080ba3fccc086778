/*
 * Adapts a View click into a single Listener call that passes the fixed id given at construction,
 * letting one listener tell many views' clicks apart.
 */
package com.lanronia.base2light.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public interface Listener {
        void _internalCallbackOnClick(int viewId, android.view.View v);
    }

    final Listener listener;
    final int id;

    public OnClickListener(Listener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onClick(android.view.View v) {
        listener._internalCallbackOnClick(id, v);
    }
}
