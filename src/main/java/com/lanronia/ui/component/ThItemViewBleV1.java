/*
 * Percent-based list item that shows a device's name, icon, time, temperature and humidity with
 * range scales, plus battery, bluetooth, wifi, type, offline and order indicators. The constructor
 * inflates the layout and binds the fields. Callers then pick a layout with setMode, and several
 * setters do nothing unless the stored mode matches: the wifi icon needs mode 2, the type icon 3
 * or 4, offline visibility 4, and order and offline text 5. So setMode must come first. Readings
 * arrive as strings, and an isNormal flag picks the normal or abnormal colours. Taps on the QA
 * icon reach a registered QaClickListener.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UIUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ThItemViewBleV1 extends PercentRelativeLayout {
    /**
     * Filled by ButterKnife.bind in initView and set back to null by the binding's unbind, which
     * is why most setters below check for null.
     */
    @BindView(R2.id.icon_qa)
    ImageView iconQaIv;
    @BindView(R2.id.icon_sku)
    ImageView iconSkuIv;
    @BindView(R2.id.icon_wifi)
    ImageView wifiIv;
    @BindView(R2.id.icon_type)
    ImageView iconTypeIv;
    @BindView(R2.id.icon_bluetooth)
    ImageView iconBluetoothIv;
    @BindView(R2.id.icon_battery)
    ImageView iconBatteryIv;
    @BindView(R2.id.icon_time)
    ImageView iconTimeIv;
    @BindView(R2.id.temperature_scale)
    RangeScaleView temperatureScale;
    @BindView(R2.id.humidity_scale)
    RangeScaleView humidityScale;
    @BindView(R2.id.tv_time)
    TextView timeTv;
    @BindView(R2.id.tv_device_name)
    TextView deviceNameTv;
    @BindView(R2.id.tv_temperature)
    TextView temperatureTv;
    @BindView(R2.id.tv_humidity)
    TextView humidityTv;
    @BindView(R2.id.tv_offline)
    TextView offlineTv;
    @BindView(R2.id.device_order)
    TextView orderTv;
    @BindView(R2.id.device_order_bg)
    TextView orderBgTv;

    /**
     * Optional; onClickQa does nothing while it is null.
     */
    private QaClickListener qaClickListener;
    /**
     * Stays 0 until setMode runs, so every mode-gated setter is a no-op before then.
     */
    private int mode;

    public ThItemViewBleV1(Context context) {
        this(context, null);
    }

    public ThItemViewBleV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so each instance inflates and binds its layout once.
     */
    public ThItemViewBleV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as parent attaches the layout's views as children, which bind then
        // finds by id.
        inflate(getContext(), R.layout.component_th_main_item_ble_v1, this);
        // Builds the matching view binding with this view as both target and source.
        ButterKnife.bind(this);
    }

    public void setBluetoothVisible(boolean isShow) {
        if (iconBluetoothIv != null) iconBluetoothIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored outside mode 2, the only mode in which setMode shows the wifi icon.
     */
    public void setWifiIcon(boolean isConnect) {
        if (mode != 2) return;
        if (wifiIv != null)
            wifiIv.setImageResource(isConnect ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un);
    }

    /**
     * Both battery setters draw into the same image view, so whichever runs last decides the icon.
     */
    public void setBatteryIcon(int battery) {
        if (iconBatteryIv != null) iconBatteryIv.setImageResource(UIUtil.getBatteryIcon(battery));
    }

    public void setBatteryStateIcon(int state) {
        if (iconBatteryIv != null) iconBatteryIv.setImageResource(UIUtil.getMiniBatteryIcon(state));
    }

    /**
     * An empty or null resourceId shows the local drawable directly. Otherwise Glide loads
     * resourceId as a centre-cropped bitmap, showing the local drawable while it loads and again
     * if the load fails.
     */
    public void setSkuIcon(@DrawableRes int skuIconId, String resourceId) {
        if (iconSkuIv != null) {
            if (TextUtils.isEmpty(resourceId)) {
                iconSkuIv.setImageResource(skuIconId);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(ResUtil.getDrawable(skuIconId))
                        .placeholder(ResUtil.getDrawable(skuIconId));
                // into replaces any earlier Glide request on the same ImageView, so a reused item
                // does not show a stale image.
                Glide.with(this)
                        .asBitmap()
                        .load(resourceId)
                        .apply(options)
                        .into(iconSkuIv);
            }
        }
    }

    public void setTypeIcon(@DrawableRes int typeIconId) {
        // Only modes 3 and 4 show the type icon, so other modes ignore the call.
        if (mode == 3 || mode == 4)
            if (iconTypeIv != null) {
                iconTypeIv.setImageResource(typeIconId);
            }
    }

    public void setDeviceName(String name) {
        if (deviceNameTv != null) deviceNameTv.setText(name);
    }

    /**
     * The text is set even when hidden, so a later show reveals the latest value; the clock icon
     * follows the same visibility.
     */
    public void setTime(boolean show, String time) {
        if (timeTv != null) {
            timeTv.setText(time);
            timeTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (iconTimeIv != null) {
            iconTimeIv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unsupported yields the switch description string whatever isOnline is. Supported and offline
     * yields the fault string. Supported and online yields an empty label.
     */
    private String resolveOfflineText(boolean isSupportOffline, boolean isOnline) {
        if (!isSupportOffline) {
            return ResUtil.getString(R.string.h5081_switch_des_un);
        } else {
            if (!isOnline) {
                return ResUtil.getString(R.string.temhum_5053_fault);
            } else {
                return "";
            }
        }
    }

    /**
     * Shared by the temperature and humidity text: true picks the style 8_2 colour, false the
     * style 8_1 colour.
     */
    private int resolveTextColor(boolean normal) {
        return ResUtil.getColor(normal ? R.color.font_style_8_2_textColor : R.color.font_style_8_1_textColor);
    }

    private int resolvePointColor(boolean normal) {
        return ResUtil.getColor(normal ? R.color.ui_point_style_2 : R.color.ui_point_style_1);
    }

    /**
     * Updates the text and its scale together. For example, min 0 and max 50 with labels "0" and
     * "50" become the arrays {0, 50} and {"0", "50"}. These, with currentValue, the point colour
     * for isNormal and showPoint, go to RangeScaleView.updateRange.
     */
    public void setTemperature(String valueString, boolean isNormal, int min, int max, String minString, String maxString, int currentValue, boolean showPoint) {
        if (temperatureTv != null) {
            temperatureTv.setText(valueString);
            temperatureTv.setTextColor(resolveTextColor(isNormal));
        }
        if (temperatureScale != null) {
            temperatureScale.updateRange(new int[]{min, max}, new String[]{minString, maxString}, currentValue, resolvePointColor(isNormal), showPoint);
        }
    }

    /**
     * Same flow as setTemperature, applied to the humidity text and scale.
     */
    public void setHumidity(String valueString, boolean isNormal, int min, int max, String minString, String maxString, int currentValue, boolean showPoint) {
        if (humidityTv != null) {
            humidityTv.setText(valueString);
            humidityTv.setTextColor(resolveTextColor(isNormal));
        }
        if (humidityScale != null) {
            humidityScale.updateRange(new int[]{min, max}, new String[]{minString, maxString}, currentValue, resolvePointColor(isNormal), showPoint);
        }
    }

    /**
     * Stores the mode and switches the optional views. Mode 2 shows only wifi, and 3 shows only
     * the type icon. Mode 4 shows the type icon but leaves the offline label to setOfflineVisible.
     * Mode 5 shows the offline and order views and hides bluetooth. Any other value hides all five
     * optional views. The views are used without null checks, so they must be bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 2) {
            wifiIv.setVisibility(View.VISIBLE);
            iconTypeIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.GONE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        } else if (mode == 3) {
            wifiIv.setVisibility(View.GONE);
            iconTypeIv.setVisibility(View.VISIBLE);
            offlineTv.setVisibility(View.GONE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        } else if (mode == 4) {
            wifiIv.setVisibility(View.GONE);
            iconTypeIv.setVisibility(View.VISIBLE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        } else if (mode == 5) {
            // This is the only branch that changes bluetooth visibility; after leaving mode 5 the
            // icon stays hidden until setBluetoothVisible(true).
            setBluetoothVisible(false);
            wifiIv.setVisibility(View.GONE);
            iconTypeIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.VISIBLE);
            orderBgTv.setVisibility(View.VISIBLE);
            orderTv.setVisibility(View.VISIBLE);
        } else {
            wifiIv.setVisibility(View.GONE);
            iconTypeIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.GONE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored unless mode is 5; TextView.setTextSize reads textSize in sp units.
     */
    public void setOrderText(String content, int textSize) {
        if (mode != 5) return;
        if (orderTv != null) {
            orderTv.setTextSize(textSize);
            orderTv.setText(content);
        }
    }

    /**
     * Ignored unless mode is 5; isNormalState is passed as the online flag of resolveOfflineText.
     */
    public void setOfflineState(boolean isSupportOffline, boolean isNormalState) {
        if (mode != 5) return;
        if (offlineTv != null) {
            String s = resolveOfflineText(isSupportOffline, isNormalState);
            offlineTv.setText(s);
        }
    }

    /**
     * Writes the same percent to the right and end margins so the offset holds in either layout
     * direction: 0.016 with the battery icon shown, -0.064 without. The percent layout applies the
     * new value when it next measures its children.
     */
    private void adjustOfflineMargin(boolean hasBattery) {
        if (offlineTv != null) {
            LayoutParams layoutParams = (LayoutParams) offlineTv.getLayoutParams();
            if (layoutParams != null) {
                PercentLayoutHelper.PercentLayoutInfo.PercentVal firstPercent = layoutParams.getPercentLayoutInfo().rightMarginPercent;
                PercentLayoutHelper.PercentLayoutInfo.PercentVal secondPercent = layoutParams.getPercentLayoutInfo().endMarginPercent;
                float top = hasBattery ? 0.016f : -0.064f;
                if (firstPercent != null) {
                    firstPercent.percent = top;
                }
                if (secondPercent != null) {
                    secondPercent.percent = top;
                }
            }
        }
    }

    /**
     * Acts only in mode 4. Supporting offline shows the label and makes the battery INVISIBLE,
     * keeping its space, then shifts the label. For example, true gives hasBattery false and a
     * margin percent of -0.064.
     */
    public void setOfflineVisible(boolean isSupportOffline) {
        if (mode != 4) return;
        if (offlineTv != null) {
            offlineTv.setVisibility(isSupportOffline ? View.VISIBLE : View.GONE);
        }
        if (iconBatteryIv != null) {
            iconBatteryIv.setVisibility(!isSupportOffline ? View.VISIBLE : View.INVISIBLE);
        }
        adjustOfflineMargin(!isSupportOffline);
    }

    /**
     * Besides toggling the QA icon, sets the battery icon's right and end margin percent to
     * 0.13066667 when QA is shown and 0.024 when it is hidden.
     */
    public void setQaVisible(boolean isShowQa) {
        if (iconQaIv != null) {
            iconQaIv.setVisibility(isShowQa ? View.VISIBLE : View.GONE);
        }
        if (iconBatteryIv != null) {
            LayoutParams layoutParams = (LayoutParams) iconBatteryIv.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            PercentLayoutHelper.PercentLayoutInfo.PercentVal firstPercent = percentLayoutInfo.rightMarginPercent;
            PercentLayoutHelper.PercentLayoutInfo.PercentVal secondPercent = percentLayoutInfo.endMarginPercent;
            float top = isShowQa ? 0.13066667f : 0.024f;
            if (firstPercent != null) {
                firstPercent.percent = top;
            }
            if (secondPercent != null) {
                secondPercent.percent = top;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setQaClickListener(QaClickListener listener) {
        qaClickListener = listener;
    }

    /**
     * Reached through the binding's debounced listener, then ClickUtil's own rapid-click check,
     * before the listener is notified.
     */
    @OnClick(R2.id.icon_qa)
    public void onClickQa(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (qaClickListener != null) qaClickListener.clickQa();
    }

    /**
     * clickQa carries no arguments, so a receiver must know which item it registered on.
     */
    public interface QaClickListener {
        void clickQa();
    }
}
