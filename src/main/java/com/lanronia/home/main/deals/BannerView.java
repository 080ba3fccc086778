/*
 * Holds one deal and lazily inflates one banner page for it, binding its child views with
 * ButterKnife on the first createView. loadCover loads the deal image through Glide, and then
 * updateViews shows or hides the play button and the code area. setDeal swaps in a new deal and
 * reloads. Clicks on the image, the code buttons and the play button become numeric operation
 * types for the listener.
 */
package com.lanronia.home.main.deals;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.main.user.Deal;
import com.lanronia.home.R;
import com.solritor.base2app.util.AppUtil;

public class BannerView {
  private Deal deal;
  private boolean released;
  private Unbinder unbinder;
  private View itemView;
  private IDealOpClickListener opClickListener;

  @BindView(R.id.iv_img)
  ImageView icon;
  @BindView(R.id.rl_bg)
  View rlBg;
  @BindView(R.id.banner_play)
  View play;
  @BindView(R.id.code_container)
  View codeContainer;
  @BindView(R.id.code_flag)
  TextView codeFlag;
  @BindView(R.id.code_value)
  TextView codeValue;
  @BindView(R.id.code_apply)
  View codeApply;
  @BindView(R.id.code_copy)
  View codeCopy;

  BannerView(Deal deal) {
    this.deal = deal;
  }

  void updateViews() {
    // Without itemView the bound fields are still null, so nothing can be updated before
    // createView.
    if (released || this.itemView == null) {
      return;
    }
    boolean visibility = TextUtils.isEmpty(deal.getVideo());
    play.setVisibility(visibility ? View.GONE : View.VISIBLE);
    // The code area hides only when there is no video and no code to get; with a video but no
    // code, it stays visible with its parts hidden in the else branch.
    codeContainer.setVisibility(visibility && !deal.needGetCode() ? View.GONE : View.VISIBLE);
    if (deal.needGetCode()) {
      // With no code yet, shows the remaining count and the apply button; with a code, shows the
      // code and the copy button.
      if (TextUtils.isEmpty(deal.getCode())) {
        codeFlag.setText(R.string.app_code_surplus);
        codeValue.setText(String.valueOf(deal.getAvailable()));
        codeApply.setVisibility(View.VISIBLE);
        codeCopy.setVisibility(View.GONE);
      } else {
        codeFlag.setText(R.string.app_code_flag);
        codeValue.setText(String.valueOf(deal.getCode()));
        codeApply.setVisibility(View.GONE);
        codeCopy.setVisibility(View.VISIBLE);
      }
    } else {
      // INVISIBLE keeps the value's space in the layout, while GONE removes the other parts.
      codeValue.setVisibility(View.INVISIBLE);
      codeFlag.setVisibility(View.GONE);
      codeApply.setVisibility(View.GONE);
      codeCopy.setVisibility(View.GONE);
    }
  }

  void loadCover(Context context) {
    if (released) {
      return;
    }
    // Placeholder side scales with screen width: 1080 px gives 1080 * 53 / 375 = 152.
    int size = AppUtil.getScreenWidth() * 53 / 375;
    PlaceholderDrawable holder = new PlaceholderDrawable(size, size, R.mipmap.new_pics_lanronia_defualt_01);
    RequestOptions requestOptions = new RequestOptions()
        .error(holder)
        .placeholder(holder)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    // A GIF URL wins over the still image URL when present.
    String url = TextUtils.isEmpty(deal.getGifUrl()) ? deal.getUrl() : deal.getGifUrl();
    Glide.with(context)
        .load(url)
        .apply(requestOptions)
        .into(icon);
    updateViews();
  }

  void setDeal(Context context, Deal deal) {
    if (released || deal == null) {
      return;
    }
    this.deal = deal;
    loadCover(context);
  }

  View createView(ViewGroup parent) {
    // Inflated once and reused, so every page for this banner shares one view; BannerAdapter
    // counts attachments for this reason.
    if (this.itemView == null) {
      this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_banner_view, parent, false);
      unbinder = ButterKnife.bind(this, itemView);
    }
    return this.itemView;
  }

  Deal getDeal() {
    return this.deal;
  }

  void setOpClickListener(IDealOpClickListener opClickListener) {
    this.opClickListener = opClickListener;
  }

  @OnClick({R.id.iv_img, R.id.code_apply, R.id.code_copy, R.id.banner_play})
  public void onDealOpClick(View view) {
    // Image gives 4, apply 1, copy 2, play 3; any other id keeps -1 and is not forwarded.
    int type = -1;
    int id = view.getId();
    if (id == R.id.iv_img) {
      type = 4;
    } else if (id == R.id.code_apply) {
      type = 1;
    } else if (id == R.id.code_copy) {
      type = 2;
    } else if (id == R.id.banner_play) {
      type = 3;
    }
    if (type > 0 && opClickListener != null) {
      opClickListener.clickDealOp(deal, type);
    }
  }
}
