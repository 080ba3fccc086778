/*
 * Wires a photo grid cell's thumbnail, duration label and choose icon into an AlbumPhotoHolder by
 * looking each up by id in the given root view, and nulls those fields again on unbind. The
 * constructor fills the fields, and unbind may run only once per instance: a second call finds the
 * target already cleared and throws.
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

public class AlbumPhotosAdapterV1$AlbumPhotoHolder_ViewBinding implements Unbinder {

    private AlbumPhotosAdapterV1.AlbumPhotoHolder target;

    @UiThread
    public AlbumPhotosAdapterV1$AlbumPhotoHolder_ViewBinding(
            AlbumPhotosAdapterV1.AlbumPhotoHolder target, View source) {
        this.target = target;

        // A required lookup fails with an exception that names the field when the id is absent
        // from the layout.
        target.img = Utils.findRequiredViewAsType(source, R.id.item_photo, "field 'img'", ImageView.class);
        target.videoFlag = Utils.findRequiredViewAsType(source, R.id.video_flag, "field 'videoFlag'", TextView.class);
        target.choose = Utils.findRequiredViewAsType(source, R.id.item_choose, "field 'choose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPhotosAdapterV1.AlbumPhotoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.videoFlag = null;
        target.choose = null;
    }
}
