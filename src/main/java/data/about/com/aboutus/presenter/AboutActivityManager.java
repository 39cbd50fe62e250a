package data.about.com.aboutus.presenter;

/**
 * What the About screen can start.
 */
public interface AboutActivityManager {
    void startEnquiryActivity();
}
