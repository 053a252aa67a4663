/*
 * Sends the app's HTTP calls through one shared Volley queue, or through two background task
 * classes that post JSON with HttpURLConnection. The singleton keeps the queue and the analytics
 * tracker in static fields, so setVolleyReqQueue must run before any request is queued. Each
 * Volley method follows the same steps: it builds a request with a fixed retry policy and caching
 * off, attaches the caller's headers, and tags and queues the request. On failure it turns the
 * VolleyError into a numeric code with getErrorCode, sends an analytics event for four of those
 * codes, and calls the caller's listener. The task classes return the response body as text, or an
 * empty string on any failure, to a callback interface.
 */
package franchisee.fc.fcfranchisee.networking;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import franchisee.fc.fcfranchisee.Interface.IFcRequestListener;
import franchisee.fc.fcfranchisee.Interface.IRequest;
import franchisee.fc.fcfranchisee.Utils.Constants;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.network.CustomAsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The queue, tracker and singleton are static, so every RequestHandler shares them; only mContext
 * is per instance.
 */
public class RequestHandler implements IRequest {

    /**
     * Also the fallback request tag when a caller passes a null or blank reqTAG.
     */
    private static final String TAG = "RequestHandler";

    private Context mContext;

    private long mRequestStartTime;
    /**
     * Stays null until setVolleyReqQueue runs; while it is null, sendEventToGA sends nothing.
     */
    private static Tracker mTracker;

    /**
     * Milliseconds. The Volley retry policies use it as is; the task classes add 5000, giving
     * 40000 ms for both connect and read.
     */
    public static final int timeout = 35000;
    /**
     * Number of retries after the first try, so a Volley request makes at most two attempts.
     */
    public static final int RETRY = 1;

    /**
     * Null until setVolleyReqQueue runs; addToRequestQueue uses it without a null check, while
     * cancelPendingRequests checks first.
     */
    private static RequestQueue mRequestQueue;

    private static RequestHandler instance;

    /**
     * Creates the instance on first use with no queue or tracker, so the caller must follow up
     * with setVolleyReqQueue.
     */
    public static RequestHandler getInstance() {
        if (instance == null)
            instance = new RequestHandler();
        return instance;
    }

    /**
     * Precondition for every request method: it stores the queue they all add to and the tracker
     * that failure events go to.
     */
    public void setVolleyReqQueue(Context appContext, RequestQueue requestQueue, Tracker tracker) {
        mContext = appContext;
        mRequestQueue = requestQueue;
        mTracker = tracker;
    }

    @Override
    public void makeJsonRequest(int method, final String requestUrl, final JSONObject jsonObject, final IFcRequestListener<JSONObject> iFcRequestListener, final HashMap<String, String> requestHeader, RetryPolicy retryPolicy, final String reqTAG) {

        // the passed retry policy is not used; every request gets the default one
        final RetryPolicy retry = new DefaultRetryPolicy(
                timeout,
                RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );

        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request Url: " + requestUrl);
        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request Method: " + method);
        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request Json Params: " + jsonObject);
        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request Header: " + requestHeader);


        // When jsonObject is non-null, Volley sends its text as the request body; the response
        // body is parsed into the JSONObject handed to onResponse.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method,
                requestUrl,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " onResponse jsonObject: " + jsonObject);
                // A null response goes to the error callback with code 20, so the caller never
                // gets a null in onRequestSuccess.
                if (jsonObject != null)
                    iFcRequestListener.onRequestSuccess(jsonObject);
                else
                    iFcRequestListener.onRequestErrorCode("JSON Response is Null", 20);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Stays empty when volleyError is null; getErrorCode then returns 0.
                String error = "";
                if (volleyError != null)
                    error = volleyError.getMessage();

                int errCode = getErrorCode(volleyError);

