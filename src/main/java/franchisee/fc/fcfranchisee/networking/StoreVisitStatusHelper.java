/*
 * Loads a user's visits, each with its store, date, user name, status and visit type, and delivers
 * them to an IStoreVisitStatusHelper as Visits objects. makeRequest posts the user id with this
 * instance as the RequestHandler listener. onRequestSuccess rebuilds the list field from the
 * "jsonArray" entries, then makes one success or error callback. The list and the Visits object
 * being filled are fields, so each reply replaces the list the previous reply built.
 */
package franchisee.fc.fcfranchisee.networking;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreVisitStatusHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG = "StoreVisitStatusHelper";
    /**
     * Holds the entry being built. After a parse it still points at the last visit added.
     */
    Visits visitsStatus;
    /**
     * Replaced with a fresh list on every non-null reply, before the status check, so after a "0"
     * reply or a parse failure it is empty. The listener receives this list object, and a later
     * reply assigns a new list rather than changing it.
     */
    ArrayList<Visits> visitsStatusArrayList;
    private IStoreVisitStatusHelper iStoreVisitStatusHelper;
    String url;


    public StoreVisitStatusHelper(IStoreVisitStatusHelper iStoreVisitStatusHelper,String getAllStoreReportCalenderCMS) {
        this.iStoreVisitStatusHelper = iStoreVisitStatusHelper;
        this.url=getAllStoreReportCalenderCMS;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, ":" + object);
        if (object != null) {
            visitsStatusArrayList = new ArrayList<>();
            // Any "response_status" other than "0", including a missing one, leads to parsing the
            // entries. A "0" reply goes to the error callback with the server's "message".
            if (!object.optString("response_status").equalsIgnoreCase("0")) {
                JSONArray jsonArray = null;
                try {
                    // The entries sit under the key "jsonArray". If that key is absent, the
                    // JSONException path reports code 101 and onStoreVisitStatusSuccess is not
                    // called.
                    jsonArray = object.getJSONArray("jsonArray");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        visitsStatus = new Visits();
                        // getString requires every field. A single missing field in any entry
                        // stops parsing, and the reply goes to the error callback.
                        visitsStatus.setStoreId(jsonObject.getString("store_id"));
                        visitsStatus.setVisitId(jsonObject.getString("visit_id"));
                        // The server's "start" field becomes the visit date, and "title" becomes
                        // the store name.
                        visitsStatus.setVisitDate(jsonObject.getString("start"));
                        visitsStatus.setStoreName(jsonObject.getString("title"));
                        visitsStatus.setUsername(jsonObject.getString("user_name"));
                        visitsStatus.setVisitStatus(jsonObject.getString("visit_status"));
                        visitsStatus.setVisit_for(jsonObject.getString("visit_for"));

                        // Because the list is new and filled in order, inserting at index i
                        // appends and keeps the server's order.
                        visitsStatusArrayList.add(i, visitsStatus);
                    }
                    // Called once with the full list. An empty array gives an empty list.
                    iStoreVisitStatusHelper.onStoreVisitStatusSuccess(visitsStatusArrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestErrorCode(e.getMessage(), 101);
                }
            } else {
                onRequestErrorCode(object.optString("message"), 1011);
            }
        } else {
            // A null reply reaches the listener as code 20.
            onRequestErrorCode(TAG + " >> Response is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iStoreVisitStatusHelper.onStoreVisitStatusError(errorMessage, errorCode);
    }

    public void makeRequest(String user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body makes the check below report code 1003 instead of sending.
            object = null;
        }
        if (object != null) {

            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, object, this, null, null,  TAG);
        } else {
            onRequestErrorCode("StoreVisitStatusHelper Post Params is null.", 1003);
        }
    }

    public interface IStoreVisitStatusHelper {
        void onStoreVisitStatusSuccess(ArrayList<Visits> visitsStatusArrayList);

        void onStoreVisitStatusError(String errorMessage, int errorCode);
    }

}
