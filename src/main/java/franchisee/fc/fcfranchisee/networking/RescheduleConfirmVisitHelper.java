/*
 * Sends a visit reschedule as a JSON POST to the URL given at construction and reports the result
 * to an IRescheduleVisitHelper. The body holds the store, user, visit, new date, message and visit
 * type. The instance is its own RequestHandler listener. A reply with status "1" yields the
 * server's message through onRecheduleVisitSuccess, and every other outcome ends in
 * onRecheduleVisitError with a code.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RescheduleConfirmVisitHelper implements IFcRequestListener<JSONObject> {

    private static final String TAG = "RescheduleConfirmVisitHelper";
    private IRescheduleVisitHelper iRescheduleVisitHelper;
    String url;

    public RescheduleConfirmVisitHelper(IRescheduleVisitHelper iRescheduleVisitHelper, String res_url) {
        this.iRescheduleVisitHelper = iRescheduleVisitHelper;
        this.url=res_url;
    }


    @Override
    public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:" + object);
        if (object != null) {
            // The status must be "1" (in any case). A missing status reads as "" and becomes error
            // 1011, carrying the server's "message", which is "" if that key is absent too.
            if (object.optString("status").equalsIgnoreCase("1")) {
                iRescheduleVisitHelper.onRecheduleVisitSuccess(object.optString("message"));
            } else {
                iRescheduleVisitHelper.onRecheduleVisitError(object.optString("message"), 1011);
            }

        } else {
            onRequestErrorCode(TAG + " >> Response is null", 20);
        }

    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iRescheduleVisitHelper.onRecheduleVisitError(errorMessage, errorCode);
    }

    public interface IRescheduleVisitHelper {
        void onRecheduleVisitSuccess(String message);

        void onRecheduleVisitError(String errorMessage, int errorCode);
    }

    /**
     * The date, message and visit type go out as given. No format is checked here, so only the
     * server's reply decides whether they are accepted.
     */
    public void makeRequest(String storeId, String userId, String visitId, String rescheduled_date, String message,String visit_type) {

        JSONObject object = new JSONObject();
        try {
            object.put("store_fcid", storeId);
            object.put("user_id", userId);
            object.put("visit_id", visitId);
            object.put("date", rescheduled_date);
            object.put("message", message);
            object.put("visit_type", visit_type);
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
}
