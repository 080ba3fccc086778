/*
 * Lists points-history entries in a RecyclerView, with one row layout for every item.
 * BaseListAdapter asks getLayout and createViewHolder for each view type, and the holder's bind
 * fills the row from a PointRecord: its description, formatted time, a signed and coloured point
 * count, and an icon chosen by type code. The view fields are filled through the ButterKnife
 * binding keyed by R2 ids.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;

public class PointsRecordAdapter extends BaseListAdapter<PointRecord> {

    @Override
    protected int getLayout(int viewType) {
        // viewType is ignored, so all rows share item_definite_record.
        return R.layout.item_definite_record;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // The same holder serves every view type, matching the single layout.
        return new ViewHolderExchangeGoods(view);
    }

    public class ViewHolderExchangeGoods extends ListItemViewHolder<PointRecord> {

        @BindView(R2.id.typeNameTv)
        TextView typeNameTv;
        @BindView(R2.id.timeTv)
        TextView timeTv;
        @BindView(R2.id.pointNumTv)
        TextView pointNumTv;
        @BindView(R2.id.pointTypeIv)
        ImageView pointTypeIv;

        public ViewHolderExchangeGoods(View itemView) {
            super(itemView, true, false);
        }


        @Override
        protected void bind(PointRecord data, int position) {
            typeNameTv.setText(data.content);
            // createTime goes straight to the shared formatter, so its unit must be the one
            // formatFullDateTime expects.
            timeTv.setText(TimeFormatM.getInstance().formatFullDateTime(data.createTime));
            // Zero and above count as a gain: 0 shows as +0 and 25 as +25, while -30 keeps its own
            // minus sign and gets the other colour.
            if (data.points<0){
                pointNumTv.setText(String.valueOf(data.points));
                pointNumTv.setTextColor(ResUtil.getColor(R.color.font_style_113_4_textColor));
            }else {
                pointNumTv.setText("+"+data.points);
                pointNumTv.setTextColor(ResUtil.getColor(R.color.font_style_113_3_textColor));
            }
            setPointIcon(data);
        }

        /**
         * Maps PointRecord type codes to icons, and several codes share one: 1 and 3 use the
         * nickname icon; 5, 6 and 9 the questionnaire icon; 7 and 8 the video icon; 10 to 12 the
         * activity icon. Code 13 and any code outside 1 to 18 get the default icon.
         */
        private void setPointIcon(PointRecord data) {
            int pointIconRes;
            int type=data.type;
            if (type == 1) {
                pointIconRes = R.mipmap.new_integral_icon_nickname;
            } else if (type == 2) {
                pointIconRes = R.mipmap.new_integral_icon_upload_avatar;
            } else if (type == 3) {
                pointIconRes = R.mipmap.new_integral_icon_nickname;
            } else if (type == 4) {
                pointIconRes = R.mipmap.new_integral_icon_device;
            } else if (type == 5) {
                pointIconRes = R.mipmap.new_integral_icon_questionnaire;
            } else if (type == 6) {
                pointIconRes = R.mipmap.new_integral_icon_questionnaire;
            } else if (type == 7) {
                pointIconRes = R.mipmap.new_integral_icon_video_upload;
            } else if (type == 8) {
                pointIconRes = R.mipmap.new_integral_icon_video_upload;
            } else if (type == 9) {
                pointIconRes = R.mipmap.new_integral_icon_questionnaire;
            } else if (type == 10) {
                pointIconRes = R.mipmap.new_integral_icon_activity;
            } else if (type == 11) {
                pointIconRes = R.mipmap.new_integral_icon_activity;
            } else if (type == 12) {
                pointIconRes = R.mipmap.new_integral_icon_activity;
            } else if (type == 13) {
                pointIconRes = R.mipmap.new_integral_icon_default;
            } else if (type == 14) {
                pointIconRes = R.mipmap.new_integral_icon_shopping;
            } else if (type == 15) {
                pointIconRes = R.mipmap.new_integral_icon_refund;
            } else if (type == 16) {
                pointIconRes = R.mipmap.new_integral_icon_savvy_user;
            } else if (type == 17) {
                pointIconRes = R.mipmap.new_integral_icon_diy;
            } else if (type==18){
                pointIconRes=R.mipmap.new_integral_icon_birthday;
            }else {
                pointIconRes = R.mipmap.new_integral_icon_default;
            }
            // An image is set in every case, so a recycled row never keeps the previous item's
            // icon.
            pointTypeIv.setImageResource(pointIconRes);
        }
    }
}
