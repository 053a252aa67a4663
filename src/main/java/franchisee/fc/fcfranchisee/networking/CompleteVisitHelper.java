/*
 * Sends a visit's completion data to the URL given at construction: user, store and visit ids, a
 * JSON array of sync data, selfie text and URL, and coordinates. It then passes the reply's
 * message to the ICompleteVisitHelper listener. makeRequest registers this object with
 * RequestHandler, which later calls onRequestSuccess or onRequestErrorCode, and both end in one of
 * the listener's two methods.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteVisitHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG ="CompleteVisitHelper";
    private ICompleteVisitHelper iCompleteVisitHelper ;
    String url ;
    public interface ICompleteVisitHelper{
        void onCompleteVisitSuccess(String message);
        void onCompleteVisitError(String message,int errorCode);
    }
    public CompleteVisitHelper(ICompleteVisitHelper iCompleteVisitHelper, String CompleteInBulkUrl){
        this.iCompleteVisitHelper = iCompleteVisitHelper ;
        url = CompleteInBulkUrl;
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:" + response);
        if(response!= null){
            try {
                // Status 1 is success; a missing status reads as 0 and goes to the error branch
                // with code 1011. The reply is logged only after the listener returns.
                if(response.optInt("status")==1){
                    iCompleteVisitHelper.onCompleteVisitSuccess(response.getString("message"));
                    Logger.getInstanceLogger().printVerbose(TAG,"==>Response  ==>"+response.toString());
                }else{
                    iCompleteVisitHelper.onCompleteVisitError(response.getString("message"), 1011);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onRequestErrorCode(e.getMessage(), 101);
            }
        }
        else{
            onRequestErrorCode(TAG+" >> Response is null",20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iCompleteVisitHelper.onCompleteVisitError(errorMessage,errorCode);
    }
    /**
     * A null argument leaves its key out, since org.json's put removes a key whose value is null;
     * syncdata is embedded as a nested array.
     */
    public void makeRequest( String userId,String storeFcid,String visitId, JSONArray syncdata, String selftextFno, String selfiURl, String latitude, String  longitude){
        JSONObject params = new JSONObject();
        try {
            params.put("user_id",userId);
            params.put("store_fcid",storeFcid);
            params.put("visit_id",visitId);
            params.put("syncdata",  syncdata     );
            params.put("selfie_text",selftextFno);
            params.put("selfie_url",selfiURl);
            params.put("latitude",latitude);
            params.put("longitude",longitude);

        }
        catch (JSONException e) {
            e.printStackTrace();
            params= null ;
        }
        // params is null only after a put failed; then code 1003 is reported and nothing is sent.
        if(params!= null){
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST,  url  , params,this,null,null,TAG);
        }else{
            onRequestErrorCode(TAG+" Post Params is null.", 1003);
        }
    }
}
