package data.about.com.aboutus.api;

/**
 * Progress and failure callbacks of a feedback request.
 */
public interface BaseApiManager {
    void ConnectingToServer();

    void noInternetConnection();

    void serverError();
}
