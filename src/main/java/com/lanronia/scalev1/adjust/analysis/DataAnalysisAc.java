/*
 * Activity that shows the body-composition analysis of one Scale reading. start packs the reading,
 * the user info and a starting index into a bundle. onCreate builds one AnalysisView page per
 * NormDetail in a ViewPager and places a horizontal strip of metric names above it. Tapping a tab
 * moves the pager, and every page change selects and centers the tab at the same index. Tab
 * positions are used directly as page positions, so the fixed list of twelve names must follow the
 * order buildNormDetails returns.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataAnalysisAc extends AbsActivity {
  private static final String KEY_DEF_CHOOSE_POS = "intent_ac_key_defChoosePos";
  private static final String KEY_SCALE = "intent_ac_key_scale";
  private static final String KEY_USERINFO = "intent_ac_key_userInfo";

  @BindView(6802)
  RecyclerView topBarRv;
  @BindView(6622)
  ViewPager pager;

  private TypeAdapter typeAdapter;
  private LinearLayoutManager layoutManager;

  /**
   * When either argument is null, nothing is launched and the caller gets no signal.
   */
  public static void start(Activity activity, int defChoosePos, Scale scale, UserInfo userInfo) {
    if (scale == null || userInfo == null) return;
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_DEF_CHOOSE_POS, defChoosePos);
    bundle.putParcelable(KEY_SCALE, scale);
    bundle.putParcelable(KEY_USERINFO, userInfo);
    JumpUtil.jump(activity, DataAnalysisAc.class, bundle, new int[]{Intent.FLAG_ACTIVITY_NO_ANIMATION});
  }

  /**
   * The smooth scroll triggers onPageSelected, which then highlights and centers the tapped tab.
   */
  private void onTypeClicked(int position, String s, View view) {
    pager.setCurrentItem(position, true);
  }

  @OnClick(5335)
  public void onClickBack() {
    // Taps that come too quickly after the last one are ignored, so finish is not called twice.
    if (ClickUtil.instance.isRapidClick()) return;
    finish();
  }

  public static class TypeAdapter extends BaseListAdapter<String> {
    /**
     * Starts at 0, so the first tab is highlighted until a page selects another.
     */
    private int selectedPosition;

    public TypeAdapter() {
      setItems(Arrays.asList(new String[]{
          ResUtil.getString( R.string.scalev1_bmi),
          ResUtil.getString( R.string.scalev1_body_fat_rate),
          ResUtil.getString( R.string.scalev1_muscle_mass),
          ResUtil.getString( R.string.scalev1_subcutaneous_fat),
          ResUtil.getString( R.string.scalev1_visceral_fat),
          ResUtil.getString( R.string.scalev1_moisture_rate),
          ResUtil.getString( R.string.scalev1_skeletal_muscle_rate),
          ResUtil.getString( R.string.scalev1_lean_body_mass),
          ResUtil.getString( R.string.scalev1_bone_mass),
          ResUtil.getString( R.string.scalev1_protein),
          ResUtil.getString( R.string.scalev1_bmr),
          ResUtil.getString( R.string.scalev1_body_age)}));
    }

    public void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
      // Every row is rebound so that the previously selected row loses its highlight.
      notifyDataSetChanged();
    }

    @Override
    protected int getLayout(int key) {
      return R.layout.scalev1_item_analysis;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int layout) {
      return new TypeHolder(view);
    }

    public class TypeHolder extends BaseListAdapter<String>.ListItemViewHolder<String> {
      @BindView(7371)
      TextView tvType;

      public TypeHolder(View itemView) {
        super(itemView, true, false);
      }

      @Override
      protected void bind(String s, int position) {
        tvType.setText(s);
        // Highlighting is decided by adapter position alone.
        tvType.setSelected(selectedPosition == position);
      }
    }
  }

  private void selectTab(int position) {
    // Guarded because selectTab also runs from a posted runnable that may fire after the activity
    // has finished.
    if (isFinishedOrDestroyed()) return;
    typeAdapter.setSelectedPosition(position);
    int sw = AppUtil.getScreenWidth();

    // Center the selected tab on screen
    int offset = sw / 2;
    View itemView = layoutManager.findViewByPosition(position);
    if (itemView != null) {
      int w = itemView.getWidth();
      if (w > 0) offset -= w / 2;
    }
    layoutManager.scrollToPositionWithOffset(position, offset);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.scalev1_ac_data_analysis;
  }

  @Override
  protected int getContentId() {
    return R.id.ac_container;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    Scale scale = intent.getParcelableExtra(KEY_SCALE);
    UserInfo userInfo = intent.getParcelableExtra(KEY_USERINFO);
    int defPos = intent.getIntExtra(KEY_DEF_CHOOSE_POS, 0);
    // The activity closes at once when either extra is missing, so it never shows empty pages.
    if (scale == null || userInfo == null) {
      finish();
      return;
    }
    // In a non-kg unit, bone and muscle mass are rounded before the details and views are built,
    // so AnalysisView's non-kg overrides show these rounded values.
    boolean isKg = UserConfig.read().isWeightUnitKg();
    if (!isKg) {
      scale.boneMass = ScaleApi.INSTANCE.roundWeight(scale.boneMass);
      scale.muscleMass = ScaleApi.INSTANCE.roundWeight(scale.muscleMass);
    }

    List<NormDetail> details = IndicateUtils.buildNormDetails(scale, userInfo);
      List<AnalysisView> views = new ArrayList<>();
      // Every page is created and bound up front; the adapter only attaches and detaches them.
      for (NormDetail detail : details) {
          AnalysisView v = new AnalysisView(this);
          v.bindDetail(detail,scale);
          views.add(v);
      }
      AnalysisAdapter adapter = new AnalysisAdapter(views);
      pager.setAdapter(adapter);

    typeAdapter = new TypeAdapter();
    typeAdapter.setClickItemCallback((position, s, view) -> onTypeClicked(position, s, view));
    topBarRv.setAdapter(typeAdapter);
    // Stored in a field because selectTab needs it to find and scroll tab items.
    layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    topBarRv.setLayoutManager(layoutManager);
    // Spacing is scaled from a 375 wide design, with multiplication done before integer division.
    // On a 1080 screen: first-item left 15*1080/375 = 43, gap 6*1080/375 = 17, last-item right 43
    // (replacing the gap), and top 15*1080/750 = 21.
    topBarRv.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
          outRect.left = 15 * AppUtil.getScreenWidth() / 375;
        }
        outRect.right = 6 * AppUtil.getScreenWidth() / 375;
        if (position == typeAdapter.getItemCount() - 1) {
          outRect.right = 15 * AppUtil.getScreenWidth() / 375;
        }

        outRect.top = 15 * AppUtil.getScreenWidth() / 750;
      }
    });
    // Scaled from a 750 wide design; on a 1080 screen it is 61*1080/750 = 87.
    adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        selectTab(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // The pager jumps without animation. selectTab is posted so that it runs after the pending
    // layout, when tab items exist to measure for centering.
    pager.setCurrentItem(defPos);
    pager.post(new CaughtRunnable() {
      @Override
      protected void runSafe() {
        selectTab(defPos);
      }
    });
  }
}
