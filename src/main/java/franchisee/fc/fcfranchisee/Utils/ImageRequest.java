package franchisee.fc.fcfranchisee.Utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import franchisee.fc.fcfranchisee.AppController;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.network.BitmapToByteArrayTask;

/**
 * Image request helpers: loading images with Glide and compressing bitmaps.
 */
public class ImageRequest {
    private static final String TAG = "ImageRequest";

    /**
     * Set image from URL using Glide
     *
     * @param imageUrl             imageUrl
     * @param imgView              imgView
     * @param placeHolderDrawable  placeHolderDrawable
     * @param tag                  log tag for load errors
     */
   public static void makeImageRequestWithGlideWithoutResolution(
           String imageUrl, ImageView imgView, int placeHolderDrawable, final String tag) {
       makeImageRequestWithGlideWithoutResolution(imageUrl, imgView, placeHolderDrawable, tag, null);
   }

    /**
     * Same as the 4-argument version, and reports the result to callback when it is not null.
     */
   public static void makeImageRequestWithGlideWithoutResolution(
           String imageUrl, ImageView imgView, int placeHolderDrawable, final String tag,
           final IDownloadImageSuccess callback) {
       Logger.getInstanceLogger().printVerbose(TAG, "makeImageRequestWithGlideWithoutResolution >> Image URl:" + imageUrl);
       Glide.with(AppController.getInstance().getApplicationContext())
               .load(imageUrl)
               .asBitmap()
               .animate(R.anim.cb_fade_in)
               .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
               .asIs()
               .dontTransform()
               .diskCacheStrategy(DiskCacheStrategy.SOURCE)
               .placeholder(placeHolderDrawable)
               .format(DecodeFormat.PREFER_ARGB_8888)
               .listener(new RequestListener<String, Bitmap>() {
                   @Override
                   public boolean onException(Exception e, String model, Target<Bitmap> target,
                                              boolean isFirstResource) {
                       // Returning false lets Glide continue its normal error handling on the
                       // target.
                       Logger.getInstanceLogger().printDebugger(tag, "Glide Exception : " + e);
                       if (callback != null)
                           callback.onImageDownloadFaliure();
                       return false;
                   }

                   @Override
                   public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                  boolean isFromMemoryCache, boolean isFirstResource) {

                       if (callback != null)
                           callback.onImageDownloadSuccesFromGlide();
                       // Returning false lets Glide put the bitmap into the view itself.
                       return false;
                   }
               })
               .into(imgView);

   }


    /**
     * Compress the bitmap and return the compressed byte array through call back {@link BitmapToByteArrayTask.IBitmapToByteArrayTask}
     *
     * @param bitmap                  Raw bitmap
     * @param iBitmapToByteArrayTask, call back object which will return compressed byte array of the given bitmap.
     */

    public static void getByteArrayFromBitmap(Bitmap bitmap, BitmapToByteArrayTask.IBitmapToByteArrayTask iBitmapToByteArrayTask) {
        BitmapToByteArrayTask bitmapToByteArrayTask = new BitmapToByteArrayTask(bitmap, iBitmapToByteArrayTask);
        bitmapToByteArrayTask.executeCustomTask();
    }


    /**
     * Told when a Glide load made with a callback succeeds or fails.
     */
    public interface IDownloadImageSuccess {
        void onImageDownloadSuccesFromGlide();

        void onImageDownloadFaliure();
    }

}
