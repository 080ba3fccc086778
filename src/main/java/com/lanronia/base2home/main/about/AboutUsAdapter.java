/*
 * Adapts the rows to three item layouts chosen by each item's viewType. getItemViewType reads that
 * type, and getLayout and createViewHolder map it to a layout and a holder in the same way. Each
 * holder's bind copies the item's texts into its views. The follow row's holder instead turns taps
 * on its five icons into types 0 to 4 and hands them to the item's own click listener.
 */
package com.lanronia.base2home.main.about;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.adapter.BaseListAdapter;

public class AboutUsAdapter extends BaseListAdapter<AboutUsItem> {


    @Override
    protected int getLayout(int viewType) {
        // 1 gives the title-and-subtitle layout, 2 the five-icon row, and any other value the
        // title-only row; this branch order must match createViewHolder.
        if(viewType==1){
            return R.layout.item_about_us_showing;
        }else if(viewType==2){
            return R.layout.item_about_us_inner_jump;
        }
        return R.layout.item_about_us_skip;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        // Uses the same mapping as getLayout, so each holder class fits the layout inflated for
        // it; changing one without the other makes the view lookups fail.
        if(viewType==1){
            return new ViewHolderShowing(v);
        }else if(viewType==2){
            return new ViewHolderInnerJump(v);
        }
        return new ViewHolderSkip(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so the way items are built decides which layout
        // each row uses.
        AboutUsItem item = getItem(position);
        return item.viewType;
    }

    public class ViewHolderShowing extends BaseListAdapter<AboutUsItem>.ListItemViewHolder<AboutUsItem>{
        @BindView(R2.id.nameTv)
        TextView nameTv;
        @BindView(R2.id.versionTv)
        TextView versionTv;

        public ViewHolderShowing(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(AboutUsItem aboutUsItem, int position) {
            this.nameTv.setText(aboutUsItem.title);
            // For the version row, subtitle holds text such as "V2.3.1".
            this.versionTv.setText(aboutUsItem.subtitle);
        }
    }
    public class ViewHolderSkip extends BaseListAdapter<AboutUsItem>.ListItemViewHolder<AboutUsItem>{
        @BindView(R2.id.nameTv)
        TextView nameTv;

        public ViewHolderSkip(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(AboutUsItem aboutUsItem, int position) {
            this.nameTv.setText(aboutUsItem.title);
        }
    }
    public class ViewHolderInnerJump extends BaseListAdapter<AboutUsItem>.ListItemViewHolder<AboutUsItem>{
        @BindView(R2.id.nameTv)
        TextView nameTv;

        public ViewHolderInnerJump(View itemView) {
            super(itemView,false,false);
        }

        @Override
        protected void bind(AboutUsItem aboutUsItem, int position) {
            this.nameTv.setText(aboutUsItem.title);
        }
        @OnClick(R2.id.iv_fb)
        public void onClickFb() {
            // Taps inside ClickUtil's rapid-click window are dropped before they reach the item.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            // The item is fetched when the tap happens rather than kept from bind; a null item or
            // a null listener makes the tap do nothing.
            AboutUsItem item = getItem(position);
            if(item!=null&&item.clickListener!=null){
                // The numbers 0 to 4 passed by these five handlers are the cases of
                // AboutUsAc.onSocialMediaClick, so the order here and there must agree.
                item.clickListener.onClick(0);
            }
        }

        @OnClick(R2.id.iv_tw)
        public void onClickTw() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            AboutUsItem item = getItem(position);
            if(item!=null&&item.clickListener!=null){
                item.clickListener.onClick(1);
            }
        }


        @OnClick(R2.id.iv_ins)
        public void onClickIns() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            AboutUsItem item = getItem(position);
            if(item!=null&&item.clickListener!=null){
                item.clickListener.onClick(2);
            }
        }



        @OnClick(R2.id.iv_youtube)
        public void onClickYoutube() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            AboutUsItem item = getItem(position);
            if(item!=null&&item.clickListener!=null){
                item.clickListener.onClick(3);
            }
        }

        @OnClick(R2.id.iv_tiktok)
        public void onClickTk() {
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            AboutUsItem item = getItem(position);
            if(item!=null&&item.clickListener!=null){
                // 4 is the last case onSocialMediaClick handles; a new icon needs a new case there
                // too.
                item.clickListener.onClick(4);
            }
        }



    }




}
