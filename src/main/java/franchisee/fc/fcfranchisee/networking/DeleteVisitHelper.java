/*
 * Posts a visit id to delete a visit and reports the outcome to the IDeleteVisitHelper given at
 * construction. This instance is the RequestHandler listener, so replies and failures come back
 * through onRequestSuccess and onRequestErrorCode. Both end at onDeleteVisitSuccess, which gets
 * the whole reply, or at onDeleteVisitError.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteVisitHelper implements IFcRequestListener<JSONObject> {

    private String TAG = "DeleteVisitHelper";
    private IDeleteVisitHelper iDeleteVisitHelper;
    String url;



    public DeleteVisitHelper(String url,IDeleteVisitHelper iDeleteVisitHelper) {
        this.iDeleteVisitHelper = iDeleteVisitHelper;
        // This is only a starting value, because makeRequest overwrites the field with its own
        // argument before each send.
        this.url=url;
    }

    @Override
    public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, ":" + object);
        // Any "status" other than "0", including a missing one, counts as success and passes on
        // the whole reply. A "0" reply goes to the error callback with the server's "message".
        if (object != null) {
            if (!object.optString("status").equalsIgnoreCase("0")) {
                iDeleteVisitHelper.onDeleteVisitSuccess(object);
            } else {
                // A "0" reply is passed on as code 1011, while a null reply below is code 20.
                onRequestErrorCode(object.optString("message"), 1011);
            }
        } else {
            onRequestErrorCode(TAG + " >> Response is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iDeleteVisitHelper.onDeleteVisitError(errorMessage, errorCode);
    }

    public interface IDeleteVisitHelper {
        void onDeleteVisitSuccess(JSONObject message);

        void onDeleteVisitError(String errorMessage, int errorCode);
    }

    /**
     * The url argument replaces the stored field and is the address the POST goes to, so the
     * constructor's URL is not used for sending here.
     */
    public void makeRequest(String visitId,String url) {
        this.url=url;
        JSONObject object = new JSONObject();
        try {
            object.put("visit_id", visitId);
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
