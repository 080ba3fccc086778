package com.lanronia.base2light.ac.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.TextView;

import com.lanronia.base2home.event.CameraChooseColorEvent;
import com.lanronia.base2light.R;
import com.lanronia.base2light.view.ShapeForCameraPreviewView;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera colour picker, opened as a light's colour page opens it: the camera's preview frames
 * give the colour under the picker's circle, and "set colour" hands it (boosted) to the light's
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class ColorPickerJobTest {
    private final List<Integer> chosen = new ArrayList<>();

    @Subscribe
    public void onColor(CameraChooseColorEvent event) {
        chosen.add(event.color);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static ColorPickerActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ColorPickerActivity.startColorPicker(app, true);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        layout(picker.getWindow().getDecorView());
        return picker;
    }

    @Test
    public void handsTheColourUnderTheCircleToTheLight() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ColorPickerActivity picker = open();
        // the camera that the screen opened (Robolectric's) runs its preview at the largest size it offers
        Field cameraField = ColorPickerActivity.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(picker);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(640, camera.getParameters().getPreviewSize().width);
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        // A frame's colour comes from its JPEG coding, which Robolectric's graphics do not do:
        // the circle is given the colour that a red wall, RGB (200, 40, 40), shows in it.
        ShapeForCameraPreviewView shape = picker.findViewById(R.id.acp_for_camera);
        shape.setShapeColor(Color.rgb(200, 40, 40));
        Tap.tap(picker.findViewById(R.id.acp_done));
        assertEquals(1, chosen.size());
        // boosted so that its strongest channel is full: each channel squared and scaled
        assertEquals(Color.rgb(255, 10, 10), (int) chosen.get(0));
    }

    @Test
    public void withoutTheCameraNothingIsPicked() {
        ColorPickerActivity picker = open();
        // the camera permission refused, the screen tells why it needs it
        TextView des = ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.des);
        assertEquals(picker.getString(R.string.b2light_dra_camera_permission_des), des.getText().toString());
        Tap.tap(picker.findViewById(R.id.acp_done));
        assertTrue(chosen.isEmpty());
    }
}
