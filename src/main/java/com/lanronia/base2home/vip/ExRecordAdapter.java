/*
 * Shows a list of exchange records, using one row layout and one holder type for every record.
 * BaseListAdapter asks getLayout and createViewHolder for the row, and each holder's bind fills in
 * the goods image, description, creation time and points from a Record. It then sets the state
 * icon through the adapter's stateIcon and the state text through showAuditState, both keyed on
 * the record's Audit state. A row whose Audit is null keeps whatever state icon and text the
 * recycled holder last showed.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class ExRecordAdapter extends BaseListAdapter<Record> {

    /**
     * The type argument is ignored, so every row uses the same layout.
     */
    @Override
    protected int getLayout(int type) {
        return R.layout.item_convert_record;
    }

    /**
     * The only holder type is created regardless of the type argument, matching the single layout
     * above.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int type) {
        return new ViewHolderRecordGoods(itemView);
    }

    public class ViewHolderRecordGoods extends ListItemViewHolder<Record> {
        @BindView(R2.id.exchange_state_icon)
        ImageView exchangeStateIconIv;
        @BindView(R2.id.exchange_state_des)
        TextView exchangeStateDesTv;
        @BindView(R2.id.exchange_state_other_hint)
        TextView exchangeStateOtherHintTv;
        @BindView(R2.id.goods_icon)
        ImageView goodsIconIv;
        @BindView(R2.id.goods_des)
        TextView goodsDesTv;
        @BindView(R2.id.exchange_time_showing)
        TextView exchangeTimeShowingTv;
        @BindView(R2.id.points_showing)
        TextView pointsShowingTv;

        public ViewHolderRecordGoods(View itemView) {
            super(itemView, true, false);
        }

        @Override
        protected void bind(Record data, int position) {
            // A new RequestOptions is built on every bind, so the placeholder size follows the
            // current screen width.
            Glide.with(itemView).load(data.goodsUrl).apply(buildRequestOptions()).into(goodsIconIv);
            goodsDesTv.setText(data.content);
            // createTime is passed to TimeFormatM unchanged; its expected unit is set by that
            // formatter.
            exchangeTimeShowingTv.setText(TimeFormatM.getInstance().formatFullDateTime(data.createTime));
            pointsShowingTv.setText(String.valueOf(data.points));
            Audit audit = data.audit;
            // The goods, description, time and points are already filled in before this check, so
            // a record without an Audit still shows those but keeps the previous state icon and
            // text of the recycled view.
            if (audit == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(ExRecordAdapter.this.TAG, "bind() 服务器数据返回错误 audit is null");
                }
                return;
            }
            // stateIcon is an adapter method, reached through the outer instance of this inner
            // class.
            exchangeStateIconIv.setImageResource(ExRecordAdapter.this.stateIcon(audit.state));
            showAuditState(audit);
        }

        private RequestOptions buildRequestOptions() {
            // Scales 30 units of a 375-wide design to the screen; for a 1080-pixel width, 30 *
            // 1080 = 32400 and 32400 / 375 = 86 after integer truncation. Multiplying before
            // dividing keeps that precision, since 1080 / 375 alone would truncate to 2 and give
            // 60.
            int size = 30 * AppUtil.getScreenWidth() / 375;
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(size, size, ResUtil.getColor(R.color.ui_bg_style_5),
                    R.mipmap.new_pics_lanronia_defualt_01);
            // The same drawable is used while loading and on failure, so a broken goods URL looks
            // like an image still loading; RESOURCE caches only the decoded, transformed result on
            // disk.
            return new RequestOptions()
                    .centerCrop()
                    .error(placeholderDrawable)
                    .placeholder(placeholderDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        /**
         * Only four states are handled; any other value leaves the text, color and hint as the
         * recycled view last had them.
         */
        private void showAuditState(Audit audit) {
            if (audit.state == Audit.state_ing) {
                exchangeStateDesTv.setText(R.string.text_verify_ing);
                exchangeStateDesTv.setTextColor(ResUtil.getColor(R.color.font_style_114_3_textColor));
                exchangeStateOtherHintTv.setVisibility(View.GONE);
            } else if (audit.state == Audit.state_suc) {
                exchangeStateDesTv.setText(R.string.text_verify_suc);
                exchangeStateDesTv.setTextColor(ResUtil.getColor(R.color.font_style_114_2_textColor));
                exchangeStateOtherHintTv.setVisibility(View.GONE);
            } else if (audit.state == Audit.state_fail || audit.state == Audit.state_undo) {
                exchangeStateDesTv.setText(R.string.text_verify_fail);
                exchangeStateDesTv.setTextColor(ResUtil.getColor(R.color.font_style_114_1_textColor));
                exchangeStateOtherHintTv.setVisibility(View.VISIBLE);
                exchangeStateOtherHintTv.setText(R.string.verify_fail_other_hint);
            }
        }

    }

    /**
     * Anything other than the in-progress and success states gets the fail icon, including undone
     * and unrecognized states, which showAuditState handles differently.
     */
    private int stateIcon(int state) {
        if (state == Audit.state_ing) {
            return R.mipmap.new_exchange_icon_audit;
        } else if (state == Audit.state_suc) {
            return R.mipmap.new_exchange_icon_success;
        } else {
            return R.mipmap.new_exchange_icon_fail;
        }

    }
}
