/*
 * Shows the newest alarm records for one device in a compact list. It has an empty-message text
 * and a more link that opens MessageAc for the same sku, device and name. The owner pushes data
 * through setMessages and name changes through setDeviceName. Both update state shared with the
 * adapter and then redraw.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class NewRecordView extends AbsUI {
    @BindView(R2.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R2.id.tv_more)
    TextView tvMore;
    @BindView(R2.id.iv_more)
    ImageView ivMore;
    @BindView(R2.id.rv_record)
    RecyclerView rvRecord;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and never
     * replaced.
     */
    private List<AlarmMsg> messages = new ArrayList<>();
    private RecordAdapter adapter;
    private String sku;
    private String deviceID;
    private String deviceName;

    NewRecordView(AppCompatActivity activity, String sku, String deviceID, String deviceName) {
        super(activity, R.layout.h721214_adjust_record);
        this.sku = sku;
        this.deviceID = deviceID;
        this.deviceName = deviceName;
        adapter = new RecordAdapter(sku, deviceName, RecordAdapter.Type.NEW);
        adapter.setItems(messages);
        rvRecord.setLayoutManager(new LinearLayoutManager(activity));
        rvRecord.setAdapter(adapter);
        // Nested scrolling and focus are turned off so the list neither takes part in nested
        // scrolling nor takes focus.
        rvRecord.setHasFixedSize(true);
        rvRecord.setNestedScrollingEnabled(false);
        rvRecord.setFocusable(false);
        rvRecord.setFocusableInTouchMode(false);
        adjustNoMsgMargin();
    }

    private void setMoreVisible(boolean visable) {
        ivMore.setVisibility(visable ? View.VISIBLE : View.GONE);
        tvMore.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    private void adjustNoMsgMargin() {
        ViewGroup.LayoutParams layoutParams = tvNoMsg.getLayoutParams();
        // The cast requires tvNoMsg's parent to be a PercentRelativeLayout.
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) layoutParams;

        int margin12 = (int) (AppUtil.getScreenWidth() * 0.34f);
        int margin7 = (int) (AppUtil.getScreenWidth() * 0.15f);

        // The top margin is 34% of screen width when sku equals the literal compared here and 15%
        // otherwise, which is 367 or 162 px on a 1080 px screen.
        params.topMargin = "H7212".equals(sku)?margin12:margin7;
    }

    @OnClick({R2.id.tv_more, R2.id.iv_more})
    void onViewClicked(View view) {
        view.setEnabled(false);
        MessageAc.start(activity, sku, deviceID, deviceName);
        view.setEnabled(true);
    }

    /**
     * Copies the given items into the shared list. Null or empty input shows the empty text and
     * hides the list and the more link.
     */
    void setMessages(List<AlarmMsg> list) {
        messages.clear();
        if (null != list && 0 != list.size()) {
            messages.addAll(list);
        }
        if (messages.size() == 0) {
            tvNoMsg.setVisibility(View.VISIBLE);
            rvRecord.setVisibility(View.GONE);
            setMoreVisible(false);
        } else {
            tvNoMsg.setVisibility(View.GONE);
            rvRecord.setVisibility(View.VISIBLE);
            setMoreVisible(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter gets the new name as its format argument and redraws every row.
     */
    void setDeviceName(String deviceNameStr) {
        this.deviceName = deviceNameStr;
        adapter.setFormatArg(deviceNameStr);
        adapter.notifyDataSetChanged();
    }

}
