package com.lanronia.base2home.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.tap.Tap;
import com.tk.mediapicker.utils.FileInfo;
import com.lanronia.home.HomeJobsTest;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.home.guide.GuideConfig;
import com.lanronia.home.main.MainTabActivity;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The user's page against the server stand-in: it shows the nickname that the server keeps, and a
 * new nickname typed in the name dialog is saved at the server and shown; a photo picked from the
 * album and cropped becomes the user's picture at the server. The program is the manifest's
 * (IhApplication); the photo's page is opened from the profile tab, as a person opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAcTest {

    private CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        account = state.addAccount("named@example.com", "secret123");
        String[] session = state.newSession(account);
        // What a sign-in stores: the account and the token that every request carries.
        AccountConfig.read().updateToken(account.email, account.id, account.topic, account.iotKey, account.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        JsonObject profile = new JsonObject();
        profile.addProperty("nickName", "Ada");
        state.profiles.put(account.id, profile);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void nicknameIsShownAndANewOneIsSaved() throws Exception {
        UserInfoAc ac = Robolectric.buildActivity(UserInfoAc.class).setup().get();
        TextView name = ac.findViewById(R.id.tv_user_name);
        await(() -> "Ada".equals(name.getText().toString()));

        Tap.tap(ac.findViewById(R.id.ll_name));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Grace");
        Tap.tap(dialog.findViewById(R.id.btn_ok));

        await(() -> "Grace".equals(name.getText().toString()));
        assertEquals("Grace", CloudServer.state().profiles.get(account.id).get("nickName").getAsString());
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheUsersPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's crop app, which the photo goes through.
        ComponentName crop = new ComponentName("com.example.crop", "com.example.crop.CropActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter cropping = new IntentFilter("com.android.camera.action.CROP");
        cropping.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(crop, cropping);
        File photo = new File(app.getCacheDir(), "holiday.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        GuideConfig.read().writeConfig();
        MainTabActivity main = HomeJobsTest.start();
        Tap.tap(main.findViewById(R.id.tab_profile));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Tap.tap(main.findViewById(R.id.user_info_container));
        UserInfoAc ac = Robolectric.buildActivity(UserInfoAc.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Tap.tap(ac.findViewById(R.id.ll_icon));
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        shadowOf(Looper.getMainLooper()).idle();

        // The album hands back the photo picked (the picker's own screens are MediaPickerTest's).
        ShadowActivity.IntentForResult toAlbum = shadowOf(ac).getNextStartedActivityForResult();
        ArrayList<FileInfo> picked = new ArrayList<>();
        picked.add(new FileInfo(photo.getAbsolutePath(), null, true));
        shadowOf(ac).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_data_file_info_list", picked));
        // the crop app found and started (the screens started before it are still in the list)
        await(() -> "com.android.camera.action.CROP".equals(shadowOf(ac).peekNextStartedActivityForResult().intent.getAction()));
        ShadowActivity.IntentForResult toCrop = shadowOf(ac).getNextStartedActivityForResult();

        // The crop app writes the square it was asked for.
        assertTrue(photo.renameTo(new File(app.getExternalCacheDir(), "user_crop.jpg")));
        shadowOf(ac).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent());
        await(() -> CloudServer.state().profiles.get(account.id).has("headerUrl"));
        assertTrue(CloudServer.state().profiles.get(account.id).get("headerUrl").getAsString().endsWith("user_crop.jpg"));
    }
}
