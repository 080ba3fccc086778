/*
 * Connects MusicNoIcFragment to its inflated layout. The constructor finds the jump_btn view,
 * stores it in the fragment's switchBtn field, and routes its clicks to onClickJumpBtn through a
 * debouncing listener. unbind undoes all of this and then lets the parent binding clear the fields
 * it set.
 */
package com.solritor.lightbelt.adjust.submode.musicnoic;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseColorFragment_ViewBinding;

public class MusicNoIcFragment_ViewBinding extends BaseColorFragment_ViewBinding {
    private MusicNoIcFragment target;
    private View jumpBtnView;

    @UiThread
    public MusicNoIcFragment_ViewBinding(final MusicNoIcFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if jump_btn is absent from source. The text names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.jump_btn, "field 'switchBtn' and method 'onClickJumpBtn'");
        target.switchBtn = Utils.castView(view, R.id.jump_btn, "field 'switchBtn'", ImageView.class);
        // Kept so unbind can remove the click listener it sets here.
        jumpBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickJumpBtn(clicked);
            }
        });


    }

    @Override
    public void unbind() {
        MusicNoIcFragment target = this.target;
        // A second unbind call fails here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchBtn = null;

        jumpBtnView.setOnClickListener(null);
        jumpBtnView = null;

        // Own fields are cleared first, then the parent binding clears its own.
        super.unbind();
    }
}
