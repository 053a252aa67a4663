/*
 * Lets a user enter a franchisee name, take a selfie with the camera, and upload it before moving
 * on to the visit start screen. Submit and try-again both validate the name, then check
 * permissions and launch the camera into a new MediaStore row whose URI is kept in imageUri.
 * onActivityResult reads that image and scales, timestamps and saves it on a background task. It
 * then resolves the saved image back to a file path, decodes it, converts it to bytes and uploads
 * it to the configured URL. On success the server path is stored through DBMethods and the visit
 * start screen opens; on failure the start-visit and try-again buttons appear. franchiseName,
 * imageUri and mImageName carry state between these steps, so each click must set franchiseName
 * before captureImage runs.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.Models.StoreModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.ImageRequest;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.PermissionsUtils;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.network.BitmapToByteArrayTask;
import franchisee.fc.fcfranchisee.network.ImageUploadRequestHelper;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class SelfieActivity extends BaseActivity {
    EditText edtFranchiseName;
    TextView btnSubmitFranchiseName, tv_btn_startVisit, tv_btnTryAgain;
    ImageView ivSelfieImageview;
    private Calendar calendar;
    /**
     * Set to the capture time in milliseconds plus ".png" in captureImage, then overwritten in
     * getByteFromImage with the last segment of the MediaStore URI string; the overwritten value
     * is the name sent with the upload.
     */
    String mImageName = "";
    String TAG = SelfieActivity.class.getSimpleName();
    private SimpleDateFormat sdf;
    /**
     * imageUri is the MediaStore row created in takePicFromCamera; the camera writes the full-size
     * picture there and onActivityResult reads it back, so it must be set before the result
     * arrives.
     */
    private Uri imageUri, failedImageUri;
    /**
     * Server path of the uploaded selfie, set only in the upload success callback and then written
     * to the database.
     */
    private String imageUploadPath = "";
    DBMethods dbMethods;
    /**
     * storeName, fcid, visitId and fromScreen come from the launching intent and are null when an
     * extra is absent; fromScreen "StoreList" (any case) makes navigation pass the literal string
     * "null" instead of visitId.
     */
    String userId, storeName, fcid, visitId, franchiseName, getUploadImageToS3Url, fromScreen;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    MyPreferenceManager preferenceManager;
    StoreModel storeModel;
    /**
     * Date of activity creation in yyyy-MM-dd form, stored with the selfie record; it is computed
     * once, so a screen opened just before midnight stores the earlier day.
     */
    String formatted_CurrentDate;
    private PermissionsUtils permissionsUtils;
    /**
     * Request code given to PermissionsUtils; the system result returns through
     * onRequestPermissionsResult, which forwards it back.
     */
    private int PERMISSION_REQUEST_CODE = 10001;
    /**
     * The first "don't ask again" denial only sets this flag; a later one on the same activity
     * instance opens the settings dialog instead.
     */
    boolean showSettingsDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);
        StoreVisitAnalytics.sendScreenName(this, TAG, getLocalClassName());
        handleIntent(getIntent());
        // init assigns the views through findViewById, so it must run before the listeners below
        // are attached or they would be set on null fields.
        init();
        btnSubmitFranchiseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                franchiseName = edtFranchiseName.getText().toString(); // to get the franchisename in string
                // The camera opens only when the name field is non-empty; an empty field shows an
                // error on the field and nothing else happens.
                if (validate()) {
                    captureImage();
                }

            }
        });
        // Try-again repeats the submit path and becomes visible only after a failed upload.
        tv_btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                franchiseName = edtFranchiseName.getText().toString(); // to get the franchisename in string
                if (validate()) {
                    captureImage();
                }
            }
        });
        // Start-visit skips the upload and opens the visit start screen directly; it too becomes
        // visible only after a failed upload.
        tv_btn_startVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from the store list, the visit id passed on is the literal text "null",
                // not the visitId extra.
                if (fromScreen != null && fromScreen.equalsIgnoreCase("StoreList")) {
                    IntentUtils.startVisitStartActivityForResult(SelfieActivity.this, storeName, fcid, "null", EnumUtils.FlagType.EDIT, "StartVisit");
                    finish();
                } else {
                    IntentUtils.startVisitStartActivityForResult(SelfieActivity.this, storeName, fcid, visitId, EnumUtils.FlagType.EDIT, "StartVisit");
                    finish();
                }
            }

        });
    }

    private boolean validate() {
        boolean valid = true;
        // An empty string fails validation and sets the error text on the field.
        if (franchiseName.isEmpty() || franchiseName == null) {
            edtFranchiseName.setError("Please Enter Name");
            valid = false;
        }
        return valid;
    }

    private void handleIntent(Intent i) {
        storeName = i.getStringExtra("StoreName");
        fcid = i.getStringExtra("fcid");
        visitId = i.getStringExtra("visitId");
        // Any extra not supplied leaves its field null; fromScreen is null-checked before each
        // use.
        fromScreen = i.getStringExtra("fromScreen");
    }

    @Override
    public void onRefreshClick() {

    }

    private void init() {
        dbMethods = new DBMethods();
        // Prefers the upload URL from urlDataModel and falls back to urlDataModelAssets only when
        // urlDataModel is null.
        if (urlDataModel != null) {
            getUploadImageToS3Url = urlDataModel.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModel.getGetUploadImageToS3Url()" + urlDataModel.getGetUploadImageToS3Url());
        } else {
            getUploadImageToS3Url = urlDataModelAssets.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG, "Url_config==>urlDataModelAssets.getGetUploadImageToS3Url()" + urlDataModelAssets.getGetUploadImageToS3Url());
        }
        // This formatter is shared by checkVisitDate and formatted_CurrentDate; Locale.US keeps
        // the digits in ASCII regardless of device locale.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        calendar = Calendar.getInstance();
        preferenceManager = new MyPreferenceManager(this);
        edtFranchiseName = (EditText) findViewById(R.id.edtFranchiseName);
        btnSubmitFranchiseName = (TextView) findViewById(R.id.btnSubmitFranchiseName);
        ivSelfieImageview = (ImageView) findViewById(R.id.ivSelfieImageview);
        tv_btn_startVisit = (TextView) findViewById(R.id.tv_btn_startVisit);
        tv_btnTryAgain = (TextView) findViewById(R.id.tv_btnTryAgain);
        // The user id is read from preferences once here and later saved with the selfie record.
        userId = new MyPreferenceManager(SelfieActivity.this).getStringPreferences(MyPreferenceManager.USER_ID);
        Date date = calendar.getTime();
        formatted_CurrentDate = sdf.format(date);


    }

    /*
     * returns true only if the given visit date is the current day
     * */
    private boolean checkVisitDate(String visitDate) {
        Date date = calendar.getTime();
        String formatted_CurrentDate = sdf.format(date);
        Date d1 = null;
        Date d2 = null;
        Logger.getInstanceLogger().printDebugger(TAG, "Current date => " + d2 + " dateTocompare=> " + visitDate);
        // comparing the given date with the current date
        if (visitDate != null && visitDate.length() > 0) {
            try {
                d1 = sdf.parse(visitDate);
                d2 = sdf.parse(formatted_CurrentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if ((d1.compareTo(d2)) == 0) {
                Logger.getInstanceLogger().printVerbose(TAG, "YOU CAN START VISIT");


                return true;
            } else {


                return false;
            }
        }
        return false;
    }

    public void captureImage() {
        //checking for storage and camera permissions
        permissionsUtils = new PermissionsUtils();
        Calendar c = Calendar.getInstance();
        // Each capture gets a fresh millisecond-based name, so two captures a moment apart still
        // differ.
        mImageName = c.getTimeInMillis() + ".png";
        Logger.getInstanceLogger().printVerbose(TAG, "mImageName :" + mImageName);
        // askForUserPermission returns whether it started a permission request; when both
        // permissions are already held it returns false and the camera opens below, otherwise the
        // camera opens only from onPermissionGranted when every permission was granted.
        boolean isPermissionRequested = permissionsUtils.askForUserPermission(SelfieActivity.this, new PermissionsUtils.IPermissionsUtils() {
            @Override
            public void onPermissionGranted(boolean isAllPermissions, String[] allPermissions) {
                if (isAllPermissions) {
                    takePicFromCamera();
                }
            }

            @Override
            public void onPermissionDenied(String[] allPermissions, String[] deniedPermissionsNotAskAgain) {
                // Only permanent ("don't ask again") denials count toward the settings dialog;
                // ordinary denials do nothing.
                if (deniedPermissionsNotAskAgain != null && deniedPermissionsNotAskAgain.length > 0) {

                    if (showSettingsDialog) {
                        permissionsUtils.showPermissionSettingsDialog();
                    } else {
                        showSettingsDialog = true;
                    }
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE, true, getResources().getString(R.string.oh_wait), getResources().getString(R.string.permission_description_camera), null, "");
        if (!isPermissionRequested) {
            takePicFromCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the PermissionsUtils created in captureImage, which calls back into the
        // listener defined there.
        permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void takePicFromCamera() {
        // Inserting an empty row gives the camera a content URI to write the full-size image into;
        // without EXTRA_OUTPUT only a small thumbnail would come back in the result intent.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(intent, 1);
        Logger.getInstanceLogger().printVerbose(TAG, "in onActivityResult==>takePicFromCamera==> imageUri :" + imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /*
         * 1 - camera capture request */

        showProgressIndicator();
        switch (requestCode) {
            case 1:
                if (requestCode == 1) {
                    // A cancelled or failed capture closes the activity instead of staying on the
                    // form.
                    if (resultCode == RESULT_OK) {
                        // Reading the captured image is deferred 500 ms on the main thread before
                        // decoding.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Decodes the full-size picture from imageUri; any failure
                                    // here, such as a missing file, falls to the catch below,
                                    // which hides the progress and shows the retry toast.
                                    Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                                    // Scaling, stamping and saving run off the main thread;
                                    // onPostExecute then continues on the main thread.
                                    AsyncTask<Void, Void, Uri> asyncTask = new AsyncTask<Void, Void, Uri>() {

                                        @Override
                                        protected Uri doInBackground(Void... voids) {


                                            // The string from resizeAndCompressImageBeforeSend is
                                            // the MediaStore URI returned by insertImage, not the
                                            // JPEG written to the StoreVisit folder. onPostExecute
                                            // turns it back into a file path. A failed save gives null.
                                            String savedPath = resizeAndCompressImageBeforeSend(getApplicationContext(), thumbnail, getFileName(imageUri));
                                            Uri imagePathCompressed = savedPath == null ? null : Uri.parse(savedPath);
                                            Logger.getInstanceLogger().printDebugger(TAG, "doInBackground ==>imagePathCompressed==>" + imagePathCompressed);
                                            return imagePathCompressed;
                                        }

                                        @Override
                                        protected void onPostExecute(Uri imagePathCompressed) {
                                            super.onPostExecute(imagePathCompressed);
                                            if (imagePathCompressed == null) {
                                                dismissProgressIndicator();
                                                Toast.makeText(SelfieActivity.this, "Failed to upload Selfie," + "Please Try Again", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                            // Looks up the file path behind the MediaStore URI
                                            // through its DATA column, and the image is decoded
                                            // again from that file.
                                            String filepath = getRealPathFromURI(imagePathCompressed);
                                            Logger.getInstanceLogger().printDebugger(TAG, "onPostExecute ==>imagePathCompressed==>" + imagePathCompressed + "imageUri==>" + imageUri + "filepath==>" + filepath);
                                            Bitmap image = getBitmap(filepath);
                                            // The MediaStore URI, not the file path, becomes the
                                            // ImageModel's image and the source of the upload
                                            // name.
                                            getByteFromImage(image, imagePathCompressed);
                                        }
                                    };
                                    asyncTask.execute();
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    dismissProgressIndicator();
                                    Toast.makeText(SelfieActivity.this, "Failed to upload Selfie," + "Please Try Again", Toast.LENGTH_LONG).show();
                                }

                            }
                        }, 500);
                    } else {
                        finish();
                    }
                }
                break;
        }

    }

    /**
     * Returns null when the file cannot be opened or decoded, since every exception is caught and
     * only printed.
     */
    public Bitmap getBitmap(String path) {

        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void getByteFromImage(Bitmap bitmap, Uri path) {
        final ImageModel data_model = new ImageModel();
        data_model.setImage(path);
        data_model.setContentUri(path);

        File f = new File(path.toString());
        mImageName = f.getName();
        Logger.getInstanceLogger().printVerbose(TAG, "Northwind >> getByteImage >> path: " + path);
        ImageRequest.getByteArrayFromBitmap(bitmap, new BitmapToByteArrayTask.IBitmapToByteArrayTask() {

            @Override
            public void onBitmapToByteArrayComplete(byte[] response) {

                // If the byte array is null, no upload is attempted and the failure is shown.
                if (response != null) {
                    // Connectivity is checked only after conversion; when offline the user is told
                    // and the model is marked not uploaded.
                    if (Utils.isConnected(SelfieActivity.this)) {
                        showProgressIndicator();
                        ImageUploadRequestHelper imageUploadRequestHelper =
                                new ImageUploadRequestHelper(getUploadImageToS3Url,
                                        new ImageUploadRequestHelper.VideoUploadRequestHelper() {
                                            @Override
                                            public void onVideoUploadSuccessful(
                                                    String imagePathOnServer) {

                                                ivSelfieImageview.setVisibility(View.VISIBLE);


                                                Logger.getInstanceLogger().printVerbose(TAG,
                                                        "Northwind >> onImageUploadSuccessful >> imagePathOnServer: "
                                                                + imagePathOnServer);
                                                try {
                                                    // The server answers with a JSON array whose first
                                                    // element is the stored path; if parsing fails the
                                                    // raw response string is kept as the path.
                                                    JSONArray jArr = new JSONArray(imagePathOnServer);
                                                    imagePathOnServer = jArr.optString(0);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                                imageUploadPath = imagePathOnServer;
                                                Glide.with(SelfieActivity.this)
                                                        .load(imagePathOnServer).into(ivSelfieImageview);

                                                // The record links store, user, server path, entered
                                                // name, visit id and creation date; a failed insert
                                                // is only logged and navigation still proceeds.
                                                boolean isInserted = dbMethods.addSelfie(fcid, userId, imageUploadPath, franchiseName, visitId, formatted_CurrentDate);
                                                if (isInserted) {

                                                    Logger.getInstanceLogger().printError(TAG, "Inserted success");
                                                } else {
                                                    Logger.getInstanceLogger().printError(TAG, "INSERTION FAILED");
                                                }


                                                data_model.setUpLoaded(true);
                                                dismissProgressIndicator();

                                                // Success follows the same navigation rule as the
                                                // start-visit button and closes this screen.
                                                if (fromScreen != null && fromScreen.equalsIgnoreCase("StoreList")) {
                                                    IntentUtils.startVisitStartActivityForResult(SelfieActivity.this, storeName, fcid, "null", EnumUtils.FlagType.EDIT, "StartVisit");
                                                    finish();
                                                } else {
                                                    IntentUtils.startVisitStartActivityForResult(SelfieActivity.this, storeName, fcid, visitId, EnumUtils.FlagType.EDIT, "StartVisit");
                                                    finish();
                                                }

                                            }

                                            @Override
                                            public void onVideoUploadFailure(String message, int errorCode) {
                                                Logger.getInstanceLogger().printVerbose(TAG,
                                                        "Northwind >> onImageUploadFailure >> errorMessage:" + message + " >> errorCode: " + errorCode);
                                                dismissProgressIndicator();

                                                // Revealing both buttons lets the user either retry
                                                // the capture or continue without a selfie.
                                                tv_btn_startVisit.setVisibility(View.VISIBLE);
                                                tv_btnTryAgain.setVisibility(View.VISIBLE);
                                                Logger.getInstanceLogger().printVerbose(TAG + "onUploadError", " errorMesage :" + message + "failedImagePath" + path);
                                                data_model.setUpLoaded(false);

                                                Toast.makeText(SelfieActivity.this, "Failed to upload Selfie," + "Please Try Again", Toast.LENGTH_LONG).show();
                                            }
                                        });
                        // Uploads the bytes under mImageName as set earlier in this method.
                        imageUploadRequestHelper.makeVideoUploadRequest(response, mImageName);
                    } else {
                        Toast.makeText(SelfieActivity.this, "Please Check Internet connection", Toast.LENGTH_LONG).show();
                        dismissProgressIndicator();
                        data_model.setUpLoaded(false);
                    }
                } else {
                    dismissProgressIndicator();
                    Toast.makeText(SelfieActivity.this, "Failed to upload Selfie," + "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Scales to the dimensions ImageSize derives from the original width and height, stamps the
     * current time onto the image, then saves it. The result is the MediaStore URI string from
     * createDirectoryAndSaveFile, or null if saving failed.
     */
    public String resizeAndCompressImageBeforeSend(Context context, Bitmap bitmap,
                                                   String filename) {
        ImageSize is = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
        //Create bitmap with new values
        Bitmap bitmapImage = Bitmap.createScaledBitmap(bitmap, (int) is.getCompressed_width(), (int) is.getCompressed_height(), true);

        bitmapImage = timestampItAndSave(bitmapImage);

        return createDirectoryAndSaveFile(bitmapImage, filename);
    }

    /**
     * Writes a quality-50 JPEG into the StoreVisit folder of external storage, then inserts the
     * bitmap into MediaStore with the file path as title and "timestamp_filename" as description.
     * Returns the MediaStore URI string, or null if any step threw; if the file write fails, the
     * MediaStore insert is never reached.
     */
    private String createDirectoryAndSaveFile(Bitmap imageToSave, String filename) {

        File direct = new File(Environment.getExternalStorageDirectory(), "StoreVisit");
        direct.mkdirs();
        // Local time in yyyyMMdd_HHmmss form, used only in the MediaStore description.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The filename comes from the camera URI's display name, so a later capture with the same
        // display name overwrites this file.
        File file = new File(direct, filename);
        String path = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            path = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                    imageToSave, file.getPath(), timeStamp + "_" + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    private Bitmap timestampItAndSave(Bitmap toEdit) {

        // A new ARGB_8888 bitmap of the same size is drawn onto so the text can be painted over
        // the photo without changing the input bitmap.
        Bitmap dest = Bitmap.createBitmap(toEdit.getWidth(), toEdit.getHeight(), Bitmap.Config.ARGB_8888);
        // 12-hour clock with AM/PM marker, e.g. "... 03:07:09 PM"; this local formatter shadows
        // the day-only field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateTime = sdf.format(Calendar.getInstance().getTime()); // reading local time in the system
        Canvas cs = new Canvas(dest);
        Paint tPaint = new Paint();
        tPaint.setTextSize(35);
        tPaint.setColor(Color.RED);
        tPaint.setStyle(Paint.Style.FILL);
        cs.drawBitmap(toEdit, 0f, 0f, null);
        // measureText gives the width of "yY", which here serves as a vertical offset: the text
        // baseline sits at that value plus 15 px, 20 px from the left edge.
        float height = tPaint.measureText("yY");
        cs.drawText(dateTime, 20f, height + 15f, tPaint);
        try {
            // Also saves a full-quality PNG to a file named "timestamped" in the external storage
            // root, overwritten on each capture. If that file cannot be opened, only this copy is
            // skipped and the stamped image is still returned.
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/timestamped"));
            dest.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dest;

    }

    /**
     * For content URIs the provider's DISPLAY_NAME is used; otherwise, or when that lookup yields
     * nothing, the text after the last '/' of the path, so "/a/b/c.jpg" gives "c.jpg".
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            // With no '/' in the path the whole path is returned unchanged.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * loadInBackground is called directly here, so the query runs synchronously on the calling
     * thread, which is the main thread when reached from onPostExecute.
     */
    private String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads the first row only; a MediaStore URI for a single image matches at most one row.
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }


}
