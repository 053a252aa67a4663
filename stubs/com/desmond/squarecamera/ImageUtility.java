// Stand-in for SquareCamera's ImageUtility (not the real one): decodes a bitmap sampled down towards a requested size.
package com.desmond.squarecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtility {

    // inSampleSize is the largest power of two that keeps both sides at least the requested size.
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
