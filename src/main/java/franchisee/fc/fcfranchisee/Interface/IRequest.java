/*
 * Contract for issuing HTTP requests with Volley types: string, JSON and multipart calls each take
 * a URL, a header map, a RetryPolicy and a tag. Each reports back through an IFcRequestListener
 * typed to its response body.
 */
package franchisee.fc.fcfranchisee.Interface;

import com.android.volley.RetryPolicy;

import java.util.HashMap;

import org.json.JSONObject;

public interface IRequest {

    //To make request
    public void makeStringRequest(int requestMethod, String url, String jsonParams,
            IFcRequestListener<String> listener, HashMap<String, String> header,
            RetryPolicy retryPolicy, String tag);

    public void makeJsonRequest(int requestMethod, String url, JSONObject jsonRequest,
            IFcRequestListener<JSONObject> listener, HashMap<String, String> header,
            RetryPolicy retryPolicy, String tag);

    public void makeMultiPartRequest(String url, String filaPath, byte[] byteArray,
            IFcRequestListener<JSONObject> listener, HashMap<String, String> header,
            RetryPolicy retryPolicy, String tag);
}
