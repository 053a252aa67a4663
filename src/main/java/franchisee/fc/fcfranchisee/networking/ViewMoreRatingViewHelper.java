/*
 * Posts user, store, category and subcategory ids and turns the "sub_category_last_rating" array
 * in the reply into SubcatRatingModel objects for the listener. makeRequest builds the body and
 * queues a POST through RequestHandler with this object as the listener, and onRequestSuccess
 * parses the reply. A non-empty array reaches the success callback. The error callback receives
 * 130 for an empty array, 1011 for a server failure, 101 for a parse failure and 20 for a null
 * reply.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.SubcatRatingModel;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMoreRatingViewHelper implements IFcRequestListener<JSONObject> {

    
    private static final String TAG = "ViewMoreRatingViewHelper";
    IViewMoreRatingHelper iViewMoreRatingHelper;
    String url;
    
    public interface IViewMoreRatingHelper {
        void onViewMoreRatingSuccess(ArrayList<SubcatRatingModel> ratingList);
        void onViewMoreRatingError(String errorMessage, int Code);
    }
    
    public ViewMoreRatingViewHelper(IViewMoreRatingHelper iViewMoreRatingHelper, String url) {
        this.iViewMoreRatingHelper = iViewMoreRatingHelper;
        this.url=url;
    }
    
    
    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG,"response:" + response);
        if(response != null) {
            try {
                // Only status 1 is success. Any other status reports the server message with code
                // 1011. If "message" is missing there, the exception goes to the error callback.
                if(response.optInt("status") == 1) {
                    ArrayList<SubcatRatingModel> listSubCatRatingModel = new ArrayList<SubcatRatingModel>();
                    // getJSONArray throws when the key is absent or is not an array, and then the
                    // error callback fires.
                    JSONArray jarray = response.getJSONArray("sub_category_last_rating");
                    // An empty array is reported as "No Record Found" with code 130 instead of as
                    // an empty list.
                    if(jarray.length() != 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            // getJSONObject throws when an element is not an object, so one bad
                            // element discards the whole list and reports code 101.
                            JSONObject oneObject = jarray.getJSONObject(i);
                            SubcatRatingModel subcatRatingModel = new SubcatRatingModel();
                            // Numeric ids become text by string concatenation; for example, cat_id
                            // 12 gives "12", and a missing id gives "0" because optInt defaults to
                            // 0.
                            subcatRatingModel.setCatId("" + oneObject.optInt("cat_id"));
                            subcatRatingModel.setSubcatId("" + oneObject.optInt("subcat_id"));
                            subcatRatingModel.setQuestionId("" + oneObject.optInt("question_id"));
                            // optDouble gives NaN when the value is missing or not numeric, so the
                            // stored text is "NaN"; a rating of 4 is stored as "4.0".
                            subcatRatingModel.setRatingVal("" + oneObject.optDouble("rating_val"));
                            subcatRatingModel.setRatingDate(Utils.getFormatedDate(oneObject.optString("rating_date")));
                            subcatRatingModel.setFeedback(oneObject.optString("feedback"));
                            subcatRatingModel.setFeedback(oneObject.optString("attachment_url"));
                            subcatRatingModel.setVisitId("" + oneObject.optInt("visit_id"));
                            subcatRatingModel.setStoreId("" + oneObject.optInt("store_id"));
                            // optString gives an empty string for a missing question, so the
                            // stored value is "" and never null.
                            subcatRatingModel.setQuestion("" + oneObject.optString("question"));
                            // Converted the same way as the rating value, so 5 becomes "5.0" and a
                            // missing value becomes "NaN".
                            subcatRatingModel.setRateOutof("" + oneObject.optDouble("rate_outof"));
                            listSubCatRatingModel.add(subcatRatingModel);
                        }
                        iViewMoreRatingHelper.onViewMoreRatingSuccess(listSubCatRatingModel);
                    } else {
                        iViewMoreRatingHelper.onViewMoreRatingError("No Record Found", 130);                    }
                } else {
                    iViewMoreRatingHelper.onViewMoreRatingError(response.getString("message"), 1011);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onRequestErrorCode(e.getMessage(), 101);
            }
        } else {
            onRequestErrorCode("ViewMoreRatingViewHelper >> Response is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int msgcode) {
        iViewMoreRatingHelper.onViewMoreRatingError(errorMessage, msgcode);
    }

    /**
     * Ids are sent as strings; a null id leaves its key out of the body, because put with a null
     * value removes the mapping.
     */
    public void makeRequest(String user_id, String store_id, String cat_id, String sub_cat_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("store_fcid", store_id);
            jsonObject.put("cat_id", cat_id);
            jsonObject.put("subcat_id", sub_cat_id);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body makes the check below report code 1003 instead of sending a partly
            // filled object.
            jsonObject = null;
        }
        if(jsonObject != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, jsonObject, this, null, null,TAG);
        } else {
            onRequestErrorCode("ViewMoreRatingViewHelper Post Params is null.", 1003);
        }
    }
    
}
