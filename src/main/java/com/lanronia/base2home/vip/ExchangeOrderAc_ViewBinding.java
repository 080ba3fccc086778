/*
 * Connects ExchangeOrderAc to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click listeners that call the activity's
 * handlers. Both submit buttons call onClickBtnSummit, while the back button and the address
 * container call onClickBtnBack and onClickChooseAddress. unbind reverses this by clearing the
 * fields and listeners, and it may be called only once.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ExchangeOrderAc_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ExchangeOrderAc target;

    /**
     * Views that got click listeners are kept so unbind can detach those listeners.
     */
    private View btnSummitOutterView;
    private View btnSummitView;
    private View btnBackView;
    private View addressContainerView;

    @UiThread
    public ExchangeOrderAc_ViewBinding(ExchangeOrderAc target, View source) {
        this.target = target;

        // A missing id makes the lookup throw with the quoted field name, so the layout and the
        // fields must stay in step.
        target.addressInfo1Tv = Utils.findRequiredViewAsType(source, R.id.address_info_1, "field 'addressInfo1Tv'", TextView.class);
        target.addressInfo2Tv = Utils.findRequiredViewAsType(source, R.id.address_info_2, "field 'addressInfo2Tv'", TextView.class);
        target.addressInfo3Tv = Utils.findRequiredViewAsType(source, R.id.address_info_3, "field 'addressInfo3Tv'", TextView.class);
        target.btnAddAddress = Utils.findRequiredViewAsType(source, R.id.btn_add_address, "field 'btnAddAddress'", ImageView.class);
        target.addressArrow = Utils.findRequiredView(source, R.id.address_arrow, "field 'addressArrow'");
        target.addressBottom = Utils.findRequiredView(source, R.id.address_bottom, "field 'addressBottom'");
        target.goodsIconIv = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIconIv'", ImageView.class);
        target.goodsDesTv = Utils.findRequiredViewAsType(source, R.id.goods_des, "field 'goodsDesTv'", TextView.class);
        target.siteIconIv = Utils.findRequiredViewAsType(source, R.id.site_icon, "field 'siteIconIv'", ImageView.class);
        target.siteShowingTv = Utils.findRequiredViewAsType(source, R.id.site_showing, "field 'siteShowingTv'", TextView.class);
        target.pointsShowingTv = Utils.findRequiredViewAsType(source, R.id.points_showing, "field 'pointsShowingTv'", TextView.class);
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_contaienr, "field 'scrollContainer'", NestedScrollView.class);
        target.subContentContainer = Utils.findRequiredView(source, R.id.sub_content_container, "field 'subContentContainer'");

        // Each clickable view is looked up once, cast for its field when it has one, and given a
        // debouncing click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_summit_outter, "field 'btnSummitOutterTv' and method 'onClickBtnSummit'");
        target.btnSummitOutterTv = Utils.castView(view, R.id.btn_summit_outter, "field 'btnSummitOutterTv'", TextView.class);
        btnSummitOutterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSummit();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_summit, "field 'btnSummitTv' and method 'onClickBtnSummit'");
        target.btnSummitTv = Utils.castView(view, R.id.btn_summit, "field 'btnSummitTv'", TextView.class);
        btnSummitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnSummit();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back handler receives the clicked view so it can disable it.
                target.onClickBtnBack(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.address_container, "method 'onClickChooseAddress'");
        addressContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChooseAddress();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        ExchangeOrderAc target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.addressInfo1Tv = null;
        target.addressInfo2Tv = null;
        target.addressInfo3Tv = null;
        target.btnAddAddress = null;
        target.addressArrow = null;
        target.addressBottom = null;
        target.goodsIconIv = null;
        target.goodsDesTv = null;
        target.siteIconIv = null;
        target.siteShowingTv = null;
        target.pointsShowingTv = null;
        target.scrollContainer = null;
        target.subContentContainer = null;
        target.btnSummitOutterTv = null;
        target.btnSummitTv = null;

        // Listeners are cleared so the views no longer hold on to the activity.
        btnSummitOutterView.setOnClickListener(null);
        btnSummitOutterView = null;
        btnSummitView.setOnClickListener(null);
        btnSummitView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        addressContainerView.setOnClickListener(null);
        addressContainerView = null;
    }
}
