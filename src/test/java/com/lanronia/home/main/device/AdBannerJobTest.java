package com.lanronia.home.main.device;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.R;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.main.ThCardReadingJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * From the program's start (IhApplication, signed in): the server's ad shows as the device tab's
 * banner once its picture has loaded, and the banner's close button puts it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdBannerJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private static boolean shown(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void theAdShowsAsTheDeviceTabsBannerAndItsCloseButtonPutsItAway() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        MockWebServer pictures = new MockWebServer();
        pictures.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
            }
        });
        pictures.start();
        CloudState.Account account = LightJobs.signIn("banner@example.com");
        CloudState state = CloudServer.state();
        state.bind(account, "H6127", "AA:00:00:00:40:01").deviceName = "Desk light";
        long now = System.currentTimeMillis();
        JsonObject ad = JsonParser.parseString("{\"adId\":7,\"title\":\"Spring sale\",\"activeTimes\":[{\"start\":" + (now - 3_600_000)
                + ",\"end\":" + (now + 3_600_000) + "}]}").getAsJsonObject();
        ad.addProperty("imgUrl", pictures.url("/ad7.png").toString());
        state.ads.add(ad);
        state.configUpdates.put(1, 200L);

        View root = ThCardReadingJobTest.deviceTab("Desk light").get().getWindow().getDecorView();
        LightJobs.await(Duration.ofMillis(50), () -> root.findViewById(R.id.iv_ads) != null);
        Thread.sleep(400); // past the quick-click guard
        // the list's own refreshes that were due when the banner came set its adapter again, which
        // makes the banner's views anew: the person taps the close button that shows once it settles
        Tap.settle(root);
        View banner = (View) root.findViewById(R.id.iv_ads).getParent();
        ImageView close = banner.findViewById(R.id.close);
        assertTrue(shown(close));
        Tap.tap(close);
        LightJobs.await(Duration.ofMillis(50), () -> root.findViewById(R.id.iv_ads) == null);
        pictures.shutdown();
    }
}
