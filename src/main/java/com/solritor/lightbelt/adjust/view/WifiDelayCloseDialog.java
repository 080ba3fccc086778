/*
 * Shows a list of delay-close choices and posts the picked one as a DelayCloseEvent. A "close"
 * entry sits first, followed by the times built from openTime, and the current setting is
 * pre-selected. Any click sends the event and hides the dialog.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.custom.DelayTimeModel;
import com.lanronia.base2home.custom.DialogListAdapter;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.delay.DelayCloseEvent;

import java.util.List;

public class WifiDelayCloseDialog extends BaseEventDialog implements BaseListAdapter.OnClickItemCallback {

    @BindView(R.id.list)
    RecyclerView list;

    /**
     * When open is true, each time model whose matches(second) is true is marked selected. When
     * open is false, the list is left as makeModels built it.
     */
    private WifiDelayCloseDialog(Context context, int[] openTime, boolean open, int second) {
        super(context);
        DialogListAdapter adapter = new DialogListAdapter();
        List<DelayTimeModel> models = DelayTimeModel.makeModels(openTime, R.string.minutes, R.string.hour, R.string.hours);
        if (open) {
            for (DelayTimeModel model : models) {
                model.selected = model.matches(second);
            }
        }
        // Inserted at index 0 and selected only when the delay is off, so position 0 in
        // onItemSelected always means "close".
        DelayTimeModel closeModel = new DelayTimeModel();
        closeModel.selected = !open;
        models.add(0, closeModel);
        adapter.setItems(models);
        adapter.setClickItemCallback(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Top spacing is 3.3% of the screen width, e.g. 1080 px gives 35 px.
        int space = (int) (AppUtil.getScreenWidth() * 0.033f);
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(0, space, 0, 0, true);

        list.setLayoutManager(layoutManager);
        list.addItemDecoration(itemDecoration);
        list.setAdapter(adapter);
    }

    public static WifiDelayCloseDialog newInstance(Context context, int[] openTime, boolean open, int second) {
        return new WifiDelayCloseDialog(context, openTime, open, second);
    }

    @Override
    protected int getWidth() {
        return (int) (AppUtil.getScreenWidth() * 0.888f);
    }

    @Override
    protected int getHeight() {
        // Height also comes from the screen width: 1.22 × 1080 gives 1317 px.
        return (int) (AppUtil.getScreenWidth() * 1.22f);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_delay_close;
    }

    @Override
    public void onClickItem(int position, Object model, View view) {
        onItemSelected(position, (DelayTimeModel) model, view);
    }

    public void onItemSelected(int position, DelayTimeModel model, View view) {
        if (position == 0) {
            DelayCloseEvent.sendDelayCloseEvent(false, 0);
        } else {
            // Sends the total in minutes, e.g. 1 hour and 30 minutes gives 90. Position 0 sends
            // (false, 0).
            DelayCloseEvent.sendDelayCloseEvent(true, (model.hours * 60 + model.minutes));
        }
        hide();
    }

    /**
     * Posts a hide event keyed by this class name, so the dialog can be closed from elsewhere.
     */
    public static void sendHideEvent() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(WifiDelayCloseDialog.class.getName());
    }
}
