/*
 * Stores and reads the app's local SQLite records for captured images, visit selfies and
 * sub-category rating status, all through one shared DBOperations helper. Image rows move through
 * flags: addImageToDb or addImageToDbstaffrating inserts them, upDateImageToDb records the remote
 * path and upload flag, updateApiDEtailsToDb attaches rating details, getResults gathers uploaded
 * but unsynced rows into JSON, and setAPiStatusToDb writes the sync flag. Selfie rows are inserted
 * or updated per visit and user through the private getID lookup. Methods that return a Cursor
 * pass the open cursor to the caller, who must close it.
 */
package franchisee.fc.fcfranchisee.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import franchisee.fc.fcfranchisee.AppController;
import franchisee.fc.fcfranchisee.Models.ImageModel;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.database.db_helper.DBOperations;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBMethods {

    /**
     * Log tag for most Logger calls here. getResults logs under the literal text "TAG" instead.
     */
    private String TAG = DBMethods.class.getSimpleName();
    /**
     * One helper instance shared by every method. Read queries open and close their own database
     * handle through it, while insert, update and delete are delegated to it directly.
     */
    private DBOperations dbOperations = new DBOperations();

    public DBMethods() {
        super();
    }

    /**
     * Builds one ImageModel for each image row that matches category, sub-category and visit, with
     * no filter on staff or sync flag. The stored remote path becomes the image Uri. An
     * IS_IMAGE_UPLOADED of 0 means not uploaded and any other value means uploaded. Returns an
     * empty list, never null, when nothing matches.
     */
    public ArrayList<ImageModel> getAmezonImageFromDb(String cat, String subCat, String visitId) {
        ArrayList<ImageModel> resultList = new ArrayList<ImageModel>();

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();

            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.CAT_ID
                    + "=?" + " AND " + DatabaseHelper.SUB_CAT_ID + "=?" + " AND " + DatabaseHelper.VISIT_ID
                    + "=?";

            // Each argument is bound through String.valueOf, so a null id is bound as the
            // four-letter text "null" rather than SQL NULL.
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(cat), String.valueOf(subCat), String.valueOf(visitId)});

            if (c != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    String imageUri = c.getString(c.getColumnIndex(DatabaseHelper.AMEZON_PATH));
                    int status = c.getInt(c.getColumnIndex(DatabaseHelper.IS_IMAGE_UPLOADED));

                    // An exception while building one model, for example Uri.parse on a null path,
                    // drops only that row and the loop moves on.
                    try {
                        ImageModel ob = new ImageModel();
                        if (status == 0) {
                            ob.setUpLoaded(false);
                        } else {
                            ob.setUpLoaded(true);
                        }

                        ob.setImage(Uri.parse(imageUri));
                        resultList.add(ob);
                    } catch (Exception e) {
                    }
                    c.moveToNext();
                }

                c.close();
            }
            // Runs after the cursor is closed, because the rows have already been copied into the
            // list.
            dbOperations.closeDatabase(database);
        }
        return resultList;
    }

    /**
     * Returns at most two image rows that are neither uploaded nor synced, or null when there are
     * none. Synchronized on this instance together with the other sync-related methods. The caller
     * must close the cursor it receives.
     */
    public synchronized Cursor getUnsyncedNames() {
        Cursor result = null;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.IS_IMAGE_UPLOADED
                    + "=0" + " AND " + DatabaseHelper.IS_SYNC_SERVER + "=0" + " " + " LIMIT 2";
            Cursor c = database.rawQuery(sql, null);
            // Only a non-empty cursor leaves the method. An empty one is closed here and null is
            // returned instead.
            if (c != null && c.getCount() != 0)
                result = c;
            else {
                result = null;
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Counts the selfie rows for this store, user and visit date, and returns 0 when there are
     * none. The date is compared as exact text, so the caller's format must match the stored one.
     */
    public int getSelfieVisitDate(String formatted_currentDate, String fcid, String userId) {
        int result = 0;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();

            Cursor c = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SELFIE + " WHERE " + DatabaseHelper.SELFIE_STORE_ID + "=? AND " + DatabaseHelper.SELFIE_USER_ID + "=? AND " + DatabaseHelper.SELFIE_VISIT_DATE + "=? ", new String[]{fcid, userId, formatted_currentDate});
            if (c != null && c.getCount() != 0)
                result = c.getCount();
            else
                result = 0;
            c.close();
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Returns the SELFIE_ID of the first selfie row for this visit and user, or -1 when no row
     * matches. addSelfie treats -1 as "insert a new row".
     */
    private int getID(String visitId, String userId) {
        int id = -1;
        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            Cursor c = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SELFIE + " WHERE " + DatabaseHelper.SELFIE_VISIT_ID + "=? AND " + DatabaseHelper.SELFIE_USER_ID + "=?", new String[]{visitId, userId});

            if (c.moveToFirst()) {
                id = c.getInt(c.getColumnIndex(DatabaseHelper.SELFIE_ID));
            } else
                id = -1;
            c.close();
            dbOperations.closeDatabase(database);
        }
        return id;
    }

    /**
     * Inserts or updates a selfie so that each visit and user pair keeps one row, as far as this
     * method controls. Returns true when the insert produced a positive row id or the update
     * touched at least one row.
     */
    public boolean addSelfie(String storeId, String userId, String selfipath, String franchiseName, String visitId, String date) {
        Logger.getInstanceLogger().printVerbose(TAG, "storeId=> " + storeId + " userId=>" + userId + " selfipath=>" + selfipath + " franchiseName=>" + franchiseName + " visitId=>" + visitId + " date=>" + date);
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.SELFIE_USER_ID, userId);
        values.put(DatabaseHelper.SELFIE_STORE_ID, storeId);
        values.put(DatabaseHelper.SELFIE_PATH, selfipath);
        values.put(DatabaseHelper.SELFIE_FRANCHISE, franchiseName);
        values.put(DatabaseHelper.SELFIE_VISIT_ID, visitId);
        values.put(DatabaseHelper.SELFIE_VISIT_DATE, date);
        boolean isInserted = false;
        if (dbOperations != null) {

            Logger.getInstanceLogger().printVerbose(TAG, "if (dbOperations != null) ");
            // The lookup and the write are separate database calls, and this method is not
            // synchronized.
            int id = getID(visitId, userId);
            if (id == -1) {
                if (dbOperations.insert(DatabaseHelper.TABLE_SELFIE, values) > 0) {
                    isInserted = true;
                } else
                    isInserted = false;
            } else {
                // Overwrites all six columns of the existing row, including the store, path and
                // date, with the new values.
                if (dbOperations.update(DatabaseHelper.TABLE_SELFIE, values, DatabaseHelper.SELFIE_ID + "=?", new String[]{Integer.toString(id)}) > 0) {
                    isInserted = true;
                } else
                    isInserted = false;
            }

        } else {
            // When the helper is missing, nothing is written and false is returned.
            Logger.getInstanceLogger().printVerbose(TAG, "else (dbOperations == null) ");
        }
        return isInserted;
    }

    /**
     * Uses getID with an empty visit id to find this user's selfie row that has no visit id, then
     * writes visitId into that row. If no such row exists, the id stays -1 and is used as-is in
     * the update, so the result is true only if some row has that id.
     */
    public boolean updateSelfiVisitId(String visitId, String userId, String storeId) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.SELFIE_VISIT_ID, visitId);

        if (dbOperations != null) {
            int id = getID("", userId);
            if (dbOperations.update(DatabaseHelper.TABLE_SELFIE, cv, DatabaseHelper.SELFIE_ID + "=?", new String[]{Integer.toString(id)}) > 0) {
                result = true;
            } else
                result = false;
        }
        return result;
    }

    /**
     * Removes every rating-status row for the visit and returns whatever DBOperations.delete
     * reports.
     */
    public boolean deleteAllSubCatStatusByVisitId(String visitId) {
        boolean rowsEffected = false;
        if (dbOperations != null)
            rowsEffected = dbOperations.delete(DatabaseHelper.TABLE_SUBCAT_RATING_STATUS, DatabaseHelper.SUB_CAT_VISIT_ID + "=?", new String[]{visitId});
        return rowsEffected;
    }

    /**
     * Removes every selfie row for the visit, whatever user or store it belongs to.
     */
    public boolean deleteSelfie(String visitId) {
        boolean rowsEffected = false;
        if (dbOperations != null)
            rowsEffected = dbOperations.delete(DatabaseHelper.TABLE_SELFIE, DatabaseHelper.SELFIE_VISIT_ID + "=?", new String[]{visitId});
        return rowsEffected;
    }

    /**
     * Removes every image row for the visit, uploaded or not and synced or not.
     */
    public boolean deleteAllImageRowsByVisitId(String visitId) {
        boolean rowsEffected = false;
        if (dbOperations != null)
            rowsEffected = dbOperations.delete(DatabaseHelper.TABLE_IMAGE, DatabaseHelper.VISIT_ID + "=?", new String[]{visitId});
        return rowsEffected;
    }

    /**
     * Returns the sub-category status rows of the visit that are active and not yet rated, or null
     * when there are none. The caller must close the cursor.
     */
    public Cursor getStatusOfRatedSubCat(String visitId) {
        Cursor result = null;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_SUBCAT_RATING_STATUS + " WHERE " + DatabaseHelper.SUB_CAT_VISIT_ID + "=?" + " AND " + DatabaseHelper.IS_SUB_CAT_ACTIVE + "=1" + " AND " + DatabaseHelper.IS_SUB_CAT_RATED + "=0";
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(visitId)});
            if (c != null && c.getCount() != 0)
                result = c;
            else {
                result = null;
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Same as getStatusOfRatedSubCat but without the active filter, so inactive unrated
     * sub-categories are also returned.
     */
    public Cursor getStatusOfSubcatStaff(String visitId) {
        Cursor result = null;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_SUBCAT_RATING_STATUS + " WHERE " + DatabaseHelper.SUB_CAT_VISIT_ID + "=?" + " AND " + DatabaseHelper.IS_SUB_CAT_RATED + "=0";
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(visitId)});
            if (c != null && c.getCount() != 0)
                result = c;
            else {
                result = null;
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Marks the sub-category as rated for this visit. The outcome is only logged, so callers
     * cannot tell whether any row changed.
     */
    public void updateStatusSubCat(String visitId, String subCatId) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.IS_SUB_CAT_RATED, 1);

        if (dbOperations != null) {

            if (dbOperations.update(DatabaseHelper.TABLE_SUBCAT_RATING_STATUS, cv, DatabaseHelper.SUB_CATID + "=? AND " + DatabaseHelper.SUB_CAT_VISIT_ID + "=?", new String[]{subCatId, visitId}) > 0)
                result = true;
            else
                result = false;


        }
        Logger.getInstanceLogger().printVerbose(TAG, "updateStatusSubCat result=>" + result);
    }

    /**
     * Overload of the three-argument getAmezonImageFromDb that also filters by staff id. Like that
     * method, it ignores the sync flag and uses the stored remote path as the image.
     */
    public ArrayList<ImageModel> getAmezonImageFromDb(String cat, String subCat, String visitId, String staffId) {
        ArrayList<ImageModel> resultList = new ArrayList<ImageModel>();

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();

            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.CAT_ID
                    + "=?" + " AND " + DatabaseHelper.SUB_CAT_ID + "=?" + " AND " + DatabaseHelper.STAFF_ID
                    + "=?" + " AND " + DatabaseHelper.VISIT_ID + "=?";
            Logger.getInstanceLogger().printVerbose(TAG, "getImageFromDb==>getAmezonImageFromDb==>sql query ==>" + sql);

            // The values are bound in placeholder order, with staffId before visitId, to match the
            // WHERE clause.
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(cat), String.valueOf(subCat), String.valueOf(staffId), String.valueOf(visitId)});

            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    String imageUri = c.getString(c.getColumnIndex(DatabaseHelper.AMEZON_PATH));
                    int status = c.getInt(c.getColumnIndex(DatabaseHelper.IS_IMAGE_UPLOADED));

                    try {
                        ImageModel ob = new ImageModel();
                        if (status == 0) {
                            ob.setUpLoaded(false);
                        } else {
                            ob.setUpLoaded(true);
                        }
                        ob.setImage(Uri.parse(imageUri));
                        resultList.add(ob);
                    } catch (Exception e) {

                    }

                    c.moveToNext();
                }
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return resultList;
    }



    /**
     * Same row-to-model mapping as the three-argument getAmezonImageFromDb, but only for rows not
     * yet synced to the server (IS_SYNC_SERVER = 0).
     */
    public ArrayList<ImageModel> getImageFromDb(String cat, String subCat, String visitId) {
        ArrayList<ImageModel> resultList = new ArrayList<ImageModel>();

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();

            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.CAT_ID
                    + "=?" + " AND " + DatabaseHelper.SUB_CAT_ID + "=?" + " AND " + DatabaseHelper.VISIT_ID
                    + "=?" + " AND " + DatabaseHelper.IS_SYNC_SERVER + "=0";

            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(cat), String.valueOf(subCat), String.valueOf(visitId)});

            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    String imageUri = c.getString(c.getColumnIndex(DatabaseHelper.AMEZON_PATH));
                    int status = c.getInt(c.getColumnIndex(DatabaseHelper.IS_IMAGE_UPLOADED));

                    try {
                        ImageModel ob = new ImageModel();
                        if (status == 0) {
                            ob.setUpLoaded(false);
                        } else {
                            ob.setUpLoaded(true);
                        }
                        ob.setImage(Uri.parse(imageUri));
                        resultList.add(ob);
                    } catch (Exception e) {
                    }

                    c.moveToNext();
                }

                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return resultList;
    }

    /**
     * Staff-filtered version of getImageFromDb. Unlike the other list builders, it takes the image
     * from the local IMAGE_URI column rather than the remote path.
     */
    public ArrayList<ImageModel> getImageFromDbStaff(String cat, String subCat, String visitId, String staffid) {
        ArrayList<ImageModel> resultList = new ArrayList<ImageModel>();

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();

            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.CAT_ID
                    + "=?" + " AND " + DatabaseHelper.SUB_CAT_ID + "=?" + " AND " + DatabaseHelper.VISIT_ID
                    + "=?" + " AND " + DatabaseHelper.STAFF_ID + "=?" + " AND " + DatabaseHelper.IS_SYNC_SERVER + "=0";

            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(cat), String.valueOf(subCat), String.valueOf(visitId), String.valueOf(staffid)});

            if (c != null) {
                // A fresh cursor starts before the first row, so moveToNext visits every row, and
                // an empty result skips the loop.
                while (c.moveToNext()) {

                    String imageUri = c.getString(c.getColumnIndex(DatabaseHelper.IMAGE_URI));
                    int status = c.getInt(c.getColumnIndex(DatabaseHelper.IS_IMAGE_UPLOADED));

                    try {
                        ImageModel ob = new ImageModel();
                        if (status == 0) {
                            ob.setUpLoaded(false);
                        } else {
                            ob.setUpLoaded(true);
                        }
                        ob.setImage(Uri.parse(imageUri));
                        resultList.add(ob);
                    } catch (Exception e) {

                    }

                }
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return resultList;
    }

    /**
     * Returns every image row of the visit that is not yet uploaded, whatever its sync flag, or
     * null when there are none. The caller must close the cursor.
     */
    public synchronized Cursor getUnsyncedNamesForImageSynForground(String visiId) {
        Cursor result = null;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.IS_IMAGE_UPLOADED
                    + "=0" + " AND " + DatabaseHelper.VISIT_ID + "=?";
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(visiId)});
            if (c != null && c.getCount() != 0)
                result = c;
            else {
                result = null;
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Runs the same query and null-on-empty rule as getUnsyncedNamesForImageSynForground.
     */
    public synchronized Cursor checkForUnSyncDatabase(String visiId) {
        Cursor result = null;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.IS_IMAGE_UPLOADED
                    + "=0" + " AND " + DatabaseHelper.VISIT_ID + "=?";
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(visiId)});
            if (c != null && c.getCount() != 0)
                result = c;
            else {
                result = null;
                c.close();
            }
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Returns the SELFIE_PATH of the first selfie row for the visit, or null when there is none.
     * With several rows and no ORDER BY, SQLite decides which row comes first.
     */
    public String getSelfiePath(String visitId) {
        String result = null;
        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            Cursor c = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SELFIE + " WHERE " + DatabaseHelper.SELFIE_VISIT_ID + "=? ", new String[]{visitId});
            if (c.moveToFirst())
                result = c.getString(c.getColumnIndex(DatabaseHelper.SELFIE_PATH));
            else
                result = null;
            c.close();
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Same lookup as getSelfiePath, but returns the franchise name column.
     */
    public String getFranchiseName(String visitId) {
        String result = null;
        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            Cursor c = database.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SELFIE + " WHERE " + DatabaseHelper.SELFIE_VISIT_ID + "=? ", new String[]{visitId});
            if (c.moveToFirst())
                result = c.getString(c.getColumnIndex(DatabaseHelper.SELFIE_FRANCHISE));
            else
                result = null;
            c.close();
            dbOperations.closeDatabase(database);
        }
        return result;
    }

    /**
     * Turns the visit's image rows that are uploaded but not yet synced into a JSON array, with
     * one object per row that has a rating id. Rows sharing a rating id are merged into one object
     * whose path, uri and name fields hold comma-joined values.
     */
    public JSONArray getResults(String visiId) {

        JSONArray resultSet = new JSONArray();
        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String sql = "SELECT * FROM " + DatabaseHelper.TABLE_IMAGE + " WHERE " + DatabaseHelper.IS_IMAGE_UPLOADED + "=1"
                    + " AND " + DatabaseHelper.VISIT_ID + "=?" + " AND " + DatabaseHelper.IS_SYNC_SERVER + "=0";

            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(visiId)});
            if (cursor == null && cursor.getCount() == 0) {
                resultSet = null;
            } else {
                // Rows are processed in cursor order, so each row is compared only with the
                // objects already built from earlier rows.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int totalColumn = cursor.getColumnCount();
                    JSONObject rowObject = new JSONObject();

                    String db_image_name = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_NAME));
                    String db_img_uri = cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMAGE_URI));
                    String db_path = cursor.getString(cursor.getColumnIndex(DatabaseHelper.AMEZON_PATH));
                    // A row whose RATING_ID is null skips both the merge and the object building,
                    // so it never appears in the array.
                    String ratingId_i = cursor.getString(cursor.getColumnIndex(DatabaseHelper.RATING_ID));
                    if (ratingId_i != null) {
                        // Merge rows sharing a ratingId: join their paths, uris and names, drop the earlier entry
                        for (int j = 0; j < resultSet.length(); j++) {
                            // Worked example: an earlier object with rating id R has path "a", and
                            // the current row with R has path "b". db_path becomes "b,a", so the
                            // current row's values come first.
                            try {
                                JSONObject item = resultSet.getJSONObject(j);
                                String ratingId_j = item.getString(DatabaseHelper.RATING_ID);
                                Logger.getInstanceLogger().printVerbose("TAG", "ratingId_i:  " + ratingId_i + "  ratingId_j: " + ratingId_j);

                                if (ratingId_i.equalsIgnoreCase(ratingId_j)) {
                                    String pathInJson = item.getString(DatabaseHelper.AMEZON_PATH);
                                    String imgNameInJson = item.getString(DatabaseHelper.IMAGE_NAME);
                                    String uriInJson = item.getString(DatabaseHelper.IMAGE_URI);
                                    // An empty earlier field adds nothing, so a leading separator
                                    // is avoided. For example, "b" joined with "" stays "b".
                                    if (pathInJson.length() > 0) {
                                        db_path = db_path + "," + pathInJson;
                                    }
                                    if (uriInJson.length() > 0) {
                                        db_img_uri = db_img_uri + "," + uriInJson;
                                    }

                                    if (imgNameInJson.length() > 0) {
                                        db_image_name = db_image_name + "," + imgNameInJson;
                                    }

                                    // JSONArray.remove exists only from API 19. On older devices
                                    // the earlier object stays in the array next to the merged
                                    // one.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        resultSet.remove(j);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        // Copies every column into the object under its column name, using the
                        // merged strings for the name, uri and path columns. Null column values
                        // become empty strings.
                        for (int i = 0; i < totalColumn; i++) {
                            if (cursor.getColumnName(i) != null) {
                                try {
                                    if (cursor.getString(i) != null) {
                                        if (cursor.getColumnName(i).equalsIgnoreCase(DatabaseHelper.IMAGE_NAME)) {
                                            rowObject.put(cursor.getColumnName(i), db_image_name);
                                        } else if (cursor.getColumnName(i).equalsIgnoreCase(DatabaseHelper.IMAGE_URI)) {
                                            rowObject.put(cursor.getColumnName(i), db_img_uri);
                                        } else if (cursor.getColumnName(i).equalsIgnoreCase(DatabaseHelper.AMEZON_PATH)) {
                                            rowObject.put(cursor.getColumnName(i), db_path);
                                        } else {
                                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                                        }
                                    } else {
                                        Logger.getInstanceLogger().printVerbose("TAG", cursor.getString(i));
                                        rowObject.put(cursor.getColumnName(i), "");
                                    }
                                } catch (Exception e) {
                                    Logger.getInstanceLogger().printVerbose("TAG", e.getMessage());
                                }
                            }
                        }
                        // Appended at the end, so later rows with the same rating id can find and
                        // merge with it.
                        resultSet.put(rowObject);

                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            dbOperations.closeDatabase(database);

        }
        Logger.getInstanceLogger().printDebugger(TAG, "result:" + resultSet.toString());

        return resultSet;
    }

    /**
     * Inserts one image row without a staff id and leaves the upload and sync columns unset.
     * Returns true when the insert returns a positive row id.
     */
    public boolean addImageToDb(String catId, String subCatId, String visitId, String imagename, String uri, String amezonPath) {
        ContentValues cv = new ContentValues();

        cv.put(DatabaseHelper.CAT_ID, catId);
        cv.put(DatabaseHelper.SUB_CAT_ID, subCatId);
        cv.put(DatabaseHelper.IMAGE_NAME, imagename);
        cv.put(DatabaseHelper.IMAGE_URI, uri);
        cv.put(DatabaseHelper.VISIT_ID, visitId);
        cv.put(DatabaseHelper.AMEZON_PATH, amezonPath);

        boolean isInserted = false;
        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();

            if (dbOperations.insert(DatabaseHelper.TABLE_IMAGE, cv) > 0) {
                isInserted = true;

            } else
                isInserted = false;
            dbOperations.closeDatabase(database);
        }

        return isInserted;
    }

    /**
     * Inserts a staff-rated image row whose remote path column starts with the given amezonPath,
     * followed by the IMAGE_URI of a matching earlier row.
     */
    public boolean addImageToDbstaffrating(String catId, String subCatId, String visitId, String imagename, String uri, String amezonPath, String staffid) {
        boolean result = false;

        if (dbOperations != null) {
            SQLiteDatabase database = dbOperations.openDatabase();
            String amazonPathOfImg = "";
            // The earlier row is matched by sub-category, category and staff only, not by visit.
            String sql = "SELECT " + DatabaseHelper.IMAGE_URI + "  FROM " + DatabaseHelper.TABLE_IMAGE + " where `" + DatabaseHelper.SUB_CAT_ID + "`=?" + " AND `" + DatabaseHelper.CAT_ID + "`=?" + " AND `" + DatabaseHelper.STAFF_ID + "`=?";
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(subCatId), String.valueOf(catId), String.valueOf(staffid)});
            // Walks every match and keeps the IMAGE_URI of the last row returned. With no match it
            // stays "".
            while (c.moveToNext()) {
                amazonPathOfImg = c.getString(c.getColumnIndex(DatabaseHelper.IMAGE_URI));
            }
            c.close();

            // Worked example: amezonPath " x.jpg " with an earlier uri "y.jpg" gives
            // "x.jpg,y.jpg". With no earlier row it gives "x.jpg,".
            String amazonPathOfImgtoInsert = amezonPath.trim() + "," + amazonPathOfImg.trim();

            ContentValues cv = new ContentValues();
            cv.put(DatabaseHelper.CAT_ID, catId);
            cv.put(DatabaseHelper.SUB_CAT_ID, subCatId);
            cv.put(DatabaseHelper.IMAGE_NAME, imagename);
            cv.put(DatabaseHelper.IMAGE_URI, uri);
            cv.put(DatabaseHelper.VISIT_ID, visitId);
            cv.put(DatabaseHelper.AMEZON_PATH, amazonPathOfImgtoInsert);
            cv.put(DatabaseHelper.STAFF_ID, staffid);

            if (dbOperations.insert(DatabaseHelper.TABLE_IMAGE, cv) > 0) {
                result = true;

            } else
                result = false;
            Logger.getInstanceLogger().printDebugger(TAG + "Done", "addImageToDb: ");

            dbOperations.closeDatabase(database);
        }
        return result;
    }


    /**
     * Writes the given sync flag onto every image row of the category, visit and sub-category. The
     * number of changed rows is not used or returned.
     */
    public synchronized void setAPiStatusToDb(int issyncserver, String categoryId, String subCategoryId, String visitId) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.IS_SYNC_SERVER, issyncserver);
        if (dbOperations != null) {
            if (dbOperations.update(DatabaseHelper.TABLE_IMAGE, cv, DatabaseHelper.CAT_ID + "=? AND " + DatabaseHelper.VISIT_ID + "=? AND " + DatabaseHelper.SUB_CAT_ID + "=?", new String[]{categoryId, visitId, subCategoryId}) > 0) {
            }
        }

    }

    /**
     * Records the remote path and upload flag on every image row with this image name, across all
     * visits, because the name is the only filter.
     */
    public synchronized void upDateImageToDb(String imageName, String amezonpath, int isUploded) {
        Logger.getInstanceLogger().printError(TAG, "upDateImageToDb==>amezonpath==>" + amezonpath);
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.AMEZON_PATH, amezonpath);
        cv.put(DatabaseHelper.IS_IMAGE_UPLOADED, isUploded);
        if (dbOperations != null) {
            dbOperations.update(DatabaseHelper.TABLE_IMAGE, cv, DatabaseHelper.IMAGE_NAME + "=?", new String[]{imageName});
        }
    }

    /**
     * Writes rating, feedback, auth key and location details onto every image row of the category,
     * visit and sub-category, and returns how many rows changed. The update goes through
     * dbOperations, while the database handle is opened and closed through AppController.
     */
    public long updateApiDEtailsToDb(String catId, String subcatId, String userId, String storeFcid, String visitId, String feedback, String ratingId, String ratingValue, String authKey, String latitude, String longitude) {
        long rowsUpdated = 0;
        SQLiteDatabase database = AppController.getInstance().getDB();
        ContentValues cv = new ContentValues();

        cv.put(DatabaseHelper.USER_ID, userId);
        cv.put(DatabaseHelper.STORE_FC_ID, storeFcid);
        // VISIT_ID is also part of the WHERE clause, so matched rows get the same value back.
        cv.put(DatabaseHelper.VISIT_ID, visitId);
        cv.put(DatabaseHelper.FEEDBACK, feedback);
        cv.put(DatabaseHelper.RATING_ID, ratingId);
        cv.put(DatabaseHelper.RATING_, ratingValue);
        cv.put(DatabaseHelper.AUTH_KEY, authKey);
        cv.put(DatabaseHelper.LAT, latitude);
        cv.put(DatabaseHelper.LNG, longitude);


        if (dbOperations != null) {
            rowsUpdated = dbOperations.update(DatabaseHelper.TABLE_IMAGE, cv, DatabaseHelper.CAT_ID + "=? AND " + DatabaseHelper.VISIT_ID + "=? AND " + DatabaseHelper.SUB_CAT_ID + "=?", new String[]{catId, visitId, subcatId});
        }
        // Called even when dbOperations is null, so the handle taken from AppController is always
        // passed back.
        AppController.getInstance().closeDatabase(database);
        return rowsUpdated;
    }
}
