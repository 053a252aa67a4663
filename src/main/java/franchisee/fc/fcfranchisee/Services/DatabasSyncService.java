/*
 * Runs as a scheduled job that takes every row returned by getUnsyncedNames, decodes the image
 * behind each row's content URI, compresses it and uploads the bytes, then records the server path
 * for that image name. The upload URL is chosen once per run: the URL config saved in preferences
 * for the current URL type wins, and the config parsed from the bundled assets JSON is used only
 * when none is saved. onStartJob must fill dbMethods and uploadImageToS3Url before walking the
 * cursor, because the compression and upload callbacks read them later. Each row goes through its
 * own chain of callbacks, and only an upload success writes to the database.
 */
package franchisee.fc.fcfranchisee.Services;

import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import franchisee.fc.fcfranchisee.Models.UrlDataModel;
import franchisee.fc.fcfranchisee.Utils.ImageRequest;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.UrlParser;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;
import franchisee.fc.fcfranchisee.network.BitmapToByteArrayTask;
import franchisee.fc.fcfranchisee.network.ImageUploadRequestHelper;
import franchisee.fc.fcfranchisee.network.UnsyncImageUploader;
import franchisee.fc.fcfranchisee.networking.BaseUrls;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Job that uploads images not yet synced to the server.
 */

public class DatabasSyncService extends JobService {
    private static final String TAG = "DatabasSyncService";
    //Background Task object
    private ImageUploadRequestHelper mBackgroundTask = null;
    /**
     * Created in onStartJob and used again from the upload success callback after the cursor is
     * closed.
     */
    DBMethods dbMethods;
    MyPreferenceManager preferenceManager;
    UrlParser urlParser;

    /**
     * Null when no config is saved for the current URL type, which sends onStartJob to
     * urlDataModelAssets.
     */
    public UrlDataModel urlDataModel;
    public UrlDataModel urlDataModelAssets;

    /**
     * Set once in onStartJob and read by every UnsyncImageUploader created in getByteFromImage.
     */
    String uploadImageToS3Url;

    /**
     * Returns false, because nothing is left for the job once the uploads are started: each upload
     * writes its own result to the database, and a row that fails stays unsynced for the next run.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.e("TAG", "onStartJob: " );
        urlParser = new UrlParser(DatabasSyncService.this, BaseUrls.getUrlType());
        preferenceManager = new MyPreferenceManager(DatabasSyncService.this);
        // The assets JSON is parsed on every run, before it is known whether the saved config will
        // be used.
        String response = urlParser.getJsonFromAssets(DatabasSyncService.this);
        dbMethods= new DBMethods();
        urlDataModelAssets = urlParser.json_parser(response);

        urlDataModel=preferenceManager.getUrlConfig(BaseUrls.getUrlType());
        if (urlDataModel!=null){

            uploadImageToS3Url= urlDataModel.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(DatabasSyncService.TAG, "Url_config==>urlDataModel.getGetUploadImageToS3Url()" +urlDataModel.getGetUploadImageToS3Url());
        }
        else{
            uploadImageToS3Url= urlDataModelAssets.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(DatabasSyncService.TAG, "Url_config==>urlDataModelAssets.getGetUploadImageToS3Url()" +urlDataModelAssets.getGetUploadImageToS3Url());

        }

        // Any exception while reading rows or starting uploads is logged and swallowed, so the job
        // still reports as finished.
        try {
            Cursor cursor=dbMethods.getUnsyncedNames();
            upLoadImageeToS3(cursor);
        } catch (Exception e) {
            Log.e("Exception", "onReceive: "+e );
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null cursor does nothing, and an empty cursor fails moveToFirst and is only closed.
     * Otherwise each row, starting from the first, starts one upload.
     */
    private void upLoadImageeToS3(Cursor cursor) {
        if (cursor!=null){
            if (cursor.moveToFirst()){
                do {
                    String imageName=cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME));

                    String imageUri=cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_URI));

                    // The upload work finishes through callbacks, so the loop moves on without
                    // waiting and all rows are started in one pass.
                    imageUpload(imageName, imageUri);
                } while (cursor.moveToNext());
            }
            // Name and URI were copied into strings above, so closing here does not touch uploads
            // still in flight.
            cursor.close();
        }
    }

    /**
     * getBitmap returns null on any failure, and that value is passed on as is. An upload happens
     * only if compression hands back a non-null byte array.
     */
    private void imageUpload(String mImageName, String imageUri) {
        Bitmap bitmap = getBitmap(imageUri);
        getByteFromImage(bitmap, mImageName);
    }



    /**
     * Turns a content URI into a file path by querying the MediaStore DATA column.
     * loadInBackground runs the query on the calling thread, and only the first row is read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }




    /**
     * Function to load the original Bitmap image from file.
     *
     * @param fileName-is the content URI of the image to be loaded.
     * @return Bitmap of the image, or null if it could not be loaded.
     */
    public Bitmap getBitmap(String fileName) {
        Bitmap bitmap = null;
        try {
            // Any failure to resolve the path or open the file is caught below, and the method
            // then returns null.
            String fileimageUri = getRealPathFromURI(Uri.parse(fileName));

            File file = new File(fileimageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at full size in ARGB_8888, with no sampling down.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Compresses the bitmap, uploads it and marks the image as synced on success.
     *
     * @param bitmap     image to upload
     * @param mImageName name of the image in the database
     */
    public void getByteFromImage(Bitmap bitmap, final String mImageName) {
        // Compression runs as a task, and its byte array arrives in this callback.
        ImageRequest.getByteArrayFromBitmap(bitmap, new BitmapToByteArrayTask.IBitmapToByteArrayTask() {
            @Override
            public void onBitmapToByteArrayComplete(byte[] byteArray) {
                if (byteArray != null) {
                    UnsyncImageUploader mImageUploadserviceHelper = new UnsyncImageUploader(uploadImageToS3Url, new UnsyncImageUploader.IUnsyncImageUploadRequestHelper() {
                        @Override
                        public void onImageUploadSuccessful(String imagePathOnServer) {
                            Logger.getInstanceLogger().printVerbose(TAG, "Brightcart >> onImageUploadSuccessful >> imagePathOnServer: " + imagePathOnServer);
                            String imagePath = imagePathOnServer;
                            try {
                                // If the server reply parses as a JSON array, its first element is
                                // stored. For example, ["img/a.jpg"] becomes img/a.jpg. If it does
                                // not parse, the raw reply string is kept.
                                JSONArray jsonArray = new JSONArray(imagePathOnServer);
                                imagePath = jsonArray.optString(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dbMethods.upDateImageToDb(mImageName,imagePath,1);
                        }

                        @Override
                        public void onImageUploadFailure(String errorMsg, int errCode) {
                            // Failure only logs, so the row is left unchanged.
                            Logger.getInstanceLogger().printVerbose(TAG, "imageUpload onUploadFailed==>" + mImageName);

                        }
                    });

                    mImageUploadserviceHelper.makeImageUploadRequest(byteArray, mImageName);
                }
            }
        });
    }








    /**
     * Returning true tells the job dispatcher to reschedule the job when it is stopped before it
     * finishes.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (mBackgroundTask != null) {
        }
        return true;
    }
}
