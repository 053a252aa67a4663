/*
 * Compresses a bitmap to JPEG bytes at quality 70 on a background thread, then hands the bytes to
 * a callback on the main thread. The bitmap comes from the constructor, not from the execute
 * arguments, which doInBackground ignores.
 */
package franchisee.fc.fcfranchisee.network;

import android.graphics.Bitmap;

import franchisee.fc.fcfranchisee.Utils.Logger;

import java.io.ByteArrayOutputStream;

public class BitmapToByteArrayTask extends CustomAsyncTask<Bitmap, Void, byte[]> {
    private static final String TAG = "BitmapToByteArrayTask";
    private IBitmapToByteArrayTask iBitmapToByteArrayTask;
    private Bitmap bitmap;

    public BitmapToByteArrayTask(Bitmap bitmapOriginal, IBitmapToByteArrayTask iBitmapToByteArrayTask) {
        Logger.getInstanceLogger().printVerbose(TAG, "BitmapToByteArrayTask >> bitmap: " + bitmapOriginal);
        this.bitmap = bitmapOriginal;
        this.iBitmapToByteArrayTask = iBitmapToByteArrayTask;
    }

    @Override
    protected byte[] doInBackground(Bitmap... bitmaps) {
        Logger.getInstanceLogger().printVerbose(TAG, "doInBackground");
        // Stays null if compression throws, and onPostExecute passes that null on, so the callback
        // must handle a null array.
        byte[] imageInByte = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 70 gives a smaller byte array than full quality, at the cost of some image
            // detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            imageInByte = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageInByte;
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        Logger.getInstanceLogger().printVerbose(TAG, "onPostExecute >> bytes: " + bytes);
        // Runs on the main thread after doInBackground returns. The listener is not null-checked,
        // so one must be supplied.
        iBitmapToByteArrayTask.onBitmapToByteArrayComplete(bytes);
    }

    public interface IBitmapToByteArrayTask {
        void onBitmapToByteArrayComplete(byte[] byteArray);
    }
}
