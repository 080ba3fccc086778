/*
 * Adds a bulb string with a select-all button to the color fragment, and gates the checked color
 * actions on at least one selected bulb by installing checkHasSelectedBulbs as the enable check
 * handler. The button text follows selectAll, which the bulb string listener updates once all or
 * none of the bulbs are selected. Subclasses supply the layout type and bulb count.
 */
package com.lanronia.base2light.light.v1;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.BulbStringView;

public abstract class AbsColorFragmentV2 extends AbsColorFragmentV1 {
    private boolean selectAll;
    @BindView(R2.id.btn_select)
    TextView btnSelectTv;
    @BindView(R2.id.bulb_string)
    protected BulbStringView bulbString;

    /**
     * A partial selection leaves the flag and button text as they were.
     */
    private void syncSelectAllState() {
        if (bulbString.isAllSelected()) updateSelectAllButton(true);
        else if (bulbString.isNoneSelected()) updateSelectAllButton(false);
    }

    /**
     * Used as the enable check: returns whether any bulb is selected, showing a toast on failure
     * when asked to.
     */
    private boolean checkHasSelectedBulbs(boolean showToast) {
        boolean hasBulbSelected = hasSelectedBulbs();
        if (!hasBulbSelected && showToast) {
            showToast(R.string.ctrlight_empty);
        }
        return hasBulbSelected;
    }

    private void setSelectAll(boolean selectAll) {
        updateSelectAllButton(selectAll);
        if (bulbString != null) bulbString.selectAll(selectAll);
    }

    private void updateSelectAllButton(boolean selectAll) {
        this.selectAll = selectAll;
        if (btnSelectTv != null) {
            btnSelectTv.setText(selectAll ? R.string.b2light_unselect_all : R.string.b2light_select_all);
        }
    }

    protected boolean hasSelectedBulbs() {
        return bulbString != null && bulbString.hasSelected();
    }

    protected abstract int getLayoutType();

    protected abstract int getBulbCount();

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Layout type 6 uses the alternate layout; every other type gets the default one.
        if (getLayoutType() != 6) {
            return R.layout.compoent_mode_color_layout_v1;
        }
        return R.layout.compoent_mode_color_layout_v1_1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bulbString.setListener(this::syncSelectAllState);
        bulbString.setBulbNum(getBulbCount());
        // Reapplies the remembered flag, which outlives the view, to the freshly bound bulb
        // string.
        setSelectAll(selectAll);
        setEnableCheckHandler(this::checkHasSelectedBulbs);
    }

    @OnClick(R2.id.btn_select)
    public void onClickBtnSelect() {
        if (ClickUtil.instance.isRapidClick())
            return;
        setSelectAll(!selectAll);
    }
}
