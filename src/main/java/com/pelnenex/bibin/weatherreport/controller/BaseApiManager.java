package com.pelnenex.bibin.weatherreport.controller;

/**
 * Progress and failure callbacks of a weather request.
 */
public interface BaseApiManager {
    void ConnectingToServer();

    void noInternetConnection();

    void serverError();
}
