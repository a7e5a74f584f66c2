/*
 * Downloads image URLs on a background thread into the public DCIM directory and reports start,
 * per-image progress and the final paths to an optional listener on the UI thread. doInBackground
 * walks the URLs in order and calls downloadImage for each non-empty one. publishProgress carries
 * the index and percentage to onProgressUpdate, and onPostExecute hands the whole array to
 * onComplete.
 */
package com.valrabex.web.utils;

import android.os.AsyncTask;
import android.os.Environment;

import com.ex.sdk.java.utils.io.StreamUtils;
import com.ex.sdk.java.utils.text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Function: 图片下载AsyncTask
 *
 */

public class ImageDownloadTask extends AsyncTask<String, Integer, String[]> {
	private final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
	private DownloadListener2 listener;

	public interface DownloadListener2 {
		void onStart();

		void onProgress(int index, int progress);

		void onComplete(String[] result);
	}

	public ImageDownloadTask(DownloadListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
		if (listener != null)
			listener.onStart();
	}

	@Override
	public String[] doInBackground(String... urls) {
		if (urls == null)
			return null;

		// Slots for empty URLs stay null, failed downloads hold "", and successes hold the
		// absolute path, so indices match the input.
		String[] result = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			if (StringUtils.isEmpty(urls[i]))
				continue;

			result[i] = downloadImage(i, urls[i]);
		}

		return result;
	}

	public String downloadImage(int index, String url) {
		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection connection = null;
		File file = null;

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			in = connection.getInputStream();
			// The name is the URL's hashCode, so the same URL writes to the same file again.
			file = new File(dcimPath, StringUtils.filterNull(url).hashCode() + ".jpg");
			out = new FileOutputStream(file);

			long current = 0;
			int percent = 0, total = connection.getContentLength();
			byte[] buffer = new byte[2048];
			int count;
			while ((count = in.read(buffer)) > 0) {
				current += count;
				out.write(buffer, 0, count);
				// percent counts published updates, not the last value sent. With total 10000 and
				// 2048-byte reads, the first read publishes 20, and later reads publish while
				// their percentage exceeds that count. An unknown length (total <= 0) publishes
				// nothing.
				if (total <= 0 || (percent != 0 && (int) (current * 100L / total) <= percent))
					continue;

				percent += 1;
				publishProgress(index, (int) (current * 100L / total));
			}
		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(index, 0);
			file = null;
		} finally {
			StreamUtils.close(in);
			StreamUtils.close(out);
			if (connection != null)
				connection.disconnect();
		}

		// The file path is returned only when the copy finished without an IOException.
		return file != null ? file.getAbsolutePath() : "";
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		if (listener != null)
			listener.onProgress(values[0], values[1]);
	}

	@Override
	public void onPostExecute(String[] result) {
		if (listener != null)
			listener.onComplete(result);
	}
}
