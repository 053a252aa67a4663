/*
 * Loads the rating reports for a store and hands them to an IStoreReportListHelper as ReportModel
 * objects. makeRequest posts the store id and an auth key with this instance as the RequestHandler
 * listener. onRequestSuccess checks the status, walks the "reports" array and calls either the
 * success callback with the full list or the error callback, once. Unlike the other helpers here,
 * it does not log replies.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.ReportModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreReportListHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG = "StoreReportListHelper";
    IStoreReportListHelper iStoreReportListHelper;
    String url;

    public StoreReportListHelper(IStoreReportListHelper iStoreReportListHelper, String url) {
        this.iStoreReportListHelper = iStoreReportListHelper;
        this.url = url;

    }

    @Override
    public void onRequestSuccess(JSONObject object) {
        if (object != null) {
           // The status is compared exactly with "1". A missing status reads as "" and reports the
           // server's "message" with code 1006.
           if (object.optString("status").equals("1")) {
                ArrayList<ReportModel> reportModels = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    // If "reports" is absent or an entry is not an object, the JSONException skips
                    // the success callback and sends the exception message with code 101.
                    jsonArray = object.getJSONArray("reports");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReportModel reportModel = new ReportModel();
                        // Each field is read with optString, so a missing field becomes "" instead
                        // of failing the whole list. The score and its maximum also stay strings.
                        reportModel.setRatingDate(jsonObject.optString("visit_date"));
                        reportModel.setVistId(jsonObject.optString("visit_id"));
                        reportModel.setAverageScoring(jsonObject.optString("avgscore"));
                        reportModel.setRatingOutOf(jsonObject.optString("rateoutof"));
                        reportModels.add(reportModel);
                    }
                    // An empty "reports" array yields an empty list here, not an error.
                    iStoreReportListHelper.onReportListSuccess(reportModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestErrorCode(e.getMessage(), 101);
                }
            } else {
                onRequestErrorCode(object.optString("message"), 1006);
            }
        } else {
            onRequestErrorCode(" Response is null", 20);
        }

    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iStoreReportListHelper.onReportListError(errorMessage, errorCode);
    }

    public void makeRequest(String storeId,String authKey) {
        JSONObject object = new JSONObject();
        try {
            object.put("store_id", storeId);
            object.put("auth_key", authKey);

        } catch (JSONException e) {
            e.printStackTrace();
            // A null body makes the check below report code 1003 instead of sending.
            object = null;
        }
        if (object != null) {

            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, object, this, null, null, TAG);
        } else {
            onRequestErrorCode(TAG + " Post Params is null.", 1003);
        }
    }

    public interface IStoreReportListHelper {
        void onReportListError(String errorMessage, int errorCode);

        void onReportListSuccess(ArrayList<ReportModel> reportModels);
    }

}
