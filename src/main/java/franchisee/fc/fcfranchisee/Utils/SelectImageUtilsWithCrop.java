/*
 * Lets the user take a photo or pick one from the gallery, then shrinks and saves it as a PNG.
 * showSelectImageDialog sets the shared names mImageName and mtThumbImageName, then opens a bottom
 * dialog whose options start a PickerBuilder flow that hands back a Uri. The host activity
 * forwards its results to onActivityForResult, which picks a handler by request code. The gallery
 * and camera handlers decode a bitmap, cap its longer side at 1024 through getScaledImageSize, and
 * write it to the file getOutputMediaFile resolves. Failures reach the host through
 * onImageActivityResultFailure.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.desmond.squarecamera.ImageUtility;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.View.CustomViewDialog;
import franchisee.fc.fcfranchisee.camerautils.PickerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectImageUtilsWithCrop {

    private static final String TAG = "SelectImageUtilsWithCrop";
    /**
     * onActivityForResult tells camera and gallery results apart by comparing with these two
     * codes.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int SELECT_FILE = 2;

    /**
     * Set by showSelectImageDialog. Until then it is empty, so getOutputMediaFile falls back to a
     * timestamp name.
     */
    private String mImageName = "";
    /**
     * Holds the "file:"-prefixed path of the file that getOutputMediaFile last resolved or
     * created.
     */
    private String mCurrentPhotoPath = "";
    /**
     * Thumbnail name derived from the same base name, for example "avatar" gives
     * "avatar_thumb.png". createThumbnailImageProfile reads it.
     */
    private String mtThumbImageName = "";
    private ISelectImageUtilsCrop mISelectImageUitls;

    Activity mActivity;

    public SelectImageUtilsWithCrop(Activity act, ISelectImageUtilsCrop iSelectImageUtilsCrop) {
        mActivity = act;
        mISelectImageUitls = iSelectImageUtilsCrop;
    }

    public void showSelectImageDialog(final String imageName) {

        Logger.getInstanceLogger().printVerbose(TAG, "imageName: " + imageName);

        // Both names are kept in fields because the picker listeners and the result handlers run
        // later and read them there.
        mImageName = imageName + Constants.EXT_PNG;
        mtThumbImageName = imageName + "_thumb.png";

        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_image, null);
        final CustomViewDialog dialog = new CustomViewDialog(mActivity);
        dialog.addCustomView(dialogView);
        dialog.setDialogTitleVisible(false);
        dialog.setCloseIconVisible(false);
        // The layout's own ids are reused and relabelled below, so what each row does depends only
        // on the listener attached to it.
        final RobotoTextView tvCapturePhoto = (RobotoTextView) dialogView.findViewById(R.id.tvChange);
        final RobotoTextView tvGetFromGallery = (RobotoTextView) dialogView.findViewById(R.id.tvRemove);
        final RobotoTextView tvCancel = (RobotoTextView) dialogView.findViewById(R.id.tvClose);

        tvCapturePhoto.setText("Take Photo");
        tvGetFromGallery.setText("Choose from Library");
        tvCancel.setText("Cancel");

        tvCapturePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the capture intent, nothing runs and the dialog stays open.
                if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    try {
                        // Called only for its side effects: it creates or finds the file and sets
                        // mCurrentPhotoPath. An IOException is only printed, and the picker still
                        // starts.
                        getOutputMediaFile(imageName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The picker hands its final Uri back through this listener.
                    new PickerBuilder(mActivity, PickerBuilder.SELECT_FROM_CAMERA).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                        @Override
                        public void onImageReceived(Uri imageUri) {
                            uploadImageToServer(imageUri);
                        }
                    }).setImageName(mImageName).setCropScreenColor(R.color.comm_pink).start();
                    dialog.dismiss();
                }
            }
        });

        tvGetFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PickerBuilder(mActivity, PickerBuilder.SELECT_FROM_GALLERY).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(Uri imageUri) {
                        uploadImageToServer(imageUri);
                    }
                }).setImageName(mImageName).setCropScreenColor(R.color.comm_pink).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                    @Override
                    public void onPermissionRefused() {
                    }
                }).start();

                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window pinned to the bottom, full width and as tall as its content, makes
        // the dialog look like a bottom sheet.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Finds or creates the target file. A null or blank name is replaced by a "yyyyMMdd_HHmmss"
     * timestamp plus the PNG extension. A non-blank name is first checked at a fixed absolute path
     * under external storage. If nothing exists there, the file is created in the app's external
     * Pictures directory.
     */
    private File getOutputMediaFile(String imageName) throws IOException {

        Logger.getInstanceLogger().printVerbose(TAG, "getOutputMediaFile >> imageName: " + imageName);

        File image = null;
        boolean makeFile = true;


        if (imageName == null || imageName.trim().length() == 0) {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageName = timeStamp + Constants.EXT_PNG;
        } else {
            mCurrentPhotoPath = "file:/storage/emulated/0/Android/data/fc.admin.fcexpressadmin/files/Pictures/" + imageName;
            image = new File(Uri.parse("/storage/emulated/0/Android/data/fc.admin.fcexpressadmin/files/Pictures/" + imageName).toString());
            // An existing file is reused rather than recreated. mCurrentPhotoPath still points at
            // the fixed path.
            if (image.exists()) {
                Logger.getInstanceLogger().printVerbose(TAG, "File exists already==>");
                makeFile = false;
            }
        }

        if (makeFile) {
            File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = new File(storageDir, imageName);
            image.createNewFile();
            // The "file:" prefix makes the stored path usable as a file URI string.
            mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        }

        Logger.getInstanceLogger().printVerbose(TAG, "mCurrentPhotoPath==>" + mCurrentPhotoPath);
        return image;
    }

    /**
     * Checks run in this order. A gallery result is handled only when it is OK, and a missing
     * intent counts as a failure. Any camera request goes to onCameraResult whatever the result
     * code, and that method checks for OK itself. An OK crop result goes to uploadImageToServer. A
     * crop error is only logged and does not call the failure callback. Anything else, including a
     * cancelled gallery pick, calls the failure callback. Exceptions are printed and swallowed.
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstanceLogger().printVerbose(TAG, "onActivityForResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE) {
                if (data != null) {
                    onSelectFromGalleryResult(data);
                } else {
                    mISelectImageUitls.onImageActivityResultFailure();
                }
            } else if (requestCode == REQUEST_CAMERA) {
                onCameraResult(requestCode, resultCode, data);
            } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Logger.getInstanceLogger().printVerbose(TAG, "REQUEST_CROP");
                Uri resultUri = UCrop.getOutput(data);
                uploadImageToServer(resultUri);
                return;
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
                Logger.getInstanceLogger().printVerbose(TAG, "cropError" + cropError);
                return;
            } else {
                mISelectImageUitls.onImageActivityResultFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void uploadImageToServer(Uri resultUri) {
    }

    /**
     * Decodes the captured image at screen-width sampling, shrinks it to at most 1024 on the
     * longer side, and writes it as PNG to the file named by mImageName. Write errors call the
     * failure callback.
     */
    public void onCameraResult(int requestCode, int resultCode, Intent data) {

        Logger.getInstanceLogger().printVerbose(TAG, "onActivityForResult==>" + resultCode);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point mSize = new Point();
        display.getSize(mSize);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            Uri photoUri = data.getData();
            // The screen width is passed as both the width and the height to sample toward, so the
            // sampling does not depend on orientation.
            Bitmap bitmap = ImageUtility.decodeSampledBitmapFromPath(photoUri.getPath(), mSize.x, mSize.x);
            try {
                File file = getOutputMediaFile(mImageName);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap = resizeImageForImageView(bitmap);
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                byte[] byteArray = bytes.toByteArray();
                // try-with-resources closes the stream even when the write fails.
                try (FileOutputStream fo = new FileOutputStream(file)) {
                    fo.write(byteArray);
                    // This appends to the in-memory buffer after the file has been written, so it
                    // does not change the file.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 10, bytes);
                    Logger.getInstanceLogger().printVerbose(TAG, "onImageSelected >> onSelectFromCamera >> mImageName: " + mImageName + " >> imagePath: " + Uri.fromFile(file).toString());
                } catch (FileNotFoundException e) {
                    mISelectImageUitls.onImageActivityResultFailure();
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    mISelectImageUitls.onImageActivityResultFailure();
                }

            } catch (Exception e) {
                e.printStackTrace();
                mISelectImageUitls.onImageActivityResultFailure();
            }
        }
    }


    /**
     * Loads the picked image at full size through the content resolver, then saves it the same way
     * the camera path does. A load IOException and any error while writing both call the failure
     * callback.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), data.getData());
                try {
                    File file = getOutputMediaFile(mImageName);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap = resizeImageForImageView(bitmap);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    byte[] byteArray = bytes.toByteArray();
                    try (FileOutputStream fo = new FileOutputStream(file)) {
                        fo.write(byteArray);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, bytes);

                        Logger.getInstanceLogger().printVerbose(TAG, "onImageSelected >> onSelectFromGalleryResult >> mImageName: " + mImageName + " >> imagePath: " + Uri.fromFile(file).toString());
                    } catch (FileNotFoundException e) {
                        mISelectImageUitls.onImageActivityResultFailure();
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mISelectImageUitls.onImageActivityResultFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mISelectImageUitls.onImageActivityResultFailure();
                }

            } catch (IOException e) {
                e.printStackTrace();
                mISelectImageUitls.onImageActivityResultFailure();
            }
        }

    }


    /**
     * Keeps the aspect ratio and caps the longer side at 1024. Images already within the limit are
     * copied at their own size.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        // The arguments go height first, matching the parameter order of getScaledImageSize.
        ImageSize newImageSize = getScaledImageSize(oldHeight, oldWidth, 1024);

        return Bitmap.createScaledBitmap(
                bitmap, (int) newImageSize.width, (int) newImageSize.height, true);
    }

    /**
     * Scales only when the longer side exceeds scaleSize. Example: 4000 wide by 3000 high gives
     * ratio 1.333, so 1024 x 768. For 3000 x 4000 (w x h) the ratio is 0.75, giving 768 wide by
     * 1024 high. For 3000 x 2000 the height is 682.67, which callers truncate to 682. A zero
     * height makes the ratio infinite or NaN.
     */
    public ImageSize getScaledImageSize(float originalHeight, float originalWidth, float scaleSize) {

        Logger.getInstanceLogger().printVerbose(TAG, "getScaledImageSize input originalHeight==>" + originalHeight + " originalWidth==>" + originalWidth);

        ImageSize imageSize = new ImageSize();
        imageSize.width = originalWidth;
        imageSize.height = originalHeight;

        // Width divided by height. It is used to derive the shorter side once the longer side has
        // been capped.
        float ratio = originalWidth / originalHeight;

            /* Checking if the width of image is greater than the height.
             This means that the image is horizontal. */
        if (originalWidth > originalHeight) {
            if (originalWidth > scaleSize) {
                imageSize.width = scaleSize;
                imageSize.height = scaleSize / ratio;
            }
        } else if (originalHeight > scaleSize) {
            // this means that the image is vertical or square.
            imageSize.height = scaleSize;
            // A square image takes this branch. For example, 2000 x 2000 has ratio 1 and gives
            // 1024 x 1024, while 800 x 600 is within the limit and stays unchanged.
            imageSize.width = scaleSize * ratio;
        }

        Logger.getInstanceLogger().printVerbose(TAG, "getScaledImageSize output==>" + imageSize.toString());
        return imageSize;
    }

    /**
     * Loads the image at the Uri, scales it through getScaledImageSize with a limit of 200,
     * passing width and then height, and writes it as PNG under mtThumbImageName at the fixed
     * Pictures path. Every exception is dropped silently.
     */
    private void createThumbnailImageProfile(Uri resultUri) {
        try {

            final Bitmap largeBitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), resultUri);

            int oldWidth = largeBitmap.getWidth();
            int oldHeight = largeBitmap.getHeight();

            ImageSize thumbnailImageSize = getScaledImageSize(oldWidth, oldHeight, 200);

            Bitmap thubnailBitmap = Bitmap.createScaledBitmap(
                    largeBitmap, (int) thumbnailImageSize.width, (int) thumbnailImageSize.height, true);

            File thumbFile = new File(Uri.parse("/storage/emulated/0/Android/data/fc.admin.fcexpressadmin/files/Pictures/" + mtThumbImageName).toString());
            thumbFile.createNewFile();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thubnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();
            try (FileOutputStream fo = new FileOutputStream(thumbFile)) {
                fo.write(byteArray);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Sets up uCrop: JPEG output, a fixed 1:1 crop with freestyle cropping off, output capped at
     * 1024 x 1024, and a pink toolbar. The three gesture values apply to the scale, rotate and
     * aspect-ratio tabs in that order.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.comm_pink));
        options.withAspectRatio(1, 1);
        options.withMaxResultSize(1024, 1024);
        return uCrop.withOptions(options);
    }


    /**
     * Sizes are floats so the division keeps fractions. Callers truncate them with an int cast.
     */
    class ImageSize {

        public ImageSize() {
        }

        public float height = 0;
        public float width = 0;

        @Override
        public String toString() {
            return "ImageSize{" +
                    "height=" + height +
                    ", width=" + width +
                    '}';
        }
    }


    /**
     * Callback to the host. Only onImageActivityResultFailure is called from the code in this
     * class.
     */
    public interface ISelectImageUtilsCrop {

        void onImageUploadSuccess(String imageName);

        void onImageSelected(Uri originalImagePath, Uri thubailImagePath);

        void onImageFailure(Uri resultUri);

        void onImageActivityResultFailure();
    }

}
