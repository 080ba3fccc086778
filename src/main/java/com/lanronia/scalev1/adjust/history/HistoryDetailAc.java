/*
 * Shows one measurement's details for one user. start packs the user and the Scale into a Bundle
 * under two keys that onCreate reads back, and onCreate finishes early if either is missing.
 * IndicateUtils turns the pair into NormModel rows for a NormAdapter, and tapping a row sends its
 * int, with the same Scale and user, to DataAnalysisAc. The header shows the avatar, nickname,
 * formatted weight with its unit, and the measurement's date and time.
 */
package com.lanronia.scalev1.adjust.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.adjust.NormAdapter;
import com.lanronia.scalev1.adjust.NormModel;
import com.lanronia.scalev1.adjust.analysis.DataAnalysisAc;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class HistoryDetailAc extends AbsNetActivity {
    @BindView(R2.id.rv_list)
    RecyclerView rvList;

    @BindView(R2.id.user_icon)
    ImageView userIcon;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_weight)
    TextView tvWeight;
    @BindView(R2.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R2.id.tv_times)
    TextView tvTimes;

    private Scale scale;
    private UserInfo userInfo;

    private RequestOptions avatarOptions(boolean male) {
        // The imported R is base2home's, so these default avatars come from that module. The same
        // gendered drawable serves as both the placeholder and the error image, and it is
        // circle-cropped like the loaded avatar.
        Drawable error = ResUtil.getDrawable(male ? R.mipmap.new_scale_avatar_male : R.mipmap.new_scale_avatar_female);
        return new RequestOptions().error(error).placeholder(error).circleCrop();
    }

    /**
     * 跳转到数据分析页
     */
    private void jumpToDataAnalysis(int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "jump2DataAnalysisAc() pos = " + position);
        }
        DataAnalysisAc.start(this, position, scale, userInfo);
    }

    public static void start(Context context, @NonNull UserInfo userInfo, @NonNull Scale scale) {
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads, or the activity finishes at once.
        bundle.putParcelable("intent_ac_key_userInfo", userInfo);
        bundle.putParcelable("intent_ac_key_scale", scale);
        JumpUtil.jumpWithBundle(context, HistoryDetailAc.class, bundle);
    }

    private void loadAvatar(UserInfo userInfo) {
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this)
                .load(userInfo.avatarUrl)
                .apply(avatarOptions(userInfo.isMan()))
                .into(userIcon);
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        // This rapid-click check from ClickUtil comes on top of the debouncing listener that calls
        // this method.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        // The layout and container ids use the fully qualified scalev1 R because the imported R is
        // base2home's.
        return com.lanronia.scalev1.R.layout.scalev1_ac_history_detail;
    }

    @Override
    protected int getContentId() {
        return com.lanronia.scalev1.R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        scale = intent.getParcelableExtra("intent_ac_key_scale");
        userInfo = intent.getParcelableExtra("intent_ac_key_userInfo");
        // Everything below needs both values, so a missing one closes the screen before any view
        // is filled.
        if (scale == null || userInfo == null) {
            //不应该进入
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onCreate() 传入参数错误！！scale = " + scale + " ； userInfo = " + userInfo);
            }
            finish();
            return;
        }
        // Multiplying before the integer division keeps the ratio: a screen 1080 px wide gives
        // 1080 * 61 / 750 = 87.
        adjustTopMargin(com.lanronia.scalev1.R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        List<NormModel> normModels = IndicateUtils.buildNormModels(scale, userInfo);

        NormAdapter adapter = new NormAdapter();
        adapter.setItems(normModels);
        // The int the adapter passes on a row click is forwarded to DataAnalysisAc as the
        // position.
        adapter.setListener(this::jumpToDataAnalysis);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the first row gets extra top space: on a 1080 px screen that is 1080 * 21 /
                // 375 = 60 after integer division.
                if (position == 0) {
                    outRect.top = AppUtil.getScreenWidth() * 21 / 375;
                }
            }
        });

        loadAvatar(userInfo);
        tvName.setText(userInfo.nickName);

        boolean weightUnitKg =  UserConfig.read().isWeightUnitKg();
        // This is the same formatWeight call the history list uses, and the unit label follows the
        // user's kg setting.
        String weightVal = ScaleApi.INSTANCE.formatWeight(scale.weight);
        tvWeight.setText(weightVal);
        tvWeightUnit.setText(weightUnitKg ? com.lanronia.scalev1.R.string.weight_unit_kg : com.lanronia.scalev1.R.string.weight_unit_lb);

        tvTimes.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(scale.time));
    }
}
