/*
 * Posts a franchise id and visit id to the sales-person URL given at construction and turns the
 * JSON reply into a list of ActiveSalesPerson objects for the listener. makeRequest hands this
 * object to RequestHandler as the response listener, so the reply later comes back through
 * onRequestSuccess or onRequestErrorCode. Each of those reports through the
 * IActiveSalesUserListHelper given to the constructor. A bad reply, a missing staff array and a
 * parameter error all end in onActiveuserListError with a numeric code.
 */
package franchisee.fc.fcfranchisee.networking;

import android.util.Log;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.ActiveSalesPerson;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveSalesUserHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG = "ACtiveUserHelper" ;
    /**
     * Receives every outcome and is called without a null check, so it must not be null.
     */
    private IActiveSalesUserListHelper iActiveSalesUserListHelper;
    private String url ;

    public interface IActiveSalesUserListHelper {
        void onActiveuserListSuccess(ArrayList<ActiveSalesPerson> listActiveSalesPerson);
        void onActiveuserListError(String message, int errorCode);
    }

    public ActiveSalesUserHelper(IActiveSalesUserListHelper iActiveSalesUserListHelper, String salesPersonInfoUrl) {
        this.iActiveSalesUserListHelper = iActiveSalesUserListHelper;
        url = salesPersonInfoUrl;
    }
    @Override
    public void onRequestSuccess(JSONObject response) {

        Logger.getInstanceLogger().printDebugger(TAG, "response1:" + response);
        try {
            if(response!=null) {
                // msg 1 means success; a missing msg reads as -1 and falls to the error branch
                // with the server's result text and code 130.
                int msg = response.optInt("msg",-1);
                String result = response.optString("result", "");
                if (msg==1) {
                    // Throws if stafflist is absent, which the catch reports as code 20, the same
                    // code as a null reply.
                    JSONArray jsonArray = response.getJSONArray("stafflist");
                    ArrayList<ActiveSalesPerson> activeSalesPersonModelArrayList = new ArrayList<>();
                    ActiveSalesPerson activeSalesPerson;
                    if(jsonArray!= null &&  jsonArray.length() >0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Only name is required, and an entry without it aborts the whole
                            // list; for {"name":"A"} the other five fields become empty strings.
                            activeSalesPerson = new ActiveSalesPerson(obj.getString("name"), obj.optString("staffid",""), obj.optString("email",""), obj.optString("contactnumber",""),
                                   obj.optString("staffScore", ""), obj.optString("staffTotalScore", ""));
                            activeSalesPersonModelArrayList.add(activeSalesPerson);
                        }
                        iActiveSalesUserListHelper.onActiveuserListSuccess(activeSalesPersonModelArrayList);
                    }else{
                        // An empty stafflist still counts as success and delivers an empty list.
                        iActiveSalesUserListHelper.onActiveuserListSuccess(activeSalesPersonModelArrayList);
                    }
                }
                else {
                    onRequestErrorCode(result,130);
                }
            } else {
                onRequestErrorCode("Response Null",20);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onRequestErrorCode("Response Null",20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iActiveSalesUserListHelper.onActiveuserListError(errorMessage, errorCode);
    }




    /**
     * Params fail only on a JSONException; then the listener gets code 1003 and no request is
     * sent.
     */
    public void makeRequest(int fcid, String visitId) {
        Log.d("value " , String.valueOf(fcid));
        JSONObject params = new JSONObject();
        try {
            params.put("fcfid", fcid);
            params.put("visit_id", visitId);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, params, this, null, null, TAG);
            Log.d("test1",url);
        } else {
            onRequestErrorCode(TAG + " Post Params is null.", 1003);
        }
    }
}
