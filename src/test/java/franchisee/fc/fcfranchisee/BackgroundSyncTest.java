/*
 * Checks that photos recorded in the local database are uploaded by background work that begins
 * when LoginActivity launches, two per run, and that the server URL is written back on each
 * record. A second test checks that a thread from the app's photo executor ends after going idle.
 */
package franchisee.fc.fcfranchisee;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import franchisee.fc.fcfranchisee.Activities.LoginActivity;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundSyncTest extends AppTest {

    @Test
    public void storedPhotosAreUploadedAndMarkedInTheBackground() throws Exception {
        // Registers MediaStoreProvider under the media authority so that inserting and writing
        // images works under Robolectric.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        DBMethods db = new DBMethods();
        for (String name : new String[]{"glass1", "glass2", "glass3"}) {
            Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
                // A 4x4 JPEG gives each upload real image bytes.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each photo is recorded under the same three ids that uploaded() and the final check
            // read back, named glass1 to glass3.
            db.addImageToDb("7", "118", "504", name, photo.toString(), "");
        }
        launch(LoginActivity.class, null);

        // After 49 seconds of looper time no run has happened yet. The next second brings the
        // first run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertNull(server.upload("glass1.jpg"));

        // each run takes at most two pending photos
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the first two uploads", () -> uploaded(db) == 2);
        assertNotNull(server.upload("glass1.jpg"));
        assertNotNull(server.upload("glass2.jpg"));
        assertNull(server.upload("glass3.jpg"));

        // Another 50 seconds brings the second run, which takes the one photo left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        waitFor("the third upload", () -> uploaded(db) == 3);
        for (ImageModel photo : db.getAmezonImageFromDb("7", "118", "504")) {
            // Once uploaded, each record's image points at the server's uploads path instead of
            // the local content URI.
            assertTrue(photo.getImage().toString().startsWith(backend.StandInServer.BASE_URL + "uploads/glass"));
        }
        assertNotNull(server.upload("glass3.jpg"));
    }

    @Test
    public void photoTaskThreadsEndOnceIdle() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        Utils.getCustomExecutorForAsyncTask().execute(() -> worker.set(Thread.currentThread()));
        waitFor("the task", () -> worker.get() != null);
        // Joining for up to 15 seconds gives the executor time to end an idle thread. A thread
        // that is still alive fails the test.
        worker.get().join(15000);
        assertFalse(worker.get().isAlive());
    }

    /**
     * Counts the uploaded records among the three seeded photos.
     */
    private static int uploaded(DBMethods db) {
        int n = 0;
        for (ImageModel photo : db.getAmezonImageFromDb("7", "118", "504")) {
            if (photo.isUpLoaded()) n++;
        }
        return n;
    }
}
