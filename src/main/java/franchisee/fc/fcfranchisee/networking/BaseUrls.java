/*
 * Builds each server endpoint URL by appending a path to a base URL that getBaseUrl reads from
 * default shared preferences on every call. When no value is stored, it falls back to the built-in
 * address for the current urlType. Because the base is re-read each time, a newly stored value
 * takes effect on the next URL built. The endpoint getters are instance methods reached through
 * the getInstance singleton, while the base lookup itself is static.
 */
package franchisee.fc.fcfranchisee.networking;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import franchisee.fc.fcfranchisee.AppController;
import franchisee.fc.fcfranchisee.Utils.Constants;
import franchisee.fc.fcfranchisee.Utils.MyPreferenceManager;

public class BaseUrls {

    public static final String BASE_URL_LIVE = "http://203.0.113.10:9000/";            /* LIVE URL */
    public static final String BASE_URL_STAGGING= "http://192.168.100.119:9000/";

    public static final String KEY_BASE_URL_LIVE = "baseUrlLive";
    public static final String KEY_BASE_URL_STAGE = "baseUrlStage";
    /**
     * Static and mutable, so changing it switches every later URL between the live and staging
     * preference keys.
     */
    public static UrlType urlType = UrlType.LIVE;

    private static MyPreferenceManager PrefManager;
    private static BaseUrls baseUrl;


    /**
     * Only LIVE yields "live"; LOCAL, STAGE and PRODUCTION all report "stage".
     */
    public static String getUrlType() {
        if(urlType==BaseUrls.UrlType.LIVE){
            return "live";
        } else {
            return "stage";
        }
    }

    /**
     * The base url that the version check stored (Utils.setUrls), else the built-in one.
     */
    public static String getBaseUrl() {
        String url;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
        // Only LIVE reads the live key; any other UrlType, PRODUCTION included, reads the staging
        // key and staging default.
        if(urlType== UrlType.LIVE){
            url = pref.getString(KEY_BASE_URL_LIVE, BASE_URL_LIVE);
        } else {
            url = pref.getString(KEY_BASE_URL_STAGE, BASE_URL_STAGGING);
        }
        return url;
    }


    public enum UrlType {
        LOCAL, STAGE, PRODUCTION, LIVE
    }

    /**
     * Returns an empty string for names ending in Constants.EXT_PDF, so callers get no upload URL
     * for those files; fileName must not be null.
     */
    public String getUploadImageToS3Url(String fileName) {
        String url = "";
        if(!fileName.endsWith(Constants.EXT_PDF)){
            url = "http://storehelpdesk.franchise-portal.example/api/uploadSingleImageToS3";
        }
        return url;
    }


    /**
     * Creates the instance on the first call and reuses it afterwards; the instance keeps no state
     * of its own, so every getter depends only on getBaseUrl.
     */
    public static BaseUrls getInstance() {
        if (null == baseUrl) {
            baseUrl = new BaseUrls();
        }
        return baseUrl;

    }


    /**
     * Paths are appended directly, so the base must end with a slash, as both built-in defaults
     * do; a stored base without one would run host and path together.
     */
    public String getDeletVisitUrl(){
        return getBaseUrl() + "deleteVisitEvent";
    }


    public String getStorerUrl(){
        return getBaseUrl() + "GetStoresListForAOM";
    }

    public String getStoreReportsUrl(){
        return getBaseUrl() + "getStoreWiseReports";
    }

    public String getUserDetailsUrl(){
        return getBaseUrl() + "SaveUserInfos";
    }

    /**
     * Fixed address that ignores urlType and anything stored in preferences.
     */
    public String getUserAuthUrl(){
        return "https://store.franchise-portal.example/api/auth/remote";
    }
    public String getDynamicUrl(){
        return getBaseUrl() + "forceUpdate";
    }



    public String getVisitUrl() {
        return getBaseUrl() + "GetVisitsForAOM";
    }

    public String getVisitConfirmUrl() {
        return getBaseUrl() + "ConfirmVisit";
    }

    public String getRescheduleUrl() {
        return getBaseUrl() + "RescheduleVisit";
    }

    public String getActiveUserUrl(){
        return getBaseUrl() + "api/GetSalesPersonInfo";
    }

    public String getAllStoreVisitStatus() {
        return getBaseUrl() + "api/getAllStoreReportCalenderCMS";
    }

    public String getsheduleVisitStatus() {
        return getBaseUrl() + "api/addNewVisitInCalende";
    }

    public String getTrainingCheklisturl() {
        return getBaseUrl() + "api/GetTrainingChecklist";
    }

    public String getCheckListSubCategoryUrl() {
        return getBaseUrl() + "GetRatingOfStore";
    }

    /**
     * Returns the same path as getTrainingCheklisturl.
     */
    public String getCheckListStaffRatingUrl() {
        return getBaseUrl() + "api/GetTrainingChecklist";
    }

    public String getViewSubcategoryRatingUrl() {
        return getBaseUrl() + "GetViewSubcategoryRating";
    }

    public String getViewMoreRatingUrl() {
        return getBaseUrl() + "getPreviousSubCategoryRating";
    }
    public String setSubmitSubcatRatingUrl() {
        return getBaseUrl() + "SetSubcategoryRating";
    }

    public String getStaffSubmitSubCategoryUrl() {
        return getBaseUrl() + "api/saveStaffSubcategoryRating";
    }

    public String setCompleteVisitUrl() {
        return getBaseUrl() + "setVisitComplete";
    }

    public String setCompleteVisit_Bulk_Url() {
        return getBaseUrl() + "setVisitCompleteInBulk";
    }

    public String getCompleteStaffRatingUrl() {
        return getBaseUrl() + "api/completeStaffRatingpdf";
    }



}
