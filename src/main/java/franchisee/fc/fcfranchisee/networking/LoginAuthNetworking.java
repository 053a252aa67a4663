/*
 * Posts an email and password to the login URL given at construction and passes the reply to an
 * IVisitHelper. As the RequestHandler listener, this instance gets replies in onRequestSuccess and
 * failures in onRequestErrorCode. A successful reply is forwarded whole as a JSONObject.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthNetworking implements IFcRequestListener<JSONObject> {

    private static final String TAG = "LoginAuthNetworking";
    private IVisitHelper iVisitHelper;
    String url;

    public LoginAuthNetworking(IVisitHelper iVisitHelper,String login_url){
        this.iVisitHelper = iVisitHelper;
        this.url=login_url;

    }

    @Override public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:"+object);
        if (object != null) {
            // Success depends only on whether "code" is "UnauthorizedError" (ignoring case), not
            // on any status field. A reply with no "code" key at all therefore goes to
            // onVisitSuccess.
            if (!object.optString("code").equalsIgnoreCase("UnauthorizedError")) {
                iVisitHelper.onVisitSuccess(object);
            } else {
                onRequestErrorCode(object.optString("message"), 1011);
            }
        } else {
            onRequestErrorCode("Response is null", 20);
        }
    }

    @Override public void onRequestErrorCode(String errorMessage, int errorCode) {
        // Every error is logged at verbose level before the listener sees it. This includes null
        // replies (code 20) and unbuildable params (code 1003).
        Logger.getInstanceLogger().printVerbose("errormessage",errorMessage);
        iVisitHelper.onVisitError(errorMessage, errorCode);

    }

    public interface IVisitHelper {
        void onVisitSuccess(JSONObject message);

        void onVisitError(String errorMessage, int errorCode);
    }

    public void makeRequest(String user, String pass) {
        JSONObject object = new JSONObject();
        try {
            object.put("email", user);
            object.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body makes the check below report code 1003 instead of sending.
            object = null;
        }
        if (object != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, object, this, null, null, TAG);
        } else {
            onRequestErrorCode("LoginAuthNetworking Post Params is null.", 1003);
        }
    }



}
