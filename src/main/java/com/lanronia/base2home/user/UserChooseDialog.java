/*
 * Shows a dialog listing the users from UserM so one can be picked or a new user added. The
 * constructor fills an Adapter, marks the row whose id equals the given userId, and sizes spacing
 * and height from the screen width on a 375-wide scale. Tapping another user's row calls
 * chooseUser; the add container calls addNewUser; both then hide the dialog. hide, cancel and
 * dismiss all set the listener field to null.
 */
package com.lanronia.base2home.user;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class UserChooseDialog extends BaseDialog {

    @BindView(R2.id.list)
    RecyclerView list;
    private UserChooseListener listener;

    protected UserChooseDialog(Context context, long userId, UserChooseListener listener) {
        super(context);
        this.listener = listener;
        Adapter adapter = new Adapter();
        // The lambda captures the constructor's listener argument, not the field, so nulling the
        // field in hide, cancel or dismiss does not change what row clicks call.
        adapter.setClickItemCallback((position, user, view) -> onUserItemClick(userId, listener, position, user, view));
        adapter.currentUserId = userId;
        // size is read once here and captured by the decoration below, so offsets follow the list
        // as it stood when the dialog was built.
        List<User> users = UserM.instance.getUserList();
        int size = users.size();
        adapter.setItems(users);
        // list is used right after super(context), so it must already be bound by then or this
        // call fails.
        list.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets scale from a 375-wide layout: on a 750 px screen the first row gets 14
                // px above, each row 56 px below, and the last row 28 px below instead; a single
                // row gets both.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    outRect.top = AppUtil.getScreenWidth() * 7 / 375;
                }
                outRect.bottom = AppUtil.getScreenWidth() * 28 / 375;
                if (childAdapterPosition == size - 1) {
                    outRect.bottom = AppUtil.getScreenWidth() * 14 / 375;
                }
            }
        });
        // With more than six users, the list height is capped at 379/375 of the screen width and
        // the content height is set from 478/375; on a 750 px screen, 758 px and 956 px.
        if (size > 6) {
            ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
            layoutParams.height = AppUtil.getScreenWidth() * 379 / 375;
            list.setLayoutParams(layoutParams);

            updateContentViewLayoutParams(false, 0, true, AppUtil.getScreenWidth() * 478 / 375);
        }
        immersionMode();
    }

    /**
     * Tapping the user that is already current only hides the dialog; user.userInfo must be
     * non-null here.
     */
    private void onUserItemClick(long userId, UserChooseListener listener, int position, User user, View view) {
        if (user.userInfo.userId != userId && listener != null) {
            listener.chooseUser(user);
        }
        hide();
    }

    /**
     * The constructor is protected, so callers build and show the dialog through this one call.
     */
    public static void show(Context context, long userId, UserChooseListener listener) {
        new UserChooseDialog(context, userId, listener).show();
    }

    /**
     * Clearing the listener on cancel stops any later add-user tap from reaching the owner.
     */
    @Override
    protected void dialogOnCancel() {
        super.dialogOnCancel();
        this.listener = null;
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        this.listener = null;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_user_choose;
    }

    @Override
    protected int getWidth() {
        // Dialog width is 335/375 of the screen width, e.g. 670 px on a 750 px screen.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    /**
     * Nulls the listener as well, so callers must use it before calling hide, as onClickAddNewUser
     * does.
     */
    @Override
    public void hide() {
        super.hide();
        listener = null;
    }

    @OnClick(R2.id.new_user_container)
    public void onClickAddNewUser() {
        // Ignores the tap when ClickUtil.instance.isRapidClick() is true.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The listener may already be null after a hide, cancel or dismiss.
        if (this.listener != null) {
            this.listener.addNewUser();
        }
        hide();
    }

    /**
     * chooseUser gets the picked User; addNewUser gets nothing, and the dialog closes after either
     * call.
     */
    public interface UserChooseListener {
        void chooseUser(User user);

        void addNewUser();
    }

    public static class Adapter extends BaseListAdapter<User> {
        /**
         * Compared with each row's userId to decide which row shows the flag.
         */
        public long currentUserId;

        @Override
        protected int getLayout(int viewType) {
            return R.layout.item_user_4_dialog;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder4UserChoose(itemView);
        }

        public class ViewHolder4UserChoose extends ListItemViewHolder<User> {

            @BindView(R2.id.iv_icon)
            ImageView ivIcon;
            @BindView(R2.id.tv_name)
            TextView tvName;
            @BindView(R2.id.iv_flag)
            ImageView ivFlag;

            public ViewHolder4UserChoose(View view) {
                super(view, true, false);
            }

            @Override
            protected void bind(User item, int position) {
                UserInfo userInfo = item.userInfo;
                // Only the row whose id matches currentUserId shows the flag; GONE rather than
                // INVISIBLE frees its space in other rows.
                boolean isSelect = userInfo.userId == currentUserId;
                ivFlag.setVisibility(isSelect ? View.VISIBLE : View.GONE);
                tvName.setText(userInfo.nickName);
                // The gender-based avatar serves as both the placeholder and the error image, so a
                // missing or failing avatarUrl still shows a default picture; dontAnimate skips
                // Glide's transition.
                Drawable errorRes = ResUtil.getDrawable(userInfo.isMan() ? R.mipmap.new_scale_avatar_male : R.mipmap.new_scale_avatar_female);
                RequestOptions requestOptions = new RequestOptions().placeholder(errorRes).error(errorRes).dontAnimate();
                Glide.with(itemView.getContext()).load(userInfo.avatarUrl).apply(requestOptions).into(ivIcon);
            }
        }
    }
}
