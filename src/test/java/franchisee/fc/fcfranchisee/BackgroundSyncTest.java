package franchisee.fc.fcfranchisee;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import franchisee.fc.fcfranchisee.Activities.LoginActivity;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundSyncTest extends AppTest {

    /** Plays the media store: a photo's content Uri resolves to its file through the DATA column. */
    public static class Photos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void storedPhotosAreUploadedAndMarkedInTheBackground() throws Exception {
        Robolectric.setupContentProvider(Photos.class, "h11.photos");
        DBMethods db = new DBMethods();
        for (String name : new String[]{"glass1", "glass2", "glass3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            db.addImageToDb("7", "118", "504", name, "content://h11.photos/" + name, "");
        }
        launch(LoginActivity.class, null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertNull(server.upload("glass1.jpg"));

        // each run takes at most two pending photos
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the first two uploads", () -> uploaded(db) == 2);
        assertNotNull(server.upload("glass1.jpg"));
        assertNotNull(server.upload("glass2.jpg"));
        assertNull(server.upload("glass3.jpg"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        waitFor("the third upload", () -> uploaded(db) == 3);
        for (ImageModel photo : db.getAmezonImageFromDb("7", "118", "504")) {
            assertTrue(photo.getImage().toString().startsWith(backend.StandInServer.BASE_URL + "uploads/glass"));
        }
        assertNotNull(server.upload("glass3.jpg"));
    }

    private static int uploaded(DBMethods db) {
        int n = 0;
        for (ImageModel photo : db.getAmezonImageFromDb("7", "118", "504")) {
            if (photo.isUpLoaded()) n++;
        }
        return n;
    }
}
