/*
 * Serves a 64 by 48 PNG from a MockWebServer and gives the stub cloud server a bound H5026 whose
 * one alarm record points its first picture at that server. The card is tapped into DetailsAc, and
 * once the alarm label has loaded, the picture view img_1 is tapped and the started intent is
 * replayed into ImgShowAc. That screen is checked for the alarm's time as its title, the decoded
 * picture, a visible save button, and the path the picture was requested from.
 */
package com.lanronia.h5026.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h5026.H5026ApplicationImp;
import com.lanronia.h5026.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The picture of the motion sensor's latest alarm, tapped on its details, opens the picture view
 * under the alarm's time, which loads the picture from where the sensor stored it and offers to
 * save it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5026ImgShowJobTest {
    private static final String ID = "AA:BB:CC:DD:EE:43";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void alarmPictureOpensThePictureView() throws Exception {
        // A blank RGB image, 64 wide and 48 high, encoded as PNG; its width is what later tells
        // the loaded bitmap apart from any other drawable.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        MockWebServer pictures = new MockWebServer();
        // Exactly one response is queued, with an image content type, before the server starts, so
        // the first request receives it.
        pictures.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        pictures.start();

        CloudState.Account account = LightJobs.signIn("motion@example.com");
        CloudState.Device sensor = CloudServer.state().bind(account, "H5026", ID);
        sensor.deviceName = "Hallway";
        // Alarm time in whole seconds, a minute back; time holds the same moment in milliseconds,
        // so both fields and the title check agree. For example, a clock of 125,500 ms gives 65 s
        // and 65,000 ms.
        long alarmSeconds = System.currentTimeMillis() / 1000 - 60;
        JsonObject img = new JsonObject();
        img.addProperty("imgId", 1);
        // The picture's URL is the mock server's own address with the path /alarm/1.png, which the
        // request check at the end expects.
        img.addProperty("url", pictures.url("/alarm/1.png").toString());
        img.addProperty("status", 1);
        JsonObject alarm = new JsonObject();
        alarm.addProperty("messageId", 8);
        alarm.addProperty("time", alarmSeconds * 1000);
        alarm.addProperty("alarmTime", alarmSeconds);
        alarm.addProperty("warnMessage", "Motion detected");
        // imgUrl holds a list of picture entries; this single entry has imgId 1 and status 1.
        alarm.add("imgUrl", new JsonArray());
        alarm.getAsJsonArray("imgUrl").add(img);
        JsonArray records = new JsonArray();
        records.add(alarm);
        sensor.settings.add("alarmRecords", records);
        new H5026ApplicationImp().create();

        AbsDevice bound = new AbsDevice(ID, "H5026", "1.00.00", "1.00.01", "Hallway", new DeviceExtMode("{}", "{}"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        Thread.sleep(400);
        Tap.tap(card);
        DetailsAc details = Robolectric.buildActivity(DetailsAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView label = details.findViewById(R.id.label);
        // Waits until the details label ends with the alarm's message, so the record has reached
        // the screen before img_1 is checked.
        LightJobs.await(() -> label.getText().toString().endsWith("Motion detected"));
        View picture = details.findViewById(R.id.img_1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        Thread.sleep(400);
        Tap.tap(picture);
        // The picture tap may start the viewer later. This therefore peeks without taking the
        // intent until one exists, and then takes it.
        LightJobs.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(ImgShowAc.class.getName(), opened.getComponent().getClassName());

        ImgShowAc show = Robolectric.buildActivity(ImgShowAc.class, opened).setup().get();
        // The title must be the full date and time formatted from alarmSeconds converted back to
        // milliseconds.
        assertEquals(TimeFormatM.getInstance().formatFullDateTime(alarmSeconds * 1000),
                ((TextView) show.findViewById(R.id.title)).getText().toString());
        ImageView shown = show.findViewById(R.id.img_show);
        // Waits until the image view holds a bitmap 64 pixels wide, which is the served PNG's
        // width.
        LightJobs.await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(View.VISIBLE, show.findViewById(R.id.save_2_gallery).getVisibility());
        // takeRequest returns the first request the mock server received, which must be for the
        // alarm's picture path; the server is shut down only after every check has passed.
        assertEquals("/alarm/1.png", pictures.takeRequest().getPath());
        pictures.shutdown();
    }
}
