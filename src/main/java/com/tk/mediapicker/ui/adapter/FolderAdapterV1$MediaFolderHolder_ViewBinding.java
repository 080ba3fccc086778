/*
 * Looks up a folder cell's thumbnail, cover overlay and name label by id in the given root and
 * stores them on a MediaFolderHolder; unbind nulls those fields so the holder drops its view
 * references. Unbind may run only once per instance, and a repeat call throws because the target
 * is already cleared.
 */
package com.tk.mediapicker.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class FolderAdapterV1$MediaFolderHolder_ViewBinding implements Unbinder {

    private FolderAdapterV1.MediaFolderHolder target;

    @UiThread
    public FolderAdapterV1$MediaFolderHolder_ViewBinding(
            FolderAdapterV1.MediaFolderHolder target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.item, "field 'img'", ImageView.class);
        // The cover is fetched as a plain View, so no type check is made on it.
        target.cover = Utils.findRequiredView(source, R.id.video_cover, "field 'cover'");
        target.folderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderAdapterV1.MediaFolderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.cover = null;
        target.folderName = null;
    }
}
