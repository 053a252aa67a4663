/*
 * Posts visit, store and subcategory ids and builds, from the reply, a list of
 * CheckListSubCategoryRating from "CategoryList" plus an optional ReferencelinkModal from
 * "ref_links". makeRequest stores the ids in fields, builds the body and queues a POST through
 * RequestHandler with this object as the listener. onRequestSuccess parses both parts before
 * calling the listener. The error callback receives 130 for an empty list, 1011 for a server
 * failure, 101 for any parse failure (including a missing required key) and 20 for a null reply.
 */
package franchisee.fc.fcfranchisee.networking;

import android.content.Context;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Activities.ImagesLinkModal;
import franchisee.fc.fcfranchisee.Activities.ReferencelinkModal;
import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategoryRating;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSubCategoryRatingHelper implements IFcRequestListener<JSONObject> {
    
    private static final String TAG = "ViewSubCategoryRatingHelper";
    private IViewSubCategoryRatingHelper iViewSubCategoryRatingHelper;
    String url;
    /**
     * userId, storeId and visitId hold the ids of the latest makeRequest call; they are written
     * before the body is built.
     */
    String userId;
String storeId;
    String visitId;
    Context context;
    
    public interface IViewSubCategoryRatingHelper {
        void onViewSubCategoryRatingListSuccess(ArrayList<CheckListSubCategoryRating> ratingList, ReferencelinkModal referenceLinks);
        void onViewSubCategoryRatingListError(String errorMessage, int Code);
    }
    
    public ViewSubCategoryRatingHelper(IViewSubCategoryRatingHelper iViewSubCategoryRatingHelper, String getViewSubcategoryRatingUrl,Context context) {
        this.iViewSubCategoryRatingHelper = iViewSubCategoryRatingHelper;
        url = getViewSubcategoryRatingUrl;
        this.context=context;
    }
    
    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG,"response:" + response);
        if(response != null) {
            try {
                // optInt gives 0 for a missing or non-numeric status, so only a status equal to 1
                // takes the parsing path.
                if(response.optInt("status") == 1) {
                    ArrayList<CheckListSubCategoryRating> CheckListSubCategoryRatingModels = new ArrayList<CheckListSubCategoryRating>();
                    // Filled only while the images of ref_links are read, and then attached to the
                    // reference model.
                    ArrayList<ImagesLinkModal> imagesLinkModalArrayList=new ArrayList<ImagesLinkModal>();
                    JSONArray jarray = response.getJSONArray("CategoryList");
                    // getJSONObject throws when "ref_links" is missing or is not an object. In
                    // that case the error callback fires, even if CategoryList is filled.
                    JSONObject jsonRef_links=response.getJSONObject("ref_links");
                  // Stays null unless ref_links has an "images" key, so the success callback can
                  // receive null links.
                  ReferencelinkModal referencelinkModal=null;

                    if(jarray.length() != 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject oneObject = jarray.getJSONObject(i);
                            CheckListSubCategoryRating CheckListSubCategoryRatingModel = new CheckListSubCategoryRating();
                            // optString turns a numeric rating_id such as 7 into "7" and a missing
                            // one into "".
                            CheckListSubCategoryRatingModel.setRatingId(oneObject.optString("rating_id"));
                            CheckListSubCategoryRatingModel.setRatingText(oneObject.optString("question"));
                            // A missing subcat_id is stored as "0", because optInt defaults to 0.
                            CheckListSubCategoryRatingModel.setSubCatId("" + oneObject.optInt("subcat_id"));
                            CheckListSubCategoryRatingModel.setCreatedDate(Utils.getFormatedDate(oneObject.optString("created_date")));
                            // An empty, missing or non-numeric rating_value becomes NaN. For
                            // example, "3.5" parses to 3.5 and "" gives NaN.
                            CheckListSubCategoryRatingModel.setRatting(oneObject.optDouble("rating_value"));
                            CheckListSubCategoryRatingModel.setUrl(oneObject.optString("attachment_url",""));
                            // rating_result is required: getString throws when it is missing, and
                            // the whole reply is then reported with code 101.
                            CheckListSubCategoryRatingModel.setRatingResult(oneObject.getString("rating_result"));
                            CheckListSubCategoryRatingModel.setFeedback(oneObject.optString("feedback"));
                            // has_camera and iscompulsury default to 0 when they are missing.
                            CheckListSubCategoryRatingModel.setHasCamera(oneObject.optInt("has_camera"));
                            CheckListSubCategoryRatingModel.setIsCompulsury(oneObject.optInt("iscompulsury"));
                            // Only a value of exactly 1 marks the item as selected; 0, 2 or a
                            // missing key leave it unselected.
                            if (oneObject.optInt("ischecked")==1)
                                CheckListSubCategoryRatingModel.setSelected(true);
                            else
                                CheckListSubCategoryRatingModel.setSelected(false);
                            Logger.getInstanceLogger().printVerbose(TAG,"AAA RatingId==>"+oneObject.optString("rating_id")+"  isChecked==>"+oneObject.optInt("ischecked"));
                            CheckListSubCategoryRatingModels.add(CheckListSubCategoryRatingModel);
                        }

                    } else {
                        // An empty CategoryList is reported with code 130, and only as an error.
                        iViewSubCategoryRatingHelper.onViewSubCategoryRatingListError("No Record Found", 130);
                        // Returning here skips both the reading of the reference links and the
                        // success callback.
                        return;

                    }
                    if (jsonRef_links!=null )
                    {
                        // Reference links are built only when an "images" key exists; otherwise
                        // the list is delivered with null links.
                        if (jsonRef_links.has("images")) {
                            referencelinkModal = new ReferencelinkModal();
                            // optJSONArray gives null when "images" is not an array, and then no
                            // image entries are added, but "pdf" is still read below.
                            JSONArray jarrayImages = jsonRef_links.optJSONArray("images");

                            if (jarrayImages != null) {

                                for (int images = 0; images < jarrayImages.length(); images++)
                                {
                                    ImagesLinkModal imagesLinkModal=new ImagesLinkModal();
                                    JSONObject jobject = jarrayImages.getJSONObject(images);
                                    // getString throws when "title" is missing. An empty title is
                                    // replaced with "Image" plus the index, so a third image with
                                    // an empty title is named "Image2".
                                    if (jobject.getString("title")!=null && !jobject.getString("title").isEmpty()){
                                        imagesLinkModal.setTitle(""+jobject.getString("title"));
                                    }
                                    else {
                                        imagesLinkModal.setTitle("Image"+images);
                                    }
                                    // img_url is required for each image; if it is missing, the
                                    // whole reply is reported with code 101.
                                    imagesLinkModal.setImg_url(jobject.getString("img_url"));
                                    imagesLinkModalArrayList.add(imagesLinkModal);
                                }
                            }
                           // Once "images" is present, "pdf" is required too; without it,
                           // getString throws and the error callback receives code 101.
                           referencelinkModal.setPdf(jsonRef_links.getString("pdf"));
                            referencelinkModal.setImages(imagesLinkModalArrayList);

                        }  }
                    else  {
                        iViewSubCategoryRatingHelper.onViewSubCategoryRatingListSuccess(CheckListSubCategoryRatingModels,referencelinkModal);
}
                         // Delivers the parsed list together with the links, which are null when
                         // ref_links had no "images" key.
                         iViewSubCategoryRatingHelper.onViewSubCategoryRatingListSuccess(CheckListSubCategoryRatingModels,referencelinkModal);

                } else {
                    // A status other than 1 passes the server message with code 1011; a missing
                    // "message" throws and is reported with code 101 instead.
                    iViewSubCategoryRatingHelper.onViewSubCategoryRatingListError(response.getString("message"), 1011);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                onRequestErrorCode(e.getMessage(), 101);
            }

        } else {
            onRequestErrorCode("ViewSubCategoryRatingHelper >> Response is null", 20);

        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int msgcode) {
        iViewSubCategoryRatingHelper.onViewSubCategoryRatingListError(errorMessage, msgcode);
    }
    
    /**
     * cat and Staffid are sent in the body but are not stored in fields. A null value leaves its
     * key out of the body, because put with a null value removes the mapping.
     */
    public void makeRequest(String user_id, String store_id, String visit_id, String sub_cat_id, String cat,String Staffid) {
        JSONObject jsonObject = new JSONObject();

        this.userId = user_id;
        this.storeId = store_id;
        this.visitId = visit_id;
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("store_fcid", store_id);
            jsonObject.put("visit_id", visit_id);
            jsonObject.put("subcat_id", sub_cat_id);
            jsonObject.put("cat", cat);
            jsonObject.put("staff_id",Staffid);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        if(jsonObject != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, jsonObject, this, null, null,TAG);
        } else {
            onRequestErrorCode("ViewSubCategoryRatingHelper Post Params is null.", 1003);
        }
    }
}
