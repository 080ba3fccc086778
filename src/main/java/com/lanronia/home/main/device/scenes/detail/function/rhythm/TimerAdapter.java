/*
 * Shows rhythm timer groups as a list in which each row holds a nested list of device rules.
 * TimerAdapter makes a TimerHolder per group, and each holder owns one DeviceAdapter over a reused
 * rules list that it refills and refreshes on bind. Taps on the row or on any device row go to
 * OnItemClickListener.jump2Detail with the whole group, while the preview label calls onPreview
 * only when the network is available. The listener is read at click time, so setting it after
 * binding still takes effect.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.rhythm.IotRule;
import com.lanronia.base2light.rhythm.IotRuleGroup;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.home.R;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapter extends BaseListAdapter<IotRuleGroup> {

    /**
     * May stay null; every click path checks it before use.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new TimerHolder(v);
    }


    @Override
    protected int getLayout(int position) {
        return R.layout.app_rhythm_item_timer;
    }


    /**
     * Static nested adapter for the device rows; each TimerHolder creates one instance.
     */
    public static class DeviceAdapter extends BaseListAdapter<IotRule> {

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
            return new DeviceHolder(v);
        }

        @Override
        protected int getLayout(int position) {
            return R.layout.app_item_rhythm_device;
        }

        public class DeviceHolder extends ListItemViewHolder<IotRule> {

            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;

            @BindView(R.id.tv_rule)
            TextView tvRule;
            @BindView(R.id.line)
            View line;

            @BindView(R.id.tv_value)
            TextView tvValue;

            @BindView(R.id.iv_color)
            ImageView ivColor;
            @BindView(R.id.tv_version_old)
            TextView tvVersion;

            public DeviceHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(IotRule rule, int position) {
                // Rules without a device object leave the row as it was, so a recycled row keeps
                // the previous rule's contents.
                if (null == rule.deviceObj) return;
                // Goods type 0 takes its fallback icon from ModelMaker by sku; any other type
                // takes it from ThemeM by sku and spec.
                final int defaultIcon2 = rule.deviceObj.getGoodsType() == 0 ? ModelMaker.getInstance().getDefaultIconBySku(rule.deviceObj.getSku(), rule.deviceObj.getGoodsType()) : ThemeM.getSkuIconBySpec(rule.deviceObj.getSku(), rule.deviceObj.spec);
                SkuResource.showSkuIcon(ivIcon, rule.deviceObj.getSku(), rule.deviceObj.spec, defaultIcon2);
                tvName.setText(rule.deviceObj.name);
                // The rule counts as supported only when it is not marked unsupported and
                // RhythmOpM accepts the device; otherwise the old-version notice shows and the
                // rule text is left unset.
                boolean supportRhythm = !(rule.isNotSupport() || !RhythmOpM.instance.isSupported(rule.deviceObj));
                tvVersion.setVisibility(supportRhythm ? View.GONE : View.VISIBLE);
                // Hides the divider under the last row: with 3 rules, position 2 gets INVISIBLE.
                line.setVisibility(position == getItemCount() - 1? View.INVISIBLE : View.VISIBLE);
                if (!supportRhythm) return;

                if (rule.rule.isColorRule()){//颜色规则
                    int color = rule.rule.getColorValue();
                    // Near-white colors get a different round drawable, whose fill is then set to
                    // the rule color.
                    int resId = UtilColor.isNearWhite(color) ? R.drawable.compoent_color_round_12 : R.drawable.compoent_color_round_13;
                    Drawable drawable = ResUtil.getDrawable(resId);
                    if (drawable instanceof GradientDrawable){
                        ((GradientDrawable)drawable).setColor(color);
                    }
                    ivColor.setImageDrawable(drawable);
                    ivColor.setVisibility(View.VISIBLE);
                    tvValue.setVisibility(View.GONE);
                } else {
                    ivColor.setVisibility(View.GONE);
                    tvValue.setVisibility(View.VISIBLE);
                    tvValue.setText(rule.rule.getRuleValueStr());
                }
                tvRule.setText(rule.rule.getRuleStr());
            }
        }
    }

    public class TimerHolder extends ListItemViewHolder<IotRuleGroup> {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rv_devices)
        RecyclerView rvDevices;
        @BindView(R.id.line)
        View line;

        @BindView(R.id.tv_preview)
        TextView tvPreview;
        /**
         * Reused for every bound group; cleared and refilled on each bind.
         */
        private final List<IotRule> rules = new ArrayList<>();

        private final DeviceAdapter deviceAdapter;

        public TimerHolder(View itemView) {
            super(itemView, false, false);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            rvDevices.setNestedScrollingEnabled(false);
            rvDevices.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            deviceAdapter = new DeviceAdapter();
            deviceAdapter.setClickItemCallback((adapterPosition, rule, v) -> {
                onDeviceItemClick(adapterPosition, rule, v);
            });
            deviceAdapter.setItems(rules);
            rvDevices.setAdapter(deviceAdapter);
        }

        /**
         * Device row taps ignore which rule was tapped and open the detail of the whole group.
         */
        private void onDeviceItemClick(int adapterPosition, IotRule rule, View v) {
            if (itemClickListener != null)
                itemClickListener.jump2Detail(getItem(position));
        }

        @Override
        protected void bind(IotRuleGroup rule, int position) {
            tvTime.setText(rule.getTimeStr());
            List<IotRule> ruleList = rule.getIotRules();
            rules.clear();
            if (ruleList != null) {
                rules.addAll(ruleList);
            }

            // An empty group hides the divider and makes the preview label invisible while keeping
            // its space.
            line.setVisibility(rules.size() == 0 ? View.GONE : View.VISIBLE);
            deviceAdapter.notifyDataSetChanged();
            tvPreview.setVisibility(rules.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        }

        @OnClick(R.id.rl_item)
        public void onClickItem() {
            // Rapid repeat taps are dropped before any listener call.
            if (ClickUtil.instance.isRapidClick()) return;
            if (itemClickListener != null)
                itemClickListener.jump2Detail(getItem(position));
        }

        @OnClick(R.id.tv_preview)
        public void onClickPreview() {
            if (ClickUtil.instance.isRapidClick()) return;
            // Without a network connection a toast is shown and no preview is requested.
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())) {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
                return;
            }
            if(itemClickListener != null){
                itemClickListener.onPreview(getItem(position));
            }
        }
    }

    public interface OnItemClickListener{


        void jump2Detail(IotRuleGroup group);

        void onPreview(IotRuleGroup rule);
    }
}
