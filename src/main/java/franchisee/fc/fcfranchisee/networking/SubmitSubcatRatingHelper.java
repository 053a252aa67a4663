/*
 * Sends one subcategory rating to one of two endpoints and turns the server reply into a success
 * or error callback on the listener given to the constructor. makeRequest chooses the body and the
 * endpoint from fromscreen and writes the endpoint into the shared url field. It then queues a
 * POST through RequestHandler with this object as the response listener, and onRequestSuccess
 * reads the reply. Local failures use their own codes: 20 for a null reply, 101 for an unreadable
 * reply and 1003 for a body that could not be built. A status the server reports as failed uses
 * 1011.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSubcatRatingHelper implements IFcRequestListener<JSONObject> {

    private static final String TAG = "SubmitSubcatRatingHelper";
    /**
     * Overwritten by every makeRequest call just before sending, so it holds the endpoint of the
     * latest call.
     */
    String url;
    private ISubmitSubcatRatingHelper iSubmitSubcatRatingHelper;
    String staffRatingUrl;
    String submitRatingUrl;

    public interface ISubmitSubcatRatingHelper {
        void onSubmitSubcatRatingSuccess(String mesage);
        void onSubmitSubcatRatingError(String errorMessage, int Code);
    }

    /**
     * Both endpoints are stored as given; makeRequest picks one of them on each call.
     */
    public SubmitSubcatRatingHelper(ISubmitSubcatRatingHelper iSubmitSubcatRatingHelper, String saveStaffSubcategoryRating, String setSubcategoryRating) {
        this.iSubmitSubcatRatingHelper = iSubmitSubcatRatingHelper;
        this.staffRatingUrl=saveStaffSubcategoryRating;
        this.submitRatingUrl=setSubcategoryRating;
    }
@Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG,"response:" + response);
        if(response != null) {
            try {
                // optInt gives 0 when status is missing or not numeric, and it also converts "1"
                // sent as a string to 1, so only a value equal to 1 counts as success. getString
                // throws when "message" is absent, and then the catch below reports code 101
                // instead.
                if(response.optInt("status")== 1){
                    iSubmitSubcatRatingHelper.onSubmitSubcatRatingSuccess(response.getString("message"));
                }else {
                iSubmitSubcatRatingHelper.onSubmitSubcatRatingError(response.getString("message"), 1011);
            }
            } catch (JSONException e) {
                e.printStackTrace();
                // The exception text goes to the same listener error method as server failures, so
                // the listener can tell them apart only by the code.
                onRequestErrorCode(e.getMessage(), 101);
            }

        } else {
            onRequestErrorCode("SubmitSubcatRatingHelper >> Response is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int Code) {
        iSubmitSubcatRatingHelper.onSubmitSubcatRatingError(errorMessage, Code);
    }

    /**
     * fromscreen must not be null, because equalsIgnoreCase is called on it. Any casing of
     * "staffrating" selects the staff body: it carries staff_id, staff_name and staff_email but no
     * auth_key or selfie_text. Every other value selects the plain rating body, which has auth_key
     * and selfie_text but no staff fields.
     */
    public void makeRequest(String user_id,String store_id, String cat_id, String sub_cat_id, String visit_id, String feedback, String image_url, String rating_id, String rating_value, String auth_key, String latitude, String longitude, String fromscreen, String StaffId, String StaffEmail, String StaffName, String Selfie) {
        JSONObject jsonObject = new JSONObject();

        Logger.getInstanceLogger().printVerbose("SubmitSubcatRatingHelper   new",StaffId+StaffEmail+StaffName);
        if(fromscreen.equalsIgnoreCase("staffrating")) {
            url=staffRatingUrl;
            try {
                jsonObject.put("am_id", user_id);
                jsonObject.put("store_fcid", store_id);
                jsonObject.put("cat_id", cat_id);
                jsonObject.put("subcat_id", sub_cat_id);
                jsonObject.put("visit_id", visit_id);
                jsonObject.put("feedback", feedback);
                jsonObject.put("image_url", image_url);
                jsonObject.put("rating_id", rating_id);
                jsonObject.put("rating_value", rating_value);
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("staff_id", StaffId);
                jsonObject.put("staff_name", StaffName);
                jsonObject.put("staff_email", StaffEmail);
            } catch (JSONException e) {
                e.printStackTrace();
                // A null body makes the check below report code 1003 instead of sending a partly
                // filled object.
                jsonObject = null;
            }

        }
       else
       {
           try {
            jsonObject.put("am_id", user_id);
            jsonObject.put("store_fcid", store_id);
            jsonObject.put("cat_id", cat_id);
            jsonObject.put("subcat_id", sub_cat_id);
            jsonObject.put("visit_id", visit_id);
            jsonObject.put("feedback", feedback);
            jsonObject.put("image_url", image_url);
            jsonObject.put("rating_id", rating_id);
            jsonObject.put("rating_value", rating_value);
            jsonObject.put("auth_key", auth_key);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("selfie_text",Selfie);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
           // The endpoint is chosen after the body has been built, but before the null check, so
           // url changes even when nothing is sent.
           url=submitRatingUrl;

       }
        // Only a fully built body is queued; on failure the listener gets code 1003 from this same
        // call.
        if(jsonObject != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, jsonObject, this, null, null, TAG);
        } else {
            onRequestErrorCode("SubmitSubcatRatingHelper Post Params is null.", 1003);
        }
    }

}
