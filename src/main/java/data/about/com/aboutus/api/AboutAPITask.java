/*
 * Sends a contact enquiry to the server with Volley and reports the outcome to an
 * AboutAPITaskManager. call() checks connectivity and tells the listener it is connecting. It then
 * enqueues a MultiPartRequest whose URL query and multipart body both carry name, email, subject
 * and message from the Enquiry. The task is its own Volley success and error listener. Both paths
 * switch on the type given at construction, and ACTION_SUBMIT_ENQUIRY is the only type handled.
 */
package data.about.com.aboutus.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import data.about.com.aboutus.app.AboutApplication;
import data.about.com.aboutus.app.MultiPartRequest;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;
import data.about.com.aboutus.util.ConnectionDetector;
import data.about.com.aboutus.util.Printer;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AboutAPITask implements Response.ErrorListener, Response.Listener {
    private final int type;
    private final ConnectionDetector connectionDetector;
    private final AboutAPITaskManager listener;
    private final Object object;
    private Context context;
    /**
     * Starts as GET; createURLString switches it to POST for the enquiry type.
     */
    private int methodType = Request.Method.GET;

    public AboutAPITask(Context context, int type, AboutAPITaskManager listener, Object object) {
        this.type = type;
        this.listener = listener;
        this.object = object;
        this.context = context;
        this.connectionDetector = new ConnectionDetector(context);
    }

    private void onPreExecute() {
        listener.ConnectingToServer();
    }

    public void call() {
        // Without a connection only noInternetConnection() is called and no request is built.
        if (connectionDetector.isConnectingToInternet()) {
            onPreExecute();
            createResponseClass();
        } else {
            listener.noInternetConnection();
        }
    }

    private Class createResponseClass() {
        try {
            // For any type other than ACTION_SUBMIT_ENQUIRY nothing is queued and null is
            // returned, so the listener hears ConnectingToServer and then nothing more.
            switch (type) {
                case AboutAPIConstant.ACTION_SUBMIT_ENQUIRY:
                    // Arguments are evaluated left to right, so createURLString runs, and sets
                    // methodType, before the multipart body is built. An exception here, such as
                    // object not being an Enquiry, is caught below and only printed.
                    AboutApplication.getApplication().getRequestQueue(context).add(
                            new MultiPartRequest<SubmitEnquiry>(createURLString(), SubmitEnquiry.class, this, this,
                                    createMultipartForEnquiry(object)));
                    return SubmitEnquiry.class;
            }
        } catch (Exception exception) {
            Printer.print(exception);
        }
        return null;
    }

    private MultipartEntity createMultipartForEnquiry(Object o) {
        // A non-Enquiry object throws ClassCastException, which reaches the catch in
        // createResponseClass; a null object yields an empty body.
        Enquiry object = (Enquiry) o;
        MultipartEntity multipartEntity = new MultipartEntity();

        if (object != null) {
            try {
                multipartEntity.addPart(AboutAPIConstant.PARAM_NAME, new StringBody(object.getName()));
                multipartEntity.addPart(AboutAPIConstant.PARAM_EMAIL, new StringBody(object.getEmail()));
                multipartEntity.addPart(AboutAPIConstant.PARAM_SUBJECT, new StringBody(object.getSubject()));
                multipartEntity.addPart(AboutAPIConstant.PARAM_MESSAGE, new StringBody(object.getMessage()));
            } catch (UnsupportedEncodingException exception) {
                Printer.print(exception);
            }
        }
        return multipartEntity;
    }

    @Override public void onErrorResponse(VolleyError error) {
        listener.serverError();
    }

    /**
     * Volley delivers the parsed SubmitEnquiry here; a failed cast or an exception from the
     * listener is printed and turned into serverError().
     */
    @Override public void onResponse(Object resultObject) {
        try {
            switch (type) {
                case AboutAPIConstant.ACTION_SUBMIT_ENQUIRY:
                    processSubmitEnquiry((SubmitEnquiry) resultObject);
                    break;
            }
        } catch (Exception exception) {
            Printer.print(exception);
            listener.serverError();
        }
    }

    private String createURLString() {
        String url = "";
        try {
            switch (type) {
                case AboutAPIConstant.ACTION_SUBMIT_ENQUIRY:
                    methodType = Request.Method.POST;
                    url = createUriForSubmitEnquiry((Enquiry) object);
                    break;
            }
        } catch (Exception exception) {
            Printer.print(exception);
        }
        return url;
    }
    private String createUriForSubmitEnquiry(Enquiry object) {
        return Uri.parse(object.getURL()).buildUpon()
                .appendQueryParameter(AboutAPIConstant.PARAM_NAME, String.valueOf(object.getName()))
                .appendQueryParameter(AboutAPIConstant.PARAM_SUBJECT, String.valueOf(object.getSubject()))
                .appendQueryParameter(AboutAPIConstant.PARAM_EMAIL, String.valueOf(object.getEmail()))
                .appendQueryParameter(AboutAPIConstant.PARAM_MESSAGE, String.valueOf(object.getMessage()))
                .build().toString();
    }


    private void processSubmitEnquiry(SubmitEnquiry response) throws Exception {
        // A null result is reported as serverError() rather than passed on as submitEnquiry(null).
        if (response != null) {
            Printer.print("Response : " + response.toString());
            listener.submitEnquiry(response);
        } else {
            listener.serverError();
        }
    }


    public static abstract class AboutAPIConstant {
        public static final String PARAM_SUBJECT = "subject";
        public static final String PARAM_EMAIL = "email";
        public static final String PARAM_MESSAGE = "message";
        public static final String PARAM_NAME = "name";
        /**
         * The only type handled by the switches in this class.
         */
        public static final int ACTION_SUBMIT_ENQUIRY = 102;
    }


    /**
     * Abstract, with an empty submitEnquiry default, so a listener need not override it.
     */
    public static abstract class AboutAPITaskManager implements BaseApiManager {
        public void submitEnquiry(SubmitEnquiry enquiry) {
        }
    }


}
