/*
 * Sends a caller-built MultipartEntity as a Volley POST and parses the JSON reply with Gson into
 * the given class. The entity supplies both the Content-Type header and, once written out to
 * bytes, the body; a parsed result goes to the success listener.
 */
package data.about.com.aboutus.app;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import data.about.com.aboutus.util.Printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class MultiPartRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> mListener;
    /**
     * Both constructors replace this default with the caller's entity, which must be non-null
     * because the body and content-type methods read it.
     */
    private MultipartEntity entity = new MultipartEntity();

    public MultiPartRequest(String url, Class<T> clazz,
                            Response.ErrorListener errorListener,
                            Response.Listener<T> listener, MultipartEntity entity) {
        super(Request.Method.POST, url, errorListener);
        this.clazz = clazz;
        this.mListener = listener;
        this.headers = null;
        this.entity = entity;
        // Up to 2 retries; Volley grows the timeout by the timeout times the multiplier on each
        // retry, so attempts wait 30 s, then 60 s, then 120 s.
        setRetryPolicy(new DefaultRetryPolicy(1000 * 30, 2, 1f));
    }

    public MultiPartRequest(String url, Class<T> clazz,
                            boolean shouldCache, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, MultipartEntity entity) {
        super(Request.Method.POST, url, errorListener);
        // Unlike the first constructor, this one keeps Volley's default retry policy and lets the
        // caller choose whether the reply may be cached.
        setShouldCache(shouldCache);
        this.clazz = clazz;
        this.headers = null;
        this.mListener = listener;
        this.entity = entity;
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails the exception is only logged, and whatever bytes were written
            // before it are still sent as the body.
            entity.writeTo(bos);
        } catch (IOException e) {
            Printer.print(e);
        }
        return bos.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers != null)
            return headers;
        return super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Charset comes from the reply's Content-Type header and the cache headers set the
            // cache entry; bad encoding or JSON syntax becomes a ParseError for the error
            // listener.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
