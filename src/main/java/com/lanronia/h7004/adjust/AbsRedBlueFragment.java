/*
 * Base for mode fragments that show a plant icon and description. Butter Knife binds the two views
 * from the red-blue layout, and initViews fills them from the resources each subclass supplies.
 * getModeCode scales with screen width rather than returning a fixed code.
 */
package com.lanronia.h7004.adjust;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h7004.R;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsRedBlueFragment extends AbsModeFragment {
    @BindView(R.id.plant_icon)
    ImageView plantIconIv;
    @BindView(R.id.plant_des)
    TextView plantDesTv;

    @DrawableRes
    protected abstract int getPlantIconRes();

    @StringRes
    protected abstract int getPlantDesRes();


    /**
     * Writes only while isViewAlive holds, so nothing is set on views outside the bound lifetime.
     */
    private void refreshPlant() {
        if (isViewAlive()) {
            plantIconIv.setImageResource(getPlantIconRes());
            plantDesTv.setText(getPlantDesRes());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h7004_compoent_red_blue_fragment;
    }

    @Override
    protected void initViews() {
        refreshPlant();
    }

    /**
     * Saving a mode needs no extra work in this base.
     */
    @Override
    protected void onModeSaved(ISubMode model) {

    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        // Integer math against a 375-wide reference: a width of 1080 gives 21600 / 375 = 57.
        int mode = 20 * width / 375;
        return mode;
    }
}
