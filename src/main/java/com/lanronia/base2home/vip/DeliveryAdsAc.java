/*
 * Lists the addresses that VipM.sharedInstance holds and lets the user pick one, edit one or add
 * one. onCreate wires the buttons and the list, then refresh copies VipM's addresses into the list
 * the adapter shows. Each address add, edit or delete event runs refresh again. Picking a row ends
 * the screen with RESULT_OK and that address's id.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.solritor.base2app.adapter.BaseListAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses: tapping one returns its id (intent_ac_key_address_id) to the
 * exchange order; each can be edited, and a new one added.
 */
public class DeliveryAdsAc extends AbsNetActivity {
    /**
     * Filled in place by refresh and never replaced; it is the list handed to the adapter in
     * onCreate.
     */
    private final List<Address> addresses = new ArrayList<>();
    private AddressAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving here sets no result, so the caller gets RESULT_CANCELED.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add_address).setOnClickListener(v -> EditAdsAc.startAddAddress(this));
        RecyclerView list = findViewById(R.id.address_list);
        adapter = new AddressAdapter();
        adapter.setItems(addresses);
        adapter.setClickItemCallback((pos, address, view) -> choose(address));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Runs after the adapter is made, since refresh calls notifyDataSetChanged on it.
        refresh();
    }

    private void choose(Address address) {
        Intent data = new Intent();
        data.putExtra("intent_ac_key_address_id", address.addressId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Rebuilds the whole list instead of patching one row, so it matches VipM after any change; an
     * empty source leaves an empty list.
     */
    private void refresh() {
        addresses.clear();
        addresses.addAll(VipM.sharedInstance.getAddresses());
        adapter.notifyDataSetChanged();
    }

    /**
     * The event's fields are not read here or in the two handlers below; each event only triggers
     * a reload from VipM.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddressAdd(EventAddressAdd event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddressEdit(EventAddressEdit event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddressDelete(EventAddressDelete event) {
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_ads;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    private class AddressAdapter extends BaseListAdapter<Address> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.item_delivery_address;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new AddressViewHolder(view);
        }

        private class AddressViewHolder extends ListItemViewHolder<Address> {
            private final TextView info1;
            private final TextView info2;
            private final TextView info3;
            private final View defFlag;
            private final View edit;

            AddressViewHolder(View itemView) {
                super(itemView, true, false);
                info1 = itemView.findViewById(R.id.address_info_1);
                info2 = itemView.findViewById(R.id.address_info_2);
                info3 = itemView.findViewById(R.id.address_info_3);
                defFlag = itemView.findViewById(R.id.address_def_flag);
                edit = itemView.findViewById(R.id.address_edit);
            }

            @Override
            protected void bind(Address address, int pos) {
                // Expects at least three lines from getAddressStrSet; fewer would throw when
                // reading lines[2].
                String[] lines = address.getAddressStrSet();
                info1.setText(lines[0]);
                info2.setText(lines[1]);
                info3.setText(lines[2]);
                // Only the default address shows the flag; GONE rather than INVISIBLE so other
                // rows take no space for it.
                defFlag.setVisibility(address.isDef ? View.VISIBLE : View.GONE);
                // Set on every bind because holders are reused for other addresses; the listener
                // captures the address bound now.
                edit.setOnClickListener(v -> EditAdsAc.startEditAddress(DeliveryAdsAc.this, address));
            }
        }
    }
}
