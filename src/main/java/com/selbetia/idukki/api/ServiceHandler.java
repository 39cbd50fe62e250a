/*
 * Makes blocking HTTP requests with HttpURLConnection and returns the response body as a string,
 * or null when nothing is read. One overload takes a complete URI. The other puts a fixed base
 * address in front of the given URI and can send a JSON body with POST. Both log the URL and the
 * body through MyApplication.print.
 */
package com.selbetia.idukki.api;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {

	/**
	 * Holds the body from the most recent successful read, and each call returns it.
	 */
	private String response = null;

	public final static int GET = 1;
	public final static int POST = 2;
	public static final String CODE_SUCCESS = "200";
	public static final int CODE_400 = 400;
	private final String TAG = "ServiceHandler : ";

	public ServiceHandler() {
	}

	/*
		Used for URI calls

	 */
	public String makeServiceCall(int method, Uri builtUri) {
		// After encoding, " DESC " and " ASC " become bare words, so "name%20DESC%20x" turns into
		// "nameDESCx".
		String url = builtUri.toString().
				replace("%20DESC%20","DESC").replace("%20ASC%20","ASC");
		if (url != null)
			MyApplication.print("Url : " + url);
		try {

			URL finalUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) finalUrl.openConnection();

			// A method other than GET or POST skips setRequestMethod, and getInputStream then
			// connects with the default GET.
			if (method == POST) {
				urlConnection.setRequestMethod("POST");
				urlConnection.connect();
			} else if (method == GET) {
				urlConnection.setRequestMethod("GET");

				urlConnection.connect();
			}
			// getInputStream throws for error statuses such as 400 or 500, so those replies end in
			// the catch and no new body is read.
			InputStream jsonResponse = urlConnection.getInputStream();
			response = readServerString(jsonResponse);
			urlConnection.disconnect();

		} catch (Exception e) {
			MyApplication.print(e);
		}
		return response;

	}

	/*
	Used for URI calls And JSON string data
 */
	public String makeServiceCall(int method, Uri builtUri, String data) {

		// In this overload builtUri is a path relative to the fixed base address.
		String url = (" http://demo.example/keralaapp/public/admin/idukki/" +
				builtUri.toString())
				.replace("%20DESC%20","DESC").replace("%20ASC%20","ASC");

		try {


			URL finalUrl = new URL(url);

			MyApplication.print(TAG + "Built URI >> " + finalUrl.toString());
			HttpURLConnection urlConnection = (HttpURLConnection) finalUrl.openConnection();

			if (method == POST) {

				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Content-Type", "application/json");
				urlConnection.setRequestProperty("Host", "android.schoolportal.gr");
				urlConnection.connect();
				//Send request
				try (OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream())) {
					wr.write(data);
					wr.flush();
				}


			} else if (method == GET) {
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();
			}
			// The response code is only logged and is not checked before the body is read.
			MyApplication.print("Response code : " + urlConnection.getResponseCode());
			InputStream jsonResponse = urlConnection.getInputStream();
			response = readServerString(jsonResponse);
			urlConnection.disconnect();

		} catch (Exception e) {
			MyApplication.print(e);
		}

		return response;
	}

	/*
		Used to read response data String from an Stream
		@param inputStream - Stream of bytes of the server response
		@return string response from server, or null when empty

	 */
	private String readServerString(InputStream inputStream) {
		String serverResponse = null;
		try {
			StringBuilder buffer = new StringBuilder();
			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				// readLine drops line endings, so "\n" is added back after each line and a
				// non-empty result always ends with a newline.
				while ((line = reader.readLine()) != null) {
					buffer.append(line).append("\n");
				}
				reader.close();

				// An empty body returns null, the same as a failed read.
				if (buffer.length() != 0) {
					serverResponse = buffer.toString();
					MyApplication.print("API response : " + buffer.toString());
				}
			}
		} catch (Exception e) {
			MyApplication.print(e);
			serverResponse = null;
		}
		return serverResponse;
	}

}
