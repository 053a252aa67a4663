/*
 * Reads UrlConfig.json from the app assets and copies one named block of endpoint strings into a
 * UrlDataModel. The key passed to the constructor picks which top-level object json_parser reads.
 * getJsonFromAssets supplies the raw text, or null on an I/O error, and that text is then given to
 * json_parser.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;

import franchisee.fc.fcfranchisee.Models.UrlDataModel;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParser {

    Context context;
    String key = "";

    public UrlParser(Context context, String key) {
        Logger.getInstanceLogger().printError("UrlParser","key ==>"+key+"in urlparser");
        this.context = context;
        this.key = key;
    }

    /**
     * Uses available() as the buffer size and reads once, so the whole asset is expected to arrive
     * in a single read. It decodes the bytes as UTF-8 and uses the context argument rather than
     * the stored field.
     */
    public String getJsonFromAssets(Context context) {
        Logger.getInstanceLogger().printError("UrlParser","key ==>"+key+"in getJsonFromAssets");
        String json = null;
        try {

            InputStream is = context.getAssets().open("UrlConfig.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;

    }

    /**
     * Returns null when the text is not valid JSON or the key is missing. A field missing inside
     * the block becomes an empty string.
     */
    public UrlDataModel json_parser(String json) {
        Logger.getInstanceLogger().printError("UrlParser","response.length() ==>"+json.length()+"in json_parser");
        UrlDataModel urlData = null;

        try {
            JSONObject jObj = new JSONObject(json);
            // getJSONObject throws if the key is absent or is not an object. The catch below then
            // leaves urlData null.
            JSONObject obj = jObj.getJSONObject(key);
            urlData = new UrlDataModel();
            urlData.setConfirmVisit(obj.optString("ConfirmVisit",""));
            urlData.setGetRatingOfStore(obj.optString("GetRatingOfStore",""));
            // In org.json the one-argument optString also returns an empty string when the field
            // is absent, so this field behaves like the others.
            urlData.setGetSalesPersonInfo(obj.optString("GetSalesPersonInfo"));
            urlData.setGetStoresListForAOM(obj.optString("GetStoresListForAOM",""));
            urlData.setGetTrainingChecklist(obj.optString("GetTrainingChecklist",""));
            urlData.setGetViewSubcategoryRating(obj.optString("GetViewSubcategoryRating",""));
            urlData.setGetVisitsForAOM(obj.optString("GetVisitsForAOM",""));
            urlData.setRescheduleVisit(obj.optString("RescheduleVisit",""));
            urlData.setSaveUserInfos(obj.optString("SaveUserInfos",""));
            urlData.setSetSubcategoryRating(obj.optString("SetSubcategoryRating",""));
            urlData.setAddNewVisitInCalende(obj.optString("addNewVisitInCalende",""));
            urlData.setCompleteStaffRatingpdf(obj.optString("completeStaffRatingpdf",""));
            urlData.setDeleteVisitEvent(obj.optString("deleteVisitEvent",""));
            urlData.setForceUpdate(obj.optString("forceUpdate",""));
            urlData.setGetAllStoreReportCalenderCMS(obj.optString("getAllStoreReportCalenderCMS",""));
            urlData.setGetPreviousSubCategoryRating(obj.optString("getPreviousSubCategoryRating",""));
            urlData.setGetStoreWiseReports(obj.optString("getStoreWiseReports",""));
            urlData.setLogin(obj.optString("login",""));
            urlData.setSaveStaffSubcategoryRating(obj.optString("saveStaffSubcategoryRating",""));
            urlData.setSetVisitCompleteInBulk(obj.optString("setVisitCompleteInBulk",""));
            urlData.setGetUploadImageToS3Url(obj.optString("getUploadImageToS3Url",""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urlData;
    }

}
