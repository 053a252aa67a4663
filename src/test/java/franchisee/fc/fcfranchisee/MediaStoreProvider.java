/*
 * An in-memory media store provider. Each insert appends a cache-dir File and returns the given
 * Uri with that list index appended as its id. query and openFile look the file up by the same id,
 * and query reports the file's path in the DATA column. update and delete change nothing and
 * report one row.
 */
package franchisee.fc.fcfranchisee;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** Plays the device's media store: each row is a file; the app finds it through the DATA column. */
public class MediaStoreProvider extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The first insert gets media0.jpg and id 0, the second gets media1.jpg and id 1; no file
        // is created until it is opened for writing.
        files.add(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
        return ContentUris.withAppendedId(uri, files.size() - 1);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // An id that no insert returned throws IndexOutOfBoundsException.
        File file = files.get((int) ContentUris.parseId(uri));
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{file.getName(), file.getPath()});
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
