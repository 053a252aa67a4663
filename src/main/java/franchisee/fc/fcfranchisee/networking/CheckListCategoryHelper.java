/*
 * Loads the rating checklist for a store visit or a staff rating and converts the JSON into
 * CheckListCategory objects for the ICheckListCategoryHelper listener. Each category holds its own
 * CheckListSubCategory list. makeRequest must run first: it records the user, store and visit ids
 * and the calling screen, picks the staff or store URL, and registers this object with
 * RequestHandler. On the first download of a visit, onRequestSuccess writes each unrated
 * subcategory into the rating-status table inside one transaction, which its finally block commits
 * before marking the visit downloaded. categoryName, database and count are instance fields shared
 * between that loop and insertUnratedSubCategoryInDb.
 */
package franchisee.fc.fcfranchisee.networking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.CheckListCategory;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategory;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.database.dao.DBMethods;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListCategoryHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG = "CheckListCategoryHelper";
    ICheckListCategoryHelper iCheckListCategoryHelper;
    String url;
    private String fromScreen;
    private String userId;
    String storeFcId;
    String visit_for;

    Context context;
    String staffRatingUrl;
    String storeRatingUrl;

    DatabaseHelper databaseHelper;
    /**
     * Open only while a first-time download is being parsed; insertUnratedSubCategoryInDb writes
     * through it and the finally block in onRequestSuccess commits it.
     */
    SQLiteDatabase database;
    String visitId;

    /**
     * Rows inserted into the rating-status table; only logged.
     */
    int count = 0;
    /**
     * Title of the category being parsed; insertUnratedSubCategoryInDb stores it with each row, so
     * it must be set before that category's subcategories are walked.
     */
    String categoryName;

    public interface ICheckListCategoryHelper {
        void onCheckListArraySuccess(ArrayList<CheckListCategory> checkListCategories, String visit_id);

        void onCheckListArrayError(String message, int errorCode);
    }

    MyPreferenceManager preferenceManager;

    /**
     * Both URLs are kept; makeRequest chooses one per call from the screen name.
     */
    public CheckListCategoryHelper(ICheckListCategoryHelper iCheckListCategoryHelper, Context context, String staffRatingUrl,
                                   String storeRatingUrl) {
        this.iCheckListCategoryHelper = iCheckListCategoryHelper;
        this.context = context;
        this.staffRatingUrl = staffRatingUrl;
        this.storeRatingUrl = storeRatingUrl;
        preferenceManager = new MyPreferenceManager(context);

    }

    @Override
    public void onRequestSuccess(JSONObject response) {

        // Evaluated before the null check, but the && short-circuits, so a null reply gives false;
        // it keys on the visit_id in the reply, not the one passed to makeRequest.
        boolean isDownloaded = response != null && Utils.isDataDownloaded(context, response.optString("visit_id"));

        Logger.getInstanceLogger().printDebugger(TAG, "response:" + response);
        CheckListCategory checkListCategory;
        CheckListSubCategory checkListSubCategory;
        if (response != null) {
            try {
                // Status 1 is success. Any other status, including a missing one read as 0,
                // reports the reply's message with code 1011, and a missing message throws into
                // the catch as code 101.
                if (response.optInt("status") == 1) {
                    visitId = response.optString("visit_id");
                    visit_for = response.optString("visit_For", "store");
                    // fromScreen is set only in makeRequest, so a reply arriving before that call
                    // would throw here. Staff ratings skip the selfie update, and a failed update
                    // is only logged while parsing carries on.
                    if (!fromScreen.equalsIgnoreCase("staffrating")) {
                        DBMethods dbMethods = new DBMethods();
                        boolean isUpdated = dbMethods.updateSelfiVisitId(visitId, userId, storeFcId);
                        if (isUpdated) {
                            Logger.getInstanceLogger().printError(TAG, "addImagetoDB==>UPDATED success");

                        } else {
                            Logger.getInstanceLogger().printError(TAG, "addImagetoDB==>UPDATED FAILED");

                        }
                    }

                    ArrayList<CheckListCategory> checkListCategoryArray = new ArrayList<CheckListCategory>();
                    // Throws if CategoryList is absent, ending in the catch with code 101.
                    JSONArray jsonArray = response.getJSONArray("CategoryList");
                    // An empty list reports "No Record Found" with code 130 and opens no
                    // transaction.
                    if (jsonArray.length() != 0) {

                        // Unrated sub categories are stored only the first time a visit is downloaded
                        if (!isDownloaded) {
                            // One transaction wraps every insert, so a parse failure part way
                            // through leaves none of this visit's rows behind.
                            databaseHelper = new DatabaseHelper(context);
                            database = databaseHelper.getWritableDatabase();
                            database.beginTransaction();
                        }


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            checkListCategory = new CheckListCategory();
                            // optInt gives 0 when the key is absent, so the id becomes the string
                            // "0".
                            checkListCategory.setLast_visit_id(jsonObject.optInt("last_visit_id") + "");
                            checkListCategory.setCategoryId(jsonObject.optString("category_id"));
                            categoryName = jsonObject.optString("category_title");
                            checkListCategory.setCategoryTitle(categoryName);
                            checkListCategory.setLastRatingDate(jsonObject.optString("last_rating_date"));
                            checkListCategory.setCurrentRatingDate(jsonObject.optString("current_rating_date"));
                            JSONArray jsonSubCategoryArray = jsonObject.getJSONArray("subcatlist");
                            ArrayList<CheckListSubCategory> checkListSubCategoryArray = new ArrayList<CheckListSubCategory>();
                            for (int j = 0; j < jsonSubCategoryArray.length(); j++) {
                                JSONObject jsonSubCategory = jsonSubCategoryArray.getJSONObject(j);
                                checkListSubCategory = new CheckListSubCategory();
                                checkListSubCategory.setSubCategoryTitle(jsonSubCategory.optString("subcat_name"));
                                checkListSubCategory.setSubCategoryId(jsonSubCategory.optString("subcat_id"));
                                checkListSubCategory.setSubcat_active(jsonSubCategory.optInt("subcat_active"));
                                // A missing rate reads here as "404", but the second lookup
                                // returns "", so it still counts as unrated; "-1" is unrated too,
                                // while "3" is kept as "3".
                                String currentRate = jsonSubCategory.optString("current_rate", "404");
                                if (currentRate.equalsIgnoreCase("-1") || jsonSubCategory.optString("current_rate", "").equalsIgnoreCase("")) {
                                    checkListSubCategory.setCurrent_rate("");

                                    // Inserts happen only when the transaction was opened, that
                                    // is, on a first download of the visit.
                                    if (!isDownloaded) {
                                        insertUnratedSubCategoryInDb(jsonSubCategory);
                                    }

                                } else {
                                    checkListSubCategory.setCurrent_rate(jsonSubCategory.optString("current_rate", ""));
                                }

                                if (checkListSubCategory.getSubCategoryId().equalsIgnoreCase("117") && !jsonSubCategory.optString("current_rate", "").
                                        equalsIgnoreCase("")) {
                                }
                                checkListSubCategory.setCurrent_rate_outof(jsonSubCategory.optString("current_rate_outof", ""));
                                // optDouble yields NaN for a missing or non-numeric value, which
                                // never equals -1. A value of -1 and the text "NaN" both become
                                // empty, a missing value becomes empty through the default, and
                                // 4.5 stays "4.5".
                                if (jsonSubCategory.optDouble("last_rating") == -1.00 || jsonSubCategory.optString("last_rating", "").equalsIgnoreCase("NaN")) {
                                    checkListSubCategory.setLast_rating("");

                                } else {
                                    checkListSubCategory.setLast_rating(jsonSubCategory.optString("last_rating", ""));
                                }

                                Logger.getInstanceLogger().printDebugger(TAG, "test" + jsonSubCategory.optString("last_rating"));
                                checkListSubCategoryArray.add(checkListSubCategory);
                            }
                            checkListCategory.setListCheckListSubCategories(checkListSubCategoryArray);
                            checkListCategoryArray.add(checkListCategory);
                        }
                        // The listener runs before the finally block, so at that moment the rows
                        // are not yet committed and the visit is not yet marked downloaded.
                        iCheckListCategoryHelper.onCheckListArraySuccess(checkListCategoryArray, visitId);
                    } else {
                        iCheckListCategoryHelper.onCheckListArrayError("No Record Found", 130);
                    }
                } else {
                    iCheckListCategoryHelper.onCheckListArrayError(response.getString("message") , 1011);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Rolls back the rows stored so far, and leaves the visit not downloaded.
                if (null != database && !isDownloaded) {
                    database.endTransaction();
                    // Nulling the field keeps the finally block from committing and from calling
                    // setVisitIdForDownload.
                    database = null;
                }
                // Passes the exception text to the listener with code 101.
                onRequestErrorCode(e.getMessage(), 101);
            } finally {

                // Runs after success, after error replies and after the catch alike. It commits
                // only when a transaction is still open, then records the visit id so the next
                // reply for that visit skips the inserts.
                if (null != database && !isDownloaded) {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    Utils.setVisitIdForDownload(context, visitId);
                    Logger.getInstanceLogger().printError("called", " count" + count);
                } else {
                    Logger.getInstanceLogger().printError("not called", " count" + count);
                }
            }
        } else {
            // A null reply is reported with code 20 and touches no database.
            onRequestErrorCode(TAG + " >> Response is null", 20);
        }
    }

    /**
     * Builds a parameterized seven-column INSERT and binds storeFcId, visitId, the subcategory id,
     * name and active flag, the current categoryName, and 0 for is_sub_cat_rated. It assumes
     * database is open and inside a transaction, which holds only when it is called from the
     * first-download branch of onRequestSuccess.
     */
    private void insertUnratedSubCategoryInDb(JSONObject jsonSubCategory) {

        String tableName = DatabaseHelper.TABLE_SUBCAT_RATING_STATUS;
        String table_columns = "storeFcid,sub_visit_id,subCategoryId,subCatName,is_sub_cat_active,CatName,is_sub_cat_rated";
        String values = "INSERT INTO "
                + tableName
                + " ("+table_columns +") values(";
        StringBuilder sqlTerminated = new StringBuilder(values);
        sqlTerminated.append("?, ?, ?, ?, ?, ?, ?");
        sqlTerminated.append(");");
        Object[] bindArgs = {storeFcId, visitId, jsonSubCategory.optString("subcat_id"),
                jsonSubCategory.optString("subcat_name"), jsonSubCategory.optString("subcat_active"), categoryName, 0};
        database.execSQL(sqlTerminated.toString(), bindArgs);
        count++;
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iCheckListCategoryHelper.onCheckListArrayError(errorMessage, errorCode);
    }

    /**
     * Records the ids and screen that onRequestSuccess later reads, then posts to the staff URL
     * when the screen is "staffrating" in any letter case, else to the store URL;
     * fromCheckListScreen must not be null.
     */
    public void makeRequest(String userId, String storeFcid, String visitId, String authKey, String fromCheckListScreen, String staff, String staffid) {
        Logger.getInstanceLogger().printDebugger(TAG, "mvisitId " + " " + visitId);
        this.storeFcId = storeFcid;
        this.visitId = visitId;
        this.userId = userId;
        this.fromScreen = fromCheckListScreen;

        JSONObject params = new JSONObject();

        // The staff body sends role, staff_id and visit_type "staff" without an auth key; the
        // store body sends auth_key and visit_type "store".
        if (fromCheckListScreen.equalsIgnoreCase("staffrating")) {
            url = staffRatingUrl;
            try {
                params.put("role", staff);
                params.put("store_fcid", storeFcId);
                params.put("visit_id", visitId);
                params.put("user_id", userId);
                params.put("staff_id", staffid);
                params.put("visit_type", "staff");
            } catch (JSONException e) {
                e.printStackTrace();
                params = null;
            }
        } else {
            url = storeRatingUrl;
            try {
                params.put("user_id", userId);
                params.put("store_fcid", storeFcId);
                params.put("visit_id", visitId);
                params.put("auth_key", authKey);
                params.put("visit_type", "store");
            } catch (JSONException e) {
                e.printStackTrace();
                params = null;
            }

        }
        Logger.getInstanceLogger().printVerbose(TAG, "makeRequest: " + url);
        // params is null only after a put failed; then the listener gets code 1003 and no request
        // is sent.
        if (params != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, params, this, null, null, TAG);
        } else {
            onRequestErrorCode(TAG + " Post Params is null.", 1003);
        }
    }


}
