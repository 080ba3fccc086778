/*
 * Shows DIY entries in a RecyclerView through BaseListAdapter, with an editing mode that reveals
 * delete buttons. While binding it records each entry's diyCode, gives a random unused code to any
 * entry whose code is 0, and drops the code when that entry is deleted. The selection is kept in
 * each DiyInfo's selected flag.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;

import java.util.ArrayList;
import java.util.List;

class DiyStyleAdapter extends BaseListAdapter<DiyInfo> {
    public boolean editing;
    /**
     * Filled only as rows are bound, so it holds the codes of entries shown so far, not of every
     * item.
     */
    private List<Integer> diyCodes = new ArrayList<>();
    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public List<Integer> getDiyCodes() {
        return diyCodes;
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.lightbelt_item_diy;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * diyInfo must not be null. This method does not call notifyDataSetChanged.
     */
    public void setSelected(DiyInfo diyInfo) {
        for (DiyInfo info : getItems()) {
            info.selected = false;
        }
        diyInfo.selected = true;
    }

    /**
     * @return 选中的DIY模式
     */
    public DiyInfo getSelectedItem() {
        for (DiyInfo diy : getItems()) {
            if (diy.selected) {
                return diy;
            }
        }
        return null;
    }

    /**
     * @return 生成一个未使用的diyCode
     */
    public int generateDiyCode() {
        // Math.random()*0xFF+1 lies in [1, 256), so the cast gives 1..255 and never 0, the value
        // showItem treats as unassigned. On a clash it draws again.
        Integer code = (int) (Math.random() * 0xFF + 1);
        if (diyCodes.contains(code)) {
            return generateDiyCode();
        }
        return code;
    }

    interface OnDeleteListener {
        void onDelete(DiyInfo diyInfo);
    }

    class ViewHolder extends BaseListAdapter<DiyInfo>.ListItemViewHolder<DiyInfo> implements View.OnLongClickListener {
        @BindView(R2.id.diy_mode)
        ImageView diyMode;
        @BindView(R2.id.diy_name)
        TextView diyName;
        @BindView(R2.id.diy_delete)
        ImageView diyDelete;
        private DiyInfo info;

        public ViewHolder(View itemView) {
            super(itemView, true, true);
            diyDelete.setOnClickListener(this);
        }

        @Override
        public void bind(DiyInfo diyInfo, int position) {
            showItem(diyInfo, position);
        }

        @Override
        public void onClick(@NonNull View v) {
            if (v.getId() == diyDelete.getId()) {
                // The code is dropped only when a delete listener is set.
                if (deleteListener != null) {
                    // Boxed to Integer so that List.remove removes by value, not by index.
                    Integer diyCode = info.diyCode;
                    diyCodes.remove(diyCode);
                    deleteListener.onDelete(info);
                }
            } else {
                super.onClick(v);
            }
        }

        public void showItem(DiyInfo info, int position) {
            // Binding writes the new code into the DiyInfo itself.
            if (info.diyCode == 0) {
                info.diyCode = generateDiyCode();
            }

            if (!diyCodes.contains(info.diyCode)) {
                diyCodes.add(info.diyCode);
            }

            this.info = info;
            this.position = position;

            if (info.add) {
                //添加按钮
                diyMode.setImageResource(R.drawable.lightbelt_light_btb_mode_diy_add);
                diyName.setText("");
                diyDelete.setVisibility(View.GONE);
            } else {
                // The pressed icon shows only when the entry is selected and editing is off.
                diyMode.setImageResource(info.selected && !editing ? R.mipmap.lightbelt_light_btb_mode_diy_press : R.mipmap.lightbelt_light_btb_mode_diy);
                diyName.setText(info.diyName);
                diyDelete.setVisibility(editing ? View.VISIBLE : View.GONE);
            }
        }
    }
}
