/*
 * Uploads image bytes under a given file name as a multipart request to the URL set at
 * construction, using the shared RequestHandler, and reports the outcome to an
 * IUnsyncImageUploadRequestHelper. The reply is accepted only when "result" trims to "success" in
 * any letter case and "image_url" is non-blank after trimming. The trimmed URL is then passed to
 * onImageUploadSuccessful. Any other reply, or a null one, becomes a call to onImageUploadFailure
 * through onRequestErrorCode.
 */
package franchisee.fc.fcfranchisee.network;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.networking.RequestHandler;
import franchisee.fc.fcfranchisee.networking.VolleyHeader;

import org.json.JSONObject;

public class UnsyncImageUploader implements IFcRequestListener<JSONObject> {
    /**
     * This string prefixes the failure messages below and is also passed as the request tag.
     */
    private static final String TAG = "VideoUploadhelper";
    IUnsyncImageUploadRequestHelper imageUploadRequestHelper;
    private String url;
    private RequestHandler requestHandler;

    public interface IUnsyncImageUploadRequestHelper {
        void onImageUploadSuccessful(String imagePath);
        void onImageUploadFailure(String errMSg, int errMSgCode);
    }

    public UnsyncImageUploader(String url, IUnsyncImageUploadRequestHelper imageUploadRequestHelper) {
        this.imageUploadRequestHelper = imageUploadRequestHelper;
        this.url = url;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeImageUploadRequest(byte[] bytes, String fileName) {
        requestHandler.makeMultiPartRequest(url, fileName, bytes, this, VolleyHeader.getAppJsonHeader(), null, TAG);
    }

    @Override
    public void onRequestSuccess(JSONObject mResponse) {
        if(null != mResponse){
            // For example, {"result":"success","image_url":""} fails the second check on the empty
            // URL, so the listener gets code 1004 instead of a success with a blank path.
            if(mResponse.optString("result","").trim().equalsIgnoreCase("success") && mResponse.optString("image_url","").trim().length()>0){
                imageUploadRequestHelper.onImageUploadSuccessful(mResponse.optString("image_url","").trim());
            }else{
                onRequestErrorCode(TAG + " >> result is not success or image url in empty", 1004);
            }
        }else{
            // A null response gives code 20, separate from 1004, so the listener can tell the two
            // cases apart.
            onRequestErrorCode(TAG + " >> result is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMsg, int errorCode) {
        // Both this class's own failures and any errors delivered to it as a request listener
        // reach the caller through this one method.
        imageUploadRequestHelper.onImageUploadFailure(errorMsg, errorCode);
    }
}
