/*
 * Posts a role to the training checklist endpoint and reads the "CheckList" object from the reply.
 * The endpoint is taken from the BaseUrls singleton when the helper is created, and makeRequest
 * queues a POST through RequestHandler with this object as the listener. onRequestSuccess logs the
 * checklist and each of its keys, and any failure while reading it is caught inside the method.
 */
package franchisee.fc.fcfranchisee.networking;

import android.util.Log;

import com.android.volley.Request;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingChecklistHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG ="TrainingCheckListHelper" ;
    private ITrainingCheckListHelper iTrainingCheckListHelper;
    /**
     * Read once, when the helper is created, so later changes in BaseUrls do not reach an existing
     * instance.
     */
    String url= BaseUrls.getInstance().getTrainingCheklisturl();

    public TrainingChecklistHelper(ITrainingCheckListHelper iTrainingCheckListHelper) {
        this.iTrainingCheckListHelper = iTrainingCheckListHelper;
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        Logger.getInstanceLogger().printDebugger(TAG,"res_tra:" + response);
        if(response != null) {
            try {
                // getJSONObject throws when "CheckList" is missing or is not an object; the stack
                // trace is printed and the method ends.
                JSONObject checklistobj=response.getJSONObject("CheckList");
                Log.d("Checklist",checklistobj.toString());
                // Keys come out in the iteration order of the JSONObject, and each one is only
                // logged.
                Iterator<String> iter=checklistobj.keys();
                while (iter.hasNext())
                {
                    String key=iter.next();
                    Log.d("keys",key);
                }



            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // any other failure while reading the checklist is ignored
            }
            }
    }

    @Override
    public void onRequestErrorCode(String errorMessage, int state) {

    }




    /**
     * A null role leaves the body without a "role" key, because put with a null value removes the
     * mapping instead of failing.
     */
    public void makeRequest(String role) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("role",role);
        }catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        if(jsonObject != null) {
            RequestHandler.getInstance().makeJsonRequest(Request.Method.POST, url, jsonObject, this, null, null,TAG);
            // The URL and body are logged after the request has been queued.
            Log.d("Tra",url);
            Log.d("Tra",jsonObject.toString());

        } else {
            onRequestErrorCode("TrainingCheckListHelper Post Params is null.", 1003);
        }

    }
    public interface ITrainingCheckListHelper{
        void onTrainingCheckListSuccess(ArrayList<String> trainingChecklistItems);
        void onTraningCheckListError(String errorMessage, int errorcode);

    }
}
