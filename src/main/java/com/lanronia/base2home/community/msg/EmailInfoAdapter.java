/*
 * List adapter for notification email rows, using one row type and one layout. Each row shows the
 * address with edit and delete icons. Taps are passed to the EmailClickListener set by the owner,
 * which does the actual editing or deleting.
 */
package com.lanronia.base2home.community.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.adapter.BaseListAdapter;

public class EmailInfoAdapter extends BaseListAdapter<EmailModel> {
    private EmailClickListener emailClickListener;

    public void setEmailClickListener(EmailClickListener emailClickListener) {
        this.emailClickListener = emailClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int itemType) {
        return new ViewHolderEmailNormal(view);
    }

    @Override
    protected int getLayout(int itemType) {
        return R.layout.email_info_type_normal;
    }

    public interface EmailClickListener {
        void emailEdit(EmailModel model);
        void emailDelete(EmailModel model);
    }

    public class ViewHolderEmailNormal extends ListItemViewHolder<EmailModel> {
        @BindView(R2.id.iv_edit)
        ImageView emailEdit;
        @BindView(R2.id.iv_delete)
        ImageView emailDel;
        @BindView(R2.id.tv_email)
        TextView tvEmail;

        ViewHolderEmailNormal(View itemView) {
            super(itemView, false, false);
            // Both icons go to onClick below, which tells them apart by view id.
            emailDel.setOnClickListener(this);
            emailEdit.setOnClickListener(this);
        }

        @Override
        protected void bind(EmailModel model, int position) {
            tvEmail.setText(model.getEmail());
            // the only remaining email cannot be deleted
            boolean isLast = ((position == 0) && (getItemCount() == 1));
            // For a list of one row, position 0 and a count of 1 make isLast true, so delete is
            // disabled and dimmed to 0.3 alpha; any other row or count keeps it enabled at full
            // alpha.
            emailDel.setEnabled(!isLast);
            emailDel.setAlpha(isLast ? 0.3f : 1f);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored; the item is looked up by the holder's
            // position at the time of the tap.
            if (null != emailClickListener) {
                int id = view.getId();
                if (id == R.id.iv_edit) {
                    emailClickListener.emailEdit(getItem(position));
                } else if (id == R.id.iv_delete) {
                    emailClickListener.emailDelete(getItem(position));
                }
            }
        }
    }
}
