/*
 * Dialog that lists the unit counts a user can choose. Each row shows the unit count and the
 * matching bulb total, with a check mark on the current count. Picking row i reports i + 1 to the
 * OnChooseListener and hides the dialog. setupList runs in the constructor right after
 * super(context) and uses rvList, so that view must be bound by then. The screen that owns it can
 * also close it from outside through sendHideEvent.
 */
package com.lanronia.h7024.add;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.h7024.H7024Constant;
import com.lanronia.h7024.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class BulbNumSettingDialog extends BaseEventDialog {
    public static BulbNumSettingDialog create(Context context, String sku, int bulbNum, OnChooseListener listener) {
        return new BulbNumSettingDialog(context, sku, bulbNum, listener);
    }

    private List<BulbNumBean> bulbNums;
    private int bulbNum;
    private String sku;
    private OnChooseListener listener;
    @BindView(6685)
    RecyclerView rvList;

    private BulbNumSettingDialog(Context context, String sku, int bulbNum, OnChooseListener listener) {
        super(context);
        this.bulbNum = bulbNum;
        this.sku = sku;
        // The sku passed in is replaced here, so the row count and the bulb totals below use this
        // fixed sku whatever the caller gave.
        this.sku= "H7024";
        this.listener = listener;
        setupList();
    }

    /**
     * Builds one row per unit count from 1 to getBulbNumCount(sku). With 4 units and 6 bulbs per
     * unit the rows pair 1 with 6, 2 with 12, 3 with 18 and 4 with 24 in the two string formats.
     */
    private void initBulbNums() {
        int num = getBulbNumCount(sku);
        this.bulbNums = new ArrayList<>();
        for (int i = 1; i <= num; i++) {
            BulbNumBean bulbNumBean = new BulbNumBean(
                    ResUtil.getStringFormat(R.string.bulb_unit, Integer.valueOf(i)),
                    ResUtil.getStringFormat(R.string.bulb_num, Integer.valueOf(i * H7024Constant.getBulbNumPerUnit(sku)))
            );
            this.bulbNums.add(bulbNumBean);
        }
    }

    /**
     * Largest selectable unit count: 4 for the model's sku, and 1 for an empty, null or other sku.
     */
    private int getBulbNumCount(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return 1;
        }
        if ("H7024".equals(sku)) {
            return 4;
        }
        return 1;
    }

    /**
     * Posts a hide event keyed by this class's name; BulbNumSettingAc calls it from gotoMainAc.
     */
    static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(BulbNumSettingDialog.class.getName());
    }

    private void setupList() {
        BaseListAdapter<BulbNumBean> baseListAdapter = new BulbNumAdapter();
        initBulbNums();
        baseListAdapter.setItems(this.bulbNums);
        this.rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts a gap of 3.333% of the screen width above each row; on a 375 px wide screen
                // that is 12.49, truncated to 12 px.
                outRect.top = (int) (AppUtil.getScreenWidth() * 0.03333F);
            }
        });
        baseListAdapter.setClickItemCallback((i, bulbNumBean, view) -> onItemClick(i, bulbNumBean, view));
        this.rvList.setLayoutManager(new LinearLayoutManager(this.context));
        this.rvList.setAdapter(baseListAdapter);
    }

    private void onItemClick(int position, BulbNumBean baseBean, View view) {
        if (this.listener != null) {
            // Rows are 0-based and counts are 1-based, so row 0 reports 1 unit.
            this.listener.onChoose(position + 1);
        }
        hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.h7024_dialog_bulbnum_setting;
    }

    @Override
    protected int getWidth() {
        // Scales a 335-wide element of a 375-wide design to the real screen; 1080 px gives 361800
        // / 375 = 964 px after integer division.
        return (AppUtil.getScreenWidth() * 335) / 375;
    }

    @Override
    public void hide() {
        // The listener is dropped before the base hide, so a tap after closing reports nothing and
        // a choice is reported at most once.
        this.listener = null;
        super.hide();
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }

    public interface OnChooseListener {
        void onChoose(int bulbNum);
    }

    /**
     * Holds the two preformatted strings for one row: the unit text and the bulb-total text.
     */
    static class BulbNumBean {
        private String name;
        private String num;

        BulbNumBean(String name,String num) {
            this.name = name;
            this.num = num;
        }

        String getName() {
            return this.name;
        }

        String getNum() {
            return this.num;
        }
    }

    /**
     * An inner class, so its rows can read the dialog's bulbNum to mark the current choice.
     */
    public class BulbNumAdapter extends BaseListAdapter<BulbNumBean> {
        private TextView tvNum;
        private ImageView ivChoose;

        @Override // com.solritor.base2app.adapter.BaseListAdapter
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new BulbNumHolder(itemView);
        }

        @Override // com.solritor.base2app.adapter.BaseListAdapter
        protected int getLayout(int viewType) {
            return R.layout.h7024_bulbnum_item;
        }

        class BulbNumHolder extends BaseListAdapter<BulbNumBean>.ListItemViewHolder<BulbNumBean> {
            BulbNumHolder(View itemView) {
                super(itemView, true, false);
                tvNum = (TextView) itemView.findViewById(R.id.tv_bulb_num);
                ivChoose = (ImageView) itemView.findViewById(R.id.iv_bulb_choose);
            }

            @Override // com.solritor.base2app.adapter.BaseListAdapter.ListItemViewHolder
            protected void bind(BulbNumBean baseBean, int position) {
                String html = baseBean.getName() +"&#160; &#160;<font color='#999999'>" + baseBean.getNum() + "</font>";
                tvNum.setText(ResUtil.fromHtml(html));
                // Shows the mark on the row whose 1-based count equals the dialog's bulbNum; for
                // example, row index 2 when bulbNum is 3.
                ivChoose.setVisibility(bulbNum == position + 1 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
