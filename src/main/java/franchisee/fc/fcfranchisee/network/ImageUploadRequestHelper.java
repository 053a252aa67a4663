/*
 * Sends one byte array as a multipart upload to the URL given at construction, through the shared
 * RequestHandler, and turns the JSON reply into a success or failure callback. A reply counts as
 * success only when its trimmed "result" equals "success" in any letter case and its "image_url"
 * is non-blank. Every other outcome, including a null reply, goes through onRequestErrorCode, so
 * the listener sees a single failure path.
 */
package franchisee.fc.fcfranchisee.network;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.networking.RequestHandler;
import franchisee.fc.fcfranchisee.networking.VolleyHeader;

import org.json.JSONObject;

public class ImageUploadRequestHelper implements IFcRequestListener<JSONObject> {
    private static final String TAG = "VideoUploadhelper";
    VideoUploadRequestHelper videoUploadRequestHelper;
    private String url;
    private RequestHandler requestHandler;

    public interface VideoUploadRequestHelper {
        void onVideoUploadSuccessful(String imagePath);
        void onVideoUploadFailure(String errMSg, int errMSgCode);
    }

    public ImageUploadRequestHelper(String url, VideoUploadRequestHelper videoUploadRequestHelper) {
        this.videoUploadRequestHelper = videoUploadRequestHelper;
        this.url = url;
        requestHandler = RequestHandler.getInstance();
    }

    public void makeVideoUploadRequest(byte[] bytes, String fileName) {
        requestHandler.makeMultiPartRequest(url, fileName, bytes, this, VolleyHeader.getAppJsonHeader(), null, TAG);
    }

    @Override
    public void onRequestSuccess(JSONObject mResponse) {
        if(null != mResponse){
            // For example, {"result":" Success ","image_url":" a.jpg "} passes both checks and
            // reports "a.jpg". A missing image_url reads as the empty default and fails with code
            // 1004.
            if(mResponse.optString("result","").trim().equalsIgnoreCase("success") && mResponse.optString("image_url","").trim().length()>0){
                videoUploadRequestHelper.onVideoUploadSuccessful(mResponse.optString("image_url","").trim());
            }else{
                onRequestErrorCode(TAG + " >> result is not success or image url in empty", 1004);
            }
        }else{
            // Code 20 marks a null reply, kept apart from 1004, which means a reply without
            // success or without a URL.
            onRequestErrorCode(TAG + " >> result is null", 20);
        }
    }

    @Override
    public void onRequestErrorCode(String errorMsg, int errorCode) {
        // Failures from the checks above, and any errors reported to this object as a request
        // listener, all end here and are forwarded unchanged.
        videoUploadRequestHelper.onVideoUploadFailure(errorMsg, errorCode);
    }
}
