package franchisee.fc.fcfranchisee.Interface;

/**
 * Result callback for a request; T matches what the request type returns, e.g. String for a string
 * request or JSONObject for a JSON request.
 */
public interface IFcRequestListener<T> {

    //To listen when request is success
    public void onRequestSuccess(T result);

    //To listen when request ends with an error code
    public void onRequestErrorCode(String result, int statusCode);
}
