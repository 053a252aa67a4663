/*
 * Fetches the stores for a user and turns the reply into StoreModel objects for an
 * IStoreListHelper. makeRequest posts the user id with this instance as the listener.
 * onRequestSuccess parses the "stores" array and then either delivers the whole list at once or
 * reports one error, so the listener never receives a partial list.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Models.StoreModel;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListHelper implements IFcRequestListener<JSONObject> {

    private static final String TAG = "StoreListHelper";
    private IStoreListHelper iStoreListHelper;
    String url;


    public StoreListHelper(IStoreListHelper iStoreListHelper,String storeUrl) {
        this.iStoreListHelper = iStoreListHelper;
        this.url=storeUrl;
    }

    @Override
    public void onRequestSuccess(JSONObject object) {
        Logger.getInstanceLogger().printDebugger(TAG, "response:" + object);
        if (object != null) {
            // optInt reads a missing or non-numeric status as 0, so only a status equal to 1 goes
            // on to parsing. Any other value reports the server's "message" with code 20, the same
            // code a null reply gets.
            if (object.optInt("status") == 1) {
                ArrayList<StoreModel> storeModels = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    // A missing "stores" key or an entry that is not an object throws
                    // JSONException. That skips onStoreListSuccess and reports the exception
                    // message with code 101.
                    jsonArray = object.getJSONArray("stores");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StoreModel storeModel = new StoreModel();
                        storeModel.setStoreName(jsonObject.optString("store_name"));
                        // fc_id is read as an int and turned back into a string. For example, 42
                        // becomes "42", and a missing or non-numeric id becomes "0".
                        storeModel.setFCID("" + jsonObject.optInt("fc_id"));
                        storeModel.setArea(jsonObject.optString("city"));
                        storeModels.add(storeModel);
                    }
                    // This is reached only after every entry is parsed. An empty array gives an
                    // empty list, not an error.
                    iStoreListHelper.onStoreListSuccess(storeModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestErrorCode(e.getMessage(), 101);
                }
            } else {
                onRequestErrorCode(object.optString("message"), 20);
            }
        } else {
            onRequestErrorCode("StoreListHelper Response is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int errorCode) {
        iStoreListHelper.onStoreError(errorMessage, errorCode);
    }

    public interface IStoreListHelper {
        void onStoreListSuccess(ArrayList<StoreModel> storeModels);

        void onStoreError(String errorMessage, int errorCode);
    }


    public void makeRequest(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body makes the check below report code 1003 instead of sending.
            object = null;
        }
        if (object != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST,url, object, this, null, null,  TAG);
        } else {
            onRequestErrorCode("StoreListHelper Post Params is null.", 1003);
        }
    }
}
