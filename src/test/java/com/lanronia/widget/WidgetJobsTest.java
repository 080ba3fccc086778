package com.lanronia.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.widget.manager.WidgetHelper;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.view.LanroniaWidgetService;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The switch widget draws the devices set to it, each with its on/off state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class WidgetJobsTest {

    @Test
    public void theWidgetDrawsItsDevicesAndTheirState() {
        List<WidgetItemModel> items = new ArrayList<>();
        items.add(new WidgetItemModel(new AbsDevice("AA:01", "H6001", "Desk lamp"), true, WidgetItemModel.TYPE_DEVICE));
        items.add(new WidgetItemModel(new AbsDevice("AA:02", "H6001", "Hall light"), false, WidgetItemModel.TYPE_DEVICE));
        WidgetHelper.getInstance().setWidgets(items);

        LanroniaWidgetService service = Robolectric.setupService(LanroniaWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        assertEquals(2, factory.getCount());

        Context context = RuntimeEnvironment.getApplication();
        View on = factory.getViewAt(0).apply(context, new FrameLayout(context));
        View off = factory.getViewAt(1).apply(context, new FrameLayout(context));
        assertEquals("Desk lamp", ((TextView) on.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals("Hall light", ((TextView) off.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals("an on device is drawn clear", View.GONE, on.findViewById(R.id.ivDeviceShadow).getVisibility());
        assertEquals("an off device is drawn shaded", View.VISIBLE, off.findViewById(R.id.ivDeviceShadow).getVisibility());
    }
}
