/*
 * Callbacks that report a starting server request or a missing connection, each with a message.
 */
package com.selbetia.idukki.manager;

public interface BaseManager {
    void ConnectingToServer(String message);

    void noInternetConnection(String message);
}
