/*
 * Sends a visit confirmation as a JSON POST and reports the result to the IConfirmVisitHelper
 * given to the constructor. makeRequest passes this instance to RequestHandler as the listener, so
 * replies come back through onRequestSuccess and failures through onRequestErrorCode, and both end
 * at that one listener.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmVisitHelper implements IFcRequestListener<JSONObject> {

    private static final String TAG = "ConfirmVisitHelper";
    private IConfirmVisitHelper iConfirmHelper;


    public ConfirmVisitHelper(IConfirmVisitHelper iConfirmHelper) {
        this.iConfirmHelper = iConfirmHelper;

    }

    @Override
    public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:" + object);
        if (object != null) {
            // Only a "status" of "1" (in any case) counts as success. A missing status reads as ""
            // and takes the error path with code 1011.
            if (object.optString("status").equalsIgnoreCase("1")) {
                iConfirmHelper.onVisitSuccess(object.optString("message"));
            } else {
                iConfirmHelper.onVisitError(object.optString("message"), 1011);
            }
        } else {
            // A null reply reaches the listener as code 20.
            onRequestErrorCode(TAG + " >> Response is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iConfirmHelper.onVisitError(errorMessage, errorCode);
    }

    public interface IConfirmVisitHelper {
        void onVisitSuccess(String message);

        void onVisitError(String errorMessage, int errorCode);
    }

    /**
     * Field initializers run before the constructor body, so each instance reads this URL from
     * BaseUrls once, when it is created.
     */
    String url = BaseUrls.getInstance().getVisitConfirmUrl();

    public void makeRequest(String storeId, String userId, String visitId) {
        JSONObject object = new JSONObject();
        try {
            object.put("store_fcid", storeId);
            object.put("user_id", userId);
            object.put("visit_id", visitId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling the body makes the check below report code 1003 to the listener instead of
            // sending.
            object = null;
        }
        if (object != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, object, this, null, null, TAG);
        } else {
            onRequestErrorCode(TAG + " Post Params is null.", 1003);
        }
    }
}
