/*
 * Shows a group's devices in a three-column grid, or only an add button when the group has none.
 * The constructor replaces a null device list with an empty one, sets up the grid with spacing
 * derived from screen width, attaches the given adapter and sets the first visibility state. The
 * constructor reads the bound views right after `super(...)` returns, so they must be bound by
 * then. Tapping either the edit or the add icon serializes the whole group to JSON and opens the
 * device chooser with it.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.baseview.BaseEventViewV1;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.detail.function.devices.choose.ChooseDeviceActivity;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseDevicesViewV1 extends BaseEventViewV1 {

    @BindView(R.id.img_edit)
    ImageView img_edit;
    @BindView(R.id.device_list)
    RecyclerView device_list;
    @BindView(R.id.img_add_new)
    ImageView img_add_new;
    protected GroupModel group;

    protected BaseListAdapter adapter;

    public BaseDevicesViewV1(AppCompatActivity activity, GroupModel group, BaseListAdapter adapter) {
        super(activity, R.layout.app_scenes_com_ui_deviceslist_v1);
        this.group = group;
        this.adapter= adapter;
        // The empty list is written back onto the shared group object, so every later reader of
        // `group.devices` sees a list instead of null.
        if (group.devices == null) {
            group.devices = new ArrayList<>();
        }
        // Gaps scale with screen width. On a 1080 px screen, 1080 * 5 / 375 = 5400 / 375 = 14 with
        // integer division, so each cell gets 14 px on the left and 14 px on the right.
        // Multiplying before dividing matters, because 5 / 375 alone would truncate to 0.
        final int screenWidth = AppUtil.getScreenWidth();
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
        device_list.setLayoutManager(layoutManager);
        device_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = screenWidth * 5 / 375;
                outRect.right = screenWidth * 5 / 375;
            }
        });
        device_list.setAdapter(this.adapter);
        // This tells RecyclerView that adapter content changes do not resize the list itself, so
        // it can skip a relayout on each change.
        device_list.setHasFixedSize(true);
        //避免嵌套滑动冲突
        device_list.setNestedScrollingEnabled(false);
        // Visibility is set once here from the starting device list; later list changes need
        // another call to `refreshVisibility()` to update the icons.
        refreshVisibility();
    }


    /**
     * A null or empty device list shows only the add button. The edit icon is set to INVISIBLE
     * rather than GONE, so it keeps its space in the layout. Any non-empty list shows the edit
     * icon and the grid instead.
     */
    protected void refreshVisibility() {
        List<DeviceModel> devices = group.devices;
        if (devices == null || devices.isEmpty()) {
            img_edit.setVisibility(View.INVISIBLE);
            device_list.setVisibility(View.GONE);
            img_add_new.setVisibility(View.VISIBLE);
        } else {
            img_edit.setVisibility(View.VISIBLE);
            device_list.setVisibility(View.VISIBLE);
            img_add_new.setVisibility(View.GONE);
        }

    }


    /**
     * Both icons share this handler. Because the group is passed as a JSON string under the key
     * "groupmodel", the chooser gets a serialized snapshot, and edits made there do not touch this
     * group object.
     */
    @OnClick({R.id.img_edit, R.id.img_add_new})
    public void onEditNameClick() {
        Bundle bundle = new Bundle();
        bundle.putString("groupmodel", JsonUtil.toJson(group));
        JumpUtil.jump(activity, ChooseDeviceActivity.class, bundle);
    }


}
