/*
 * Shows the newest alarm messages for a device inside another screen, with a link to the full
 * history. The caller pushes a list through setMessages, which copies it into the list given to a
 * NEW-type RecordAdapter and switches between the rows and the empty text. Tapping either "more"
 * view opens MessageAc for the same device, and setDeviceName passes a rename on to the adapter.
 */
package com.lanronia.h502324.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.h502324.R;
import com.lanronia.h502324.R2;
import com.lanronia.ui.component.AbsUI;

import java.util.ArrayList;
import java.util.List;

public class NewRecordView extends AbsUI {

    @BindView(R2.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R2.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R2.id.iv_more)
    ImageView ivMore;
    @BindView(R2.id.tv_more)
    TextView tvMore;
    private List<AlarmMsg> messages = new ArrayList<>();
    private RecordAdapter adapter;
    private String sku, device,deviceName;

    NewRecordView(AppCompatActivity parent, String sku,String device, String deviceName) {
        super(parent, R.layout.h502324_adjust_record);
        this.sku = sku;
        this.device = device;
        this.deviceName=deviceName;
        adapter = new RecordAdapter(sku,deviceName, RecordAdapter.Type.NEW);
        adapter.setItems(messages);
        rvRecord.setLayoutManager(new LinearLayoutManager(activity));
        rvRecord.setAdapter(adapter);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself.
        rvRecord.setHasFixedSize(true);
        rvRecord.setNestedScrollingEnabled(false);
    }

    @OnClick({R2.id.tv_more, R2.id.iv_more})
    public void onViewClicked(View view) {
        // The view is disabled only while start runs and is enabled again straight after it.
        view.setEnabled(false);
        MessageAc.start(activity, sku, device,deviceName);
        view.setEnabled(true);
    }

    void setMessages(List<AlarmMsg> list) {
        messages.clear();
        // A null or empty list leaves the list empty, which hides the rows and both "more" views
        // and shows the empty text.
        if (list != null && list.size() != 0) {
            messages.addAll(list);
        }
        if (messages.size() == 0) {
            tvNoMsg.setVisibility(View.VISIBLE);
            rvRecord.setVisibility(View.GONE);
            updateMoreButton(false);
        } else {
            tvNoMsg.setVisibility(View.GONE);
            rvRecord.setVisibility(View.VISIBLE);
            updateMoreButton(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateMoreButton(boolean b) {
        ivMore.setVisibility(b ? View.VISIBLE : View.GONE);
        tvMore.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    void setDeviceName(String name) {
        deviceName=name;
        adapter.setDeviceName(name);
        adapter.notifyDataSetChanged();
    }
}
