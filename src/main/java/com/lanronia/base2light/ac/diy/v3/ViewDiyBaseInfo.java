/*
 * Compound view that inflates its layout into itself and shows a DIY entry's name, group name and
 * icons. It forwards clicks on the name, icon and group rows to a DiyBaseInfoEditListener. setInfo
 * stores the shared flag before calling the setters, and the icon setters read that flag to pick
 * group or personal icon resources from Util4Diy. Every setter null-checks the bound views,
 * because unbinding sets them to null and turns later calls into no-ops.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;

public class ViewDiyBaseInfo extends PercentRelativeLayout {
    @BindView(R2.id.tv_diy_name)
    TextView tvDiyName;
    @BindView(R2.id.iv_diy_icon)
    ImageView ivDiyIcon;
    @BindView(R2.id.iv_self_icon)
    ImageView ivSelfIcon;
    @BindView(R2.id.tv_group_name)
    TextView tvGroupName;

    public ViewDiyBaseInfo(Context context) {
        this(context, null);
    }

    public ViewDiyBaseInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is always inflated and bound.
     */
    public ViewDiyBaseInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_base_info_view, this);
        // Binding must follow the inflate so that the ids exist; it fills the four view fields and
        // the click handlers.
        ButterKnife.bind(this);
    }

    public void setGroupName(String name) {
        if (tvGroupName != null) {
            tvGroupName.setText(name);
        }
    }

    /**
     * Shows an icon from a local file; a null file leaves the view unchanged.
     */
    public void setDiyIcon(File diyIcon) {
        if (diyIcon == null) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(ViewDiyBaseInfo.class.getSimpleName(), "diyIconUi() file.path = " + diyIcon.getAbsolutePath());
        }
        if (ivDiyIcon == null || ivSelfIcon == null) {
            return;
        }
        // The base icon uses the selected auto-mode resource, with shared choosing the group
        // variant.
        ivDiyIcon.setImageResource(Util4Diy.getAutoModeIcon(false, shared, true));
        ivSelfIcon.setVisibility(VISIBLE);
        // Disk and memory caches are skipped so each load reads the file as it is now, not an
        // image cached earlier for the same path.
        Glide.with(this)
                .load(diyIcon)
                .apply(Util4Diy.getDiyIconOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(ivSelfIcon);
    }


    public void setSelfIcon(String iconUrl) {
        if (ivDiyIcon == null || ivSelfIcon == null) {
            return;
        }
        // A null or empty URL hides the self icon and shows the plain detail icon. Otherwise the
        // _ed variant is shown beneath the loaded image.
        if (TextUtils.isEmpty(iconUrl)) {
            ivDiyIcon.setImageResource(Util4Diy.getDetailModeIcon(shared, false));
            ivSelfIcon.setVisibility(GONE);
        } else {
            ivDiyIcon.setImageResource(Util4Diy.getDetailModeIcon(shared, true));
            ivSelfIcon.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(iconUrl)
                    .apply(Util4Diy.getDiyIconOptions())
                    .into(ivSelfIcon);
        }
    }

    public void setDiyName(String name) {
        if (tvDiyName != null) {
            tvDiyName.setText(name);
        }
    }

    /**
     * shared is set first because setSelfIcon reads it.
     */
    public void setInfo(boolean shared, String diyName, String selfIcon, String groupName) {
        this.shared = shared;
        setDiyName(diyName);
        setSelfIcon(selfIcon);
        setGroupName(groupName);
    }

    @OnClick({R2.id.tv_group_name, R2.id.img_diy_group_arrow})
    public void onClickEditDiyGroup() {
        // Rapid repeat clicks are dropped before the listener is reached; with no listener set,
        // the click does nothing. The two handlers below follow the same pattern.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (editListener != null) {
            editListener.changeDiyGroup();
        }
    }

    @OnClick({R2.id.iv_diy_icon, R2.id.img_diy_icon_arrow})
    public void onClickEditDiyIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (editListener != null) {
            editListener.editDiyIcon();
        }
    }

    @OnClick({R2.id.tv_diy_name, R2.id.img_diy_name_arrow})
    public void onClickEditDiyName() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (editListener != null) {
            editListener.editDiyName();
        }
    }

    private DiyBaseInfoEditListener editListener;
    /**
     * Stays false until setInfo is called; setDiyIcon uses whatever value is current at that
     * moment.
     */
    private boolean shared;

    public void setEditListener(DiyBaseInfoEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Callbacks for the three edit actions; each one is triggered by two views, the label or image
     * and its arrow.
     */
    public interface DiyBaseInfoEditListener {
        /**
         * 选择另一个组
         */
        void changeDiyGroup();

        /**
         * 编辑 diy 图标
         */
        void editDiyIcon();

        /**
         * 编辑 diy 名称
         */
        void editDiyName();
    }
}
