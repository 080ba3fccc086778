/*
 * Shows a list of bulb counts and reports the user's pick to a listener. The constructor builds
 * rows from getBulbCount and getNumPerBulb, each showing the bulb count and bead total. The row
 * whose 1-based number equals selectedIndex is marked. Tapping a row calls onChoose with position
 * + 1 and hides the dialog, and hiding drops the listener. hideAll hides open instances through a
 * hide event keyed by this class name.
 */
package com.lanronia.h7022.add;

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

import com.lanronia.h7022.H7022Constant;
import com.lanronia.h7022.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class BulbNumSettingDialog extends BaseEventDialog {
    @BindView(6685)
    RecyclerView rvList;
    /**
     * 1-based count to mark; a value outside 1 to the row count marks no row.
     */
    private int selectedIndex;
    private OnChooseListener listener;
    private List<BulbNumBean> beans;
    private String sku;


    private BulbNumSettingDialog(Context context, String sku, int selectedIndex, OnChooseListener listener) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.sku = sku;
        this.sku = "H7022";
        this.listener = listener;
        // initView uses rvList, so the views must already be bound when the constructor reaches
        // this call.
        initView();
    }

    public static BulbNumSettingDialog create(Context context, String sku, int selectedIndex, OnChooseListener listener) {

        return new BulbNumSettingDialog(context, sku, selectedIndex, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.h7022_dialog_bulbnum_setting;
    }

    @Override
    protected int getWidth() {
        // Example: a 375 px screen gives 335; a 1080 px screen gives 1080 * 335 / 375 = 964 after
        // integer division.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    private void initBeans() {
        beans = new ArrayList<>();
        // For "H7022" this is 4, giving rows for 1 to 4 bulbs with 6, 12, 18 and 24 beads.
        int num = getBulbCount(sku);
        for (int i = 1; i <= num; i++) {
            BulbNumBean b = new BulbNumBean(
                    ResUtil.getStringFormat(R.string.bulb_unit, i),
                    ResUtil.getStringFormat(R.string.bulb_num, H7022Constant.getNumPerBulb(sku) * i)
            );
            beans.add(b);
        }
    }

    private int getBulbCount(String sku) {
        // Returns 1 for null or empty; this check also keeps a null sku out of the switch, which
        // would throw.
        if (TextUtils.isEmpty(sku)) {
            return 1;
        }
        switch (sku) {
            case "H7022":
                return 4;
            default:
                return 1;
        }
    }

    public static void hideAll() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(BulbNumSettingDialog.class.getName());
    }

    private void initView() {
        BaseListAdapter<BulbNumBean> adapter = new BulbNumAdapter();

        initBeans();

        adapter.setItems(beans);
        rvList.setLayoutManager(new LinearLayoutManager(context));

        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Top gap of about 3.3% of screen width; for example, 1080 * 0.03333 = 35.99, cast
                // down to 35 px.
                outRect.top = (int) (AppUtil.getScreenWidth() * 0.03333F);
            }
        });

        adapter.setClickItemCallback(this::onItemClicked);

        rvList.setAdapter(adapter);
    }

    private void onItemClicked(int position, BulbNumBean bean, View view) {
        if (null != listener) {
            // Positions are 0-based, so the first row reports 1 bulb.
            listener.onChoose(position + 1);
        }
        hide();
    }

    @Override
    public void hide() {
        // The listener is cleared before hiding, so any later row click reports nothing.
        listener = null;
        super.hide();
    }

    public interface OnChooseListener {
        void onChoose(int num);
    }

    public class BulbNumAdapter extends BaseListAdapter<BulbNumBean> {

        private TextView nameView;
        private ImageView chooseIcon;

        @Override
        protected int getLayout(int type) {
            return R.layout.h7022_bulbnum_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int type) {
            return new BulbNumHolder(v);
        }

        class BulbNumHolder extends ListItemViewHolder<BulbNumBean> {

            BulbNumHolder(@NonNull View itemView) {
                super(itemView, true, false);
                nameView = itemView.findViewById(R.id.tv_bulb_num);
                chooseIcon = itemView.findViewById(R.id.iv_bulb_choose);
            }

            @Override
            protected void bind(BulbNumBean bean, int position) {
                String text = bean.getName() + "&#160; &#160;<font color='#979797'>" + bean.getDesc() + "</font>";
                nameView.setText(ResUtil.fromHtml(text));
                // selectedIndex is 1-based and position 0-based: with selectedIndex 2 the check
                // icon shows on the second row.
                chooseIcon.setVisibility(selectedIndex == position + 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    static class BulbNumBean {
        private String name;
        private String desc;

        BulbNumBean(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }

        String getName() {
            return name;
        }

        String getDesc() {
            return desc;
        }
    }
}
