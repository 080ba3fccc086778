/*
 * Checks UploadM's common upload against the CloudServer for a signed-in account. A readable file
 * must be stored on the server, and the address the server records must match the one the callback
 * hands back. A file that does not exist must be answered with null and leave the server's uploads
 * empty. The upload helper polls the main looper until the callback answers.
 */
package com.lanronia.base2home.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The common upload that a member's photo goes through (UploadM, as the user edit screen calls
 * it): the file reaches the server, and its address there is handed back; a file that cannot be
 * read hands back none.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class UploadJobTest {

    @BeforeClass
    public static void startServer() {
        // Set once before the tests, so uploads go to this server.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        // Each test starts from an empty server with a fresh account and session.
        CloudServer.reset();
        CloudState.Account account = CloudServer.state().addAccount("photo@example.com", "secret123");
        // The session's first element is the token, sent as a bearer Authorization header.
        Header.read().saveHeader("Authorization", "Bearer " + CloudServer.state().newSession(account)[0]);
    }

    /** Uploads the file and waits for the address (null: none) that the upload hands back. */
    private static String upload(File file) throws InterruptedException {
        // The URL is wrapped in an array, so a null address still counts as an answer: a null
        // reference means no callback yet, while an array holding null means the callback ran with
        // no address.
        AtomicReference<String[]> result = new AtomicReference<>();
        UploadM.instance.upload(file.getPath(), url -> result.set(new String[]{url}));
        // Waits at most 1500 rounds of 10 ms of looper time plus a 10 ms sleep for the callback.
        for (int i = 0; i < 1500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("the upload gave no answer", result.get() != null);
        return result.get()[0];
    }

    @Test
    public void aPhotoIsUploadedAndItsAddressHandedBack() throws Exception {
        // The file lives in the app's files directory.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.jpg");
        Files.write(photo.toPath(), "pixels of the avatar".getBytes(StandardCharsets.UTF_8));

        String url = upload(photo);

        // The first recorded upload keeps the file's name and text, and the URL recorded on the
        // server is the one handed back.
        JsonObject kept = CloudServer.state().uploads.get(0);
        assertEquals("avatar.jpg", kept.get("name").getAsString());
        assertEquals("pixels of the avatar", kept.get("content").getAsString());
        assertEquals(kept.get("url").getAsString(), url);
    }

    @Test
    public void aFileThatCannotBeReadGivesNoAddress() throws Exception {
        // The file was never written, so the upload answers null and nothing reaches the server.
        assertNull(upload(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.jpg")));
        assertTrue(CloudServer.state().uploads.isEmpty());
    }
}
