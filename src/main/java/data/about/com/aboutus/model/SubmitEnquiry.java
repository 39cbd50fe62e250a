package data.about.com.aboutus.model;

/**
 * The feedback server's answer: success is 1 when the enquiry was taken.
 */
public class SubmitEnquiry {
    private Integer success;

    public Integer getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "SubmitEnquiry{success=" + success + '}';
    }
}
