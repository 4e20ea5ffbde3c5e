/*
 * Runs one HTTP GET off the main thread and writes the result into the static fields of whichever
 * screen AppState.section names. It then finishes, so the screen below resumes and reads them.
 * onCreate shows the dialog and starts FetchTask. doInBackground returns either the body or an
 * error message and sets errorStatus to match. onPostExecute, on the main thread, copies both out
 * and closes the dialog.
 */
package com.alredex.studycirclenew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the "url" extra in the background while a progress dialog shows, hands the result to
 * the screen of AppState.section through its static pendingHtml (or errorStatus "ServerError123"
 * with a message on failure), then finishes, so that the screen's onResume handles it.
 */
public class MwalAsync extends Activity {

	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = ProgressDialog.show(MwalAsync.this, "Loading ...",
				"Just a Minute");
		new FetchTask().execute(getIntent().getStringExtra("url"));
	}

	private class FetchTask extends AsyncTask<String, Void, String> {

		/**
		 * Stays "No" unless the fetch fails. It is written on the background thread and read in
		 * onPostExecute, which AsyncTask runs only after doInBackground has returned.
		 */
		private String errorStatus = "No";

		@Override
		protected String doInBackground(String... urls) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0])
						.openConnection();
				try {
					int status = connection.getResponseCode();
					// Any status from 400 up counts as a failure; e.g. a 500 hands the screen the
					// text "Server error 500".
					if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
						errorStatus = "ServerError123";
						return "Server error " + status;
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					// The body is decoded as UTF-8 whatever charset the server declares.
					return body.toString("UTF-8");
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				Log.e("MwalAsync", "Fetch failed", e);
				errorStatus = "ServerError123";
				return "Could not reach the server";
			}
		}

		@Override
		protected void onPostExecute(String html) {
			// If the section matches none of the three, every screen's fields are left untouched,
			// but the dialog still closes and the activity still finishes.
			if (AppState.section.equals("TeacherConnect")) {
				MainWebTeacherConnectLower.pendingHtml = html;
				MainWebTeacherConnectLower.errorStatus = errorStatus;
			} else if (AppState.section.equals("Forums")) {
				MainWebForumsLower.pendingHtml = html;
				MainWebForumsLower.errorStatus = errorStatus;
			} else if (AppState.section.equals("NotifNewLower")) {
				MainWebNotifNewLower.pendingHtml = html;
				MainWebNotifNewLower.errorStatus = errorStatus;
			}
			progressDialog.dismiss();
			finish();
		}
	}
}
