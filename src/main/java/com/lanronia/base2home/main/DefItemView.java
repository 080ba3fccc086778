/*
 * Placeholder list item for devices without a dedicated view. It shows the model's value as its
 * label, reports no BLE support, and opens an AppOlderDialog when tapped. onSetItemType switches
 * between a half-width tile (item type 1, span 1) and a full-width row (any other type, span 2).
 * It resizes the container and rearranges the label, icon and description as fractions of the
 * screen width.
 */
package com.lanronia.base2home.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.AppOlderDialog;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DefItemView extends ItemView<DefModel> {
    /**
     * Set by bindModel. getSku, getKey and onItemTypeChanged all dereference it, so bindModel must
     * run before any of them.
     */
    private DefModel model;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.label)
    TextView defLabel;
    @BindView(R.id.icon)
    public ImageView ivIcon;
    @BindView(R.id.rl_item)
    View rlItem;

    public DefItemView(Context context) {
        super(context);
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    /**
     * Layout params are edited in place and reapplied. Each branch removes the anchors the other
     * adds, so switching types back and forth never leaves conflicting rules.
     */
    @Override
    public void onSetItemType(int itemType) {
        super.onSetItemType(itemType);
        // The casts require the layout's parent to be a PercentRelativeLayout; any other parent
        // throws a ClassCastException here.
        PercentRelativeLayout.LayoutParams labelLP = (PercentRelativeLayout.LayoutParams) defLabel.getLayoutParams();
        PercentRelativeLayout.LayoutParams rlItemLP = (PercentRelativeLayout.LayoutParams) rlItem.getLayoutParams();
        PercentRelativeLayout.LayoutParams desLP = (PercentRelativeLayout.LayoutParams) des.getLayoutParams();
        PercentRelativeLayout.LayoutParams iconLP = (PercentRelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        if (itemType == 1) {
            // Tile example: with a screen width of 1080 the tile is 512 by 453, since 1080 ×
            // 0.4746 and 1080 × 0.42 are truncated to int.
            rlItemLP.width = (int) (AppUtil.getScreenWidth() * 0.4746f);
            rlItemLP.height = (int) (AppUtil.getScreenWidth() * 0.4200f);
            rlItem.setLayoutParams(rlItemLP);

            labelLP.width = (int) (AppUtil.getScreenWidth() * 0.2667f);
            labelLP.topMargin = 0;
            // Aligning the label to both the icon's top and bottom centres it beside the icon.
            labelLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.icon);
            labelLP.addRule(RelativeLayout.ALIGN_TOP, R.id.icon);
            labelLP.addRule(RelativeLayout.CENTER_VERTICAL);
            defLabel.setLayoutParams(labelLP);

            desLP.width = (int) (AppUtil.getScreenWidth() * 0.4200f);
            // The old anchors are removed first, so the description sits below the icon rather
            // than the label.
            desLP.removeRule(RelativeLayout.ALIGN_START);
            desLP.removeRule(RelativeLayout.BELOW);
            desLP.addRule(RelativeLayout.ALIGN_START, R.id.icon);
            desLP.addRule(RelativeLayout.BELOW, R.id.icon);
            desLP.topMargin = (int) (AppUtil.getScreenWidth() * 0.037333f);
            des.setLayoutParams(desLP);

            // In tile mode the icon hangs from a top margin instead of being vertically centred.
            iconLP.removeRule(RelativeLayout.CENTER_VERTICAL);
            iconLP.topMargin = (int) (AppUtil.getScreenWidth() * 0.0720f);
            ivIcon.setLayoutParams(iconLP);
        } else {
            // Row example: with a screen width of 1080 the row is 1080 by 322, since 1080 ×
            // 0.298667 = 322.56 is truncated.
            rlItemLP.width = AppUtil.getScreenWidth();
            rlItemLP.height = (int) (AppUtil.getScreenWidth() * 0.298667f);
            rlItem.setLayoutParams(rlItemLP);

            labelLP.width = (int) (AppUtil.getScreenWidth() * 0.39733f);
            // The tile-mode anchors to the icon are dropped, so the label is placed by its top
            // margin alone.
            labelLP.removeRule(RelativeLayout.ALIGN_BOTTOM);
            labelLP.removeRule(RelativeLayout.ALIGN_TOP);
            labelLP.removeRule(RelativeLayout.CENTER_VERTICAL);
            labelLP.topMargin = (int) (AppUtil.getScreenWidth() * 0.06667f);
            defLabel.setLayoutParams(labelLP);

            // In row mode the icon is centred vertically with no top margin, undoing the tile
            // settings.
            iconLP.addRule(RelativeLayout.CENTER_VERTICAL);
            iconLP.topMargin = 0;
            ivIcon.setLayoutParams(iconLP);

            desLP.width = AppUtil.getScreenWidth();
            desLP.removeRule(RelativeLayout.ALIGN_START);
            desLP.removeRule(RelativeLayout.BELOW);
            // The description follows under the label and starts at the label's left edge.
            desLP.addRule(RelativeLayout.ALIGN_START, R.id.label);
            desLP.addRule(RelativeLayout.BELOW, R.id.label);
            desLP.topMargin = (int) (AppUtil.getScreenWidth() * 0.016f);
            des.setLayoutParams(desLP);

        }
    }

    @Override
    public void onItemTypeChanged() {
        String name = model.getValue();
        defLabel.setText(name);
    }

    @Override
    protected View getQaView() {
        return null;
    }

    @Override
    public String getSku() {
        return model.getSku();
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_def_layout;
    }

    @Override
    protected void onItemClick() {
        AppOlderDialog.createDialog(getContext()).show();
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public void bindModel(DefModel model) {
        this.model = model;
    }

    /**
     * Tiles take one span and rows two, following the same item-type rule as onSetItemType.
     */
    @Override
    public int getSpanSize() {
        return itemType == 1 ? 1 : 2;
    }
}
