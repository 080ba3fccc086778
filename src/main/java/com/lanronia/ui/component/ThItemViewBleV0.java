/*
 * Shows one device tile with name, icon, battery, temperature, humidity, refresh time and optional
 * badges. The view is inflated from a layout and bound by ButterKnife in the constructor. Callers
 * push values through the public setters, and setData and clearData share updateContent so warning
 * colours and icons are chosen in one place. itemType, set through setItemType, decides which
 * badge views show and gates the setters for order text, wifi icon, flag icon and offline state,
 * so setItemType must run before them; at the default of 1 those setters do nothing. A
 * question-mark view forwards clicks to an optional listener.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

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

public class ThItemViewBleV0 extends PercentRelativeLayout {

    @BindView(R2.id.flag_iv)
    ImageView flagIv;
    @BindView(R2.id.order_bg_tv)
    TextView orderBgTv;
    @BindView(R2.id.order_tv)
    TextView orderTv;
    @BindView(R2.id.qa)
    View qa;
    @BindView(R2.id.battery_iv)
    ImageView batteryIv;
    @BindView(R2.id.wifi_iv)
    ImageView wifiIv;
    @BindView(R2.id.icon_iv)
    ImageView iconIv;
    @BindView(R2.id.bluetooth_tv)
    ImageView bluetoothIv;
    @BindView(R2.id.name_tv)
    TextView nameTv;
    @BindView(R2.id.tem_icon_iv)
    ImageView temIconIv;
    @BindView(R2.id.tem_value_tv)
    TextView temValueTv;
    @BindView(R2.id.hum_icon_iv)
    ImageView humIconIv;
    @BindView(R2.id.hum_value_tv)
    TextView humValueTv;
    @BindView(R2.id.fresh_icon_iv)
    ImageView freshIconIv;
    @BindView(R2.id.time_label_tv)
    TextView timeLabelTv;
    @BindView(R2.id.offline_tv)
    TextView offlineTv;

    /**
     * Selects the tile variant: 2 shows wifi, 3 and 4 show the flag, 5 shows the order number and
     * offline text, and any other value hides all these badges.
     */
    private int itemType = 1;

    private QaClickListener qaClickListener;

    public ThItemViewBleV0(Context context) {
        this(context, null);
    }


    public ThItemViewBleV0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThItemViewBleV0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayout runs during construction, so an override must not depend on subclass fields,
        // which are not yet assigned at that point.
        initView();
    }

    /**
     * The layout is inflated into this view itself. ButterKnife.bind then fills the annotated
     * fields and wires onClickQa, so the fields are only set after inflation.
     */
    private void initView() {
        inflate(getContext(), getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.component_th_main_item_ble_v0;
    }


    public void setData(boolean temWarn, String tem, boolean humWarn, String hum, String timeStr) {
        updateContent(temWarn, tem, humWarn, hum, timeStr, true);
    }

    public void clearData() {
        // Shows placeholder dashes in the normal colours and hides the time label and refresh
        // icon; INVISIBLE keeps their space so the tile does not shift.
        updateContent(false, "--", false, "--", "", false);
    }

    /**
     * Each warning flag switches its own icon and text colour to the warning resources. For
     * example, temWarn true and humWarn false give a warning-styled temperature beside a normal
     * humidity. Every view is null-checked, so a layout without one of them just skips it.
     */
    private void updateContent(boolean temWarn, String tem, boolean humWarn, String hum, String timeStr, boolean showFresh) {
        int temIconResId = (temWarn) ? R.mipmap.new_widget_ios_icon_temp_red : R.mipmap.new_widget_ios_icon_temp;
        if (temIconIv != null) {
            temIconIv.setImageResource(temIconResId);
        }

        int humIconResId = (humWarn) ? R.mipmap.new_widget_ios_icon_humi_red : R.mipmap.new_widget_ios_icon_humi;
        if (humIconIv != null) {
            humIconIv.setImageResource(humIconResId);
        }
        int temResColorId = (temWarn) ? R.color.font_style_167_2_textColor : R.color.font_style_167_1_textColor;
        if (temValueTv != null) {
            temValueTv.setText(tem);
            temValueTv.setTextColor(ResUtil.getColor(temResColorId));
        }

        int humResColorId = (humWarn) ? R.color.font_style_167_2_textColor : R.color.font_style_167_1_textColor;
        if (humValueTv != null) {
            humValueTv.setText(hum);
            humValueTv.setTextColor(ResUtil.getColor(humResColorId));
        }

        if (timeLabelTv != null) {
            timeLabelTv.setText(timeStr);
            timeLabelTv.setVisibility(showFresh ? VISIBLE : INVISIBLE);
        }
        if (freshIconIv != null) {
            freshIconIv.setVisibility(showFresh ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * A null or empty url shows the resource directly. Otherwise Glide loads the url as a
     * centre-cropped bitmap, using the same resource as the placeholder while loading and as the
     * fallback on error.
     */
    public void setIcon(int resId, String url) {
        if (iconIv != null) {
            if (TextUtils.isEmpty(url)) {
                iconIv.setImageResource(resId);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(ResUtil.getDrawable(resId))
                        .placeholder(ResUtil.getDrawable(resId));
                Glide.with(this)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(iconIv);
            }
        }
    }

    public void setName(String deviceName) {
        if (nameTv != null) {
            nameTv.setText(deviceName);
        }
    }

    /**
     * setBatteryLevel and setBatteryState both write the same image view, so whichever runs last
     * decides the icon.
     */
    public void setBatteryLevel(int powerLevel) {
        if (batteryIv != null) {
            batteryIv.setImageResource(UIUtil.getBatteryIcon(powerLevel));
        }
    }

    public void setBatteryState(int state) {
        if (batteryIv != null) {
            batteryIv.setImageResource(UIUtil.getMiniBatteryIcon(state));
        }
    }

    public void setBluetoothVisible(boolean visible) {
        if (bluetoothIv != null) {
            bluetoothIv.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Ignored unless itemType is 5; TextView.setTextSize treats size as scaled pixels.
     */
    public void setOrderText(String order, int size) {
        if (itemType == 5) {
            if (orderTv != null) {
                orderTv.setTextSize(size);
                orderTv.setText(order);
            }
        }
    }

    public void setWifiIcon(boolean isOnline) {
        if (itemType == 2) {
            if (wifiIv != null) {
                wifiIv.setImageResource(isOnline ? R.mipmap.new_home_icon_wifi_04 : R.mipmap.new_home_icon_wifi_un);
            }
        }
    }

    public void setFlagIcon(@DrawableRes int resId) {
        if (itemType == 3 || itemType == 4) {
            if (flagIv != null) {
                flagIv.setImageResource(resId);
            }
        }
    }

    /**
     * Clicks that ClickUtil reports as rapid are dropped before the listener is consulted.
     */
    @OnClick(R2.id.qa)
    public void onClickQa(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (qaClickListener != null) {
            qaClickListener.clickQa();
        }
    }

    public void updateOfflineText(boolean isNetWorking, boolean isOpenShowGlobal4ExistDevice) {
        if (itemType == 5) {
            if (offlineTv != null) {
                String offlineText = getOfflineText(isNetWorking, isOpenShowGlobal4ExistDevice);
                offlineTv.setText(offlineText);
            }
        }
    }

    /**
     * Acts only for itemType 4, updating the offline label, the battery icon and the label's
     * margin together.
     */
    public void updateOfflineState(boolean isOnLine) {
        if (itemType == 4) {
            if (offlineTv != null) {
                offlineTv.setVisibility(isOnLine ? VISIBLE : GONE);
            }
            if (batteryIv != null) {
                batteryIv.setVisibility(isOnLine ? INVISIBLE : VISIBLE);
            }
            updateOfflineMargin(!isOnLine);
        }
    }

    /**
     * Sets the right and end percentage margins of the offline label, 0.016 when offline and
     * -0.064 otherwise, and skips any value the layout left undefined.
     */
    private void updateOfflineMargin(boolean isOffline) {
        if (offlineTv != null) {
            LayoutParams layoutParams = (LayoutParams) offlineTv.getLayoutParams();
            if (layoutParams != null) {
                PercentLayoutHelper.PercentLayoutInfo.PercentVal start = layoutParams.getPercentLayoutInfo().rightMarginPercent;
                PercentLayoutHelper.PercentLayoutInfo.PercentVal end = layoutParams.getPercentLayoutInfo().endMarginPercent;
                if (isOffline) {
                    if (start != null) {
                        start.percent = 0.016f;
                    }
                    if (end != null) {
                        end.percent = 0.016f;
                    }
                } else {
                    if (start != null) {
                        start.percent = -0.064f;
                    }
                    if (end != null) {
                        end.percent = -0.064f;
                    }
                }
            }
        }
    }

    /**
     * No network takes priority. With a network, the fault text shows unless the global-display
     * flag is on, in which case the text is empty.
     */
    private String getOfflineText(boolean isNetWorking, boolean isOpenShowGlobal4ExistDevice) {
        String offlineText;
        if (!isNetWorking) {
            offlineText = ResUtil.getString(R.string.h5081_switch_des_un);
        } else {
            if (!isOpenShowGlobal4ExistDevice) {
                offlineText = ResUtil.getString(R.string.temhum_5053_fault);
            } else {
                offlineText = "";
            }
        }
        return offlineText;
    }

    /**
     * With the question mark visible, the battery icon gets a larger right and end margin
     * percentage. setLayoutParams is then called so the layout picks up the new values.
     */
    public void setQaVisible(boolean visible) {
        if (qa != null) {
            qa.setVisibility(visible ? VISIBLE : GONE);
        }
        if (batteryIv == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) batteryIv.getLayoutParams();
        if (layoutParams != null) {
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            PercentLayoutHelper.PercentLayoutInfo.PercentVal start = percentLayoutInfo.rightMarginPercent;
            PercentLayoutHelper.PercentLayoutInfo.PercentVal end = percentLayoutInfo.endMarginPercent;

            if (visible) {
                start.percent = 0.13066667f;
                end.percent = 0.13066667f;
            } else {
                start.percent = 0.024f;
                end.percent = 0.024f;
            }
            batteryIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Views are not null-checked here, so every bound view must exist in the layout. Type 4 leaves
     * the offline label unchanged for updateOfflineState to control, and type 5 also hides the
     * bluetooth icon.
     */
    public void setItemType(int type) {
        this.itemType = type;
        if (itemType == 2) {
            wifiIv.setVisibility(View.VISIBLE);
            flagIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.GONE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        } else if (itemType == 3) {
            wifiIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.GONE);
            flagIv.setVisibility(View.VISIBLE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        } else if (itemType == 4) {
            wifiIv.setVisibility(View.GONE);
            flagIv.setVisibility(View.VISIBLE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        } else if (itemType == 5) {
            setBluetoothVisible(false);
            wifiIv.setVisibility(View.GONE);
            flagIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.VISIBLE);
            orderBgTv.setVisibility(View.VISIBLE);
            orderTv.setVisibility(View.VISIBLE);
        } else {
            wifiIv.setVisibility(View.GONE);
            flagIv.setVisibility(View.GONE);
            offlineTv.setVisibility(View.GONE);
            orderBgTv.setVisibility(View.GONE);
            orderTv.setVisibility(View.GONE);
        }
    }

    public interface QaClickListener {
        void clickQa();
    }

    public void setQaClickListener(QaClickListener qaClickListener) {
        this.qaClickListener = qaClickListener;
    }
}