                // Only network (111), timeout (117), server (114) and auth (115) failures reach
                // analytics; codes such as 116, 110 or 0 are only logged.
                if (errCode == 111
                        || errCode == 117
                        || errCode == 114
                        || errCode == 115) {
                    // A null body is reported as "No Post Params"; any non-null body is sent as
                    // its JSON text.
                    String postParams = "No Post Params";
                    if (jsonObject != null)
                        postParams = jsonObject.toString();


                    String errMessage = "";
                    if (errCode == 111)
                        errMessage = "VOLLEY_NETWORK_ERROR";
                    else if (errCode == 117)
                        errMessage = "VOLLEY_TIMEOUT_ERROR";
                    else if (errCode == 114)
                        errMessage = "VOLLEY_SERVER_ERROR";
                    else if (errCode == 115)
                        errMessage = "VOLLEY_AUTH_FAILURE_ERROR";

                    // For a timeout the label reads "URL: <url> >> Post Params: {...} >> Error:
                    // 117 - VOLLEY_TIMEOUT_ERROR", and reqTAG is the event action.
                    sendEventToGA("API Failure",
                            reqTAG,
                            "URL: " + requestUrl
                                    + " >> Post Params: " + postParams
                                    + " >> Error: " + errCode + " - " + errMessage);
                }

