/*
 * Sends a multipart/form-data request whose body is built in memory: one text part per getParams
 * entry, then one file part per getByteData entry, each opened by a boundary line, and then a
 * closing delimiter. Subclasses supply the data by overriding those two methods. The boundary is
 * fixed per instance and read by both getBodyContentType and the part writers, so the header and
 * the body agree. On success the whole NetworkResponse, with a cache entry parsed from its
 * headers, goes to the listener.
 */
package franchisee.fc.fcfranchisee.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A multipart/form-data request: the text fields come from getParams() and the file parts from
 * getByteData(). The raw NetworkResponse goes to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, which leaves the body with no text parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeTextPart(bos, entry.getKey(), entry.getValue());
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    writeDataPart(bos, entry.getKey(), entry.getValue());
                }
            }
            // The closing delimiter is two hyphens on each side of the boundary. It is written
            // even when there are no parts, so the smallest body is that one line.
            bos.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * File parts keyed by form field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // A null map skips the file-part loop in getBody.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With no listener the parsed response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * For name a and value x it writes, each line ending in CRLF: the boundary line,
     * Content-Disposition: form-data; name="a", the text/plain header, a blank line, then x. A
     * null value gives an empty part.
     */
    private void writeTextPart(ByteArrayOutputStream bos, String name, String value) throws IOException {
        bos.write((TWO_HYPHENS + boundary + LINE_END).getBytes("UTF-8"));
        bos.write(("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END).getBytes("UTF-8"));
        bos.write(("Content-Type: text/plain; charset=UTF-8" + LINE_END).getBytes("UTF-8"));
        bos.write(LINE_END.getBytes("UTF-8"));
        bos.write((value == null ? "" : value).getBytes("UTF-8"));
        bos.write(LINE_END.getBytes("UTF-8"));
    }

    private void writeDataPart(ByteArrayOutputStream bos, String name, DataPart part) throws IOException {
        bos.write((TWO_HYPHENS + boundary + LINE_END).getBytes("UTF-8"));
        bos.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + part.fileName + "\"" + LINE_END).getBytes("UTF-8"));
        // The Content-Type header is left out when the type is null or blank.
        if (part.type != null && part.type.trim().length() > 0) {
            bos.write(("Content-Type: " + part.type + LINE_END).getBytes("UTF-8"));
        }
        bos.write(LINE_END.getBytes("UTF-8"));
        // Null content writes an empty part body but keeps the headers and the trailing CRLF.
        if (part.content != null) {
            bos.write(part.content);
        }
        bos.write(LINE_END.getBytes("UTF-8"));
    }

    /**
     * One file part: its file name, bytes and MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        @Override
        public String toString() {
            // Reports the byte count instead of the bytes, and 0 for null content.
            return "DataPart{fileName='" + fileName + "', type='" + type + "', size="
                    + (content == null ? 0 : content.length) + "}";
        }
    }
}
