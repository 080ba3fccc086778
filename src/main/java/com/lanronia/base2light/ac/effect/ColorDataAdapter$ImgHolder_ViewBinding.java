/*
 * Binds the two ImageViews of an ImgHolder row, iv_img into ivImg and iv_link into ivLink, and
 * unbind nulls both along with the stored target.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ColorDataAdapter$ImgHolder_ViewBinding implements Unbinder {
    private ColorDataAdapter.ImgHolder target;

    @UiThread
    public ColorDataAdapter$ImgHolder_ViewBinding(ColorDataAdapter.ImgHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is absent or of another type, so the row
        // layout must contain both images.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.ivLink = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'ivLink'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorDataAdapter.ImgHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.ivLink = null;
    }
}
