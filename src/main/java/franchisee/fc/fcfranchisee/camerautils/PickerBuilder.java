package franchisee.fc.fcfranchisee.camerautils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import franchisee.fc.fcfranchisee.Utils.Constants;
import franchisee.fc.fcfranchisee.Utils.Logger;

/**
 * Takes a picture with the camera (type 1) or picks one from the gallery (type 0), crops it to a
 * centred square of at most 1024 px, saves it under the app's Pictures directory and hands its
 * file Uri to the onImageReceivedListener. The results come back to a headless fragment that
 * start() adds to the activity.
 */
public class PickerBuilder {
    private static final String TAG = "PickerBuilder";
    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;
    private static final int MAX_SIZE = 1024;

    private final Activity activity;
    private final int type;
    private onImageReceivedListener imageReceivedListener;
    private onPermissionRefusedListener permissionRefusedListener;
    private String imageName;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        this.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        this.permissionRefusedListener = listener;
        return this;
    }

    /**
     * The file name of the result; a name ending in ".png" is saved as PNG, any other as JPEG.
     */
    public PickerBuilder setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    /**
     * The crop is done in code, without a crop screen, so the colour is not used.
     */
    public PickerBuilder setCropScreenColor(int colorRes) {
        return this;
    }

    public void start() {
        PickerFragment fragment = new PickerFragment();
        fragment.builder = this;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Crops the picture to a centred square no larger than MAX_SIZE, writes it and returns the
     * file's Uri, or null when it cannot be read or written.
     */
    private Uri cropAndSave(Intent data) {
        Bitmap source = null;
        try {
            if (data.getData() != null) {
                source = decodeSampled(data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // A camera app given no output Uri returns a small bitmap in the "data" extra.
                source = (Bitmap) data.getExtras().get("data");
            }
            if (source == null) {
                return null;
            }
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            if (size > MAX_SIZE) {
                cropped = Bitmap.createScaledBitmap(cropped, MAX_SIZE, MAX_SIZE, true);
            }
            String name = imageName != null && imageName.trim().length() > 0
                    ? imageName : "IMG_" + System.currentTimeMillis() + Constants.EXT_JPG;
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(name.toLowerCase().endsWith(Constants.EXT_PNG)
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (IOException | RuntimeException e) {
            Logger.getInstanceLogger().printError(TAG, "cropAndSave: " + e);
            return null;
        }
    }

    /**
     * Decodes the picture at uri, sampled down so that its shorter side stays at least MAX_SIZE
     * when the picture is larger.
     */
    private Bitmap decodeSampled(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int shorter = Math.min(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (shorter / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    /**
     * Asks for the camera permission when needed, starts the camera or gallery and receives the
     * result, then removes itself.
     */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 7001;
        private static final int REQUEST_PERMISSION = 7002;
        PickerBuilder builder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (builder == null) {
                remove();
                return;
            }
            if (savedInstanceState != null) {
                return;
            }
            if (builder.type == SELECT_FROM_CAMERA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                startPicker();
            }
        }

        private void startPicker() {
            Intent intent;
            if (builder.type == SELECT_FROM_CAMERA) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                Logger.getInstanceLogger().printError(TAG, "startPicker: " + e);
                remove();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSION) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPicker();
            } else {
                if (builder.permissionRefusedListener != null) {
                    builder.permissionRefusedListener.onPermissionRefused();
                }
                remove();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri result = builder.cropAndSave(data);
                if (result != null && builder.imageReceivedListener != null) {
                    builder.imageReceivedListener.onImageReceived(result);
                }
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
