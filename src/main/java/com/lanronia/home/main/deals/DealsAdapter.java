/*
 * RecyclerView adapter for the deals list that mixes section header rows and deal rows, choosing a
 * holder and a layout from each DealItem's view type (0 for a header, anything else for a deal).
 * DealsViewHolder shows a deal's image, title, prices and code state, and turns row and button
 * clicks into numeric operation types for the listener set by setOpClickListener; with no
 * listener, clicks do nothing. TitleDealViewHolder only shows the header text.
 */
package com.lanronia.home.main.deals;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.main.user.Deal;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DealsAdapter extends BaseListAdapter<DealItem> {
  private IDealOpClickListener opClickListener;

  public void setOpClickListener(IDealOpClickListener opClickListener) {
    this.opClickListener = opClickListener;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
    // Only type 0 gets a header holder; every other type falls through to a deal row, matching
    // getLayout.
    if (viewType == 0) {
      return new TitleDealViewHolder(itemView);
    }
    return new DealsViewHolder(itemView);
  }

  @Override
  public int getItemViewType(int position) {
    DealItem item = getItem(position);
    // The type comes from the DealItem constructor that was used: 0 for a title, 1 for a deal.
    return item.viewType;
  }

  @Override
  protected int getLayout(int viewType) {
    if (viewType == 0) {
      return R.layout.app_item_title_deals;
    }
    return R.layout.app_item_deals;
  }

  public class DealsViewHolder extends ListItemViewHolder<DealItem> {
    @BindView(R.id.deals_image)
    ImageView deals_image;
    @BindView(R.id.deals_title)
    TextView deals_title;
    @BindView(R.id.deals_price1)
    TextView deals_price1;
    @BindView(R.id.deals_price2)
    TextView deals_price2;
    @BindView(R.id.deals_code)
    TextView deals_code;
    @BindView(R.id.code_apply)
    View code_apply;
    @BindView(R.id.code_copy)
    View code_copy;
    @BindView(R.id.deals_play)
    ImageView deals_play;
    @BindView(R.id.shopping_car)
    ImageView shoppingCar;
    @BindView(R.id.code_layout)
    PercentRelativeLayout codeLayout;

    DealsViewHolder(View itemView) {
      super(itemView, true, false);
    }

    @Override
    protected void bind(DealItem model, int position) {
      Deal deal = model.getDeal();
      // Placeholder side scales with screen width: 720 px gives 720 * 53 / 375 = 101.
      int size = AppUtil.getScreenWidth() * 53 / 375;

      PlaceholderDrawable holder = new PlaceholderDrawable(size, size, R.mipmap.new_pics_lanronia_defualt_01);
      RequestOptions requestOptions = new RequestOptions()
          .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
          .error(holder)
          .placeholder(holder);
      // A GIF URL is used when present, else the still image URL.
      String url = TextUtils.isEmpty(deal.getGifUrl()) ? deal.getUrl() : deal.getGifUrl();
      Glide.with(itemView.getContext())
          .load(url)
          .apply(requestOptions)
          .into(deals_image);
      deals_title.setText(deal.getTitle());
      deals_price1.setText(deal.getPriceDiscount());
      deals_price2.setText(deal.getPrice());
      // Strikes through the original price.
      deals_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      // The play icon shows only when the deal has a video.
      deals_play.setVisibility(TextUtils.isEmpty(deal.getVideo()) ? View.GONE : View.VISIBLE);
      if (deal.needGetCode()) {
        codeLayout.setVisibility(View.VISIBLE);
        String dealCode = deal.getCode();
        // With no code yet, the code text shows the remaining count in two colors next to the
        // apply button, and the shopping cart stays hidden until a code is held.
        if (TextUtils.isEmpty(dealCode)) {
          StrUtil.setColoredText(deals_code, new String[]{
                  ResUtil.getString(R.string.app_code_surplus),
                  String.valueOf(deal.getAvailable())},
              new int[]{
                  ResUtil.getColor(R.color.font_style_15_4_textColor),
                  ResUtil.getColor(R.color.font_style_15_6_textColor)});
          code_copy.setVisibility(View.GONE);
          code_apply.setVisibility(View.VISIBLE);
          shoppingCar.setVisibility(View.GONE);
        } else {
          // With a code, the label and the code use a different second color, and both the copy
          // button and the shopping cart show.
          StrUtil.setColoredText(deals_code, new String[]{ResUtil.getString(R.string.app_code_flag), dealCode},
              new int[]{
                  ResUtil.getColor(R.color.font_style_15_4_textColor),
                  ResUtil.getColor(R.color.font_style_15_5_textColor)});
          code_copy.setVisibility(View.VISIBLE);
          code_apply.setVisibility(View.GONE);
          shoppingCar.setVisibility(View.VISIBLE);
        }
      } else {
        // When no code is needed, the whole code layout is hidden and the cart shows.
        codeLayout.setVisibility(View.GONE);
        shoppingCar.setVisibility(View.VISIBLE);
        code_apply.setVisibility(View.GONE);
      }
    }

    /**
     * A tap on the row reports type 4; errors from the item lookup or the listener are only
     * printed.
     */
    @Override
    public void onClick(@NonNull View v) {
      if (opClickListener != null) {
        try {
          opClickListener.clickDealOp(getItem(position).getDeal(), 4);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    @OnClick({R.id.code_apply, R.id.code_copy, R.id.deals_play, R.id.deals_code})
    public void onClickDealOp(View view) {
      // Apply gives 1, copy 2, play 3; tapping the code text acts as copy (2) only when the deal
      // already has a code, else it stays -1 and nothing is sent.
      int type = -1;
      int id = view.getId();
      if (id == R.id.code_apply) {
        type = 1;
      } else if (id == R.id.code_copy) {
        type = 2;
      } else if (id == R.id.deals_play) {
        type = 3;
      } else if (id == R.id.deals_code) {
        Deal deal = getItem(position).getDeal();
        if (deal == null || TextUtils.isEmpty(deal.getCode())) {
          type = -1;
        } else {
          type = 2;
        }
      }
      if (type > 0 && opClickListener != null) {
        try {
          opClickListener.clickDealOp(getItem(position).getDeal(), type);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public class TitleDealViewHolder extends ListItemViewHolder<DealItem> {
    @BindView(R.id.deals_title)
    TextView deals_title;

    /**
     * Header rows pass false where deal rows pass true as the first base flag.
     */
    TitleDealViewHolder(View itemView) {
      super(itemView, false, false);
    }

    @Override
    protected void bind(DealItem model, int position) {
      deals_title.setText(model.getHeaderTitle());
    }
  }
}
