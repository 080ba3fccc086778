/*
 * Shows a dialog listing bulb counts from 1 to maxNum. Each row pairs a unit label for i with a
 * bulb total of unitNum*i, and a check icon marks the selected value. Tapping a row passes that
 * row's value to the OnChooseListener and hides the dialog. Hiding also drops the listener and the
 * context. setupList runs right after super(context) and uses rvList, so the view binding must be
 * complete by then. sendHideEvent lets other screens close an open instance by class name.
 */
package com.lanronia.bulblightstringv1.add;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.bulblightstringv1.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class BulbNumSettingDialog extends BaseEventDialog {
    /**
     * Filled by BulbNumSettingDialog_ViewBinding from R.id.rv_list.
     */
    @BindView(6680)
    RecyclerView rvList; //com.lanronia.bulblightstringv1:id/rv_list
    private int selectedNum;
    private int maxNum;
    private int unitNum;

    private OnChooseListener listener;

    private BulbNumSettingDialog(Context context, int selectedNum, int maxNum, int unitNum, OnChooseListener listener) {
        super(context);
        // Clamps the inputs so at least one row always exists. selectedNum is kept in [1, maxNum].
        // For example, maxNum 4 with selectedNum 0 gives 1, and with selectedNum 9 gives 4. maxNum
        // 0 becomes 1.
        this.maxNum = Math.max(maxNum, 1);
        this.selectedNum = Math.min(Math.max(selectedNum, 1), this.maxNum);
        // unitNum is not clamped, so 0 makes every subtitle show a bulb total of 0.
        this.unitNum = unitNum;
        this.listener = listener;
        setupList();
    }

    public static BulbNumSettingDialog create(Context context, int selectedNum, int maxNum, int unitNum, OnChooseListener listener) {
        return new BulbNumSettingDialog(context, selectedNum, maxNum, unitNum, listener);
    }

    /**
     * Builds one bean per i from 1 to maxNum, storing i as value. With unitNum 10 and maxNum 3,
     * the values are 1, 2, 3 and the subtitles show 10, 20, 30.
     */
    private List<BulbNumBean> buildItems() {
        List<BulbNumBean> list = new ArrayList<>();
        for (int i = 1; i <= maxNum; i++) {
            BulbNumBean item = new BulbNumBean(
                    ResUtil.getStringFormat(R.string.bulb_unit, i),
                    ResUtil.getStringFormat(R.string.bulb_num, unitNum * i),i);
            list.add(item);
        }
        return list;
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(BulbNumSettingDialog.class.getName());
    }

    private void setupList() {
        BaseListAdapter<BulbNumBean> adapter = new BulbNumAdapter();
        adapter.setItems(buildItems());
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The gap below each row is 25/750 of the screen width, multiplied before the
                // integer division. A 1080 px screen gives 36 px.
                outRect.bottom = AppUtil.getScreenWidth() * 25 / 750;
            }
        });
        adapter.setClickItemCallback((position, item, holder) -> {
            onItemClicked(position, item, holder);
        });
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
    }

    /**
     * The listener receives item.value, which counts from 1, not the 0-based adapter position.
     */
    private void onItemClicked(int position, BulbNumBean item, View holder) {
        if (listener != null) {
            listener.onChoose(item.value);
        }
        // Hides even when no listener is set. After hide the listener is null, so later clicks
        // call back nothing.
        hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.blsv1_dialog_bulbnum_setting;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width. For 1080 px, 361800 / 375 truncates to 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    /**
     * Clears listener and context after the base hide. Calling create again gives a new instance
     * rather than reusing this one.
     */
    @Override
    public void hide() {
        super.hide();
        listener = null;
        context = null;
    }

    static class BulbNumBean {
        private String title;
        private String subtitle;
        private int value;
        BulbNumBean(String title, String subtitle,int value) {
            this.title = title;
            this.subtitle = subtitle;
            this.value = value;
        }
    }

    public class BulbNumAdapter extends BaseListAdapter<BulbNumBean> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.blsv1_bulbnum_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new BulbNumHolder(view);
        }


        class BulbNumHolder extends ListItemViewHolder<BulbNumBean> {
            private TextView numView;//com.lanronia.bulblightstringv1:id/tv_bulb_num
            private ImageView chooseIcon;//com.lanronia.bulblightstringv1:id/iv_bulb_choose

            BulbNumHolder(View itemView) {
                super(itemView, true, false);
                numView = itemView.findViewById(R.id.tv_bulb_num);
                chooseIcon = itemView.findViewById(R.id.iv_bulb_choose);
            }

            @Override
            protected void bind(BulbNumBean data, int position) {
                // Puts the title and the subtitle on one line, separated by non-breaking spaces.
                // The subtitle is wrapped in a grey font tag, and ResUtil.fromHtml renders the
                // markup.
                String html = data.title + "&#160; &#160;<font color='#979797'>" + data.subtitle + "</font>";
                numView.setText(ResUtil.fromHtml(html));
                // selectedNum is only set in the constructor, so the icon always marks the value
                // the dialog opened with.
                chooseIcon.setVisibility(selectedNum == data.value ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Receives a value between 1 and maxNum.
     */
    public interface OnChooseListener {
        void onChoose(int num);
    }
}
