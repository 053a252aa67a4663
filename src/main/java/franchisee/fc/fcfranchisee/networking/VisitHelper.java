/*
 * Fetches a user's store visits with a POST request and turns the JSON reply into a list of Visits
 * objects for a caller. makeRequest sends user_id and data_sync_date to the URL given at
 * construction and passes this object to RequestHandler as the request listener. A reply reaches
 * onRequestSuccess, which parses it, while failures reach onRequestErrorCode. Each path in this
 * class ends in one call on the IVisitHelper given to the constructor: either onVisitSuccess with
 * the list and the server's currentdate, or onVisitError with a message and a numeric code.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitHelper implements IFcRequestListener<JSONObject> {

    String url;
    /**
     * Receives every result of this helper, so it must be non-null before any response or error
     * arrives.
     */
    private IVisitHelper iVisitHelper;
    private static final String TAG = "VisitHelper";

    public VisitHelper(IVisitHelper iVisitHelper, String url) {
        this.iVisitHelper = iVisitHelper;
        this.url = url;
    }

    /**
     * Success needs the status string "1", matched in any case. A missing status reads as "" and
     * takes the error path with code 1011 and the server's message, or "" when there is none. With
     * status "1" but no visits key, the caller still gets onVisitSuccess with an empty list.
     */
    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:" + response);
        if (response != null) {
            ArrayList<Visits> visitsArrayList = new ArrayList<Visits>();
            try {

                if (response.optString("status").equalsIgnoreCase("1")) {
                    if (response.has("visits")) {
                        JSONArray jsonArray = response.getJSONArray("visits");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Visits visits = new Visits();
                            visits.setStoreId(jsonObject.optString("store_id"));
                            visits.setVisitId(jsonObject.optString("visit_id"));
                            visits.setVisitDate(jsonObject.optString("visit_date"));
                            visits.setStoreName(jsonObject.optString("store_name"));
                            visits.setVisitStatus(jsonObject.optString("visit_status"));
                            visits.setCity(jsonObject.optString("city"));
                            // The other fields read as "" when missing, but visit_for stays null
                            // when the key is absent.
                            visits.setVisit_for(jsonObject.optString("visit_for",null));
                            visitsArrayList.add(visits);
                        }
                    }
                    Logger.getInstanceLogger().printDebugger(TAG,"test curren:"+response.optString("currentdate"));
                    // currentdate is passed on as text, and is "" when the reply lacks it.
                    iVisitHelper.onVisitSuccess(visitsArrayList,response.optString("currentdate"));
                } else {
                    onRequestErrorCode(response.optString("message"), 1011);
                }

            } catch (JSONException e) {
                // A malformed visits array ends up here and goes to the error callback.
                e.printStackTrace();
                onRequestErrorCode(e.getMessage(), 101);
            }
        } else {
            onRequestErrorCode("VisitHelper >> Response is null", 20);
        }
    }

    /**
     * Both arguments go into the JSON body as given. A JSONException while building the body
     * reports code 1003 instead of sending the request.
     */
    public void makeRequest(String user_id, String dataSyncDate) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user_id);
            params.put("data_sync_date", dataSyncDate);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, params,
                    this, null, null, TAG);
        } else {
            onRequestErrorCode("VisitHelper Post Params is null.", 1003);
        }
    }

    /**
     * Local failures, with codes 20, 101, 1003 and 1011, are forwarded here unchanged to the
     * caller's onVisitError.
     */
    @Override
    public void onRequestErrorCode(String message, int errorCode) {
        iVisitHelper.onVisitError(message, errorCode);
    }


    public interface IVisitHelper {
        void onVisitSuccess(ArrayList<Visits> visitsList,String currenData);

        void onVisitError(String message, int errorCode);
    }
}
