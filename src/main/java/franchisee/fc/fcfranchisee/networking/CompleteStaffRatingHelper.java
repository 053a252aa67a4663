/*
 * Posts user, store and visit ids to the complete-staff-rating URL given at construction and
 * passes the reply's message to the ICompleteStaffRatingHelper listener as success or error.
 * makeRequest registers this object with RequestHandler, which later calls onRequestSuccess or
 * onRequestErrorCode.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteStaffRatingHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG ="CompleteStaffRatingHelper";
    private ICompleteStaffRatingHelper  iCompleteStaffRatingHelper ;
   String url ;
    public interface ICompleteStaffRatingHelper{
        void onCompleteStaffRatingSuccess(String message);
        void onCompleteStaffRatingError(String message,int errorCode);
    }
    public CompleteStaffRatingHelper(ICompleteStaffRatingHelper iCompleteStaffRatinHelper, String completeStaffRatingUrl){
        this.iCompleteStaffRatingHelper = iCompleteStaffRatinHelper ;
        url = completeStaffRatingUrl;
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:" + response);
        if(response!= null){
            try {
                // Status 0 is success here, unlike CompleteVisitHelper, which takes 1. A reply
                // without status also reads as 0 and reaches the success branch, where a missing
                // message throws into the catch as code 101.
                if(response.optInt("status") == 0){
                    iCompleteStaffRatingHelper.onCompleteStaffRatingSuccess(response.getString("message"));
                }else{
                    iCompleteStaffRatingHelper.onCompleteStaffRatingError(response.getString("message"), 1011);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onRequestErrorCode(e.getMessage(), 101);
            }
        }
        else{
            // A null reply is reported to the listener with code 20.
            onRequestErrorCode(TAG+" >> Response is null",20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iCompleteStaffRatingHelper.onCompleteStaffRatingError(errorMessage,errorCode);
    }
    /**
     * A failed put nulls params, which reports code 1003 to the listener instead of sending a
     * request.
     */
    public void makeRequest( String userId,String storeFcid,String visitId){
        JSONObject params = new JSONObject();
        try {
            params.put("user_id",userId);
            params.put("store_fcid",storeFcid);
            params.put("visit_id",visitId);

        }
        catch (JSONException e) {
            e.printStackTrace();
            params= null ;
        }
        if(params!= null){
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST,  url  , params,this,null,null,TAG);
        }else{
            onRequestErrorCode(TAG+" Post Params is null.", 1003);
        }
    }
}
