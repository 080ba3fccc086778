package com.lanronia.base2light.ac.diy.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.h6160.adjust.Diy;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * A light's DIY page (AcDiyGroup, as the H6160's adjust screen opens it): its add button opens a
 * new DIY on the edit screen, which takes a name from the naming dialog; a DIY without colours is
 * not saved. (Picking colours goes through the palette dialog, which this test does not drive.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DiyJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("diy@example.com");
    }

    private static void tap() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400); // past the quick-click guard
    }

    @Test
    public void aNewDiyIsNamedAndNotSavedWithoutColours() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyGroup.start(adjust, "H6160", 0, Diy.getDefaultDiySupport(), 0, true);
        AcDiyGroup page = Robolectric.buildActivity(AcDiyGroup.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        tap();
        page.findViewById(R.id.img_btn_add_new_diy).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(AcDiyDetail4Edit.class.getName(), edit.getComponent().getClassName());
        AcDiyDetail4Edit editor = Robolectric.buildActivity(AcDiyDetail4Edit.class, edit).setup().get();
        tap();
        editor.findViewById(R.id.sub_diy_base_info_container).findViewById(R.id.tv_diy_name).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_name)).setText("Sunrise");
        tap();
        naming.findViewById(R.id.btn_ok).performClick();
        tap();
        editor.findViewById(R.id.btn_sure).performClick();
        tap();
        assertEquals(editor.getString(R.string.b2light_diy_color_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.calls("appsku/v1/diys/new-diys").isEmpty());
        assertFalse(editor.isFinishing());
    }
}