                Logger.getInstanceLogger().printVerbose(TAG, "" + reqTAG + " onErrorResponse >> errorCode: " + errCode + " >> error: " + error);
                // The caller gets a fixed message together with the code; Volley's own message
                // only goes to the log above.
                iFcRequestListener.onRequestErrorCode("Internal Server Error, Please After Some Time", errCode);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The caller's map is returned as is, so it becomes the full header set; with
                // null, Volley's default headers apply.
                if (requestHeader != null) {
                    return requestHeader;
                } else {
                    return super.getHeaders();
                }
            }
        };

        // Volley grows the timeout by the backoff multiplier after each failed try, so the single
        // retry waits longer than the first attempt.
        jsonObjectRequest.setRetryPolicy(retry);

        // With caching off, every call goes to the network and no stored response is returned.
        jsonObjectRequest.setShouldCache(false);
        // A null or blank tag falls back to TAG, so cancelPendingRequests(TAG) cancels all such
        // requests together.
        if (reqTAG != null && reqTAG.trim().length() > 0) {
            Logger.getInstanceLogger().printDebugger(TAG, "Tag is:" + reqTAG);
            addToRequestQueue(jsonObjectRequest, reqTAG);
        } else {
            Logger.getInstanceLogger().printDebugger(TAG, "Tag is:" + TAG);

            addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    @Override
    public void makeStringRequest(int method, final String url, final String stringParams, final IFcRequestListener<String> iFcRequestListener, final HashMap<String, String> requestHeader, RetryPolicy retryPolicy, final String reqTAG) {
        // the passed retry policy is not used; every request gets the default one
        RetryPolicy retry = new DefaultRetryPolicy(
                timeout,
                RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request Url: " + url);
        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request String Params: " + stringParams);
        Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " request Header: " + requestHeader);

        // The response body arrives as a raw string; no JSON parsing is done here.
        StringRequest objStringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.getInstanceLogger().printDebugger(TAG, "" + reqTAG + " onResponse String response: " + response);
                // A null body goes to the error callback with code 20.
                if (response != null)
                    iFcRequestListener.onRequestSuccess(response);
                else
                    iFcRequestListener.onRequestErrorCode("String Response is Null", 20);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String error = "";
                if (volleyError != null)
                    error = volleyError.getMessage();

                int errCode = getErrorCode(volleyError);

                if (errCode == 111
                        || errCode == 117
                        || errCode == 114
                        || errCode == 115) {
                    String postParams = "No Post Params";
                    // Unlike the JSON path, a blank string is also reported as "No Post Params".
                    if (stringParams != null && stringParams.trim().length() > 0)
                        postParams = stringParams;

                    String errMessage = "";
                    if (errCode == 111)
                        errMessage = "VOLLEY_NETWORK_ERROR";
                    else if (errCode == 117)
                        errMessage = "VOLLEY_TIMEOUT_ERROR";
                    else if (errCode == 114)
                        errMessage = "VOLLEY_SERVER_ERROR";
                    else if (errCode == 115)
                        errMessage = "VOLLEY_AUTH_FAILURE_ERROR";

                    sendEventToGA("API Failure",
                            reqTAG,
                            "URL: " + url
                                    + " >> Post Params: " + postParams
                                    + " >> Error: " + errCode + " - " + errMessage);
                }

                Logger.getInstanceLogger().printVerbose(TAG, "" + reqTAG + " onErrorResponse >> errorCode: " + errCode + " >> error: " + error);

                // The message includes the tag and Volley's text; for example tag "login" and a
                // null message give "login -> null", because string concatenation writes a null as
                // "null".
                iFcRequestListener.onRequestErrorCode("" + reqTAG + " -> " + error, errCode);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params;
                // The whole string is sent as one form field named "key"; for example stringParams
                // "abc" gives the pair key=abc, which Volley encodes into the body of methods that
                // carry one.
                if (stringParams != null) {
                    params = new HashMap<>();
                    params.put("key", stringParams);
                } else {
                    params = super.getParams();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (requestHeader != null) {
                    return requestHeader;
                } else {
                    return super.getHeaders();
                }
            }
        };

        // Same fixed policy and no-cache rule as the JSON request.
        objStringRequest.setRetryPolicy(retry);
        objStringRequest.setShouldCache(false);

        if (reqTAG != null && reqTAG.trim().length() > 0) {
            Logger.getInstanceLogger().printDebugger(TAG, "Tag is:" + reqTAG);
            addToRequestQueue(objStringRequest, reqTAG);
        } else {
            Logger.getInstanceLogger().printDebugger(TAG, "Tag is:" + TAG);

            addToRequestQueue(objStringRequest, TAG);
        }

    }

    /**
     * Posts a JSON body with HttpURLConnection in doInBackground and hands the body text back
     * through the callback. showProgress runs in onPreExecute and dismissProgress in
     * onPostExecute, so each run shows and dismisses the progress once. Any result, including the
     * empty string returned on failure, goes to onAsyncStringResponseSuccess.
     */
    public static class AsyncRequestHandlerForPostLog extends CustomAsyncTask<Void, Void, String> {

        public interface IAsyncRequestHandlerAsyncRequestHandlerForPostLog {
            void onAsyncStringResponseSuccess(String response) throws JSONException;

            void onAsyncStringResponseFailure(String errMsg);

            void showProgress();

            void dismissProgress();
        }

        private JSONObject postParams;
        private IAsyncRequestHandlerAsyncRequestHandlerForPostLog iAsyncRequestHandler;
        private String url = "";
        private String TAG = "AsyncRequestHandler";


        public AsyncRequestHandlerForPostLog(String url, JSONObject postParams, IAsyncRequestHandlerAsyncRequestHandlerForPostLog iAsyncRequestHandler) {
            this.postParams = postParams;
            this.iAsyncRequestHandler = iAsyncRequestHandler;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v(TAG, "onPreExecute");
            // Paired with dismissProgress in onPostExecute.
            iAsyncRequestHandler.showProgress();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            Log.v(TAG, "doInBackground");
            // Only a non-blank url with non-null params sends anything. Otherwise exactly one
            // failure message is reported, the url check first, and the empty response still goes
            // on to onPostExecute.
            if ((url != null && url.trim().length() > 0) && postParams != null) {
                response = makePostRequestNew(url, postParams);
            } else if (url == null || url.trim().length() == 0) {
                iAsyncRequestHandler.onAsyncStringResponseFailure("Url is not provided.");
            } else if (postParams == null) {
                iAsyncRequestHandler.onAsyncStringResponseFailure("Post Params are null.");
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.v(TAG, "onPostExecute");
            iAsyncRequestHandler.dismissProgress();
            try {
                // Also runs after a failure callback from doInBackground, with result "".
                iAsyncRequestHandler.onAsyncStringResponseSuccess(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * Reads 1024 bytes at a time until the stream reports its end; for example a 2500-byte
         * body takes reads of 1024, 1024 and 452 bytes, then -1.
         */
        public String inputStreamToString(InputStream inputStream)
                throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                // The loop keeps reading until read returns -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int i = inputStream.read(buffer);
                    if (i == -1)
                        break;
                    outputStream.write(buffer, 0, i);
                }
                byte[] data = outputStream.toByteArray();

                // Decodes only after every chunk is joined, so a multi-byte UTF-8 character split
                // across two reads still decodes correctly.
                return new String(data, Charset.forName("UTF-8"));

            } finally {
                outputStream.close();

            }
        }

        /**
         * Opens the connection, writes the JSON as the POST body, reads the status and then the
         * body. Any exception leaves the result as "", so callers cannot tell a timeout, a bad URL
         * or an error status apart.
         */
        private String makePostRequestNew(String serviceUrl, JSONObject postParams) {
            Log.v(TAG, "serviceUrl: " + serviceUrl);
            Log.v(TAG, "json params: " + postParams);


            String strResponse = "";
            int statusCode = 0;
            HttpURLConnection conn = null;

            try {
                URL url = new URL(serviceUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // 35000 + 5000 = 40000 ms, longer than the Volley timeout.
                conn.setConnectTimeout(timeout + 5000);
                conn.setReadTimeout(timeout + 5000);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                OutputStream os = conn.getOutputStream();
                // The JSON text is encoded as UTF-8 to match the charset in the Content-Type
                // header.
                os.write(postParams.toString().getBytes("UTF-8"));
                os.close();

                // Sends the request and waits for the reply; the status is only logged and does
                // not choose the branch.
                statusCode = conn.getResponseCode();
                Log.v(TAG, "Response Code: " + statusCode);

                // For an error status HttpURLConnection throws here instead of returning the body,
                // so the generic catch below makes the result "".
                InputStream in = new BufferedInputStream(conn.getInputStream());
                strResponse = inputStreamToString(in);


            } catch (SocketTimeoutException e) {
                strResponse = "";
                Log.v(TAG, "timeout: " + "Time out ,Please try Again");
            } catch (Exception e) {
                strResponse = "";
                e.printStackTrace();
            } finally {
                // Also on an error status or a timeout, so the stream and socket are released.
                if (conn != null) conn.disconnect();
            }
            Log.v(TAG, "Response: " + strResponse);
            return strResponse;
        }
    }


    /**
     * Sends the same POST as AsyncRequestHandlerForPostLog, but its onPostExecute treats an empty
     * result as a failure instead of passing it to the success callback.
     */
    public static class AsyncRequestHandler extends CustomAsyncTask<Void, Void, String> {

        public interface IAsyncRequestHandler {
            void onAsyncStringResponseSuccess(String response) throws JSONException;

            void onAsyncStringResponseFailure(String errMsg);

            void showProgress();

            void dismissProgress();
        }

        private JSONObject postParams;
        private IAsyncRequestHandler iAsyncRequestHandler;
        private String url = "";
        private String TAG = "AsyncRequestHandler";


        public AsyncRequestHandler(String url, JSONObject postParams, IAsyncRequestHandler iAsyncRequestHandler) {
            this.postParams = postParams;
            this.iAsyncRequestHandler = iAsyncRequestHandler;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v(TAG, "onPreExecute");
            // Paired with dismissProgress in onPostExecute.
            iAsyncRequestHandler.showProgress();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            Log.v(TAG, "doInBackground");
            // Only a non-blank url with non-null params sends anything; otherwise one failure
            // message is reported and "" is returned, so onPostExecute reports a second failure.
            if ((url != null && url.trim().length() > 0) && postParams != null) {
                response = makePostRequestNew(url, postParams);
            } else if (url == null || url.trim().length() == 0) {
                iAsyncRequestHandler.onAsyncStringResponseFailure("Url is not provided.");
            } else if (postParams == null) {
                iAsyncRequestHandler.onAsyncStringResponseFailure("Post Params are null.");
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.v(TAG, "onPostExecute");
            iAsyncRequestHandler.dismissProgress();
            try {
                // result is never null, because doInBackground starts from "" and the request
                // helper returns either "" or decoded text. An empty result, whether from a
                // timeout, an error status or bad input, is reported with the timeout message.
                if(result.equalsIgnoreCase(""))
                {
                    iAsyncRequestHandler.onAsyncStringResponseFailure("Time out ,Please try Again");
                }
                else if(result.equalsIgnoreCase(""))
                {
                    iAsyncRequestHandler.onAsyncStringResponseFailure("Something went wrong, Please try again");
                }
                else {
                    // Only non-empty bodies reach here; a JSONException thrown by the callback is
                    // caught and only printed.
                    iAsyncRequestHandler.onAsyncStringResponseSuccess(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * Same chunked read and single UTF-8 decode as the other task class.
         */
        public String inputStreamToString(InputStream inputStream)
                throws IOException {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int i = inputStream.read(buffer);
                    if (i == -1)
                        break;
                    outputStream.write(buffer, 0, i);
                }
                byte[] data = outputStream.toByteArray();

                return new String(data, Charset.forName("UTF-8"));

            } finally {
                outputStream.close();

            }
        }

        /**
         * Same flow as in the other task class: any exception, including an error status, yields
         * "".
         */
        private String makePostRequestNew(String serviceUrl, JSONObject postParams) {
            Log.v(TAG, "serviceUrl: " + serviceUrl);
            Log.v(TAG, "json params: " + postParams);


            String strResponse = "";
            int statusCode = 0;
            HttpURLConnection conn = null;

            try {
                URL url = new URL(serviceUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // 35000 + 5000 = 40000 ms for both connect and read.
                conn.setConnectTimeout(timeout + 5000);
                conn.setReadTimeout(timeout + 5000);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                OutputStream os = conn.getOutputStream();
                os.write(postParams.toString().getBytes("UTF-8"));
                os.close();

                statusCode = conn.getResponseCode();
                Log.v(TAG, "Response Code: " + statusCode);

                // Throws for an error status, so the catch below turns that case into "".
                InputStream in = new BufferedInputStream(conn.getInputStream());
                strResponse = inputStreamToString(in);


            } catch (SocketTimeoutException e) {
                strResponse = "";
                Log.v(TAG, "timeout: " + "Time out ,Please try Again");
            } catch (Exception e) {
                strResponse = "";
                e.printStackTrace();
            } finally {
                // Also on an error status or a timeout, so the stream and socket are released.
                if (conn != null) conn.disconnect();
            }
            Log.v(TAG, "Response: " + strResponse);
            return strResponse;
        }
    }


    /**
     * Tests the error's type in a fixed order and the first match wins; for example a TimeoutError
     * gives 117, a ParseError 116, any other VolleyError 110, and null 0. The callers use the code
     * to decide which failures are sent to analytics.
     */
    public int getErrorCode(VolleyError volleyError) {
        int errorCode = 0;
        if (volleyError != null) {
            Logger.getInstanceLogger().printError(TAG, "volleyError.getMessage: " + volleyError.getMessage());
            if (volleyError instanceof NetworkError) {
                errorCode = 111;
            } else if (volleyError instanceof NoConnectionError) {
                errorCode = 112;
            } else if (volleyError instanceof ServerError) {
                errorCode = 114;
            } else if (volleyError instanceof AuthFailureError) {
                errorCode = 115;
            } else if (volleyError instanceof TimeoutError) {
                errorCode = 117;
            } else if (volleyError instanceof ParseError) {
                errorCode = 116;
            } else {
                errorCode = 110;
            }
        }
        Logger.getInstanceLogger().printError(TAG, "getErrorCode: " + errorCode);
        return errorCode;
    }

    public interface JsonResponseListener {
        void onJsonResponse(JSONObject jsonObject);

        void onErrorResponse(String errorMessage, int errorCode);
    }

    public interface StringResponseListener {
        void onSringResponse(String response);

        void onErrorResponse(String errorMessage, int errorCode);
    }


    /**
     * Sets the tag before queueing so cancelPendingRequests can find the request later; the queue
     * must already have been set through setVolleyReqQueue.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        Logger.getInstanceLogger().printVerbose(TAG, "addToRequestQueue >> tag: " + tag);
        req.setTag(tag);

        mRequestQueue.add(req);
    }


    /**
     * Every request queued through this overload shares the tag "REQUEST_TAG", so
     * cancelPendingRequests("REQUEST_TAG") cancels all of them at once.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // tag with the default request tag
        req.setTag("REQUEST_TAG");

        mRequestQueue.add(req);
    }

    /**
     * Does nothing before the queue is set. Otherwise Volley cancels every queued or running
     * request whose tag equals the given one, and a cancelled request does not deliver its
     * response to the listeners.
     */
    public void cancelPendingRequests(String tag) {
        if (mRequestQueue != null) {
            Logger.getInstanceLogger().printDebugger(TAG, "Cancelling  request tag ::" + tag);
            Logger.getInstanceLogger().printDebugger(TAG, "Rquest Queue : " + mRequestQueue);

            mRequestQueue.cancelAll(tag);
            Logger.getInstanceLogger().printDebugger(TAG, "Rquest Queue : " + mRequestQueue);

        }
    }

    /**
     * Sends nothing while the tracker is null; the request methods call this with category "API
     * Failure", the request tag as action and the URL, body and code as label.
     */
    public void sendEventToGA(String category, String action, String lable) {
        Logger.getInstanceLogger().printVerbose(TAG, "sendEventToGA");
        if (mTracker != null) {
            // Build and send an Event.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(lable)
                    .build());
            Logger.getInstanceLogger().printVerbose(TAG, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + lable);
        }
    }


    /**
     * Uploads one file as a multipart POST and parses the reply body as JSON. fileName must be
     * non-null, because its ending is checked before anything else.
     */
    @Override
    public void makeMultiPartRequest(String url, String fileName, final byte[] bytes, final IFcRequestListener<JSONObject> iFcRequestListener, final HashMap<String, String> header, RetryPolicy retryPolicy, final String reqTAG) {
        // the passed retry policy is not used; every request gets the default one
        RetryPolicy retry = new DefaultRetryPolicy(
                timeout,
                RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );


        Logger.getInstanceLogger().printDebugger(TAG, "file name:" + fileName);
        Logger.getInstanceLogger().printDebugger(TAG, "req ur:" + url);
        // Names ending in EXT_PDF stay as they are, names ending in EXT_JPG are kept, names ending
        // in EXT_PNG are switched to EXT_JPG, and any other name gets EXT_JPG appended; for
        // example a name with no extension becomes that name plus EXT_JPG.
        if (!fileName.endsWith(Constants.EXT_PDF)) {
            if (fileName.endsWith(Constants.EXT_PNG) || fileName.endsWith(Constants.EXT_JPG)) {

                // String.replace swaps every occurrence of EXT_PNG in the name, not just the final
                // one.
                if (fileName.endsWith(Constants.EXT_PNG))
                    fileName = fileName.replace(Constants.EXT_PNG, Constants.EXT_JPG);

            } else

                fileName += Constants.EXT_JPG;
        }

        final VolleyMultipartRequest.DataPart dataPart = new VolleyMultipartRequest.DataPart(fileName, bytes, "image/*");


        Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " request Url: " + url);
        Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " request bytes: " + bytes);
        Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " request dataPart: " + dataPart);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " >> onResponse: " + response);
                // Non-null replies are decoded and parsed; a null reply goes to the error callback
                // with code 20.
                if (response != null) {

                    Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " >> onResponse.statusCode: " + response.statusCode);
                    Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " >> onResponse.headers: " + response.headers);


                    try {
                        // Decoding or JSON parsing failures are reported with code 1001 instead of
                        // a Volley code.
                        String resultResponse = new String(response.data, "UTF-8");
                        Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " >> resultResponse: " + resultResponse);
                        JSONObject result = new JSONObject(resultResponse);
                        iFcRequestListener.onRequestSuccess(result);

                    } catch (Exception e) {
                        e.printStackTrace();
                        iFcRequestListener.onRequestErrorCode("Error While PArsing Response", 1001);
                    }
                } else {
                    iFcRequestListener.onRequestErrorCode("Response is null", 20);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String error = "";
                if (volleyError != null) {
                    error = volleyError.getMessage();


                    // Present only when the server answered; the status, headers and body are
                    // logged to show why it refused.
                    NetworkResponse nwtResponse = volleyError.networkResponse;
                    if (nwtResponse != null) {
                        Logger.getInstanceLogger().printVerbose(TAG, "makeMultiPartRequest >> " + reqTAG + " onErrorResponse >> nwtResponse.statusCode: " + nwtResponse.statusCode);
                        Logger.getInstanceLogger().printVerbose(TAG, "makeMultiPartRequest >> " + reqTAG + " onErrorResponse >> nwtResponse.headers: " + nwtResponse.headers);
                        Logger.getInstanceLogger().printVerbose(TAG, "makeMultiPartRequest >> " + reqTAG + " onErrorResponse >> nwtResponse.data: " + new String(nwtResponse.data));
                    }
                }

                int errCode = getErrorCode(volleyError);

                if (errCode == 111
                        || errCode == 117
                        || errCode == 114
                        || errCode == 115) {
                    // The upload is file bytes only, so the analytics label always says "No Post
                    // Params".
                    String postParams = "No Post Params";

                    String errMessage = "";
                    if (errCode == 111)
                        errMessage = "VOLLEY_NETWORK_ERROR";
                    else if (errCode == 117)
                        errMessage = "VOLLEY_TIMEOUT_ERROR";
                    else if (errCode == 114)
                        errMessage = "VOLLEY_SERVER_ERROR";
                    else if (errCode == 115)
                        errMessage = "VOLLEY_AUTH_FAILURE_ERROR";

                    sendEventToGA("API Failure",
                            reqTAG,
                            "URL: " + url
                                    + " >> Post Params: " + postParams
                                    + " >> Error: " + errCode + " - " + errMessage);
                }
                Logger.getInstanceLogger().printVerbose(TAG, "makeMultiPartRequest >> " + reqTAG + " onErrorResponse >> errorCode: " + errCode + " >> error: " + error);
                // As in makeJsonRequest, the caller gets a fixed message together with the code
                // from getErrorCode.
                iFcRequestListener.onRequestErrorCode("Something Went Down", errCode);
            }
        }
        ) {

            /*
             * The file is sent under the "uploads" part name
             * */
            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {

                Logger.getInstanceLogger().printDebugger(TAG, "makeMultiPartRequest >> " + reqTAG + " >> getByteData");
                // A new map is built on each call, holding this single part.
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                params.put("uploads", dataPart);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params;
                // When the caller passes a map, Content-Type is written into that same map, so the
                // caller's object is changed.
                if (header != null) {
                    params = header;
                } else {
                    params = new HashMap<>();
                }
                // Set last, so it overrides any Content-Type the caller supplied; the multipart
                // body needs its own content type.
                params.put("Content-Type", getBodyContentType());

                Logger.getInstanceLogger().printVerbose(TAG, "makeMultiPartRequest >> " + reqTAG + " >> getHeaders >> params: " + params);

                return params;
            }


        };

        // Same fixed retry policy and no-cache rule as the other Volley requests.
        multipartRequest.setRetryPolicy(retry);

        multipartRequest.setShouldCache(false);

        // Null or blank tags fall back to TAG, as in the other request methods.
        if (reqTAG != null && reqTAG.trim().length() > 0) {
            Logger.getInstanceLogger().printDebugger(TAG, "Tag is:" + reqTAG);
            addToRequestQueue(multipartRequest, reqTAG);
        } else {
            Logger.getInstanceLogger().printDebugger(TAG, "Tag is:" + TAG);

            addToRequestQueue(multipartRequest, TAG);
        }


    }

}
