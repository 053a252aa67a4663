/*
 * Uploads the images stored for one visit that the database reports as unsynced, showing each
 * pending image in a list and opening the checklist once that list is empty. onCreate reads the
 * visit id, store id and store name from the intent, picks the upload URL from the remote config
 * model or the assets fallback, and then calls setData. setData queries the database once and
 * walks the same cursor twice: getData fills imageListToUpload for display, and upLoadImageeToS3
 * decodes each image and hands its bytes to UnsyncImageUploader. Each successful upload records
 * the server path in the database and removes that image from the shared list, and emptying the
 * list triggers openChecklist.
 */
package franchisee.fc.fcfranchisee.Activities;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import franchisee.fc.fcfranchisee.Adapters.ProgressImgUploadAdapter;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.ImageRequest;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;
import franchisee.fc.fcfranchisee.network.BitmapToByteArrayTask;
import franchisee.fc.fcfranchisee.network.UnsyncImageUploader;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class ProgressActivity extends BaseActivity {
    private static final int REQUEST_IMAGE_UPLOAD_SUCCESS =1 ;
    Cursor cursor;
    ProgressBar mProgressBar;
    DBMethods dbMethods;
    String mImageName,visitId,storeId,storeName;
    RecyclerView imageUploadRecyclerview;
    ProgressImgUploadAdapter progressImgUploadAdapter;
    /**
     * Shared by three steps: getData fills it, the adapter displays it, and the upload success
     * callback removes finished entries. The list becoming empty is the signal to leave this
     * screen.
     */
    private ArrayList<ImageModel> imageListToUpload=new ArrayList<>();
    /**
     * Endpoint for every upload. It is set in onCreate before setData starts any request.
     */
    private String getUploadImageToS3Url;
    private String TAG="ProgressActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preogress);
        setActivityTitle("Uploading Images");
        StoreVisitAnalytics.sendScreenName(this,TAG,getLocalClassName());
        dbMethods=new DBMethods();
        imageUploadRecyclerview=(RecyclerView)findViewById(R.id.recyclerview_imgUpload);
        imageUploadRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        handleIntent(getIntent());
        if (urlDataModel != null) {
            getUploadImageToS3Url = urlDataModel.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModel.getGetUploadImageToS3Url()"+urlDataModel.getGetUploadImageToS3Url());
        }
        else {
            getUploadImageToS3Url = urlDataModelAssets.getGetUploadImageToS3Url();
            Logger.getInstanceLogger().printError(TAG,"Url_config==>urlDataModelAssets.getGetUploadImageToS3Url()"+urlDataModelAssets.getGetUploadImageToS3Url());

        }
        Logger.getInstanceLogger().printVerbose(TAG,"visitId==>"+visitId);
        setData();
    }

    /**
     * Called either when the query returns no cursor or when the last pending image has been
     * removed. It passes the same visit id, store id and store name on, names this screen as the
     * caller, and finishes so that back navigation does not return here.
     */
    private void openChecklist() {
        Toast.makeText(ProgressActivity.this, R.string.img_uploaded_successfully, Toast.LENGTH_LONG).show();
        Intent mIntent=new Intent(ProgressActivity.this,ChecklistActivity.class);
        mIntent.putExtra("visitId",visitId);
        mIntent.putExtra("storeId",storeId);
        mIntent.putExtra("storeName",storeName);
        mIntent.putExtra("fromScreen",TAG);
        startActivity(mIntent);
        finish();
    }

    private void handleIntent(Intent mIntent) {
        visitId=mIntent.getStringExtra("visitId");
        storeId=mIntent.getStringExtra("storeId");
        storeName=mIntent.getStringExtra("storeName");
    }

    @Override
    public void onRefreshClick() {

    }

    private void init() {
    }

    private void setData() {

        try {
            // The cursor is closed only after both passes below. Each pass rewinds with
            // moveToFirst, so the display list and the uploads cover the same rows. A non-null
            // cursor with no rows leaves the list empty and starts no upload, so the screen stays
            // open.
            cursor = dbMethods.getUnsyncedNamesForImageSynForground(visitId);
            getData(cursor);
            upLoadImageeToS3(cursor);
            }
        catch (Exception ex)
        {
            Log.e("Exception", "onReceive: " + ex);
            ex.printStackTrace();
        }
        if (cursor != null) cursor.close();

        // The adapter receives the list object itself, so later removals in the upload callback
        // appear once the adapter is notified.
        progressImgUploadAdapter = new ProgressImgUploadAdapter(this,imageListToUpload);
        imageUploadRecyclerview.setAdapter(progressImgUploadAdapter);
    }

    private void upLoadImageeToS3(Cursor cursor) {


    if (cursor!=null) {
        // Uploads are only started here. Their results arrive later through the callbacks in
        // getByteFromImage, which do not read the cursor, so closing it in setData afterwards does
        // not affect them.
        if (cursor.moveToFirst()){do {
            imageUpload(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME)),cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_URI)));
        }while (cursor.moveToNext());
            Logger.getInstanceLogger().printError(TAG, "image.size()==>" + imageListToUpload.size());

        }

    }
    else {
        // A null cursor means there is nothing to upload, so the checklist opens straight away.
        openChecklist();
    }
    }

    private void imageUpload(String imageName,String imageUri)
    {
        // If decoding fails the bitmap is null, and getByteFromImage is still called with it.
        Bitmap bitmap = getBitmap(imageUri);
        getByteFromImage(bitmap,imageName);

    }

    // Resolves a content URI to a file path through the media data column.
    private String getRealPathFromURI(Uri contentUri) {
        String result=null;
        String proj[]={MediaStore.MediaColumns.DATA};
        // The lookup runs synchronously on the calling thread through loadInBackground. The data
        // column of the first row is taken as the file path.
        CursorLoader loader=new CursorLoader(mActivity,contentUri,proj,null,null,null);
        Cursor cursor=loader.loadInBackground();
        int column_index=cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        result= cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Returns null when the path can't be resolved or the file can't be read or decoded, because
     * every exception is caught and only printed.
     */
    public Bitmap getBitmap(String imageUri) {
        Bitmap bitmap = null;
        try
        {
            String fileimageUri = getRealPathFromURI(Uri.parse(imageUri));
            File f = new File(fileimageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void getByteFromImage(Bitmap b, final String imageName)
    {
        ImageRequest.getByteArrayFromBitmap(b, new BitmapToByteArrayTask.IBitmapToByteArrayTask() {
            @Override
            public void onBitmapToByteArrayComplete(byte[] result) {
                // A null byte array or a missing connection skips this image silently: there is no
                // progress indicator, toast or database change, and the image stays in the list.
                if (result != null && Utils.isConnected(ProgressActivity.this)) {
                    showProgressIndicator();
                    new UnsyncImageUploader(getUploadImageToS3Url, new UnsyncImageUploader.IUnsyncImageUploadRequestHelper() {
                        @Override
                        public void onImageUploadSuccessful(String imagePathOnServer) {
                            Logger.getInstanceLogger().printVerbose(TAG, "Acme >> onImageUploadSuccessful >> imagePathOnServer: " + imagePathOnServer);
                            dismissProgressIndicator();
                            try {
                                // The server answers with a JSON array, and its first element is
                                // taken as the stored path. If parsing fails, the raw response
                                // text is kept instead.
                                JSONArray jsonArray = new JSONArray(imagePathOnServer);
                                imagePathOnServer = jsonArray.optString(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The database row is updated with the server path and the flag value
                            // 1 before the list changes.
                            dbMethods.upDateImageToDb(imageName, imagePathOnServer, 1);
                            Toast.makeText(ProgressActivity.this,""+imageName+"Image uploaded Succesfully", Toast.LENGTH_SHORT).show();
                               // Every entry whose name matches case-insensitively is removed
                               // through the iterator, which avoids a
                               // ConcurrentModificationException while looping.
                               Iterator<ImageModel> imageModelIterator = imageListToUpload.iterator();
                               while (imageModelIterator.hasNext())
                               {
                                   ImageModel imageModel = imageModelIterator.next();
                                        if (imageModel.getImageName().equalsIgnoreCase(imageName))
                                        {
                                            imageModelIterator.remove();
                                            progressImgUploadAdapter.setData(imageListToUpload);
                                            progressImgUploadAdapter.notifyDataSetChanged();

                                        }
                               }
                                // Every successful upload reaches this check, so the checklist
                                // opens after the last removal. For example, with three images the
                                // third success takes the size from 1 to 0.
                                if (imageListToUpload.size()==0||imageListToUpload==null|| imageListToUpload.isEmpty())
                                {
                                    openChecklist();
                                }
                                else {
                                    Logger.getInstanceLogger().printVerbose(TAG, "list size=>" + imageListToUpload.size());

                                }
                        }
                        @Override
                        public void onImageUploadFailure(String errorMessage, int errorCode) {
                            // A failed image stays in the list, so the checklist is not opened and
                            // nothing on this screen retries the upload.
                            dismissProgressIndicator();
                            Toast.makeText(ProgressActivity.this,""+imageName+"Image Failed While Uploading Please try again", Toast.LENGTH_SHORT).show();
                            Logger.getInstanceLogger().printVerbose(TAG, "imageUpload onUploadFailed==>" + imageName);
                        }
                    }).makeImageUploadRequest(result, imageName);
                }
            }
        });
    }

    private void getData(Cursor cursor)
    {
        if (cursor!=null)
        {
            if (cursor.moveToFirst())
            {
            do {

                String IMAGE_NAME = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                String IMAGE_URI = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_URI));
                // Boolean.parseBoolean returns true only for the text "true" in any letter case,
                // so a stored value such as "1" becomes false.
                boolean IS_IMAGE_UPLOADED = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IS_IMAGE_UPLOADED)));
                Logger.getInstanceLogger().printError(TAG,"IMAGE_NAME==>"+IMAGE_NAME + "IMAGE_URI" + IMAGE_URI + "IS_IMAGE_UPLOADED"+IS_IMAGE_UPLOADED);


                ImageModel data = new ImageModel(IMAGE_NAME, IMAGE_URI,IS_IMAGE_UPLOADED);
                imageListToUpload.add(data);
            }
            while (cursor.moveToNext());
            }
            Logger.getInstanceLogger().printVerbose(TAG,"imageListToUpload.size()==>"+imageListToUpload.size());
        }
    }

    public void setPBar(ProgressBar mProgress) {
        this.mProgressBar=mProgress;
    }
}
