/*
 * Shows scanned device models as RecyclerView rows in one of two layouts, a name-only row or a row
 * with a SKU icon, chosen by iconMode. When highlighting is on, rows whose rssi reaches the
 * threshold get a highlight color and an endlessly blinking alpha animation. Other rows lose any
 * animation and get the normal color. setIconMode and setHighlight only change fields, so rows
 * already shown keep their look until they are created or bound again.
 */
package com.lanronia.base2home.main.choose;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class SearchResultAdapter extends BaseListAdapter<BaseBleDeviceModel> {
    private boolean highlightEnabled;
    /**
     * Compared against each model's rssi. Example: with -60, a row at -55 highlights and one at
     * -70 does not.
     */
    private int highlightFromIndex;
    /**
     * Read by both getLayout and createViewHolder, so it must not change between those calls. If
     * it did, a holder could be built on the other layout and its view lookups would fail.
     */
    private boolean iconMode;

    private Animation createBlinkAnimation() {
        // The resource integers are divided by 100. For example, 30 and 100 give an alpha from 0.3
        // to 1.0.
        float from = ResUtil.getInt(R.integer.font_style_51_3_alpha) * 1F / 100;
        float to = ResUtil.getInt(R.integer.font_style_51_4_alpha) * 1F / 100;
        Animation blinkAnimation = new AlphaAnimation(from, to);
        // Repeats without end, 500 ms per pass, until bind clears it for a row that is no longer
        // highlighted.
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setDuration(500);
        blinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return blinkAnimation;
    }

    /**
     * Compares the model's own signal strength, not the adapter position, so reordering the list
     * does not move the highlight.
     */
    private boolean shouldHighlight(int rssi) {
        // Always false while highlighting is disabled, whatever the rssi.
        return this.highlightEnabled && rssi >= highlightFromIndex;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // ViewHolderIcon looks up device_icon, so it must pair with the icon layout that getLayout
        // picks for the same iconMode.
        if (iconMode) {
            return new ViewHolderIcon(view);
        }
        return new ViewHolder(view);
    }

    public void setHighlight(boolean highlight, int fromIndex) {
        this.highlightEnabled = highlight;
        this.highlightFromIndex = fromIndex;
    }

    public void setIconMode(boolean iconMode) {
        this.iconMode = iconMode;
    }

    @Override
    protected int getLayout(int viewType) {
        if (iconMode) {
            return R.layout.base_item_scan;
        }
        return R.layout.item_scan;
    }


    public class ViewHolder extends ListItemViewHolder<BaseBleDeviceModel> {
        @BindView(R.id.device_name)
        TextView deviceName;
        private Animation blinkAnimation;

        public ViewHolder(View itemView) {
            super(itemView, true, false);
        }

        @Override
        public void bind(BaseBleDeviceModel model, int index) {
            String name = model.getDeviceName();
            deviceName.setText(name);
            if (shouldHighlight(model.getRssi())) {
                // Created once per holder and reused on later binds of the recycled holder.
                if (blinkAnimation == null) {
                    blinkAnimation = createBlinkAnimation();
                }
                deviceName.setTextColor(ResUtil.getColor(R.color.font_style_51_3_textColor));
                // An existing animation is kept and is started only if it hasn't started yet, so
                // rebinding a blinking row does not restart its blink.
                Animation animation = deviceName.getAnimation();
                if (animation == null) {
                    deviceName.setAnimation(blinkAnimation);
                    blinkAnimation.start();
                } else if (!animation.hasStarted()) {
                    animation.start();
                }
            } else {
                // A recycled holder may still carry the blink from an earlier highlighted row, so
                // the blink is cleared here.
                deviceName.clearAnimation();
                deviceName.setTextColor(ResUtil.getColor(R.color.font_style_51_1_textColor));
            }
        }
    }

    public class ViewHolderIcon extends ListItemViewHolder<BaseBleDeviceModel> {
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.device_icon)
        ImageView device_icon;
        private Animation blinkAnimation;

        public ViewHolderIcon(View view) {
            super(view, true, false);
        }

        @Override
        public void bind(BaseBleDeviceModel model, int index) {
            String name = model.getDeviceName();
            deviceName.setText(name);
            // Goods type 0 uses the default icon for the SKU. Any other type uses the themed icon
            // for the SKU and spec.
            int icon = model.goodsType == 0 ? ModelMaker.getInstance().getDefaultIconBySku(model.getSku(), model.goodsType) : ThemeM.getSkuIconBySpec(model.getSku(), model.spec);
            SkuResource.showSkuIcon(device_icon, model.getSku(), model.spec, icon);
            // Same highlight steps as ViewHolder, except the color is set before the animation is
            // created.
            if (shouldHighlight(model.getRssi())) {
                deviceName.setTextColor(ResUtil.getColor(R.color.font_style_51_3_textColor));
                if (blinkAnimation == null) {
                    blinkAnimation = createBlinkAnimation();
                }
                Animation animation = deviceName.getAnimation();
                if (animation == null) {
                    deviceName.setAnimation(blinkAnimation);
                    blinkAnimation.start();
                } else if (!animation.hasStarted()) {
                    animation.start();
                }
            } else {
                deviceName.clearAnimation();
                deviceName.setTextColor(ResUtil.getColor(R.color.font_style_51_1_textColor));
            }
        }
    }
}
