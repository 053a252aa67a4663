/*
 * Asks the server to add one or more visit dates for a store, posting the dates as a JSON array,
 * and reports the reply to an ISheduleVisitHelper. The helper passes itself to RequestHandler as
 * the listener, so the reply arrives at onRequestSuccess and failures at onRequestErrorCode. On
 * success the whole reply object is handed on.
 */
package franchisee.fc.fcfranchisee.networking;

import android.util.Log;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SheduleVisitHelper implements IFcRequestListener<JSONObject> {

    private static final String TAG = "SheduleVisitHelper";
    private ISheduleVisitHelper iSheduleVisitHelper;
    String url;

    public SheduleVisitHelper(ISheduleVisitHelper iSheduleVisitHelper,String addNewVisitInCalende) {
        this.iSheduleVisitHelper = iSheduleVisitHelper;
        this.url=addNewVisitInCalende;
    }

    @Override
    public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, "SheduleVisitHelper:" + object);
        // Any "response_status" other than "0", including a missing one, passes the full reply to
        // onSheduleVisitSuccess. A "0" reply goes to the error callback with the server's
        // "message".
        if (object != null) {
            if (!object.optString("response_status").equalsIgnoreCase("0")) {
                iSheduleVisitHelper.onSheduleVisitSuccess(object);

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
        iSheduleVisitHelper.onSheduleVisitError(errorMessage, errorCode);
    }

    public interface ISheduleVisitHelper {
        void onSheduleVisitSuccess(JSONObject object);

        void onSheduleVisitError(String errorMessage, int errorCode);
    }

    /**
     * The dates list must not be null, since its toString is logged before the body is built. Each
     * element becomes one string in "visit_date", in list order. For example, a list of two
     * strings becomes a two-element array, and an empty list sends an empty array.
     */
    public void makeRequest(String user_id, String fcfid, ArrayList<String> dates,String visit_type) {
        JSONObject object = new JSONObject();
        JSONArray jsonElements=new JSONArray(dates);
        Log.d("format",dates.toString());
        try {
            // The body uses the server's field names, so the user id goes out as "am_id" and the
            // store id as "store_id".
            object.put("am_id", user_id);
            object.put("store_id", fcfid);
            object.put("visit_date", jsonElements);
            object.put("visit_for", visit_type);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body makes the check below report code 1003 instead of sending.
            object = null;
        }
        if (object != null) {

            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, object, this, null, null,  TAG);
        } else {
            onRequestErrorCode(TAG + " Post Params is null.", 1003);
        }
    }
}
