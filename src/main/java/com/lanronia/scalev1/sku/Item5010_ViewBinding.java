/*
 * Binds an Item5010 card ButterKnife-style. The constructor assigns each required view in source
 * to a target field and keeps the two clickable views. unbind nulls every field, detaches both
 * listeners and clears target. A binding can be unbound once; a second unbind throws. The user
 * icon and the arrow both call onArrow.
 */
package com.lanronia.scalev1.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.scalev1.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Fills Item5010's view fields from the card layout and wires the arrow and user icon clicks to
 * onArrow.
 */
public class Item5010_ViewBinding implements Unbinder {
    private Item5010 target;

    private View itemArrowView;

    private View temUsiconView;

    @UiThread
    public Item5010_ViewBinding(Item5010 target, View source) {
        this.target = target;
        View view;
        // Each findRequiredViewAsType throws if the id is missing or the view has another type,
        // naming the field in the message. A layout change therefore fails here, at bind time.
        target.cardWeight = Utils.findRequiredViewAsType(source, R.id.card_weight, "field 'cardWeight'", TextView.class);
        target.cardBmi = Utils.findRequiredViewAsType(source, R.id.cardBmi, "field 'cardBmi'", TextView.class);
        target.cardFat = Utils.findRequiredViewAsType(source, R.id.cardFat, "field 'cardFat'", TextView.class);
        target.card_fatunit = Utils.findRequiredViewAsType(source, R.id.cardfatunit, "field 'card_fatunit'", TextView.class);
        target.tvw_unit = Utils.findRequiredViewAsType(source, R.id.tvw_unit, "field 'tvw_unit'", TextView.class);
        // temUsicon is both a field and a click target. The raw view is fetched first, cast
        // separately for the field, and kept in temUsiconView for unbind.
        view = Utils.findRequiredView(source, R.id.temUsicon, "field 'temUsicon' and method 'onArrow'");
        target.temUsicon = Utils.castView(view, R.id.temUsicon, "field 'temUsicon'", ShapeImageView.class);
        temUsiconView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its reset runs on the main
        // thread, so a quick double tap calls onArrow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArrow();
            }
        });
        target.temUsname = Utils.findRequiredViewAsType(source, R.id.temUsname, "field 'temUsname'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
        target.blueStatus = Utils.findRequiredViewAsType(source, R.id.blueStatus, "field 'blueStatus'", ImageView.class);
        target.hasUs = Utils.findRequiredViewAsType(source, R.id.us2, "field 'hasUs'", PercentRelativeLayout.class);
        target.noUs = Utils.findRequiredViewAsType(source, R.id.temUs, "field 'noUs'", PercentRelativeLayout.class);
        target.freshTime = Utils.findRequiredViewAsType(source, R.id.freshTime, "field 'freshTime'", TextView.class);
        target.qa_btn = Utils.findRequiredViewAsType(source, R.id.qa_btn, "field 'qa_btn'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.item_arrow, "method 'onArrow'");
        itemArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArrow();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        Item5010 target = this.target;
        // A null target means unbind already ran. The throw stops a second call before it
        // dereferences the listener views nulled below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cardWeight = null;
        target.cardBmi = null;
        target.cardFat = null;
        target.card_fatunit = null;
        target.tvw_unit = null;
        target.temUsicon = null;
        target.temUsname = null;
        target.deviceName = null;
        target.blueStatus = null;
        target.hasUs = null;
        target.noUs = null;
        target.freshTime = null;
        target.qa_btn = null;
        // Removing the listeners drops their references to target, so the item is not held by
        // views that outlive it.
        temUsiconView.setOnClickListener(null);
        temUsiconView = null;
        itemArrowView.setOnClickListener(null);
        itemArrowView = null;
    }
}
