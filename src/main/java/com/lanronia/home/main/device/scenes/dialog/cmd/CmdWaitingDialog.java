/*
 * Lists the devices a command goes to and tracks each send's outcome in that list. The items
 * passed to the constructor are bound to a CmdItemAdapter when the dialog shows. An item with no
 * command is marked notSupport and turns the message line on, and every other item is marked
 * waiting and sent through CmdSender. The send's callback sets success or fail and refreshes the
 * list. Touches outside do not close the dialog; the OK button hides it.
 */
package com.lanronia.home.main.device.scenes.dialog.cmd;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.scenes.CmdSender;
import com.lanronia.base2home.scenes.model.CmdItem;
import com.lanronia.base2home.scenes.model.CmdStatus;
import com.lanronia.home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class CmdWaitingDialog extends BaseDialog {
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.device_list)
    RecyclerView device_list;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    private CmdItemAdapter itemAdapter;
    private List<CmdItem> items;
    /**
     * Only the list reference is stored, so status changes are written into the caller's CmdItem
     * objects.
     */
    public CmdWaitingDialog(Context context,List<CmdItem> cmdAttributes) {
        super(context);
        this.items=cmdAttributes;
        changeDialogOutside(false);
        immersionMode();
    }

    /**
     * Runs from the CmdSender callback; itemAdapter is always created in dialogOnShow before any
     * command is sent, so it is set by then. Any single result redraws every row.
     */
    private void updateItemStatus(CmdItem item,boolean suc){
            item.status = suc ? CmdStatus.success : CmdStatus.fail;
            itemAdapter.notifyDataSetChanged();

    }

    @Override
    protected void dialogOnShow() {
        itemAdapter = new CmdItemAdapter();
        itemAdapter.setItems(items);
        LinearLayoutManager  layoutManager = new LinearLayoutManager(context);
        device_list.setLayoutManager(layoutManager);
        device_list.setAdapter(itemAdapter);
        device_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap of 4/375 of the screen width under each row, e.g. a 1080 px
                // wide screen gives 4320/375 = 11 px after integer division.
                outRect.bottom= AppUtil.getScreenWidth()*4/375;
            }
        });
        // Set when at least one item has no command, which decides whether tv_msg is shown.
        boolean isNotSupport=false;
        for (CmdItem item : items) {
            if(item.cmd==null) {
                item.status=CmdStatus.notSupport;
                isNotSupport=true;
            }
            else {
                item.status = CmdStatus.waiting;
                // Each lambda captures its own item, so a result updates only the row it belongs
                // to.
                CmdSender.getInstance().sendCmd(item.device, item.cmd, suc -> updateItemStatus(item,suc));
            }
        }
        tv_msg.setVisibility(isNotSupport?View.VISIBLE:View.GONE);
        // Redraws after all statuses are set, so rows start as waiting or notSupport before any
        // result arrives.
        itemAdapter.notifyDataSetChanged();
        super.dialogOnShow();
    }
    @Override
    protected int getWidth() {
        // Dialog width is 335/375 of the screen, e.g. 1080 px gives 361800/375 = 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_cmd_dialog;
    }

    @OnClick(R.id.btn_ok)
    public void onClickBtnOk() {
        hide();
    }
}
