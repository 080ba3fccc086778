/*
 * Backs a ListView of up to four mixture modes, followed by an add placeholder whenever fewer than
 * four real modes are present. setModes loads copies of the given modes, addMode inserts before
 * the placeholder, and each row's delete button removes its entry and puts the placeholder back.
 * All edits go through the one modes list, and only addMode and the delete clicks call
 * notifyDataSetChanged. Real rows use a one-label or a two-label layout, chosen by the style
 * passed at construction.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;

import java.util.ArrayList;
import java.util.List;

public class DiyMixtureModeAdapter extends BaseAdapter {
    /**
     * View type ids must stay within 0..2 because getViewTypeCount returns 3.
     */
    private final int addViewType = 1;
    private final int commonViewType = 2;
    private final int complexViewType = 0;
    /**
     * Cap on real modes; when this many are present there is no placeholder.
     */
    private int maxCount = 4;
    /**
     * A style of 1 selects the one-label common rows; any other value selects the two-label
     * complex rows.
     */
    private int style;
    private LayoutInflater inflater;
    private List<MixtureMode> modes = new ArrayList<>();

    public DiyMixtureModeAdapter(Context context, int style) {
        this.style = style;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    /**
     * 获取非添加的模式
     */
    public List<MixtureMode> getNonAddModes() {
        // The returned list is new, but its elements are the adapter's own objects, so changing
        // one changes the row.
        List<MixtureMode> modes = new ArrayList<>();
        for (MixtureMode mode : this.modes) {
            if (!mode.isAdd) {
                modes.add(mode);
            }
        }
        return modes;
    }

    @Override
    public Object getItem(int position) {
        return getMode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder is checked first, so it uses the add layout in either style.
        return getMode(position).isAdd ? addViewType : style == 1 ? commonViewType : complexViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Each mode is copied, so later edits to the caller's objects do not reach the adapter.
     * Example: 3 modes give 4 rows with the placeholder last, and 4 or more give no placeholder;
     * null counts as empty and gives just the placeholder. No notifyDataSetChanged is called here.
     */
    public void setModes(List<MixtureMode> modes) {
        if (modes == null) {
            modes = new ArrayList<>();
        }
        this.modes.clear();
        for (MixtureMode mode : modes) {
            MixtureMode m = mode.copy();
            this.modes.add(m);
        }
        if (modes.size() < maxCount) {
            //添加按钮
            MixtureMode mode = new MixtureMode();
            mode.isAdd = true;
            this.modes.add(mode);
        }
    }

    /**
     * @param mode 新模式
     */
    public void addMode(MixtureMode mode) {
        // Expects the placeholder to be the last row. Example with 3 real modes: [a,b,c,+] becomes
        // [a,b,c,new,+]; size 5 exceeds 4, so index 4, the placeholder, is removed. An empty list
        // gives index -1 and throws, so setModes must run first.
        modes.add(modes.size() - 1, mode);
        if (modes.size() > maxCount) {
            modes.remove(maxCount);
        }

        notifyDataSetChanged();
    }

    private boolean hasAddMode() {
        for (MixtureMode mode : modes) {
            if (mode.isAdd) {
                return true;
            }
        }
        return false;
    }

    public MixtureMode getMode(int position) {
        return modes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes back a convertView only for the same view type, so each getTag cast
        // below matches the holder created for that type.
        int type = getItemViewType(position);
        if (type == commonViewType) {
            CommonViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the layout_ attributes on the layout's root are
                // not applied.
                convertView = inflater.inflate(R.layout.lightbelt_layout_diy_mixture_mode_mormal_item, null);
                holder = new CommonViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommonViewHolder)convertView.getTag();
            }
            holder.bind(getMode(position), position);
        } else if (type == complexViewType) {
            ComplexViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lightbelt_layout_diy_mixture_mode_mormal_item_2, null);
                holder = new ComplexViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ComplexViewHolder)convertView.getTag();
            }
            holder.bind(getMode(position), position);
        } else {
            // Placeholder rows get no holder and no listener here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lightbelt_layout_diy_mixture_mode_add_item, null);
            }
        }

        return convertView;
    }

    public class ComplexViewHolder implements View.OnClickListener {
        @BindView(R2.id.mode_name)
        TextView mode_name;
        @BindView(R2.id.sub_mode_name)
        TextView sub_mode_name;
        @BindView(R2.id.btn_delete)
        ImageView btn_delete;

        /**
         * Set on every bind; onClick uses it as the index to remove, so it is the position from
         * the most recent getView for this row.
         */
        private int position;

        public ComplexViewHolder(View getView) {
            ButterKnife.bind(this, getView);
            btn_delete.setOnClickListener(this);
        }

        protected void bind(MixtureMode model, int position) {
            this.position = position;
            // A null type leaves the label text as it was.
            if (model.effectType != null) {
                mode_name.setText(model.effectType.name);
            }
            if (model.subEffectType != null) {
                sub_mode_name.setText(model.subEffectType.name);
            }
        }

        @Override
        public void onClick(@androidx.annotation.NonNull View v) {
            // Removes by index, then appends a placeholder if none is left. Example: with four
            // real modes, deleting the second leaves three, and the placeholder goes to the end.
            modes.remove(position);

            if (!hasAddMode()) {
                MixtureMode mode = new MixtureMode();
                mode.isAdd = true;
                modes.add(mode);
            }

            notifyDataSetChanged();
        }
    }

    public class CommonViewHolder implements View.OnClickListener {
        @BindView(R2.id.mode_name)
        TextView mode_name;
        @BindView(R2.id.btn_delete)
        ImageView btn_delete;

        private int position;

        public CommonViewHolder(View getView) {
            ButterKnife.bind(this, getView);
            btn_delete.setOnClickListener(this);
        }

        protected void bind(MixtureMode model, int position) {
            this.position = position;

            if (model.effectType != null) {
                mode_name.setText(model.effectType.name);
            }

        }

        @Override
        public void onClick(@androidx.annotation.NonNull View v) {
            // Same removal and placeholder restore as ComplexViewHolder.onClick.
            modes.remove(position);
            if (!hasAddMode()) {
                MixtureMode mode = new MixtureMode();
                mode.isAdd = true;
                modes.add(mode);
            }
            notifyDataSetChanged();
        }
    }
}
