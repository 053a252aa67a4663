/*
 * Posts a JSON body built by the caller to an endpoint fixed at construction and reports the
 * result through IVisitHelper. Success depends on the "responseCode" flag, and the listener then
 * receives the whole reply to read. Every failure goes through onRequestErrorCode with a code of
 * 20 (null reply), 101 (unreadable reply), 1011 (server refusal) or 1003 (null body).
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsNetworking implements IFcRequestListener<JSONObject> {
    private static final String TAG ="VisitHelper" ;
    private IVisitHelper iVisitHelper;
    String url;

    public UserDetailsNetworking(IVisitHelper iVisitHelper, String saveUserInfos) {
        this.iVisitHelper=iVisitHelper;
        this.url=saveUserInfos;

    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG,"response:" + response);
        if(response != null) {
            try {
                // responseCode must be a boolean or the string "true" or "false". If it is
                // missing, getBoolean throws and the error callback fires.
                if(response.getBoolean("responseCode")) {
                    iVisitHelper.onVisitSuccess(response);
                } else {
                    // optString gives an empty string when "message" is missing, so a refusal
                    // without a message still reaches the listener with code 1011.
                    onRequestErrorCode(response.optString("message"), 1011);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onRequestErrorCode(e.getMessage(), 101);
            }

        } else {
            onRequestErrorCode(" Response is null,Please try again", 20);
        }
    }


    /**
     * The body is sent exactly as the caller built it; a null body sends nothing and reports code
     * 1003 at once.
     */
    public void makeRequest(JSONObject jsonObject) {

        if(jsonObject != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, jsonObject, this, null, null,TAG);
        } else {
            onRequestErrorCode(" Post Params is null.", 1003);
        }
    }
    @Override
    public void onRequestErrorCode(String errorMessage, int Code) {
        iVisitHelper.onVisitError(errorMessage, Code);
    }
    public  interface IVisitHelper{
        void onVisitSuccess(JSONObject response);
        void onVisitError(String errorMessage, int Code);
    }
}
