/*
 * Checks an enquiry's fields and, once all are filled, submits it through AboutAPITask, relaying
 * each outcome to the screen through EnquiryActivityManager. Validation stops at the first empty
 * field, in the order name, email, subject, message, and reports only that one; the network call
 * is made only when all four pass.
 */
package data.about.com.aboutus.presenter;

import android.content.Context;

import data.about.com.aboutus.R;
import data.about.com.aboutus.api.AboutAPITask;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;

public class EnquiryActivityPresenter {
    private Context mContext;

    public EnquiryActivityPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * For example, name "A" with an empty email yields need_email and no request, even if subject
     * and message are also empty; a null enquiry yields need_name.
     */
    public void submitEnquiry(EnquiryActivityManager manager, Enquiry enquiry) {
        if (enquiry == null || enquiry.getName() == null || enquiry.getName().length() <= 0) {
            manager.submitEnquiryError(mContext.getString(R.string.need_name));
        } else if (enquiry != null && (enquiry.getEmail() == null || enquiry.getEmail().length() <= 0)) {
            manager.submitEnquiryError(mContext.getString(R.string.need_email));
        } else if (enquiry != null && (enquiry.getSubject() == null || enquiry.getSubject().length() <= 0)) {
            manager.submitEnquiryError(mContext.getString(R.string.need_subject));
        } else if (enquiry != null && (enquiry.getMessage() == null || enquiry.getMessage().length() <= 0)) {
            manager.submitEnquiryError(mContext.getString(R.string.need_message));
        } else {
            new AboutAPITask(mContext, AboutAPITask.AboutAPIConstant.ACTION_SUBMIT_ENQUIRY, new AboutAPITask.AboutAPITaskManager() {
                @Override
                public void submitEnquiry(SubmitEnquiry enquiry) {
                    super.submitEnquiry(enquiry);
                    // getSuccess is checked for null first so unboxing for the comparison cannot
                    // throw; any value other than 1, or a null reply, counts as a server error.
                    if (enquiry != null && enquiry.getSuccess() != null && enquiry.getSuccess() == 1) {
                        manager.submitEnquiryResponse(enquiry);
                    } else {
                        manager.submitEnquiryError(mContext.getString(R.string.server_error));
                    }
                }

                @Override
                public void noInternetConnection() {
                    manager.submitEnquiryError("You don't have internet connection.");
                }

                @Override
                public void serverError() {
                    manager.submitEnquiryError(mContext.getString(R.string.server_error));
                }

                @Override
                public void ConnectingToServer() {
                    // Here enquiry is the submitted form, not the reply; the screen uses this call
                    // to show progress while the request runs.
                    manager.submitEnquiry(enquiry);
                }
            }, enquiry).call();
        }
    }
}
