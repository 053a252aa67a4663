/*
 * Fetches version and configuration data with a GET and hands a filled ModelVersionUpdate to the
 * listener. onRequestSuccess passes the reply to parseForceUpdateData inside a catch-all. Any
 * exception raised there, including one thrown from the listener's own success method, becomes
 * onFailure with code 101. A null reply gives code 20 and a false or missing responseCode gives
 * code 130.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RetryPolicy;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.ModelVersionUpdate;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckRequestHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG = "VersionCheckRequestHelper";
    private IVersionCheckListener iVersionCheckListener;
    /**
     * Replaced by the constructor argument.
     */
    private String url = "";

    public interface IVersionCheckListener {
        void onVersionChangeSuccess(ModelVersionUpdate modelVersionUpdate);
        void onFailure(String errorMessage, int errorCode);
    }

    public VersionCheckRequestHelper(IVersionCheckListener iVersionCheckListener, String url) {
        this.iVersionCheckListener = iVersionCheckListener;
        this.url = url;
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        if(response != null) {
            Logger.getInstanceLogger().printVerbose(TAG,"VersionCheck JSON : " + response.toString());
            try{
                parseForceUpdateData(response);
            }catch (Exception e){
                onRequestErrorCode(e.getMessage(), 101);
            }

        } else {
            onRequestErrorCode("response null", 20);
        }
    }

    private void parseForceUpdateData(JSONObject data) throws JSONException {
        if(data != null){
            // A missing or unreadable responseCode falls back to false, so it is treated as a
            // failure with code 130.
            boolean responseCode = data.optBoolean("responseCode", false);
            String responseMsg = data.optString("responseMsg", "");
            if(responseCode){
                // Each field falls back to a default when absent: an empty string for text and -1
                // for versionNo, so a caller can detect a missing version number by checking for
                // -1.
                ModelVersionUpdate objVersionUpdate = new ModelVersionUpdate();
                objVersionUpdate.setBaseUrl(data.optString("baseUrl", ""));
                objVersionUpdate.setVersionNo(data.optInt("versionNo", -1));
                objVersionUpdate.setProfilePic(data.optString("profilePic",""));
                objVersionUpdate.setDownloadURL(data.optString("downloadURL", ""));
                objVersionUpdate.setBucketName(data.optString("bucketName", ""));
                objVersionUpdate.setEndPoint(data.optString("endPoint", ""));
                objVersionUpdate.setCognito_identity_pool(data.optString("cognito_identity_pool", ""));
                iVersionCheckListener.onVersionChangeSuccess(objVersionUpdate);
            }else {
                onRequestErrorCode("error", 130);
            }
        }
    }

    public void makeRequest() {
        // The GET carries an empty JSON object as its body.
        JSONObject jsonObject = new JSONObject();

        if(jsonObject != null) {
            // Uses a 7000 ms first timeout and up to 3 retries. With Volley's default multiplier
            // of 1, each retry doubles the timeout: 7000, 14000, 28000, then 56000 ms.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(7000,3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            RequestHandler.getInstance().makeJsonRequest(Method.GET, url, jsonObject, this, null, retryPolicy,TAG);
        } else {
            onRequestErrorCode(" Post Params is null.", 1003);
        }
    }

    @Override
    public void onRequestErrorCode(String msg, int code) {
        iVersionCheckListener.onFailure(msg, code);
    }
}
