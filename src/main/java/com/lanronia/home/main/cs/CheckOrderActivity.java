/*
 * Reads the typed order number, sends it to the server through ITabNet under a new transaction,
 * and acts on the reply in onCheckOrderResponse or onErrorResponse. A loading dialog covers the
 * wait and both reply paths hide it. One hint view serves all three rejections: empty input, a
 * reply with no order data, and the order-invalid status.
 */
package com.lanronia.home.main.cs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.OrderCheck;
import com.lanronia.base2home.main.tab.net.CheckOrderRequest;
import com.lanronia.base2home.main.tab.net.CheckOrderResponse;
import com.lanronia.home.R;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of a return: the user enters the order number, the server checks it, and a found
 * order opens ReturnGoodsActivity with it. ReturnGoodsActivity comes back here with the number
 * ("intent_ac_key_order_num"), which is then filled in again.
 */
public class CheckOrderActivity extends AbsNetActivity {
    private EditText orderNumInput;
    private TextView invalidHint;

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_check_order;
    }

    @Override
    protected int getContentId() {
        return R.id.check_order_root;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNumInput = findViewById(R.id.order_num_input);
        invalidHint = findViewById(R.id.order_invalid_hint);
        // Pre-fills the number handed back from ReturnGoodsActivity; when there is none, the field
        // keeps its layout default.
        String orderNum = getIntent().getStringExtra("intent_ac_key_order_num");
        if (!TextUtils.isEmpty(orderNum)) {
            orderNumInput.setText(orderNum);
        }
        findViewById(R.id.check_order_back).setOnClickListener(v -> finish());
        findViewById(R.id.check_order_done).setOnClickListener(v -> checkOrder(v));
    }

    private void checkOrder(View view) {
        // Drops the tap when isFastClick reports it as too soon after the last one, which keeps a
        // double tap from sending two requests.
        if (isFastClick(view.getId())) return;
        String orderNum = orderNumInput.getText().toString().trim();
        // Input that is empty after trimming, such as only spaces, shows the hint and sends
        // nothing.
        if (TextUtils.isEmpty(orderNum)) {
            invalidHint.setVisibility(View.VISIBLE);
            return;
        }
        invalidHint.setVisibility(View.GONE);
        LoadingDialog.createDialog(this).show();
        // The transaction tags this request, so that onCheckOrderResponse can tell its own reply
        // apart.
        CheckOrderRequest request = new CheckOrderRequest(transactions.createTransaction());
        Cache.get(ITabNet.class).checkOrder(orderNum).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckOrderResponse(CheckOrderResponse response) {
        // Replies to other transactions also arrive on this bus; they are skipped here and the
        // dialog is left as it is.
        if (!transactions.isMyTransaction(response)) return;
        LoadingDialog.hideLoading();
        OrderCheck orderCheck = response.getData();
        // A successful reply that carries no data counts as an unknown order.
        if (orderCheck == null) {
            invalidHint.setVisibility(View.VISIBLE);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_order_check", orderCheck);
        // The found order travels serialized in the bundle under key_order_check.
        JumpUtil.jumpWithBundle(this, ReturnGoodsActivity.class, true, bundle);
    }

    /**
     * An order the server does not know (status 400) shows the hint under the input; other errors
     * show the default toast.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // Hidden before the status check, so the dialog closes on the hint path as well as on the
        // toast path.
        LoadingDialog.hideLoading();
        if (response.status == CheckOrderResponse.order_invalid_status_code) {
            invalidHint.setVisibility(View.VISIBLE);
            return;
        }
        super.onErrorResponse(response);
    }
}
