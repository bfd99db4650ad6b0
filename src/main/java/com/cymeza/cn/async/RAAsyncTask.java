/*
 * Fetches one URL off the main thread and reports the result to a listener on the main thread.
 * doInBackground either returns the body or stores a message in error and returns null, and
 * onPostExecute picks onTaskComplete or onTaskError by that null. If no listener is set by the
 * time the task ends, the result is dropped.
 */
package com.cymeza.cn.async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute and hands the body to the listener, or an error message when
 * there is no answer or the answer is not HTTP 200.
 */
public class RAAsyncTask extends AsyncTask<String, Void, String> {

	public interface RAAsyncTaskListener {
		void onTaskComplete(String jsonContent);

		void onTaskError(String errMsg);
	}

	private RAAsyncTaskListener listener;
	private String error;

	public RAAsyncTask(Context context) {
	}

	public void setAsyncTaskListener(RAAsyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 counts as a failure, so a redirect or a 204 also produces
			// a message with the code and the URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = "HTTP " + conn.getResponseCode() + " for " + urls[0];
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads 8 KB at a time until read returns -1 at the end of the stream, then decodes
			// the whole body as UTF-8.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			error = e + " for " + urls[0];
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String body) {
		if (listener == null) {
			return;
		}
		if (body != null) {
			listener.onTaskComplete(body);
		} else {
			listener.onTaskError(error);
		}
	}
}
