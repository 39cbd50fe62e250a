package data.about.com.aboutus.presenter;

import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;

/**
 * The feedback screen as its presenter sees it: sending, failed with a message, or sent.
 */
public interface EnquiryActivityManager {
    void submitEnquiry(Enquiry enquiry);

    void submitEnquiryError(String message);

    void submitEnquiryResponse(SubmitEnquiry enquiry);
}
